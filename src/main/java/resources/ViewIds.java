/*
 * Holds the view ids of the dialer layout as static ints read from R: the call button, each digit
 * key, the number field, the symbols button and the root layout.
 */
package resources;

import name.welbeza.android.launcher.bigmessages.R;

// View ids that code looks up, set from R.
public abstract class ViewIds {
    public static int callButton = R.id.callButton;
    /**
     * Ten separate fields, one per key, not an array, so code that maps a digit to its key must
     * name each field.
     */
    public static int digit0 = R.id.digit0;
    public static int digit1 = R.id.digit1;
    public static int digit2 = R.id.digit2;
    public static int digit3 = R.id.digit3;
    public static int digit4 = R.id.digit4;
    public static int digit5 = R.id.digit5;
    public static int digit6 = R.id.digit6;
    public static int digit7 = R.id.digit7;
    public static int digit8 = R.id.digit8;
    public static int digit9 = R.id.digit9;
    public static int numberField = R.id.numberField;
    public static int rootLayout = R.id.rootLayout;
    public static int symbolsButton = R.id.symbolsButton;
}
