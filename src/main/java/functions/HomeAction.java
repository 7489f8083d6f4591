package functions;

import android.app.Activity;
import android.content.Intent;

import name.welbeza.android.launcher.bigmessages.R;

/**
 * Leaves this home screen for another home app of the phone, which the user picks.
 */
public class HomeAction extends ExternalAppItem {

	public HomeAction(Activity activity) {
		super(activity, "functionality-home", R.string.item_home_title, R.drawable.screen,
				Intent.createChooser(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
						activity.getString(R.string.item_home_title)), null);
	}
}
