/*
 * Base for one wizard step with a fixed layout: an image, a title, an optional spinner of choices,
 * and back and next buttons. onCreate wires these in that order. Each button starts the activity
 * its subclass names, and the hardware back key clicks the back button so both take the same path.
 * Subclasses supply the icon, label, spinner items, selection and listener, and the back, next and
 * target activities.
 */
package name.welbeza.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.navigation.IntentLauncher;

import app.ui.DrawableUtils;

import name.welbeza.android.launcher.activity.HomeActivity;

import res.Colors;
import res.Ids;
import res.Layouts;
import res.Strings;

import app.startup2.ClickListeners;
import app.startup2.ListItemStyles;

/**
 * Base activity for wizards.
 */
public abstract class WizardActivity extends DefaultActivity {
    private void setupNextButton() {
        setupButton(Ids.next_button, getNextButtonTextId(), new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Home is shown without finishing this wizard. Any other target
                // is started and the wizard finishes.
                if (getNextActivity() == HomeActivity.class) {
                    IntentLauncher.start(WizardActivity.this, HomeActivity.class);
                } else {
                    IntentLauncher.start(WizardActivity.this, getNextActivity());
                    finish();
                }
            }
        });
    }

    /**
     * The back button is the focus view, so DefaultActivity's focus handling and onBackPressed
     * here both refer to it. As with next, going to HomeActivity leaves this step running, while
     * any other target finishes it.
     */
    private void setupBackButton() {
        setupButton(getFocusViewId(), getBackButtonTextId(), new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (getBackActivity() == HomeActivity.class) {
                    IntentLauncher.start(WizardActivity.this, HomeActivity.class);
                } else {
                    IntentLauncher.start(WizardActivity.this, getBackActivity());
                    finish();
                }
            }
        });
    }

    /**
     * Skipped when the layout has no title; otherwise it shows the spinner label, so a label
     * string "Size" becomes "Size:".
     */
    private void setupTitle() {
        final TextView title = findViewById(Ids.title);
        if (title == null) {
            return;
        }
        title.setText(getSpinnerLabel());
        ListItemStyles.styleText(title);
    }

    /**
     * Starts the subclass's target activity and closes this step; unlike the buttons, it makes no
     * exception for HomeActivity.
     */
    protected void goToTarget() {
        IntentLauncher.start(this, getTargetActivity());
        finish();
    }

    /**
     * Sets the click listener together with a content description read from textResId, so the
     * spoken description matches the button text.
     */
    protected void setupButton(final int viewId, final int textResId, final View.OnClickListener clickListener) {
        ClickListeners.setClickListenersWithDescription(findViewById(viewId), clickListener, getString(textResId));
    }

    protected void setupImage() {
        ((ImageView) findViewById(Ids.image)).setImageDrawable(DrawableUtils.getDrawable(this, getIconId()));
    }

    protected void setupSpinner() {
        final Spinner spinner = getSpinner();
        if (spinner == null) {
            return;
        }
        ClickListeners.setSpinnerLongClick(spinner);
        spinner.setContentDescription(getSpinnerLabel());
        // Each row shown in the closed spinner gets the wizard text color and a fixed width of
        // 2000 pixels.
        spinner.setAdapter(new ArrayAdapter(this, Layouts.spinner_item, getSpinnerItems()) {
            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                final TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(DrawableUtils.getColor(WizardActivity.this, Colors.wizard_spinner_text));
                textView.setWidth(2000);
                return textView;
            }
        });
        spinner.setSelection(getSpinnerSelection());
        // Fetched once. onNothingSelected is always passed through, while onItemSelected goes
        // through the check below.
        final AdapterView.OnItemSelectedListener listener = getSpinnerListener();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The spinner also reports the choice it shows at first. Only another choice is
                // passed on, so a step that starts again on a choice does not do so over and over.
                if (position != getSpinnerSelection()) {
                    listener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    @Override
    protected int getFocusViewId() {
        return Ids.back_button;
    }

    @Override
    protected int getLayoutId() {
        return Layouts.wizard;
    }

    protected abstract int getIconId();

    protected abstract Class getNextActivity();

    @Override
    public void onBackPressed() {
        // Does not call super: back always clicks the back button, so it navigates like a tap and
        // the default finish never runs.
        findViewById(getFocusViewId()).performClick();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupImage();
        setupTitle();
        setupSpinner();
        setupBackButton();
        setupNextButton();
    }

    protected int getNextButtonTextId() {
        return Strings.wizard_button_next;
    }

    protected abstract Class getBackActivity();

    protected int getBackButtonTextId() {
        return Strings.wizard_button_back;
    }

    public Spinner getSpinner() {
        return findViewById(Ids.spinner);
    }

    protected abstract int getSpinnerSelection();

    protected abstract AdapterView.OnItemSelectedListener getSpinnerListener();

    protected abstract CharSequence[] getSpinnerItems();

    /**
     * Appends a colon to the label text; the result is used both for the title and for the
     * spinner's content description.
     */
    protected String getSpinnerLabel() {
        return getString(getLabelId()) + ':';
    }

    protected abstract int getLabelId();

    protected abstract Class getTargetActivity();

}
