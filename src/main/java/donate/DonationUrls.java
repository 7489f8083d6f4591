package donate;

/**
 * The sibling apps that a donation goes to: the buy screen starts the one that is installed, which
 * opens its own buy screen. Each start of them carries this app's settings (LauncherIntents).
 */
public abstract class DonationUrls {

    /** The phone app. */
    public static final String PRIMARY = "com.example.android.launcher.bigphone";

    /** The messages app. */
    public static final String SECONDARY = "com.example.android.launcher.bigmessages";
}
