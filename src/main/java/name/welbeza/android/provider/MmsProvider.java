/*
 * Serves files from the app's cache directory through content URIs. openFile maps PDU_URI/id to a
 * cache file named by the numeric id, and getPduData reads that file back through the content
 * resolver as bytes. Queries, inserts, updates and deletes do nothing here.
 */
package name.welbeza.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import provider.MmsContract;

/**
 * The app's MMS files: the system writes each downloaded MMS into its file here, MmsContract.PDU_URI/id.
 */
public class MmsProvider extends ContentProvider {

    /**
     * Reads the downloaded MMS of a stored notice.
     */
    public static byte[] getPduData(Context context, String id) throws IOException {
        final InputStream in = context.getContentResolver().openInputStream(Uri.withAppendedPath(MmsContract.PDU_URI, id));
        try {
            return IOUtils.toByteArray(in);
        } finally {
            // Closing in finally releases the stream even when reading throws.
            in.close();
        }
    }

    private File getFile(Uri uri) throws FileNotFoundException {
        // Only a URI with exactly two path segments, the first equal to PDU_URI's last segment, is
        // accepted; any other shape is refused as not found.
        if (uri.getPathSegments().size() != 2 || !MmsContract.PDU_URI.getLastPathSegment().equals(uri.getPathSegments().get(0))) {
            throw new FileNotFoundException(uri.toString());
        }
        // Long.parseLong throws on a non-numeric id; a numeric one is normalised, so an id of
        // "005" opens "mms-pdu-5".
        return new File(getContext().getCacheDir(), "mms-pdu-" + Long.parseLong(uri.getLastPathSegment()));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns a mode string such as "r" or "rw" into open flags.
        return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
