/*
 * Lists app shortcuts from the system LauncherApps service as icon views, binds a chosen one to a
 * screen slot, and separately accepts pin requests. getItems returns an intro header followed by
 * the manifest and pinned groups, each with its own header. A click stores the shortcut's package,
 * id and app label as Base64 parts of one key, stores its icon as data, may set the slot name, and
 * then rebinds the screen. The screenId and position given at construction decide which slot every
 * click writes. Listing or pinning failures turn into an empty list or false.
 */
package functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import app.icons.IconBase64Codec;
import app.launcher.item.NamePreference;
import encoding.Base64Encoder;
import app.prefs.ScreenPreferences;
import name.welbeza.android.launcher.bigmessages.R;
import launcher.screen.ItemListScreen;
import launcher.screen.WidgetScreen;
import app.startup2.DialogFacade;
import app.views.ViewFactory;

import java.util.List;
import java.util.Vector;

public class ShortcutsHelper {

	private final Activity activity;
	private final int screenId;
	private final int position;
	/**
	 * Rebound after a click so the slot shows its new action.
	 */
	private WidgetScreen screen;

	ShortcutsHelper(Activity activity, int screenId, int position, WidgetScreen screen) {
		this.activity = activity;
		this.screenId = screenId;
		this.position = position;
		this.screen = screen;
	}

	/**
	 * Label of the app that owns the shortcut's activity. Any lookup failure gives an empty
	 * string, which then also goes into the stored key and name.
	 */
	private String getAppLabel(ShortcutInfo shortcutInfo) {
		try {
			final PackageManager packageManager = activity.getPackageManager();
			ActivityInfo info = packageManager.getActivityInfo(shortcutInfo.getActivity(), 0);
			return info.applicationInfo.loadLabel(packageManager).toString();
		} catch (Exception e) {
			return "";
		}
	}

	private View createShortcutItem(final LauncherApps launcherApps, final ShortcutInfo shortcutInfo) {
		final String appLabel = getAppLabel(shortcutInfo);
		// Two-line caption: the app label above the shortcut's short label.
		final String shortcutName = appLabel + "\n" + shortcutInfo.getShortLabel();
		// The icon is fetched at the fixed DENSITY_420 value, not the device's own density.
		final Drawable shortcutIcon = launcherApps.getShortcutIconDrawable(shortcutInfo, DisplayMetrics.DENSITY_420);
		return ViewFactory.createIconView(
				activity,
				shortcutName,
				shortcutIcon,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closes the open dialogs first, then writes the slot's action, icon and
						// name.
						DialogFacade.dismissAll(activity);
						ScreenPreferences prefs = new ScreenPreferences(activity);
						// Package, id and label are each Base64-encoded from their default-charset
						// bytes. The "sdk25-base64" part tags the key with this layout.
						prefs.setAction(screenId, position, FunctionKeys.build(
								"shortcut",
								"sdk25-base64",
								Base64Encoder.encode(shortcutInfo.getPackage().getBytes()),
								Base64Encoder.encode(shortcutInfo.getId().getBytes()),
								Base64Encoder.encode(appLabel.getBytes())));
						// The drawable itself is serialised into the icon preference.
						prefs.setIcon(screenId, position, IconBase64Codec.toDataIconKey(shortcutIcon));
						// The slot name is set only when slots take their item's own name. Otherwise
						// the existing name is kept.
						if (ItemListScreen.usesDefaultLabel(activity)) {
							prefs.setItemName(screenId, position, NamePreference.buildNameKey(appLabel));
						}
						screen.bindAllWidgets();
					}
				});
	}

	/**
	 * Any exception while building yields an empty list, discarding any views already created.
	 */
	Vector getItems() {
		try {
			return buildItems();
		} catch (Exception e) {
			return new Vector();
		}
	}

	private Vector buildItems() {
		final Vector<View> shortcutsList = new Vector<View>();

		final LauncherApps launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);

		// Without the service the list is empty, with no header at all.
		if (launcherApps == null) return shortcutsList;

		// Without shortcut host permission, only a single explanatory header is returned.
		if (!launcherApps.hasShortcutHostPermission()) {
			shortcutsList.add(ViewFactory.createHeaderRes(activity, R.string.shortcuts_notenabled));
			return shortcutsList;
		}

		shortcutsList.add(ViewFactory.createHeaderRes(activity, R.string.shortcuts_info));

		// manifest shortcuts
		shortcutsList.addAll(loadShortcuts(launcherApps, LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST));

		// pinned shortcuts
		shortcutsList.addAll(loadShortcuts(launcherApps, LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED));

		return shortcutsList;
	}

	/**
	 * Queries one kind of shortcut for the current user. If any are found, one header naming that
	 * kind goes in front; an empty result returns an empty list with no header. Each header string
	 * matches exactly one flag value, so a combined flag mask would get a blank header.
	 */
	private Vector loadShortcuts(LauncherApps launcherApps, final int flags) {
		final Vector shortcutsList = new Vector();
		LauncherApps.ShortcutQuery shortcutQuery = new LauncherApps.ShortcutQuery().setQueryFlags(flags);
		List<ShortcutInfo> shortcutInfoList = launcherApps.getShortcuts(shortcutQuery, Process.myUserHandle());

		if (shortcutInfoList != null) {
			for (ShortcutInfo shortcutInfo : shortcutInfoList) {
				shortcutsList.add(createShortcutItem(launcherApps, shortcutInfo));
			}
		}

		if (shortcutsList.size() > 0) {
			Vector<String> headerStrings = new Vector<String>();
			if (flags == LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST) {
				headerStrings.add(activity.getString(R.string.shortcuts_header_manifest));
			}
			if (flags == LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC) {
				headerStrings.add(activity.getString(R.string.shortcuts_header_dynamic));
			}
			if (flags == LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED) {
				headerStrings.add(activity.getString(R.string.shortcuts_header_pinned));
			}
			// Inserting at index 0 puts the header before the group's items.
			shortcutsList.add(0, ViewFactory.createHeader(activity, TextUtils.join(" ", headerStrings)));
		}
		return shortcutsList;
	}

	/**
	 * Returns false instead of throwing if the request cannot be read, accepted or pinned.
	 */
	public static boolean tryPinShortcut(Context context, Intent data) {
		try {
			return pinShortcut(context, data);
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean pinShortcut(Context context, Intent data) {
		// Pin item requests exist only from API 26 (Android 8.0).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;

		final LauncherApps launcherApps;
		if ((launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE)) == null) {
			return false;
		}

		if (!launcherApps.hasShortcutHostPermission()) {
			return false;
		}

		LauncherApps.PinItemRequest request = launcherApps.getPinItemRequest(data);
		request.accept();
		final String requestPackage = request.getShortcutInfo().getPackage();
		// pinShortcuts replaces the package's whole pinned set. The ids already pinned are
		// therefore read first and the new id appended; passing only the new id would unpin the
		// others.
		List<ShortcutInfo> shortcutInfoList = launcherApps.getShortcuts(
				new LauncherApps.ShortcutQuery().setPackage(requestPackage).setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED),
				Process.myUserHandle());
		Vector<String> pinnedShortcutIds = new Vector<String>();
		for (ShortcutInfo shortcutInfo : shortcutInfoList) {
			pinnedShortcutIds.add(shortcutInfo.getId());
		}
		pinnedShortcutIds.add(request.getShortcutInfo().getId());
		launcherApps.pinShortcuts(requestPackage, pinnedShortcutIds, Process.myUserHandle());
		return true;
	}
}
