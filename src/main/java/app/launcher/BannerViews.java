package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import config.AppConfig;
import app.navigation.IntentLauncher;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.views.ViewFactory;

import name.welbeza.android.launcher.activity.PhoneActivity;

/**
 * Creates the banner views for the Phone and Messages screens.
 */
public abstract class BannerViews {

    /**
     * Creates banner for action.
     *
     * @param context Context.
     * @return Banner for action.
     */
    private static View createActionBanner(Context context) {
        return createBannerView(context);
    }

    /**
     * @param context Context.
     * @return Action banner for Phone, or null.
     */
    public static View createPhoneBanner(Context context) {
        // Null when Phone is disabled, so callers must handle a missing banner.
        return AppConfig.getSettings().isPhoneEnabled() ?
            createActionBanner(context) : null;
    }

    /**
     * @param context Context.
     * @return Action banner for Messages, or null.
     */
    public static View createMessagesBanner(Context context) {
        // Null when Messages is disabled. The banner kind still follows the context, not this
        // method.
        return AppConfig.getSettings().isMessagesEnabled() ?
            createActionBanner(context) : null;
    }

    private static View createBannerView(Context context) {
        // The hosting activity decides the banner kind. Any context that is not a PhoneActivity
        // gets the Messages intent and label, even through createPhoneBanner.
        final boolean isPhone = context instanceof PhoneActivity;

        final AppConfig appSettings = AppConfig.getSettings();
        // The intent is read once, when the banner is built. The click handler keeps that
        // reference, so later settings changes do not reach an existing banner.
        final Intent intent = isPhone ?
            appSettings.getPhoneIntent() : appSettings.getMessagesIntent();
        final int labelResId = isPhone ? ResourceIds.callForPhone : ResourceIds.callForMessages;

        return ViewFactory.createIconBanner(context, labelResId, DrawableIds.actionIcon,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentLauncher.launch(context, intent);
                }
            });
    }

    /**
     * Creates banners with titles.
     *
     * @param context Context.
     * @param title   Title that will be assigned to the banner.
     * @return Banner with {@code title} as title.
     */
    private static View createTitledBanner(Context context, String title) {
        return ViewFactory.createTextBanner(context, title);
    }

    /**
     * @param context Context.
     * @return Banner with title for Phone.
     */
    public static View createPhoneTitledBanner(Context context) {
        return AppConfig.getSettings().isPhoneEnabled() ?
            createTitledBanner(context, formatBannerTitle(context, ResourceIds.activityPhoneTitle)) : null;
    }

    /**
     * @param context Context.
     * @return Banner with title for Messages.
     */
    public static View createMessagesTitledBanner(Context context) {
        // Null when Messages is disabled, so no title string is formatted in that case.
        return AppConfig.getSettings().isMessagesEnabled() ?
            createTitledBanner(context, formatBannerTitle(context, ResourceIds.activitySmsTitle)) : null;
    }

    /**
     * Formats banner title.
     *
     * @param context Context.
     * @param titleId Resource ID of the "Phone" or "Messages" description.
     * @return Formatted title.
     */
    private static String formatBannerTitle(
        Context context,
        int titleId) {
        // The three strings are joined by single spaces in this fixed order. For example, strings
        // A, B and C give "A B C".
        return String.format(
            "%s %s %s",
            context.getString(titleId),
            context.getString(ResourceIds.bannerToBigLauncher),
            context.getString(ResourceIds.appName));
    }
}
