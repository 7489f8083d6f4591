package functions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.ui.DrawableUtils;
import app.navigation.IntentLauncher;
import res.DrawableConstants;
import res.ImageConstants;

/**
 * Fixed item. Title, subtitle and URL are literals, not string resources, so they are not
 * translated.
 */
public class PartnerPortalItem extends FunctionItemBase {
	
	protected final Activity activity;

	public PartnerPortalItem(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getTitle() {
		return "Partner Hub";		
	}

	@Override
	public Drawable getIcon() {
		return DrawableUtils.getDrawable(activity, DrawableConstants.web);
	}

	@Override
	public String getKey() {
		return "o2-one-portal";
	}

	@Override
	public Drawable getScreenIcon() {
		// Uses the same placeholder image as WebsiteItem.
		return DrawableUtils.loadImage(activity, ImageConstants.placeholderIcon);
	}

	@Override
	public void onClick(View view) {
		IntentLauncher.openUrl(activity, "http://hub.example/");
	}

	@Override
	public String getSubtitle() {
		return "Partner Hub";
	}
}
