/*
 * Builds a display label for a Bluetooth device: the localized label for option 2, followed in
 * parentheses by the first non-empty value of the device alias, name or address. If all three are
 * empty, the label stands alone.
 */
package velralor;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import options.OptionModel;

class BluetoothDeviceName {

  private final Context context;
  private final BluetoothDevice device;

  BluetoothDeviceName(final Context context, final BluetoothDevice device) {
    this.context = context;
    this.device = device;
  }

  private String readAlias() {
    try {
      // Any exception becomes null, so getLabel falls through to the next source.
      return device.getAlias();
    } catch (final Exception ignored) {
      return null;
    }
  }

  private String readName() {
    try {
      return device.getName();
    } catch (final Exception ignored) {
      return null;
    }
  }

  String getLabel() {
    final String bluetoothLabel = context.getString(OptionModel.labelRes(2));
    String deviceName = readAlias();
    if (TextUtils.isEmpty(deviceName)) deviceName = readName();
    // The address read is not wrapped, so an exception here reaches the caller.
    if (TextUtils.isEmpty(deviceName)) deviceName = device.getAddress();
    // With label L and alias Car, the result is "L (Car)". With an empty alias and name Phone, it
    // is "L (Phone)".
    if (!TextUtils.isEmpty(deviceName)) deviceName = String.format("%s (%s)", bluetoothLabel, deviceName);
    else deviceName = bluetoothLabel;
    return deviceName;
  }

}
