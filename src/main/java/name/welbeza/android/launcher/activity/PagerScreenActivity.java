package name.welbeza.android.launcher.activity;

import android.os.Bundle;
import android.util.SparseArray;

import app.fragment.ScreenFragment;
import app.pager.PagerSetup;
import app.res.Layouts;
import name.welbeza.android.activity.DefaultPagerActivity;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * The home pager: the shown screens side by side, swiped as the settings choose.
 */
public class PagerScreenActivity extends DefaultPagerActivity {

    /**
     * The page of each position, as the adapters make them.
     */
    private final SparseArray<ScreenFragment> screens = new SparseArray<>();

    public void registerScreen(int position, ScreenFragment screen) {
        screens.put(position, screen);
    }

    public ScreenFragment getScreen(int position) {
        return screens.get(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are made anew from the screen store, not restored.
        super.onCreate(null);
        setContentView(Layouts.pager);
        PagerSetup.setupPager(this, findViewById(R.id.pager));
    }
}
