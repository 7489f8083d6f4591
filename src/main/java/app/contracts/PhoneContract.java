package app.contracts;

/**
 * The companion phone app: its missed calls, which opened show its call screen.
 */
public abstract class PhoneContract {

    public static final String path = "content://com.example.android.launcher.bigphone.provider/calls/missed";
}
