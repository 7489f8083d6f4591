package functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.view.View;

import app.startup2.DialogFacade;
import app.ui.DrawableUtils;
import encoding.Base64Encoder;
import launcher.screen.WidgetScreen;
import name.welbeza.android.launcher.bigmessages.R;

import java.util.Vector;

/**
 * An app shortcut on a tile, key "shortcut|sdk25-base64|package|id|label" with the parts in
 * Base64 as ShortcutsHelper stores them; as a chooser entry it lists the shortcuts to pick from.
 */
public class ShortcutItem extends LauncherItemBase {

	protected final Activity activity;
	private final String functionId;

	public ShortcutItem(Activity activity, String functionId) {
		this.activity = activity;
		this.functionId = functionId;
	}

	/**
	 * @return Part i of the key, decoded; "" when it is missing or not Base64.
	 */
	private String readPart(int i) {
		try {
			return new String(Base64Encoder.decode(FunctionKeys.read(functionId, i)));
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public String getTitle() {
		return activity.getString(R.string.item_shortcut_title);
	}

	@Override
	public String getSubtitle() {
		return readPart(4);
	}

	@Override
	public Drawable getIcon() {
		return DrawableUtils.getDrawable(activity, R.drawable.shortcut);
	}

	@Override
	public void openPicker(int position, int requestCode, WidgetScreen screen) {
		final int screenId = activity.getIntent().getIntExtra("screen_id", 0);
		final Vector items = new ShortcutsHelper(activity, screenId, position, screen).getItems();
		DialogFacade.createViewsDialog(activity, (View[]) items.toArray(new View[items.size()]));
	}

	/**
	 * The list's click stores the shortcut itself; nothing comes back as a result.
	 */
	@Override
	public String onActivityResult(int requestCode, int resultCode, Intent data, int screenId, int position) {
		throw new IllegalStateException();
	}

	/**
	 * Only the home app may start shortcuts; without that role the tap does nothing.
	 */
	@Override
	public void onClick(View view) {
		try {
			((LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE))
					.startShortcut(readPart(2), readPart(3), null, null, Process.myUserHandle());
		} catch (Exception e) {
			// Not the home app, or the shortcut is gone
		}
	}
}
