/*
 * Maps an integer call type to a label resource through a fixed chain of comparisons. Types 5, 6,
 * anything above 11 and negatives map to 0. The public method replaces 0 with the callback label,
 * so type 0 and every unmapped type resolve to the same label.
 */
package velralor;

import app.res.ResourceIds;

public class LabelResolver {

  private final int type;

  public LabelResolver(final int type) {
    this.type = type;
  }

  private int getLabelRes() {
    if (type == 0) {
      return ResourceIds.menu_phone_call_callback;
    } else if (type == 1) {
      return ResourceIds.menu_phone_call_phone;
    } else if (type == 2) {
      return ResourceIds.menu_phone_call_velralor_bluetooth;
    } else if (type == 3) {
      return ResourceIds.menu_phone_call_velralor;
    } else if (type == 4) {
      return ResourceIds.menu_phone_call_sip;
    } else if (type == 7) {
      return ResourceIds.menu_phone_call_velralor_speaker;
    } else if (type == 8) {
      return ResourceIds.menu_phone_call_velralor_headset;
    } else if (type == 9) {
      return ResourceIds.menu_phone_call_velralor_headphones;
    } else if (type == 10) {
      return ResourceIds.menu_phone_call_velralor_default;
    } else if (type == 11) {
      return ResourceIds.menu_phone_call_velralor_bluetooth_default;
    } else {
      // 0 marks "no label" for getLabelResOrDefault.
      return 0;
    }
  }

  public int getLabelResOrDefault() {
    final int labelRes = getLabelRes();
    // For type 5, getLabelRes returns 0, so this returns menu_phone_call_callback. For type 7 it
    // returns the speaker label unchanged.
    return labelRes == 0 ? ResourceIds.menu_phone_call_callback : labelRes;
  }

}
