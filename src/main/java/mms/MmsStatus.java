package mms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import java.util.HashSet;
import java.util.Set;

import provider.MmsContract;

import util.PendingIntentFlags;

/**
 * The MMS downloads under way: the system writes each message into the app's MMS provider and then tells
 * MmsDownloadReceiver.
 */
public abstract class MmsStatus {

    private static final Set<String> downloading = new HashSet<String>();

    /**
     * Asks the system to download the message of a stored notice, once.
     */
    public static void download(Context context, String id, String location) {
        synchronized (downloading) {
            if (!downloading.add(id)) {
                return;
            }
        }
        final Intent downloaded = new Intent("intent.action.MMS_DOWNLOADED").setPackage(context.getPackageName())
                .putExtra("intent.extra.MMS_ID", id);
        SmsManager.getDefault().downloadMultimediaMessage(context, location, Uri.withAppendedPath(MmsContract.PDU_URI, id),
                null, PendingIntent.getBroadcast(context, Integer.parseInt(id), downloaded, PendingIntentFlags.DEFAULT));
    }

    public static void markDownloaded(String id) {
        synchronized (downloading) {
            downloading.remove(id);
        }
    }
}
