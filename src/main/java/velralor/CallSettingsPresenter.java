/*
 * Presents the call routing options from CallService.callOptions as a dialog and starts
 * CallService with the chosen route. Clicking the listener from getClickListener rebuilds the
 * list: a title, one item per option, and a cancel button, which are then shown through
 * DialogFacade. Option 2 expands into one item per entry in the Bluetooth device collection. Each
 * item click dismisses all dialogs and sends ACTION_CALL with the option and a device index as
 * extras.
 */
package velralor;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Collection;
import java.util.Vector;

import name.welbeza.android.launcher.service.CallService;

import options.OptionModel;

import app.res.ResourceIds;

import app.util.ViewArrays;

import app.startup2.DialogFacade;

import app.views.ViewFactory;

class CallSettingsPresenter implements OptionSource {

  private final Context context;
  private final Vector<View> items = new Vector<View>();
  private final OptionModel menuModel = new OptionModel(CallService.callOptions);
  /**
   * Holds whatever collection CallService.bluetoothDevices referred to when the presenter was
   * built, and every rebuild iterates that same collection.
   */
  private final Collection<BluetoothDevice> devices = CallService.bluetoothDevices;

  CallSettingsPresenter(final Context context) {
    this.context = context;
  }

  private void addItem(final String label, final int option, final View.OnClickListener clickListener) {
    final View item = ViewFactory.createItem(context, label, menuModel.getIcon(option), clickListener);
    items.add(item);
  }

  private void addOption(final int option) {
    // Option 2 is listed once per connected Bluetooth device
    if (option == 2) {
      addBluetoothDevices();
    } else {
      // Options other than 2 always send device index 0.
      addItem(getLabel(option), option, createClickListener(option, 0));
    }
  }

  private void addBluetoothDevices() {
    // With exactly one device, the generic option label is used instead of a device name. With no
    // devices, option 2 contributes no item at all.
    final boolean singleDevice = devices.size() == 1;
    int deviceIndex = 0;
    for (final BluetoothDevice device : devices) {
      final String name = singleDevice ? getLabel(2) : new BluetoothDeviceName(context, device).getLabel();
      // The index is the device's position in this collection's iteration order, so the third
      // device sends 2.
      addItem(name, 2, createClickListener(2, deviceIndex++));
    }
  }

  private void rebuild() {
    // Clearing first stops items from piling up across repeated refreshes.
    items.clear();
    items.add(ViewFactory.createTitle(context, ResourceIds.menu_phone_call_velralor_title));

    for (final Integer option : menuModel.getOptions()) {
      addOption(option);
    }

    items.add(ViewFactory.createButton(context, ResourceIds.message_cancel, (clickView) -> onBackClick(clickView)));

    // Items are copied to an array here, so everything must be added before this call.
    DialogFacade.createViewsDialog(context, ViewArrays.toArray(items));
  }

  private View.OnClickListener createClickListener(final int option, final int deviceIndex) {
    return (clickView) -> selectRoute(option, deviceIndex, clickView);
  }

  private String getLabel(final int option) {
    return context.getString(OptionModel.labelRes(option));
  }

  private void onBackClick(final View clickView) {
    DialogFacade.dismissAll(context);
  }

  private void selectRoute(final int option, final int deviceIndex, final View clickView) {
    // Dialogs are closed before the call intent is sent.
    DialogFacade.dismissAll(context);
    final Intent call = new Intent(context, CallService.class)
        .setAction(CallService.ACTION_CALL)
        .putExtra(CallService.EXTRA_CALL_TYPE, option)
        .putExtra(CallService.EXTRA_DEVICE_INDEX, deviceIndex);
    context.startService(call);
  }

  private void onRefreshClick(final View clickView) {
    rebuild();
  }

  @Override
  public String getTitle() {
    return context.getString(menuModel.getTitleRes());
  }

  @Override
  public View.OnClickListener getClickListener() {
    // This listener is the only path into rebuild, and each call returns a new lambda.
    return (clickView) -> onRefreshClick(clickView);
  }

  @Override
  public int getIconRes() {
    return menuModel.getIconRes();
  }

}
