package calllog;

import android.content.Context;

import app.permissions.PermissionHelper;

/**
 * Creates the strongly typed call log helpers
 */
public abstract class CallLogFactory {
  /**
   * Creates a call log helper instance appropriate to the device and permissions
   */
  public static CallLogHelper createHelper(final Context context) {
    // The permission check runs first, so the column probe below never queries the call log
    // without access.
    if (!PermissionHelper.hasCallLogPermission(context)) {
      // missing permission => return an empty helper
      return new EmptyCallLog();
    } else if (!MessageAwareCallLog.hasMessageIdColumn(context.getContentResolver())) {
      // standard Android call log
      return new DefaultCallLog();
    } else {
      // the call log has a message id column - leave out the message entries
      return new MessageAwareCallLog();
    }
  }
}
