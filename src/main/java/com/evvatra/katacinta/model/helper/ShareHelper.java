/*
 * Opens the system share chooser for one image given by its Uri, sending the same text as the
 * title, subject and body.
 */
package com.evvatra.katacinta.model.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.R;
import com.evvatra.katacinta.model.domain.log.LogFactory;

public class ShareHelper {
    // Tag que identifica la clase
    public static final String NAME = "FacebookHelper";

    /**
     * Comparte el archivo en las diferentes redes sociales disponibles
     * 
     * @param uri
     * @param extraText
     * @param context
     */
    public static void share(Uri uri, String extraText, Context context){
        try {
            final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.putExtra(Intent.EXTRA_TITLE, extraText);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, extraText);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, extraText);
            // createChooser shows the picker every time, even when a default app is set. If no app
            // can take the intent, the thrown exception is logged below.
            context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_listing)));
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "share facebook", e));    
        }
    }
}
