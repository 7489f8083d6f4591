package name.welbeza.android.activity;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.TextView;

import app.startup2.ListItemStyles;

import res.Ids;
import res.Layouts;

/**
 * A wizard step that shows a text in place of a choice.
 */
public abstract class InformationalActivity extends WizardActivity {

    /**
     * @return The text to show.
     */
    protected abstract String getAssetName();

    @Override
    protected int getLayoutId() {
        return Layouts.informational;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView text = findViewById(Ids.text);
        text.setText(getAssetName());
        ListItemStyles.scaleTextSmall(text);
    }

    // The layout has no spinner, so WizardActivity sets none up.

    @Override
    protected int getSpinnerSelection() {
        return 0;
    }

    @Override
    protected AdapterView.OnItemSelectedListener getSpinnerListener() {
        return null;
    }

    @Override
    protected CharSequence[] getSpinnerItems() {
        return new CharSequence[0];
    }
}
