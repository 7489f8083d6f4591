/*
 * Number filter list kept under the incoming accept-immediately key; it has no header button.
 */
package name.welbeza.android.launcher.activity;

import android.view.View;

public class NumbersCallAcceptActivity extends NumbersFilterActivity {

    @Override
    String getFilterKey() {
        return "phoneCallFilterIncomingAcceptImmediatelyList";
    }

    @Override
    View getHeaderView() {
        return null;
    }

}
