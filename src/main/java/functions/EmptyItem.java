/*
 * Placeholder function for a slot with no action. It shows a localized title, hint and icon in
 * pickers, stores the key "none", ignores clicks and puts one shared, empty bitmap drawable on the
 * screen slot.
 */
package functions;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.ui.DrawableUtils;
import res.DrawableConstants;
import name.welbeza.android.launcher.bigmessages.R;

public class EmptyItem extends FunctionItemBase {
	
	/**
	 * One instance is shared by every EmptyItem. It is built without a bitmap, so the slot draws
	 * no image.
	 */
	private static final Drawable emptyIcon = new BitmapDrawable();

	protected final Activity activity;

	public EmptyItem(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getTitle() {		
		return activity.getString(R.string.item_empty_title);
	}

	@Override
	public Drawable getIcon() {
		return DrawableUtils.getDrawable(activity, DrawableConstants.empty);
	}

	@Override
	public String getKey() {
		return "none";
	}

	@Override
	public void onClick(View view) {    		
	}

	@Override
	public String getSubtitle() {
		return activity.getString(R.string.item_none_click_hint);
	}

	@Override
	public String getSummary() {
		return "";
	}

	@Override
	public Drawable getScreenIcon() {
		return emptyIcon;
	}
}
