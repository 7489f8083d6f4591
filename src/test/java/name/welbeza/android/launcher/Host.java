package name.welbeza.android.launcher;

/**
 * The host's part that Robolectric lacks: registers the stand-in providers of stubs/ for the start and the tests.
 */
public final class Host {

    private Host() {
    }

    public static void install() {
    }
}
