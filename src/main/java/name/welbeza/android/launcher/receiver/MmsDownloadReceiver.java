/*
 * Handles the MMS-downloaded broadcast. It loads the raw PDU bytes for the given id from the MMS
 * provider, parses them and saves the result as a retrieved message. It then marks the id
 * downloaded, deletes the pending store entry and schedules a follow-up sync. Any exception along
 * the way shows an error toast instead.
 */
package name.welbeza.android.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.mms.pdu_alt.GenericPdu;
import com.google.android.mms.pdu_alt.PduParser;
import com.google.android.mms.pdu_alt.RetrieveConf;

import app.res.ResourceIds;

import store.MmsSaver;
import store.MmsStore;

import mms.MmsStatus;

import app.notification.CallHelper;

import app.startup2.Toasts;

import launcher.LocalizedContexts;

import name.welbeza.android.provider.MmsProvider;

public class MmsDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String intentAction = intent.getAction();
        if ("intent.action.MMS_DOWNLOADED".equals(intentAction)) {
            try {
                final String id = intent.getStringExtra("intent.extra.MMS_ID");
                // Gets data from MMS content provider
                final byte[] data = MmsProvider.getPduData(context, id);
                // Parse MMS data
                final PduParser parser = new PduParser(data);
                // If the parsed PDU is not a RetrieveConf, the cast on the next step throws and
                // control goes to the toast.
                final GenericPdu pdu = parser.parse();
                // Save into database
                new MmsSaver(context).saveMessage((RetrieveConf) pdu, id);

                // Reached only after a successful save, so a failed save leaves the id unmarked
                // and its store entry in place.
                MmsStatus.markDownloaded(id);
                MmsStore.delete(context.getContentResolver(), id);

                CallHelper.scheduleFollowUpSync(context);
            } catch (Exception e) {
                Toasts.showAutoToastRes(LocalizedContexts.create(context), ResourceIds.toastMmsDownloadError2);
            }
        }

    }

}
