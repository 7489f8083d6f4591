package launcher.screen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import functions.FunctionItem;
import functions.LifecycleAware;
import config.AppConfig;
import app.prefs.ScreenPreferences;
import app.res.Ids;
import app.startup2.ButtonStyles;
import app.startup2.ListItemStyles;
import app.widget.WidgetModel;
import app.widget.WidgetModelBuilder;

/**
 * Screen whose grid buttons are bound from WidgetModels. onCreate first reads whether a background
 * image is shown, then styles each button's background alpha to match. It then binds every widget,
 * shows or hides the screen name, and finally calls super so that listeners registered during
 * binding receive onCreate. bindAllWidgets can run again after a preference change to refresh
 * every button.
 */
public abstract class WidgetScreen extends Screen {
    /**
     * True only when a background view exists and its preference applied an image.
     */
    private boolean imageEnabled;

    public WidgetScreen(Activity activity, View view, ScreenConfig config) {
        super(activity, view, config);
    }

    protected void attachGrid(GridLayoutBuilder builder) {
        ViewGroup screenView = (ViewGroup) findScreenView(Ids.grid);
        if (screenView == null) {
            return;
        }
        // Old children are removed so that a rebuild does not stack one grid on top of another.
        screenView.removeAllViews();
        screenView.addView(builder.build());
    }

    protected boolean showBackgroundImage(ImageView imageView) {
        ScreenPreferences pref = new ScreenPreferences(activity);
        return pref.createBackground(config.screenId).applyTo(imageView);
    }

    protected void bindWidget(int index, int viewId, WidgetModel model) {
        View view = findScreenView(viewId);
        if (view == null) {
            return;
        }
        ButtonStyles.bindItem(view, model);
        FunctionItem item = model.item;
        // Only items that follow the lifecycle get a view and lifecycle callbacks.
        if (item instanceof LifecycleAware) {
            bindListener(index, viewId, (LifecycleAware) item);
        }
        view.invalidate();
    }

    private void applyBackground(boolean imageEnabled) {
        int[] viewIds = getViewIds();
        for (int viewId : viewIds) {
            View button = findScreenView(viewId);
            // Slots marked -1 and ids with no view on screen are skipped.
            if ((viewId == -1) | (button == null)) {
                continue;
            }
            ButtonStyles.applyBackgroundWithAlpha(button, button.getBackground(), imageEnabled);
            if (button instanceof ImageView) {
                ListItemStyles.applyIconPadding((ImageView) button);
            }
        }
    }

    private void loadImageState() {
        ImageView imageView = rootView.findViewById(Ids.background);
        if (imageView == null) {
            return;
        }
        imageEnabled = showBackgroundImage(imageView);
    }

    protected void updateScreenName() {
        TextView view = (TextView) findScreenView(Ids.screenName);
        if (view == null) {
            return;
        }
        boolean showName = AppConfig.getInstance().isScreenNameShown();
        // When the config hides names, the view is removed from layout and no preference is read.
        if (!showName) {
            view.setVisibility(View.GONE);
            return;
        }
        ScreenPreferences pref = new ScreenPreferences(activity);
        CharSequence name = pref.createName(this.config.screenId).getNameValue();
        view.setText(name);
    }

    public void onCreate(Bundle savedInstanceState) {
        loadImageState();
        applyBackground(imageEnabled);
        bindAllWidgets();
        updateScreenName();
        // Runs last so that listeners added by bindAllWidgets get onCreate in the same pass.
        super.onCreate(savedInstanceState);
    }

    public void bindAllWidgets() {
        int[] viewIds = getViewIds();
        for (int i = 0; i < viewIds.length; i++) {
            if (viewIds[i] == -1) {
                continue;
            }
            // The same index i goes to createWidget and bindWidget, so model and listener both
            // match the slot's position in getViewIds.
            bindWidget(i, viewIds[i], createWidget(i));
        }
    }

    /**
     * Builds the default model from the stored preferences for this screen and slot.
     * ItemListScreen overrides it to wrap the item.
     */
    protected WidgetModel createWidget(int index) {
        return new WidgetModelBuilder(activity, config.screenId, index).build();
    }
}
