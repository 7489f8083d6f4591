package name.welbeza.android.launcher.activity;

import android.os.Bundle;

import app.fragment.ScreenFragment;
import name.welbeza.android.activity.DefaultPagerActivity;

/**
 * One screen on its own, as a tile that goes to it opens it ("screen_id").
 */
public class ScreenActivity extends DefaultPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        final Bundle arguments = new Bundle();
        arguments.putInt("screen_id", getIntent().getIntExtra("screen_id", 0));
        final ScreenFragment screen = new ScreenFragment();
        screen.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, screen).commitNow();
    }
}
