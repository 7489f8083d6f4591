// Stand-in for the ScalingUtilities helper that app/icons/PackageIconSource calls (no registry serves it):
// decodes a resource with a sample size near the wanted size and scales a bitmap to fit a box.
package com.sonyericsson.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ScalingUtilities {

    /** FIT keeps the whole image inside the wanted box, keeping its aspect ratio. */
    public enum ScalingLogic {
        FIT
    }

    public static Bitmap decodeResource(Resources res, int resId, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight);
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        Rect src = new Rect(0, 0, unscaledBitmap.getWidth(), unscaledBitmap.getHeight());
        Rect dst = fitRect(src.width(), src.height(), dstWidth, dstHeight);
        Bitmap scaledBitmap = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        new Canvas(scaledBitmap).drawBitmap(unscaledBitmap, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    /** The largest power of two that keeps the decoded image at least as large as the box. */
    private static int sampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        int sample = 1;
        while (srcWidth / (sample * 2) >= dstWidth && srcHeight / (sample * 2) >= dstHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static Rect fitRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        if ((float) srcWidth / srcHeight > (float) dstWidth / dstHeight) {
            return new Rect(0, 0, dstWidth, Math.max(1, dstWidth * srcHeight / srcWidth));
        }
        return new Rect(0, 0, Math.max(1, dstHeight * srcWidth / srcHeight), dstHeight);
    }
}
