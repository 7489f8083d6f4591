/*
 * Function that jumps to another launcher screen. The function id is a FunctionKeys key whose
 * field 1 holds either a screen id or "next". getScreenId resolves that field: "next" becomes the
 * default screen, and an unparsable or invalid id becomes 0. openPicker starts
 * ScreensPickerActivity for a result, and onActivityResult turns the returned screen_id extra into
 * a new key. createItem wraps the same target in an ActionItem whose picker opens that screen's
 * appearance settings instead.
 */
package functions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import utils.ContactIdUtils;
import app.ui.DrawableUtils;
import app.launcher.item.IconPreference;
import app.navigation.IntentLauncher;
import name.welbeza.android.launcher.activity.ScreenAppearanceActivity;
import name.welbeza.android.launcher.activity.ScreensPickerActivity;
import app.prefs.ScreenPreferences;
import app.prefs.ScreenRepository;
import res.DrawableConstants;
import name.welbeza.android.launcher.bigmessages.R;
import launcher.screen.WidgetScreen;

public class GotoScreenItem extends LauncherItemBase implements ScreenRoute {

	/**
	 * Key such as the ones from keyForScreen or nextScreenKey. The one-argument constructor passes
	 * only the prefix.
	 */
	protected final String functionId;
	protected final Activity activity;
	
	public GotoScreenItem(Activity activity) {
		this(activity, "functionality-screen-goto");		
	}
	
	public GotoScreenItem(Activity activity, String functionId) {
		this.activity = activity;
		this.functionId = functionId;
	}

	/**
	 * Builds the stored key for a fixed target. For example, screen 3 gives the prefix and "3"
	 * joined by FunctionKeys.build.
	 */
	public static String keyForScreen(int screenId) {
		return FunctionKeys.build("functionality-screen-goto", String.valueOf(screenId));
	}
	
	/**
	 * The "next" target is resolved only when read, by getScreenId. It therefore follows whatever
	 * getDefaultScreen returns at that moment.
	 */
	public static String nextScreenKey() {
		return FunctionKeys.build("functionality-screen-goto", "next");
	}

	@Override
	public String getTitle() {
		return activity.getString(R.string.item_goto_screen_title);
	}

	@Override
	public Drawable getIcon() {
		return DrawableUtils.getDrawable(activity, DrawableConstants.screenIcon);
	}

	@Override
	public ActionItem createItem(final Activity activity) {
		return new ActionItem() {
		
		@Override
		public String getTitle() {
			// The name is read on every call, so a renamed screen shows its new name.
			String screenName = ScreenRepository.getScreenName(activity, getScreenId());
			return String.format(activity.getString(R.string.item_goto_screen_onscreen_title), screenName);
		}
		
		@Override
		public Drawable getIcon() {
			return GotoScreenItem.this.getIcon();
		}
		
		@Override
		public String getKey() {
			return functionId;
		}
		
		@Override
		public boolean isWebLink() {
			return false;
		}
		
		@Override
		public String onActivityResult(int requestCode, int resultCode, Intent data, int screenId, int position) {
			return null;
		}

		@Override
		public void openPicker(final int position, final int requestCode, WidgetScreen screen) {
			// Opens the appearance editor of the resolved target screen rather than a chooser, and
			// no result is requested.
			final int screenId = getScreenId();
			
			Intent intent = new Intent(activity, ScreenAppearanceActivity.class);
			intent.putExtra("screen_id", screenId);
			IntentLauncher.startActivity(activity, intent);
		}
		
		
	};
	}
	
	@Override
	public String onActivityResult(int requestCode, int resultCode, Intent data, int screenId, int position) {
		// Expects data to be non-null. A missing screen_id extra gives 0; for example, an extra of
		// 4 yields a key whose field 1 is "4".
		return FunctionKeys.build("functionality-screen-goto", String.valueOf(data.getIntExtra("screen_id", 0)));
	}

	@Override
	public void openPicker(int position, final int requestCode, WidgetScreen screen) {
		IntentLauncher.startForResult(activity, ScreensPickerActivity.class, requestCode);
	}

	@Override
	public Drawable getScreenIcon() {
		// Uses the screen's own icon when one is set. An empty or missing icon name falls back to
		// the generic screen icon.
		String iconName = new ScreenPreferences(activity).getIconName(getScreenId());
		if (TextUtils.isEmpty(iconName)) {
			return getIcon();
		}
		return new IconPreference(activity, iconName).getIconDrawable();
	}

	@Override
	public void onClick(View view) {
		Intent intent = createIntent();
		IntentLauncher.startActivity(activity, intent);
	}

	@Override
	public String getSubtitle() {
		return String.format(activity.getString(R.string.item_goto_screen_description), ScreenRepository.getScreenName(activity, getScreenId()));
	}

	protected int getScreenId() {
		// Field 1 of the key, for example "next" or "3".
		String target = FunctionKeys.read(functionId, 1);
		if (target.equals("next")) {
			return ScreenRepository.getDefaultScreen(activity);
		}
		// Non-numeric text gives 0, and so does an id the repository rejects. Callers therefore
		// get 0 for any target that cannot be resolved.
		int id = ContactIdUtils.parseIntOr(target, 0);
		if (new ScreenRepository(activity).isValidScreen(id)) {
			return id;
		}
		return 0;
	}

	protected Intent createIntent() {
		return ScreenIntents.forScreen(activity, getScreenId());
	}
	
}
