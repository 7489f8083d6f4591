/*
 * Supplies the title, click listener and icon resource for one option entry.
 */
package velralor;

import android.view.View;

interface OptionSource {

  String getTitle();

  View.OnClickListener getClickListener();

  int getIconRes();

}
