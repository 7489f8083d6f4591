/*
 * Holds the content URIs for stored MMS PDUs and their parts, served by one provider authority.
 */
package provider;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class MmsContract implements BaseColumns {
  public static final Uri PDU_URI = Uri.parse("content://example.app.android.provider.bigmessages.MmsProvider/mms-pdu");
  public static final Uri PART_URI = Uri.parse("content://example.app.android.provider.bigmessages.MmsProvider/mms-part");
}
