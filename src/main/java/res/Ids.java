/*
 * View ids copied from R into non-final static fields; each holds the id of the R.id entry with
 * the same name.
 */
package res;

import name.welbeza.android.launcher.bigmessages.R;

// View ids that code looks up, set from R.
public abstract class Ids {
    public static int back_button = R.id.back_button;
    public static int image = R.id.image;
    public static int list = R.id.list;
    public static int next_button = R.id.next_button;
    public static int search = R.id.search;
    public static int spinner = R.id.spinner;
    public static int text = R.id.text;
    public static int title = R.id.title;
}
