/*
 * Base screen holding the activity, root view and config. It reads the grid size name from
 * ScreenPreferences when constructed. findScreenView treats ids 1 to 15 as cell positions and maps
 * them onto the ids GridLayoutBuilder assigned, and looks up other ids directly. bindListener
 * connects LifecycleAware items to views and adds them to the lifecycle listeners.
 */
package launcher.screen;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import functions.LifecycleAware;
import app.prefs.ScreenPreferences;

public abstract class Screen extends LifecycleScreen {
    public Activity activity;
    public View rootView;
    public final ScreenConfig config;
    /**
     * Stays "2x4" when there is no activity to read preferences from. GridFactory maps that name
     * to index 2.
     */
    protected String gridSize = "2x4";

    public Screen(Activity activity, View rootView, ScreenConfig config) {
        this.activity = activity;
        this.rootView = rootView;
        this.config = config;
        if (activity != null) {
            ScreenPreferences pref = new ScreenPreferences(activity);
            gridSize = pref.createLayout(config.screenId).getLayoutName();
        }
    }

    protected boolean isSize1x1() {
        return isGridSize("1x1");
    }

    protected boolean isSize2x2() {
        return isGridSize("2x2");
    }

    protected boolean isSize2x4() {
        return isGridSize("2x4");
    }

    protected boolean isSize3x4() {
        return isGridSize("3x4");
    }

    protected boolean isSize3x5() {
        return isGridSize("3x5");
    }

    /**
     * Exact string match, so a stored name such as "4x4" matches none of the checks.
     */
    private boolean isGridSize(String size) {
        return size.equals(gridSize);
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    public void bindListener(int index, int viewId, LifecycleAware item) {
        View target = findScreenView(viewId);
        // The item learns its view, screen id and slot index before it is added for lifecycle
        // callbacks.
        item.setView(target, config.screenId, index);
        listeners.add(item);
    }

    /**
     * Swaps in a new activity and root view, while the config and the gridSize read earlier are
     * kept.
     */
    public void attach(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public final View findScreenView(int viewId) {
        // With screen 2, position 3 maps to 3 - 1 + 1200 = 1202, the third cell in assignment
        // order. Ids of 0 or below, or above 15, pass through unchanged.
        if (viewId > 0 && viewId <= 15) {
            viewId -= 1;
            viewId += new GridFactory(this).getBaseId();
        }
        return rootView.findViewById(viewId);
    }

    public abstract int[] getViewIds();

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
