/*
 * Action item that changes a slot's icon. openPicker starts IconPickerActivity and passes it the
 * package name of the app in that slot. onActivityResult turns the returned intent into an icon
 * key: either the key the picker sent, or a cropped image scaled to the configured icon size and
 * then encoded. The key given at construction is what getIconDrawable loads.
 */
package app.launcher.item;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.icons.IconBase64Codec;
import app.icons.IconLoader;

import app.prefs.AppPreferences;
import app.prefs.ScreenPreferences;

import app.res.DrawableIds;

import app.res.StringIds;

import bitmaps.BitmapUtils;

import functions.ActionItem;
import functions.FunctionItem;
import functions.FunctionKeys;
import functions.FunctionTextItem;

import app.ui.DrawableUtils;

import app.navigation.IntentLauncher;

import launcher.screen.WidgetScreen;

import name.welbeza.android.launcher.activity.IconPickerActivity;
import name.welbeza.android.launcher.activity.crop.PhotoCropper;

public class IconPreference implements ActionItem {

	private final Activity activity;
	private final String key;

	public IconPreference(Activity activity) {
		this(activity, "data-icon");
	}

	public IconPreference(Activity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	/**
	 * Builds the key for an icon shipped with the app; for example, number 3 gives the parts
	 * data-icon, internal and 3.
	 */
	public static String buildInternalIconKey(int iconNumber) {
		return FunctionKeys.buildKey("data-icon", "internal", String.valueOf(iconNumber));
	}

	public static String buildPackageIconKey(String packageName) {
		return FunctionKeys.buildKey("data-icon", "package", packageName);
	}

	/**
	 * Reads the action stored at this slot of the screen; only a FunctionTextItem yields a package
	 * name, and anything else gives an empty string.
	 */
	private String resolveSlotPackageName(int position, WidgetScreen widgetScreen) {
		FunctionItem functionItem = new ScreenPreferences(activity).getActionAt(widgetScreen.config.screenId, position);
		return functionItem instanceof FunctionTextItem ? ((FunctionTextItem) functionItem).getPackageName() : "";
	}

	@Override
	public String getTitle() {
		return activity.getString(StringIds.ChangeIcon);
	}

	public Drawable getIconDrawable() {
		// The whole key names the icon: one of the app's, an icon pack's or a picture.
		return IconLoader.loadIcon(activity, key);
	}

	@Override
	public Drawable getIcon() {
		return DrawableUtils.getDrawable(activity, DrawableIds.changeIcon);
	}

	@Override
	public String getSummary() {
		// Any call fails with IllegalStateException, so callers must not ask this item for a
		// summary.
		throw new IllegalStateException();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String onActivityResult(int requestCode, int resultCode, Intent intent, int screenId, int position) {
		String newIcon = intent.getStringExtra("icon_data");
		if (!TextUtils.isEmpty(newIcon)) {
			return newIcon;
		}

		// no picked icon: scale the cropped image to the icon size instead
		try {
			AppPreferences appPreferences = new AppPreferences(activity);
			int iconSize = appPreferences.getScreensButtonsIconSize();
			PhotoCropper cropReader = new PhotoCropper(activity);
			// An exception anywhere in this block, such as a crop that can't be read, lands in the
			// catch, which returns newIcon; at that point newIcon is null or empty.
			Bitmap originalBmp = cropReader.getCroppedBitmap(intent);
			// Scales the image to a square of the icon size, so a size of 48 gives 48 by 48; a
			// null result keeps the unscaled bitmap.
			Bitmap newBmp = BitmapUtils.resize(originalBmp, iconSize, iconSize);
			if (newBmp != null) {
				originalBmp = newBmp;
			}
			return IconBase64Codec.toDataIconKey(new BitmapDrawable(originalBmp));
		} catch (Exception e) {
			return newIcon;
		}
	}

	@Override
	public void openPicker(int position, int requestCode, WidgetScreen screen) {
		String packageName = resolveSlotPackageName(position, screen);
		Intent intent = new Intent(activity, IconPickerActivity.class).putExtra("fist_icon_package_name", packageName);
		IntentLauncher.startForResult(activity, IconPickerActivity.class, intent, requestCode);
	}

}
