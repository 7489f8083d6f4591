/*
 * Base of tiles that start another app. The constructor fixes the stored key, the title and icon
 * resources, a fallback intent and an optional package. A tap picks between those last two. Title
 * and icon are looked up through the activity on each call.
 */
package functions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import app.navigation.IntentLauncher;
import app.ui.DrawableUtils;

/**
 * A tile that opens another app: the one chosen in the settings, if any, else the one the system
 * gives the intent.
 */
class ExternalAppItem extends FunctionItemBase {

	protected final Activity activity;
	private final String key;
	private final int titleId;
	private final int iconId;
	private final Intent intent;
	/**
	 * The package picked in the settings; null or empty means the fallback intent is used.
	 */
	private final String chosenPackage;

	ExternalAppItem(Activity activity, String key, int titleId, int iconId, Intent intent, String chosenPackage) {
		this.activity = activity;
		this.key = key;
		this.titleId = titleId;
		this.iconId = iconId;
		this.intent = intent;
		this.chosenPackage = chosenPackage;
	}

	@Override
	public String getTitle() {
		return activity.getString(titleId);
	}

	@Override
	public String getName() {
		// The tile's label is the title, not the summary FunctionItemBase would give, which stays
		// "" unless a subclass sets a subtitle.
		return getTitle();
	}

	@Override
	public Drawable getIcon() {
		return DrawableUtils.getDrawable(activity, iconId);
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void onClick(View view) {
		// TextUtils.isEmpty covers both the null that the browser and home items pass and an empty
		// saved setting.
		if (TextUtils.isEmpty(chosenPackage)) {
			IntentLauncher.start(activity, intent);
		} else {
			IntentLauncher.launchPackage(activity, chosenPackage);
		}
	}
}
