package launcher.screen;

/**
 * Which screen a Screen shows: its id in the screen store, -1 for the loop's placeholder pages.
 */
public class ScreenConfig {
    public final int screenId;

    public ScreenConfig(int screenId) {
        this.screenId = screenId;
    }
}
