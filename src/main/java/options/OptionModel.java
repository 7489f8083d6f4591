package options;

import android.telecom.CallAudioState;

import java.util.ArrayList;
import java.util.List;

import name.welbeza.android.launcher.bigmessages.R;
import velralor.LabelResolver;

/**
 * The audio routes a call can take, as the options of the call audio dialog: 3 earpiece, 8 wired
 * headset, 2 Bluetooth, 7 speaker.
 */
public class OptionModel {

    private final int routes;

    /**
     * @param routes The supported routes of the call (a CallAudioState route mask).
     */
    public OptionModel(int routes) {
        this.routes = routes;
    }

    public List<Integer> getOptions() {
        final List<Integer> options = new ArrayList<>();
        if ((routes & CallAudioState.ROUTE_EARPIECE) != 0) {
            options.add(3);
        }
        if ((routes & CallAudioState.ROUTE_WIRED_HEADSET) != 0) {
            options.add(8);
        }
        if ((routes & CallAudioState.ROUTE_BLUETOOTH) != 0) {
            options.add(2);
        }
        if ((routes & CallAudioState.ROUTE_SPEAKER) != 0) {
            options.add(7);
        }
        return options;
    }

    public int getIcon(int option) {
        return R.drawable.call_settings;
    }

    public int getTitleRes() {
        return R.string.menu_phone_call_velralor_title;
    }

    public int getIconRes() {
        return R.drawable.call_settings;
    }

    public static int labelRes(int option) {
        return new LabelResolver(option).getLabelResOrDefault();
    }
}
