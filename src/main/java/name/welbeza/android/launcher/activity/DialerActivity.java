/*
 * Numeric dialer screen: a number field fed by ten digit buttons, an optional dialog of symbol,
 * paste and close buttons, and a call button that either starts DialIntentTask or shows
 * NumberActionDialog. Edits go through setNumber, which keeps at most 50 characters, and then
 * refreshText, which moves the cursor to the end and updates the call button's description.
 * onCreate wires the field and buttons, while waitForLayout defers icon styling and text sizing
 * until views have measured sizes. Appended digits also go to sendDtmf, which plays a tone on the
 * shared ToneGenerator and schedules onToneDone to stop it 100 ms later.
 */
package name.welbeza.android.launcher.activity;

import app.ui.DrawableUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.method.DialerKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import ui.ActivityHelper;
import app.startup2.ListItemStyles;
import app.startup2.ClickListeners;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import resources.DrawableIds;
import resources.LayoutIds;
import app.resources.ResourceIds;
import resources.ViewIds;

import app.prefs.AppPreferences;

import name.welbeza.android.activity.DefaultActivity;
import name.welbeza.android.launcher.widget.BigEditText;

import util.ClipboardHelper;

import ui.NumberActionDialog;

import dial.DialIntentTask;

import app.views.ViewFactory;
import views.ViewUtils;

public class DialerActivity extends DefaultActivity {

    /**
     * Only these entries from the dialer symbols preference become symbol buttons in
     * createButtons; any other symbol string is skipped.
     */
    private static final List<String> symbolKeys = Arrays.asList("*", "+", "#");

    /**
     * Ordered so that index i holds the button for digit i, which setupDigitButtons relies on when
     * it derives each digit from the index.
     */
    private static final int[] buttonIds = {
        ViewIds.digit0, ViewIds.digit1, ViewIds.digit2,
        ViewIds.digit3, ViewIds.digit4, ViewIds.digit5,
        ViewIds.digit6, ViewIds.digit7, ViewIds.digit8,
        ViewIds.digit9
    };

    /**
     * One generator per activity, on the voice-call stream at full volume; sendDtmf starts tones
     * on it, onToneDone stops them and onDestroy releases it.
     */
    private final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);

    /**
     * Symbol taps go through appendDigit, so they share the 50-character cap and the tone path,
     * where "+" plays nothing.
     */
    private void onSymbolClick(final String symbol, View v) {
        ActivityHelper.hapticFeedback(this);
        appendDigit(symbol);
    }

    private void pasteNumber(View v) {
        ActivityHelper.hapticFeedback(this);
        // setNumber cuts the joined text to 50 characters, so pasting 30 digits onto 30 existing
        // digits keeps only the first 50.
        setNumber(getNumber() + ClipboardHelper.getClipboardText(this));
        refreshText();
    }

    private void closeDialer(View v) {
        ActivityHelper.hapticFeedback(this);
        finishAndRemoveTask();
    }

    /**
     * Returns an empty string when the field has no Editable, so callers can always take length()
     * of the result.
     */
    public String getNumber() {
        final Editable t = getInputView().getText();
        if (t == null) {
            return "";
        } else {
            return t.toString();
        }
    }

    ViewTreeObserver getLayoutObserver() {
        return findViewById(ViewIds.rootLayout).getViewTreeObserver();
    }

    /**
     * Called after each change to the field; the description is the callButtonDescription text, a
     * space, and the current number.
     */
    void refreshText() {
        getInputView().setSelection(getLength());
        getCallButton().setContentDescription(getString(ResourceIds.callButtonDescription) + " " + getNumber());
    }

    void sendDtmf(String digit) {
        // The preference is read on every call, so toggling it takes effect without restarting the
        // dialer.
        final AppPreferences preferences = new AppPreferences(DialerActivity.this);
        if (!preferences.isDialerPlayDtmf())
            return;

        // The stop is scheduled before playing, so it still runs if startTone fails or "+" returns
        // early.
        threads.ActivityHelper.runDelayed(this, 100, new Runnable() {
            @Override
            public void run() {
                onToneDone();
            }
        });

        try {
            // Starts at the digit-0 tone, so "0" and any string not matched below play that tone;
            // each later match overrides it.
            int tone = ToneGenerator.TONE_DTMF_0;
            if ("1".equals(digit)) {
                tone = ToneGenerator.TONE_DTMF_1;
            }
            if ("2".equals(digit)) {
                tone = ToneGenerator.TONE_DTMF_2;
            }
            if ("3".equals(digit)) {
                tone = ToneGenerator.TONE_DTMF_3;
            }
            if ("4".equals(digit)) {
                tone = ToneGenerator.TONE_DTMF_4;
            }
            if ("5".equals(digit)) {
                tone = ToneGenerator.TONE_DTMF_5;
            }
            if ("6".equals(digit)) {
                tone = ToneGenerator.TONE_DTMF_6;
            }
            if ("7".equals(digit)) {
                tone = ToneGenerator.TONE_DTMF_7;
            }
            if ("8".equals(digit)) {
                tone = ToneGenerator.TONE_DTMF_8;
            }
            if ("9".equals(digit)) {
                tone = ToneGenerator.TONE_DTMF_9;
            }
            if ("*".equals(digit)) {
                tone = ToneGenerator.TONE_DTMF_S;
            }
            if ("#".equals(digit)) {
                tone = ToneGenerator.TONE_DTMF_P;
            }
            if ("+".equals(digit)) {
                return;
            }
            // The 100 ms duration matches the delay of the stop scheduled above.
            toneGenerator.startTone(tone, 100);
        } catch (Exception e) {
            // Ignore the errors
        }
    }

    /**
     * One-shot listener: it removes itself on the first global layout and then calls setupIcons,
     * whose sizing reads button heights and widths that are zero before layout.
     */
    void waitForLayout() {
        getLayoutObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getLayoutObserver().removeGlobalOnLayoutListener(this);
                setupIcons();
            }
        });
    }

    /**
     * An empty field is left unchanged; this runs when the field itself is clicked.
     */
    void deleteLastDigit() {
        final int length = getLength();
        if(length > 0) {
            setNumber(getNumber().subSequence(0, length - 1));
            refreshText();
        }
    }

    void setupDigitButtons() {
        for (int i = 0; i < buttonIds.length; i++) {
            // The digit text comes from the loop index, e.g. i = 7 gives "7" for buttonIds[7].
            final String digit = String.valueOf(i);
            ClickListeners.setClickListeners(findDigitButton(buttonIds[i]),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appendDigit(digit);
                    }
                });
        }
    }

    /**
     * Caps the button's maximum size at its current measured size before setting the drawable, so
     * FIT_CENTER scales the icon inside the button instead of letting it grow the button.
     */
    void styleImageButton(int id, int drawableId) {
        final Drawable drawable = DrawableUtils.getDrawable(this, drawableId);
        final ImageButton button = findViewById(id);
        button.setMaxHeight(button.getHeight());
        button.setMaxWidth(button.getWidth());
        button.setPadding(0, 0, 0, 0);
        button.setAdjustViewBounds(true);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        button.setImageDrawable(drawable);
        ViewUtils.applyButtonStyle(button);
    }

    void setupIcons() {
        resizeButtons();
        styleImageButton(ViewIds.symbolsButton, DrawableIds.iconSymbols);
        styleImageButton(ViewIds.callButton, DrawableIds.iconCall);
    }

    /**
     * TYPE_NULL on both the field and its DialerKeyListener keeps the soft keyboard from opening,
     * while hardware keys still pass through the dialer key listener.
     */
    void setupInput() {
        final BigEditText input = getInputView();
        ListItemStyles.styleTextView(input);
        final Drawable deleteIcon = DrawableUtils.getDrawable(this, DrawableIds.iconDelete);
        input.setCompoundDrawablesWithIntrinsicBounds(null, null, deleteIcon, null);
        input.setInputType(InputType.TYPE_NULL);
        input.setKeyListener(new DialerKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_NULL;
            }
        });
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_CALL:
                        // Enter and Call click the call button only on key up, but both down and
                        // up return true, so the field never handles these keys itself.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            getCallButton().performClick();
                        }
                        return true;
                    default:
                        break;
                }
                // Any other key refreshes the cursor and description and returns false, so the
                // field's own key listener still processes the key.
                refreshText();
                return false;
            }
        });
        ClickListeners.setClickListeners(input,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteLastDigit();
                }
            });
        disableKeyboard();
        // The number from the launching intent is set last, after the listeners are attached.
        setNumber(getInitialNumber());
    }

    /**
     * Hides any soft keyboard already shown for the window; the long-click clear listener is
     * attached only when its preference is on.
     */
    void disableKeyboard() {
        final View inputView = getInputView();
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);

        final AppPreferences preferences = new AppPreferences(DialerActivity.this);
        if (preferences.isDialerFieldLongPressClear()) {
            getInputView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Clear the field on long click
                    setNumber("");
                    refreshText();
                    return true;
                }
            });
        }
    }

    void setNumber(CharSequence phone) {
        // Keeps at most the first 50 characters, e.g. a 60-character value keeps characters 0 to
        // 49; the description is that text followed by the numberFieldDescription text.
        final String safeNumber = (phone + "").substring(0, Math.min(phone.length(), 50));
        final BigEditText input = getInputView();
        input.setText(safeNumber);
        input.setContentDescription(String.format("%s %s", safeNumber, getString(ResourceIds.numberFieldDescription)));
    }

    /**
     * Digit text is 70% of each button's height in pixels; the field uses 80% of the last button's
     * size, times 0.7 with the smaller-field preference. For 100 px buttons: digits 70 px, field
     * 56 px, or 39.2 px.
     */
    void resizeButtons() {
        float textSize = 0;
        for (int i = 0; i < buttonIds.length; i++) {
            final Button button = findDigitButton(buttonIds[i]);
            textSize = (float) (button.getHeight() * 0.7);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            button.setGravity(Gravity.CENTER);
        }
        getInputView().setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (0.8 * textSize * (new AppPreferences(this).isDialerFieldFontSmaller() ? 0.7f : 1f)));
    }

    void onToneDone() {
        toneGenerator.stopTone();
    }

    @Override
    protected int getFocusViewId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.dialer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupInput runs before refreshText so the final refresh sees the initial number; icons
        // and text sizes come later from the listener that waitForLayout registers.
        super.onCreate(savedInstanceState);
        setupInput();
        setupDigitButtons();
        waitForLayout();
        setupActionButtons();
        setupCallButton();
        refreshText();
    }

    @Override
    protected void onDestroy() {
        toneGenerator.release();
        super.onDestroy();
    }

    /**
     * Only appends while the number is shorter than 50, so a digit typed at length 50 is dropped
     * with no tone; the tone follows the field update.
     */
    void appendDigit(String digit) {
        if (getLength() < 50) {
            setNumber(getNumber() + digit);
            refreshText();
            sendDtmf(digit);
        }
    }

    void setupCallButton() {
        ClickListeners.setClickListeners(getCallButton(),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read at click time, not when the listener is attached.
                    final String number = getNumber();
                    final AppPreferences preferences = new AppPreferences(DialerActivity.this);
                    // With this preference set the number is dialled instead of opening its popup.
                    if (preferences.isDialerDialInsteadShowPopup()) {
                        new DialIntentTask(DialerActivity.this, number).execute();
                    } else {
                        new NumberActionDialog(DialerActivity.this, number, true).show();
                    }
                }
            });
    }

    /**
     * Symbols listed in symbolKeys come first, in preference order, followed by paste and close
     * when present, whatever their place in the list; e.g. ["close", "#", "x", "*"] gives "#",
     * "*", Close.
     */
    View[] createButtons() {
        final Vector<View> buttons = new Vector<>();
        final List<String> symbols = new AppPreferences(this).getDialerSymbols();
        for (String symbol : symbols) {
            if (symbolKeys.contains(symbol)) {
                buttons.add(ViewFactory.createButton(this, symbol, null, v -> onSymbolClick(symbol, v)));
            }
        }
        if (symbols.contains("paste")) {
            buttons.add(ViewFactory.createButton(this, getString(ResourceIds.paste), null, v -> pasteNumber(v)));
        }
        if (symbols.contains("close")) {
            buttons.add(ViewFactory.createButton(this, getString(ResourceIds.close), null, v -> closeDialer(v)));
        }
        for (View button : buttons) {
            ViewUtils.setLayoutGravity(button, Gravity.CENTER);
        }
        return buttons.toArray(new View[0]);
    }

    void setupActionButtons() {
        // The buttons are built once, and the same views are handed to every dialog that the
        // symbols button opens.
        final View[] buttons = createButtons();
        if (buttons.length == 0) {
            // Do not enable the button
            return;
        }
        ClickListeners.setClickListeners(findViewById(ViewIds.symbolsButton),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.showButtonsDialog(DialerActivity.this, buttons);
                }
            });
    }

    Button findDigitButton(int id) {
        return findViewById(id);
    }

    /**
     * Strips every "tel:" and every space from the intent data, e.g. "tel:123 456" gives "123456";
     * with no data or any exception, the number stays empty.
     */
    String getInitialNumber() {
        String number = "";
        try {
            number = getIntent().getData().toString().replace("tel:", "").replace(" ", "");
        } catch (Exception e) {
        }
        return number;
    }

    /**
     * Looks in ActivityHelper's root view first and falls back to this activity's own views when
     * that lookup throws or finds nothing.
     */
    BigEditText getInputView() {
        try {
            final BigEditText viewById = ActivityHelper.getRootView().findViewById(ViewIds.numberField);
            if (viewById != null) {
                return viewById;
            }
        } catch (Exception e) {
            // Fallback
        }
        return findViewById(ViewIds.numberField);
    }

    /**
     * Uses the same two-step lookup as getInputView, this time for the call button.
     */
    View getCallButton() {
        try {
            final View viewById = ActivityHelper.getRootView().findViewById(ViewIds.callButton);
            if (viewById != null) {
                return viewById;
            }
        } catch (Exception e) {
            // Fallback
        }
        return findViewById(ViewIds.callButton);
    }

    int getLength() {
        return getNumber().length();
    }
}
