/*
 * Loads the picture from the intent's data at a bounded size, cuts the centred square and shows
 * it. Next writes the square as a PNG file and returns the file's Uri. If no picture loads, a
 * toast is shown and the screen closes.
 */
package name.welbeza.android.launcher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.startup2.ClickListeners;
import app.startup2.Toasts;

import bitmaps.BitmapUtils;

import name.welbeza.android.activity.DefaultActivity;
import name.welbeza.android.launcher.activity.crop.PhotoCropper;
import name.welbeza.android.launcher.bigmessages.R;

/**
 * Crops the picture of the intent's data to the square in its middle, at most SIZE pixels wide, and
 * returns it as the result's data.
 */
public class CropActivity extends DefaultActivity {

	/**
	 * The load asks for at most twice this size, and the square is then fitted within SIZE by
	 * SIZE.
	 */
	public static final int SIZE = 720;

	/**
	 * Set in onCreate before the Next button gets its listener, so done() always finds it set.
	 */
	private Bitmap cropped;

	@Override
	protected int getLayoutId() {
		return R.layout.crop;
	}

	@Override
	protected int getFocusViewId() {
		return R.id.next_button;
	}

	private static Bitmap cropSquare(Bitmap picture) {
		// The crop is centred on the longer side. For a 1000 by 600 picture, side is 600 and the
		// offsets are (1000-600)/2 = 200 and 0, giving the 600 by 600 middle, which scaleToFit
		// then fits within 720 by 720.
		final int side = Math.min(picture.getWidth(), picture.getHeight());
		return BitmapUtils.scaleToFit(Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
				(picture.getHeight() - side) / 2, side, side), SIZE, SIZE);
	}

	private void done() {
		final File result = PhotoCropper.photoFile(this, "crop.png");
		// Try-with-resources closes the stream even when writing fails. After a failure the screen
		// stays open, so Next can be tapped again.
		try (OutputStream out = new FileOutputStream(result)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Toasts.show(this, R.string.cropFailed);
			return;
		}
		// The file is read in this app only.
		setResult(RESULT_OK, new Intent().setData(Uri.fromFile(result)).setPackage(getPackageName()));
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Uri picture = getIntent().getData();
		// With no data Uri, bitmap stays null and takes the same failure path as a picture that
		// cannot be loaded.
		final Bitmap bitmap = picture == null ? null : BitmapUtils.loadBitmap(picture, getContentResolver(), 2 * SIZE);
		if (bitmap == null) {
			Toasts.show(this, R.string.cropFailed);
			finish();
			return;
		}
		cropped = cropSquare(bitmap);
		((ImageView) findViewById(R.id.image)).setImageBitmap(cropped);
		ClickListeners.setClickListeners(findViewById(R.id.next_button), v -> done());
	}
}
