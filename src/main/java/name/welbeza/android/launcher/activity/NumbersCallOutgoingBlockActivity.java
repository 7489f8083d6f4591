/*
 * Number filter list kept under the outgoing-call block key; it has no header button.
 */
package name.welbeza.android.launcher.activity;

import android.view.View;

public class NumbersCallOutgoingBlockActivity extends NumbersFilterActivity {

    @Override
    String getFilterKey() {
        return "phoneCallFilterOutgoingBlockList";
    }

    @Override
    View getHeaderView() {
        return null;
    }

}
