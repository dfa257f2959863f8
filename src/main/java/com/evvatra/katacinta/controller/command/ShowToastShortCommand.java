/*
 * Shows a short toast for a string resource id sent as the notification body, using the activity
 * last stored on the facade, and reports any failure through LogCommand.
 */
package com.evvatra.katacinta.controller.command;

import android.widget.Toast;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.model.domain.log.LogFactory;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Shows the string resource in the body as a short toast on the current activity.
 */
public class ShowToastShortCommand extends SimpleCommand {
    public static final String NAME = "ShowToastShortCommand";

    @Override
    public void execute(INotification notification) {
        try {
            // The body is unboxed to an int resource id, so a null or non-Integer body throws and
            // is logged below.
            Toast.makeText(ApplicationFacade.getInstance().getActivity(), (Integer) notification.getBody(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't show toast", e));
        }
    }
}
