/*
 * Builds and fills the row views of a settings list from ListItem data. buildItem creates the
 * view, applies the shared text styling, then binds texts, accessibility description and click
 * handling; subclasses decide how the texts are laid out through bindTexts. Info items get a
 * ready-made info view, all other types inflate the shared list-item layout.
 */
package app.settings;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.DrawableUtils;
import app.res.DrawableIds;
import res.LayoutIds;
import app.res.ResourceIds;
import app.startup2.ClickListeners;
import app.startup2.ListItemStyles;
import app.system.LocaleUtils;
import app.views.ViewFactory;
import app.views.ViewStyler;
import name.welbeza.android.activity.ScrollListActivity;
import name.welbeza.android.launcher.widget.BigListView;

/**
 * Creates item view for preferences.
 */
public abstract class ItemViewFactory {
    final Activity activity;

    public ItemViewFactory(Activity activity) {
        this.activity = activity;
    }

    private void styleTitleAndSummary(View view) {
        TextView title = view.findViewById(android.R.id.title);
        TextView summary = view.findViewById(android.R.id.summary);

        // Views without both standard title and summary children, such as some info views, keep
        // their own styling.
        if (title == null || summary == null) {
            return;
        }

        int textColor = DrawableUtils.getColor(activity, DrawableIds.textColor);
        ViewStyler.setPadding(view, 0, 0);
        ViewStyler.setTextColor(title, textColor);
        ViewStyler.setTextColor(summary, textColor);
        ListItemStyles.setTextSizeNormal(title);
        ListItemStyles.scaleTextSmall(summary);
    }

    View createItemView(ListItem item) {
        String text = item.getText();
        View view;
        if (item.getType() == ListItem.ItemType.INFO) {
            view = ViewFactory.createInfoView(activity, text);
            view.setContentDescription(text);
        } else {
            // The list view is passed only as the parent for layout parameters; with attach set to
            // false the inflated row is not added to it here, and a null parent is used when the
            // activity is not a scroll list.
            BigListView listView = activity instanceof ScrollListActivity ? ((ScrollListActivity) activity).getListView() : null;
            view = activity.getLayoutInflater().inflate(LayoutIds.listItemLayout, listView, false);
        }
        return view;
    }

    public View buildItem(ListItem item) {
        View view = createItemView(item);
        // Styling runs before binding so that bindTexts can still change visibility or text after
        // the shared colours and sizes are set.
        styleTitleAndSummary(view);
        bindItem(view, item);
        return view;
    }

    abstract void bindTexts(View view, String text, String summary, String selection, String subtitle);

    public void bindItem(View view, ListItem item) {
        String text = item.getText();
        String subtitle = item.getSubtitle();
        boolean hasSubtitle = !TextUtils.isEmpty(subtitle);

        String selection = "";
        if (item.getType() == ListItem.ItemType.CHECKBOX) {
            // CHECKBOX items are expected to carry a Boolean value; it picks both the tick or
            // cross mark and the localized yes or no word.
            Boolean booleanValue = (Boolean) item.getValue();
            selection = (booleanValue ? "\u2713" : "\u2717") + " " +
                    LocaleUtils.localizedResources(activity).getString(booleanValue ? ResourceIds.yesText : ResourceIds.noText);
        }
        if (item.getType() == ListItem.ItemType.SELECT) {
            selection = "▼ " + item.getValue();
        }
        String summary = selection;
        if (hasSubtitle) {
            // Example: selection "▼ Large" with subtitle "Applies to lists" gives "▼
            // Large\n\nApplies to lists"; with an empty selection the summary is just the
            // subtitle.
            summary = TextUtils.isEmpty(selection) ? selection + subtitle : selection + "\n\n" + subtitle;
        }
        // A detail listener, when set, takes the place of the normal click listener for the whole
        // row.
        View.OnClickListener clickListener = item.getDetailClickListener() == null ? item.getClickListener() : item.getDetailClickListener();
        String description = text + (TextUtils.isEmpty(summary) ? "" : "\n" + summary);
        ViewStyler.setDescription(view, description);
        ClickListeners.setClickListenersWithDescription(view, clickListener, description);

        bindTexts(view, text, summary, selection, subtitle);
    }
}
