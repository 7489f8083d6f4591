package functions;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import app.ui.DrawableUtils;
import res.DrawableConstants;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * A slot where nothing is stored: screen 0 shows its default tile there, other screens a blank
 * one. Chosen, it gives the slot back its default.
 */
public class PlaceholderAction extends FunctionItemBase {

	private final Activity activity;

	public PlaceholderAction(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getTitle() {
		return activity.getString(R.string.item_placeholder_title);
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public Drawable getIcon() {
		return DrawableUtils.getDrawable(activity, DrawableConstants.empty);
	}

	@Override
	public Drawable getScreenIcon() {
		return null;
	}

	@Override
	public String getKey() {
		return "";
	}
}
