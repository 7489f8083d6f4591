/*
 * Function that opens the web address stored in field 1 of its key. Choosing it for a slot runs
 * WebsiteOpenTask on the UI thread, which asks for the URL in a text dialog. The dialog's callback
 * then writes the key and a display name into ScreenPreferences. getKey and onActivityResult throw
 * IllegalStateException if called, because the key comes only from that dialog path.
 */
package functions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.ui.DrawableUtils;
import app.navigation.IntentLauncher;
import app.prefs.ScreenPreferences;
import res.DrawableConstants;
import res.ImageConstants;
import name.welbeza.android.launcher.bigmessages.R;
import launcher.screen.WidgetScreen;
import threads.ActivityHelper;

public class WebsiteItem extends LauncherItemBase {

	private final String functionId;
	
	/**
	 * Package-visible so that WebsiteOpenTask can read it to show its dialog.
	 */
	final Activity activity;   	
	
	public WebsiteItem(Activity activity) {
		this(activity, "functionality-www");		
	}
	
	public WebsiteItem(Activity activity, String functionId) {
		this.activity = activity;
		this.functionId = functionId;
	}

	/**
	 * For example, keyFor("") gives the bare prefix that WebsiteOpenTask uses to recognise slots
	 * already holding a website.
	 */
	public static String keyFor(String text) {		
		return FunctionKeys.build("functionality-www", text);
	}
	
	@Override
	public String getTitle() {		
		return getText();
	}

	@Override
	public Drawable getIcon() {
		return DrawableUtils.getDrawable(activity, DrawableConstants.web);
	}

	public String getText() {
		return activity.getString(getTextRes());
	}
	
	/**
	 * Overridable title resource; getHintRes does the same for the dialog hint.
	 */
	protected int getTextRes() {
		return R.string.item_www_title;
	}

	@Override
	public String getKey() {
		throw new IllegalStateException();
	}

	@Override
	public boolean isWebLink() {
		return true;
	}
	
	@Override
	public String onActivityResult(int requestCode, int resultCode, Intent data, int screenId, int position) {
		throw new IllegalStateException();		
	}

	@Override
	public void openPicker(final int position, final int requestCode, final WidgetScreen screen) {
		final ScreenPreferences prefs = new ScreenPreferences(activity);
		// The screen id comes from the hosting activity's launch intent (0 if missing), not from
		// the screen argument.
		final int screenId = activity.getIntent().getIntExtra("screen_id", 0);
		
		ActivityHelper.runOnUiThread(activity, new WebsiteOpenTask(this, prefs, screenId, position, screen));
	}

	@Override
	public Drawable getScreenIcon() {
		return DrawableUtils.loadImage(activity, ImageConstants.placeholderIcon);
	}

	@Override
	public void onClick(View view) {    		
		IntentLauncher.openUrl(activity, FunctionKeys.read(functionId, 1));
	}

	@Override
	public String getSubtitle() {
		return FunctionKeys.read(functionId, 1);
	}
	
	protected int getHintRes() {
		return R.string.item_www_enter_url;
	}
}
