/*
 * Holds the content URI under which the files provider serves temporary files.
 */
package provider;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class TempFileContract implements BaseColumns {
  // URI
  public static final Uri CONTENT_URI = Uri.parse("content://example.app.android.provider.bigmessages.FilesProvider/temp-file");
}
