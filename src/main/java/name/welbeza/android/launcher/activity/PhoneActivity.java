/*
 * The phone home screen: a list of header, optional action buttons, missed-call shortcuts, call
 * log rows and footer. onListChanged builds these rows from the preferences and posts showItems to
 * the UI thread. showItems builds a new adapter, and that adapter opens a new call log cursor
 * through loadCursor. The rebuild runs at create time and again, in the background, whenever the
 * call log observer reports a change. The observer is registered in onCreate and unregistered in
 * onDestroy, and permissions are requested in the background after the first build.
 */
package name.welbeza.android.launcher.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import calllog.CallLogEntry;
import calllog.CallLogShortcuts;
import calllog.CallNotifications;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.permissions.Permissions;

import calls.CallLogCursors;
import calls.CallLogStore;

import resources.Drawables;
import resources.Strings;

import name.welbeza.android.activity.ScrollListActivity;
import name.welbeza.android.launcher.service.CallService;

import cursor.ContactCursor;
import cursors.CursorSources;

import util.PendingIntentFlags;
import app.util.ApiLevels;

import threads.ActivityHelper;

import app.prefs.AppPreferences;

import config.AppConfig;

import views.ItemViews;
import views.ListItems;

import app.settings.SettingsScreens;
import app.navigation.IntentLauncher;

import app.startup2.DialogFacade;

import headers.ScreenHeader;

import footers.Footer;

/**
 * Root dialer activity. It lists call history, as well as buttons to various
 * other phone related functions.
 */
public class PhoneActivity extends ScrollListActivity {

    /**
     * The calls of the shown list; the activity closes it at destroy.
     */
    private Cursor callLog;

    /**
     * It has no handler; each change only schedules a full list rebuild in the background.
     */
    private final ContentObserver callLogObserver = new ContentObserver(null) {
        private void refreshOnChange() {
            PhoneActivity.this.onListChanged();
        }

        @Override
        public void onChange(boolean selfChange) {
            ActivityHelper.runInBackground(this::refreshOnChange);
        }
    };

    /**
     * Nothing is requested while phone features are disabled. Each permission is asked for only
     * when the preference that needs it is on, with request codes 0, 1301 and 1299.
     */
    private void requestRequiredPermissions() {
        if (AppConfig.getInstance().isPhoneDisabled()) {
            return;
        }

        AppPreferences prefs = new AppPreferences(this);

        if (prefs.isPhoneRecentCallsShow() && !Permissions.hasPhonePermissions(this)) {
            Permissions.requestPhonePermissions(this, 0, true);
        }
        if (prefs.isPhoneRecentCallsShow() && !Permissions.hasCallLogPermission(this)) {
            Permissions.requestCallLogPermission(this, 1301);
        }
        if (prefs.isPhoneContactsButtonShow() && !Permissions.hasContactsPermission(this)) {
            Permissions.requestContactsPermission(this, 1299);
        }
    }

    private View buildCallServiceView() {
        // The result is null when phone is disabled, the platform lacks call service support, or
        // no call is active, so in those cases the list is given null.
        return AppConfig.getInstance().isPhoneDisabled() || !ApiLevels.supportsCallService() || !CallService.calls.hasActiveCall() ?
                null : ListItems.button(this, Strings.returnToCall, Drawables.activeCall, this::startCallActivity);
    }

    private Adapter createAdapter() {
        // Each rebuild gets a fresh adapter, with its own cursor and an entry cache keyed by
        // position. Entries are built lazily in getView, and a contact lookup, when needed, runs
        // in the background and then redraws the list on the UI thread.
        return new BaseAdapter() {

            final Activity activity = PhoneActivity.this;
            final Cursor cursor = loadCursor();
            final ContactCursor items = new ContactCursor(cursor);
            final HashMap<Integer, CallLogEntry> cache = new HashMap<>();

            private void refresh() {
                PhoneActivity.this.getListView().invalidateViews();
            }

            private void prefetch(CallLogEntry item) {
                item.loadContact(activity);
                ActivityHelper.runOnUiThread(activity, this::refresh);
            }

            private void markSeen(CallLogEntry item) {
                CallNotifications.markAsSeen(activity, item.number);
            }

            private void onItemClick(CallLogEntry item, View v) {
                // A new call is marked seen in the background before the number is dialled.
                if (item.isNew) {
                    ActivityHelper.runInBackground(() -> markSeen(item));
                }
                IntentLauncher.callNumber(activity, item.number);
            }

            @Override
            public int getCount() {
                return items.getCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The shared cursor is moved to this position before any entry is built from it.
                items.moveTo(position);
                // An entry is built only once per position, so a background lookup fills in the
                // cached object that later getView calls read.
                if (!cache.containsKey(position)) {
                    CallLogEntry item = CallLogEntry.fromCursor(activity, cursor);
                    cache.put(position, item);
                    if (item.needsContactLookup()) {
                        ActivityHelper.runInBackground(() -> prefetch(item));
                    }
                }
                CallLogEntry item = cache.get(position);
                // The contact name is used when known, otherwise the number as shown. With a count
                // above 1 it is suffixed, for example "Ann" with 3 calls gives "Ann (3)".
                final String name = (TextUtils.isEmpty(item.contactName)) ? item.displayNumber : item.contactName;
                final String title = (item.count > 1) ? String.format("%s (%s)", name, item.count) : name;
                final String summary = String.format(getString(item.typeLabel), name, item.time);
                // convertView is not reused; a new item view is built on every call.
                final View view = ListItems.item(activity, title, item.icon, v -> onItemClick(item, v));
                ItemViews.setSubtitle(view, summary);
                AppConfig.getInstance().features(activity).decorateCallLogItem(view, cursor);
                return view;
            }

        };
    }

    private View buildSettingsView() {
        return ListItems.button(this, Strings.callSettings, Drawables.callSettings, this::openCallSettings);
    }

    private Cursor loadCursor() {
        AppPreferences prefs = new AppPreferences(this);

        // showItems has taken the previous list away, so its calls are closed.
        if (callLog != null) {
            stopManagingCursor(callLog);
            callLog.close();
        }
        // The configured call log store is the source only when recent calls are shown; otherwise
        // the plain calls source is used.
        return callLog = CallLogCursors.open(prefs.isPhoneRecentCallsShow() ? CallLogStore.get(this).contentSource(this) : CursorSources.CALLS, this);
    }

    private View buildClearHistoryView() {
        return ListItems.button(this, Strings.clearCallLog, Drawables.delete, this::showClearHistoryDialog);
    }

    private View buildDialerView() {
        return ListItems.button(this, Strings.dialer, Drawables.dialer, this::openDialer);
    }

    private View buildContactsView() {
        return ListItems.button(this, Strings.contacts, Drawables.contacts, this::openContacts);
    }

    private View buildFavouritesView() {
        return ListItems.button(this, Strings.favourites, Drawables.favourites, this::openFavourites);
    }

    private View buildPreferencesView() {
        return ListItems.button(this, Strings.preferences, Drawables.preferences, this::openPreferences);
    }

    private View buildCallLogLabel() {
        return ListItems.label(this, Strings.callLog);
    }

    private void startCallActivity(View view) {
        try {
            // The call screen is opened by sending a PendingIntent. Any failure is swallowed, so
            // the screen simply stays as it is.
            PendingIntent.getActivity(
                    this,
                    0,
                    new Intent(this, CallActivity.class),
                    PendingIntentFlags.DEFAULT
            ).send();
        } catch (Exception ignored) {
            // ignored
        }
    }

    private void openCallSettings(View view) {
        IntentLauncher.openCallSettings(this);
    }

    private void onClearHistoryConfirmed(DialogInterface dialog, int which) {
        // The list is not rebuilt here.
        CallLogStore.get(this).clear(
                this.getContentResolver()
        );
    }

    private void showClearHistoryDialog(View view) {
        DialogFacade.showConfirmDialog(
                this,
                Strings.clearCallLogConfirm,
                this::onClearHistoryConfirmed
        );
    }

    private void openDialer(View view) {
        IntentLauncher.start(this, DialerActivity.class);
    }

    private void openContacts(View view) {
        IntentLauncher.start(this, ContactsActivity.class);
    }

    private void openFavourites(View view) {
        IntentLauncher.start(this, FavouritesActivity.class);
    }

    private void openPreferences(View view) {
        SettingsScreens.openPreferences(this);
    }

    private void showItems(List items) {
        getListView().clear();
        getListView().showAll(createAdapter(), items);
    }

    /**
     * Runs at create and at every resume, so turning the missed-calls setting off clears the
     * notification when the user returns.
     */
    private void dismissMissedCallsIfHidden() {
        if (!isMissedCallsShown()) {
            CallNotifications.dismiss(this);
        }
    }

    private boolean isMissedCallsShown() {
        return new AppPreferences(this).isPhoneMissedCallsShow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onListChanged();
        dismissMissedCallsIfHidden();
        CallLogStore.get(this).registerObserver(this, callLogObserver);
        ActivityHelper.runInBackground(this::requestRequiredPermissions);
    }

    @Override
    protected void onDestroy() {
        CallLogStore.get(this).unregisterObserver(this, callLogObserver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissMissedCallsIfHidden();
    }

    @Override
    public void onListChanged() {
        final AppPreferences prefs = new AppPreferences(this);
        final List items = new ArrayList();

        // Rows are added in a fixed order: header, then each button whose preference is on, then
        // the call log label, and the footer always last.
        items.add(ScreenHeader.create(this));
        if (prefs.isPhoneShowActiveCallButton()) {
            items.add(buildCallServiceView());
        }
        if (prefs.isEcosystemPreferencesShown()) {
            items.add(buildPreferencesView());
        }
        if (prefs.isPhoneContactsButtonShow()) {
            items.add(buildContactsView());
        }
        if (prefs.isPhoneStarredButtonShow()) {
            items.add(buildFavouritesView());
        }
        if (prefs.isPhoneDialerButtonShow()) {
            items.add(buildDialerView());
        }
        if (prefs.isPreferencesMenuAddSystemSettings()) {
            items.add(buildSettingsView());
        }
        if (prefs.isPhoneMissedCallsShow()) {
            // Missed-call shortcuts can add several rows at once.
            items.addAll(new CallLogShortcuts(this).views());
        }
        if (prefs.isPhoneRecentCallsShow()) {
            items.add(buildCallLogLabel());
        }
        if (prefs.isPhoneDeleteAllCallsButtonShow()) {
            items.add(buildClearHistoryView());
        }
        items.add(Footer.divider(this));
        items.add(Footer.homeButton(this));

        // The list is built wherever this runs, on create or from the observer's background task,
        // and is always shown on the UI thread.
        ActivityHelper.runOnUiThread(this, () -> showItems(items));
    }

}
