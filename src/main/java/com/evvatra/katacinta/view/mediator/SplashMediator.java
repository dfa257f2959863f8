/*
 * Handles one notification for the splash screen: the first time CREATE_SHORTCUT arrives it saves
 * a marker preference and broadcasts a launcher request to install a home screen shortcut that
 * opens SplashActivity; once the marker is saved, later notifications do nothing. getInstance
 * registers the mediator with the facade on first use and retrieves it from there afterwards.
 */
package com.evvatra.katacinta.view.mediator;

import android.content.Intent;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.R;
import com.evvatra.katacinta.model.domain.log.LogFactory;
import com.evvatra.katacinta.model.helper.SharePreferenceHelper;
import com.evvatra.katacinta.view.component.activity.SplashActivity;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class SplashMediator extends Mediator {
    public static final String NAME = "SplashMediator";

    public static final String CREATE_SHORTCUT = NAME + ".CreateShortCut";

    private static SplashMediator splashMediator;

    public SplashMediator(String mediatorName, Object viewComponent) {
        super(mediatorName, viewComponent);
    }

    /**
     * On failure the error is logged and the last cached instance, possibly null, is returned.
     */
    public static SplashMediator getInstance() {
        try {
            if (!ApplicationFacade.getInstance().hasMediator(NAME)) {
                ApplicationFacade.getInstance().registerMediator(new SplashMediator(NAME,null));
            }

            splashMediator = (SplashMediator) ApplicationFacade.getInstance().retrieveMediator(NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", ex));
        }

        return splashMediator;
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{
                CREATE_SHORTCUT
        };
    }

    @Override
    public void handleNotification(INotification notification) {
        if (notification.getName().equals(CREATE_SHORTCUT)) {
            try {
                SplashActivity splashActivity = (SplashActivity) getViewComponent();

                // An empty default means the shortcut has never been requested.
                String shortcutMarker = SharePreferenceHelper.getPreference(splashActivity, splashActivity.getResources().getString(R.string.share_create_shortcut),"");
                if(shortcutMarker.equals("")){
                    // The marker is saved before the broadcast, so a failure further on is logged
                    // but not retried.
                    SharePreferenceHelper.setPreference(splashActivity, splashActivity.getString(R.string.share_create_shortcut),splashActivity.getString(R.string.done));

                    Intent shortcutIntent = new Intent(splashActivity,SplashActivity.class);
                    // Launching from the shortcut starts a new task and clears any activities
                    // above the splash screen.
                    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(splashActivity,R.drawable.ic_launcher);

                    Intent intent = new Intent();
                    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, splashActivity.getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
                    // Launchers listening for this action install the shortcut with the given name
                    // and icon.
                    intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    splashActivity.sendBroadcast(intent);
                }
            } catch (Exception ex) {
                ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't create shortcut", ex));
            }
        }
    }
}
