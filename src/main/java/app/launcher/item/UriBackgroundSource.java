/*
 * Background source for a picture chosen by URI, stored as the key's third part. It is available
 * only when that URI is a file URI for a readable file. The preview is decoded through the content
 * resolver, with the larger screen dimension passed along.
 */
package app.launcher.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import app.startup2.ScreenUtils;

import bitmaps.BitmapUtils;

import functions.FunctionKeys;

import java.io.File;
import java.net.URI;

public class UriBackgroundSource extends BackgroundSource {

	public UriBackgroundSource(Activity activity, String key, int position) {
		super(activity, key, position);
	}

	public static String buildUriKey(Uri uri) {
		return FunctionKeys.buildKey("data-background", "uri", uri.toString());
	}

	private String getPath() {
		return FunctionKeys.parsePart(key, 2);
	}

	@Override
	public String getBackgroundKey() {
		return FunctionKeys.buildKey("data-background", "");
	}

	@Override
	public boolean isAvailable() {
		try {
			// new File(URI) rejects non-file schemes such as content, and the catch turns that
			// into unavailable.
			return new File(new URI(getPath())).canRead();
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public Bitmap loadPreview() {
		return BitmapUtils.loadBitmap(Uri.parse(getPath()), activity.getContentResolver(), ScreenUtils.getLargerDimension(activity));
	}
}
