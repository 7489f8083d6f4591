package name.welbeza.android.launcher.activity.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import app.navigation.IntentLauncher;

import bitmaps.BitmapUtils;

import name.welbeza.android.launcher.activity.CropActivity;

/**
 * Takes a picture from the gallery or the camera, has CropActivity crop it (result 3) and reads the
 * cropped picture. The activity hands the results of its requests on to it.
 */
public class PhotoCropper {

    private final Activity activity;
    private Uri image;

    public PhotoCropper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A picture file of the app's cache, which the app may hand to other apps (see file_paths.xml).
     */
    public static File photoFile(Context context, String name) {
        final File file = new File(context.getCacheDir(), "photos/" + name);
        file.getParentFile().mkdirs();
        return file;
    }

    public void pickImage(int requestCode) {
        IntentLauncher.startForResult(activity, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    /**
     * The camera writes its picture where startCrop takes it from.
     */
    public void takePicture(int requestCode) {
        final File file = photoFile(activity, "camera.jpg");
        image = Uri.fromFile(file);
        IntentLauncher.startForResult(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION), requestCode);
    }

    /**
     * @param data The result of pickImage.
     */
    public void setImportedImage(Intent data) {
        image = data.getData();
    }

    public void startCrop() {
        IntentLauncher.startForResult(activity, CropActivity.class,
                new Intent().setData(image).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), 3);
    }

    /**
     * @param data The result of CropActivity.
     * @return Null when there is no picture.
     */
    public Bitmap getCroppedBitmap(Intent data) {
        return data == null || data.getData() == null ? null
                : BitmapUtils.loadBitmap(data.getData(), activity.getContentResolver(), CropActivity.SIZE);
    }
}
