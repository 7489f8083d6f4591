/*
 * Builds the two views that end a list screen: an empty row of fixed height, and a button that
 * returns to this app's own home screen.
 */
package footers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import app.navigation.IntentLauncher;
import app.startup2.ListItemStyles;
import name.welbeza.android.launcher.bigmessages.R;
import views.ListItems;

/**
 * The last rows of a list screen: a gap and a button back to the home screen.
 */
public abstract class Footer {

    public static View divider(Activity activity) {
        final View view = new View(activity);
        // The row uses AbsListView.LayoutParams because it is added as a list row; 24 dp is
        // converted to pixels for the screen's density by ListItemStyles.dpToPx.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ListItemStyles.dpToPx(24, activity)));
        return view;
    }

    public static View homeButton(Activity activity) {
        // setPackage limits the home intent to this app, so the tap goes back to its own home
        // activity instead of asking which home app to open.
        return ListItems.button(activity, R.string.home, R.drawable.home, v -> IntentLauncher.start(activity,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(activity.getPackageName())));
    }
}
