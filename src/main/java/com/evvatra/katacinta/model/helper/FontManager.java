/*
 * Loads a Typeface from the app's assets by path. The constants name the bundled font files under
 * fonts/ and are meant to be passed as the font argument.
 */
package com.evvatra.katacinta.model.helper;

import android.content.Context;
import android.graphics.Typeface;

import com.evvatra.katacinta.ApplicationFacade;
import com.evvatra.katacinta.model.domain.log.Log;

public class FontManager {
    // Tag que identifica la clase
    public static final String NAME = "FontManager";

    public static final String ROOT = "fonts/";

    public static final String MATERIALDESIGN = ROOT + "materialdesignicons-webfont.ttf";
    public static final String FONTAWESOME = ROOT + "fontawesome-webfont.ttf";
    public static final String FREESCRIPT = ROOT + "FREESCPT.TTF";

    /**
     * Se obtiene el Typeface de la fuente a mostrar
     *
     * @param context
     * @param font
     * @return
     */
    public static Typeface getTypeface(Context context, String font) {
        Typeface typeface = null;
        try {
            // createFromAsset throws when the path is missing from assets. The exception is logged
            // below and null is returned, so callers must handle a null Typeface.
            typeface = Typeface.createFromAsset(context.getResources().getAssets(), font);
        } catch (Exception e) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", new Log(NAME, "Can't get font type", Log.LogType.ERROR_LOG, e));
        }
        return typeface;
    }
}
