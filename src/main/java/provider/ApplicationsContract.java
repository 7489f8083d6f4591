/*
 * Holds the content URI of the applications table; BaseColumns adds the standard _ID and _COUNT
 * column names.
 */
package provider;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class ApplicationsContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://example.app.provider.biglauncher.bigmessages/applications");

}
