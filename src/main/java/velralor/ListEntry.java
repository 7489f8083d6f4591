/*
 * A mutable holder for one list row, with public fields for text, icons, listener and display
 * flags. Callers set the fields directly or through setters that load the string and drawable.
 * visible, clickable and showBackground start true, and highlighted starts false unless the
 * constructor sets it. text holds a fixed placeholder until it is set.
 */
package velralor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.ui.DrawableUtils;

import app.system.LocaleUtils;

class ListEntry {

  public Drawable icon;
  public Drawable overlayIcon;
  public String text = "UPDATE ME!";
  public String title;
  public String subtitle;
  public View.OnClickListener clickListener;
  public boolean visible = true;
  public boolean clickable = true;
  public boolean showBackground = true;
  public boolean highlighted;

  public ListEntry() {
  }

  public ListEntry(final boolean highlighted) {
    this.highlighted = highlighted;
  }

  public void setText(final Context context, final int labelRes, final int iconRes, final View.OnClickListener clickListener) {
    // The string is read from LocaleUtils.localizedResources rather than from the context's own
    // resources.
    final String textLabel = LocaleUtils.localizedResources(context).getString(labelRes);
    setTextWithIcon(context, textLabel, iconRes, clickListener);
  }

  public void setTextWithIcon(final Context context, final String textLabel, final int iconRes, final View.OnClickListener clickListener) {
    text = textLabel;
    this.icon = DrawableUtils.getDrawable(context, iconRes);
    this.clickListener = clickListener;
  }

  public void setDecoratedText(final Context context, final int labelRes, final int iconRes, final View.OnClickListener clickListener) {
    setText(context, labelRes, iconRes, clickListener);
    // title and subtitle copy the plain label before text is padded. A label of Call gives title
    // and subtitle Call, and text as separator, Call, separator.
    title = text;
    subtitle = title;
    text = System.lineSeparator() + text + System.lineSeparator();
  }

}
