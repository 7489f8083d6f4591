/*
 * List screen whose buttons open a chooser instead of running their action. createWidget wraps
 * each item so that a click calls showChooser. showChooser rebuilds the entries array for that
 * button and shows it in a dialog. Picking an entry opens its picker and records selectedIndex.
 * Entries that need no result are saved at once, and the rest are saved in onActivityResult, which
 * reads entries[requestCode]. Each save writes the action or icon to ScreenPreferences and rebinds
 * every widget.
 */
package launcher.screen;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import functions.ActionFactory;
import functions.ActionItem;
import app.actions.AppsAction;
import functions.ContactsAction;
import functions.EmptyItem;
import app.actions.ExtraAction;
import functions.FunctionItem;
import functions.GotoScreenItem;
import functions.HomeAction;
import app.actions.LauncherAction;
import app.actions.NoteAction;
import functions.PlaceholderAction;
import functions.Refreshable;
import functions.ScreenRoute;
import app.actions.SystemAction;
import functions.WebsiteItem;
import config.AppConfig;
import app.launcher.item.IconPreference;
import app.launcher.item.NamePreference;
import app.launcher.item.NotificationPreference;
import app.launcher.item.TextRenderer;
import app.prefs.AppPreferences;
import app.prefs.ScreenPreferences;
import app.res.Ids;
import app.res.Layouts;
import app.startup2.DialogFacade;
import app.views.ViewStyler;
import app.tiles.ContactsTile;
import app.tiles.FavouritesTile;
import app.tiles.RingtoneTile;
import app.tiles.SosTile;
import app.widget.WidgetModel;

import java.util.Vector;

public class ItemListScreen extends ListScreen {
    /**
     * Rebuilt on every showChooser call. Dialog positions and result request codes both index into
     * this array.
     */
    protected ActionItem[] entries;
    /**
     * Button slot whose chooser was used last, which is where results are saved. It stays -1 until
     * the first choice.
     */
    private int selectedIndex = -1;

    public ItemListScreen(Activity activity, View view, ScreenConfig config) {
        super(activity, view, config);
    }

    /**
     * Subclasses return true to add the PlaceholderAction entry.
     */
    protected boolean hasExtraEntries() {
        return false;
    }

    /**
     * Returns null when notification badges are off, and loadEntries drops it. An empty stored
     * value gives a NotificationPreference with no action.
     */
    private ActionItem createNotificationEntry(int index) {
        AppPreferences preferences = new AppPreferences(activity);
        if (!preferences.isScreensBadgesFromNotifications()) {
            return null;
        }
        String action = getPrefs().getNotification(config.screenId, index);
        if (TextUtils.isEmpty(action)) {
            return new NotificationPreference(activity);
        }
        return new NotificationPreference(activity, action);
    }

    private ArrayAdapter<ActionItem> createAdapter(Activity activity) {
        // The adapter holds the entries array as it was when created, so it must be built after
        // loadEntries.
        return new ArrayAdapter<ActionItem>(activity, Layouts.chooserItem, entries) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                View row = super.getView(position, view, parent);
                ActionItem item = entries[position];
                ViewStyler.styleRow(row, item.getIcon(), item.getLabel());
                return row;
            }
        };
    }

    /**
     * Changes only the icon of the slot and leaves its action alone.
     */
    private void saveIcon(int index, String icon) {
        getPrefs().setIcon(config.screenId, index, icon);
        bindAllWidgets();
    }

    public static boolean usesDefaultLabel(Context context) {
        return AppConfig.getInstance().isDefaultLabelForced() || new AppPreferences(context).isScreensSetButtonDefaultLabel();
    }

    /**
     * The custom icon is cleared first so that the new action's own icon shows. When default
     * labels are on, the name key is built from the new action's name.
     */
    private void saveEntry(int index, String action) {
        getPrefs().setIcon(config.screenId, index, "");
        getPrefs().setAction(config.screenId, index, action);
        if (usesDefaultLabel(activity)) {
            FunctionItem item = ActionFactory.create(activity, action);
            String label = item.getName();
            String key = NamePreference.buildNameKey(label);
            getPrefs().setItemName(config.screenId, index, key);
        }
        bindAllWidgets();
    }

    protected void loadEntries(int index) {
        Vector<ActionItem> list = new Vector<>();
        FunctionItem item = getPrefs().getActionAt(config.screenId, index);
        // The route entry exists only when the slot's current action is a ScreenRoute.
        ActionItem routeEntry = item instanceof ScreenRoute ? ((ScreenRoute) item).createItem(activity) : null;
        // Features that are switched off appear as nulls and are skipped, so the positions shift.
        // With no route entry and no extra entries, EmptyItem is at 0 and IconPreference at 1.
        ActionItem[] candidates = {
                routeEntry,
                new EmptyItem(activity),
                hasExtraEntries() ? new PlaceholderAction(activity) : null,
                new IconPreference(activity),
                AppConfig.getInstance().isTextRendererEnabled() ? new TextRenderer(activity) : null,
                new AppsAction(activity),
                new LauncherAction(activity),
                new NoteAction(activity),
                new GotoScreenItem(activity),
                ActionFactory.createDialerItem(activity),
                ActionFactory.createMessagingItem(activity),
                AppConfig.getInstance().isExtraActionEnabled() ? new ExtraAction(activity) : null,
                new HomeAction(activity),
                AppConfig.getInstance().isSosTileEnabled() ? new SosTile(activity) : null,
                AppConfig.getInstance().isRingtoneTileEnabled() ? new RingtoneTile(activity) : null,
                new ContactsAction(activity),
                new SystemAction(activity),
                ActionFactory.createBrowserItem(activity),
                new WebsiteItem(activity),
                new ContactsTile(activity),
                new FavouritesTile(activity),
                createNotificationEntry(index)
        };
        for (ActionItem entry : candidates) {
            if (entry != null) {
                list.add(entry);
            }
        }
        entries = list.toArray(new ActionItem[list.size()]);
    }

    /**
     * Each call makes a new ScreenPreferences over the activity.
     */
    protected ScreenPreferences getPrefs() {
        return new ScreenPreferences(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In highlight mode the background image is removed and replaced with a fixed solid
        // colour.
        if (AppConfig.getInstance().isBackgroundHighlighted()) {
            ImageView imageView = rootView.findViewById(Ids.background);
            if (imageView != null) {
                imageView.setImageBitmap(null);
                imageView.setBackgroundColor(Color.rgb(140, 70, 70));
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            // requestCode must be a valid position in the current entries, or this indexing
            // throws.
            ActionItem item = entries[requestCode];
            // A cancelled Refreshable entry is refreshed, and the slot's action is reset to an
            // empty string.
            if (item instanceof Refreshable) {
                ((Refreshable) item).refresh();
                saveEntry(selectedIndex, "");
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            ActionItem item = entries[requestCode];
            String result = item.onActivityResult(requestCode, resultCode, data, config.screenId, selectedIndex);
            // An IconPreference result is stored as the slot's icon, and any other result as its
            // action.
            if (item instanceof IconPreference) {
                saveIcon(selectedIndex, result);
            } else {
                saveEntry(selectedIndex, result);
            }
        }
    }

    protected WidgetModel createWidget(final int index) {
        WidgetModel model = super.createWidget(index);
        final FunctionItem item = model.item;
        // The decorator gets the button's view id and a wrapper that reports the original item's
        // icon, detail and title. Its name is that same title. A click opens the chooser instead
        // of running the action.
        FunctionItem handler = AppConfig.getInstance().getItemDecorator(activity).decorate(getViewIds()[index], activity, new FunctionItem() {
            @Override
            public String getName() {
                return getTitle();
            }

            @Override
            public void onClick(View view) {
                showChooser(index);
            }

            @Override
            public Drawable getIcon() {
                return item.getIcon();
            }

            @Override
            public String getDetail() {
                return item.getDetail();
            }

            @Override
            public String getTitle() {
                return item.getTitle();
            }
        });
        // Keeps the model's icon, label and background but swaps in the wrapped handler.
        return new WidgetModel(handler, model.icon, model.label, model.background);
    }

    private void showDialog(final int index, ArrayAdapter<ActionItem> adapter) {
        DialogFacade.createAdapterDialog(activity, adapter, new DialogInterface.OnClickListener() {

            void choose(ActionItem item, int which) {
                item.openPicker(index, which, ItemListScreen.this);
                selectedIndex = index;
                // Entries that need no result save their key at once, and the others wait for
                // onActivityResult.
                if (!item.needsResult()) {
                    saveEntry(index, item.getKey());
                }
            }

            // which is the position of the chosen entry in the chooser.
            public void onClick(DialogInterface dialog, final int which) {
                choose(entries[which], which);
            }
        });
    }

    private void showChooser(final int index) {
        // Loads entries before creating the adapter, because the adapter captures the array.
        loadEntries(index);
        showDialog(index, createAdapter(activity));
    }
}
