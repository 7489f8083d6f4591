/*
 * Static helpers that activities call around their lifecycle. resolveSpeech and
 * resolveLocalizedContext keep a value that was already supplied and create one only when given
 * null. initActivity applies focus handling, dialog attachment and preference-driven icon,
 * full-screen and locale setup. For activities implementing ActivityHost, it also obtains their
 * controller, and releaseActivity later releases that controller.
 */
package app.activity;

import android.app.Activity;

import app.backup.Backup;
import host.ActivityHost;
import launcher.LocalizedContext;
import launcher.LocalizedContexts;
import app.system.LocaleUtils;
import app.prefs.AppPreferences;
import ui.LongPressSpeech;
import app.startup2.DialogFacade;
import app.startup2.ScreenUtils;

import name.welbeza.android.activity.DefaultActivity;

public abstract class ActivitySetup {

    /**
     * A non-null speech passes through unchanged. Otherwise a full LongPressSpeech is built only
     * when isLongPressSpeach is on, and the empty one is used in every other case.
     */
    public static LongPressSpeech resolveSpeech(Activity activity, LongPressSpeech speech) {
        if (speech == null) {
            // Preferences are read only when a speech has to be created.
            final AppPreferences preferences = new AppPreferences(activity);
            if (preferences.isLongPressSpeach()) {
                speech = new LongPressSpeech(activity);
            } else {
                speech = LongPressSpeech.empty();
            }
        }
        return speech;
    }

    /**
     * Creates a localized context only when none is passed in.
     */
    public static LocalizedContext resolveLocalizedContext(Activity activity, LocalizedContext context) {
        if (context == null) {
            context = LocalizedContexts.create(activity);
        }
        return context;
    }

    public static void initActivity(Activity activity) {
        // After focus handling and dialog attachment, the icon fix and full-screen mode each run
        // under their preference flag, and the locale is applied last.
        DefaultActivity.handleWindowFocus(true, activity);
        DialogFacade.attachActivity(activity);
        final AppPreferences preferences = new AppPreferences(activity);
        Backup.fixIconsIf(preferences.isFixIcons(), activity);
        ScreenUtils.setFullScreenIf(preferences.isFullScreen(), activity);
        LocaleUtils.applyLocale(activity);

        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).getController();
        }
    }

    public static void releaseActivity(Activity activity) {
        // Activities that do not implement ActivityHost are left untouched.
        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).getController().release();
        }
    }
}
