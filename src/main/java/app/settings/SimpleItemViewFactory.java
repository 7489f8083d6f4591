/*
 * Lays out a settings row with the item text and its selection in the title, and the subtitle
 * alone in the summary view, which is hidden when there is no subtitle.
 */
package app.settings;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Creates item view for preferences containing: text, selection text and subtitle.
 */
public class SimpleItemViewFactory extends ItemViewFactory {

    public SimpleItemViewFactory(Activity activity) {
        super(activity);
    }

    @Override
    void bindTexts(View view, String text, String summary, String selection, String subtitle) {
        TextView title = view.findViewById(android.R.id.title);
        TextView summaryView = view.findViewById(android.R.id.summary);

        if (title == null || summaryView == null) {
            return;
        }

        // Example: text "Size" with selection "▼ Large" gives the title "Size\n▼ Large"; an empty
        // selection leaves just "Size".
        String description = text + (TextUtils.isEmpty(selection) ? "" : "\n" + selection);
        title.setText(description);

        if (TextUtils.isEmpty(subtitle)) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setVisibility(View.VISIBLE);
            // The leading new line puts an empty line above the subtitle.
            summaryView.setText(String.format("\n%s", subtitle));
        }
    }
}
