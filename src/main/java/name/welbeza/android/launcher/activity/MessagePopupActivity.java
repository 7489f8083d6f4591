/*
 * Popup window for one message, built on MessageDetailActivity: a header with sender and body,
 * then a row of dismiss, reply, call, delete and forward buttons, plus a button to the message
 * list when more than one message is unread. PopupHelper.display runs once on first creation, and
 * the retained displayed flag stops it from running again after a configuration change. With a
 * positive repeat preference, a Timer displays the popup again each period while the message stays
 * unread; onDestroy cancels it. A new intent finishes this instance and restarts it.
 */
package name.welbeza.android.launcher.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import resources.DrawableIds;
import app.resources.ResourceIds;

import app.messaging.CursorSourceFactory;

import util.WindowHelper;

import app.navigation.IntentLauncher;

import popup.PopupHelper;

import settings.PopupSettings;

import app.prefs.AppPreferences;

import app.views.ViewFactory;

/**
 * Popup activity for displaying messages.
 */
public class MessagePopupActivity extends MessageDetailActivity {

    /**
     * Created once by startRepeating; onDestroy cancels it and sets it back to null.
     */
    private Timer timer;
    private PopupHelper popupHelper;
    /**
     * Returned from onRetainNonConfigurationInstance so a recreated instance knows display has
     * already run.
     */
    private boolean displayed;

    private View createMoreButton() {
        // Returns null instead of a button when one or no message is unread; with 3 unread, the
        // label is the moreMessages text formatted with "3".
        final int unreadCount = getUnreadCount();
        if (unreadCount <= 1) {
            return null;
        }

        return ViewFactory.createButton(this, getString(ResourceIds.moreMessages, "" + unreadCount), null,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markAsRead();
                    IntentLauncher.start(MessagePopupActivity.this, MessagesActivity.class);
                    MessagePopupActivity.this.finish();
                }
            });
    }

    private View createDismissButton() {
        return ViewFactory.createButton(this, ResourceIds.dismiss, DrawableIds.iconDismiss,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markAsRead();
                    finish();
                }
            });
    }

    private void startRepeating() {
        // The preference value serves as the Timer's delay and period in milliseconds, and zero or
        // less turns repeating off; the null check stops a second call from starting another
        // timer.
        final AppPreferences appPreferences = new AppPreferences(this);
        final int repeatPeriod = appPreferences.getMessageSmsNotificationRepeatDuration();
        if (repeatPeriod <= 0) {
            return;
        }
        if (timer == null) {
            timer = new Timer();

            // Repeat the popup with the given period
            final TimerTask repeatTask = new TimerTask() {
                @Override
                public void run() {
                    final MessagePopupActivity activity = MessagePopupActivity.this;
                    // TimerTask runs on the timer's own thread, so the window work is posted to
                    // the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the message is unread and the popup has focus, it stays and
                            // displays again next period; if unread without focus, the intent is
                            // relaunched and this instance finishes; once read, it just finishes.
                            if (!getMessage().isRead()) {
                                popupHelper.display();

                                // Run the activity again if it is in background
                                if (hasWindowFocus())
                                    return;

                                IntentLauncher.start(activity, getIntent());
                            }
                            finish();
                        }
                    });
                }
            };
            timer.schedule(repeatTask, repeatPeriod, repeatPeriod);
        }
    }

    private int getUnreadCount() {
        // Counts the rows of the unread query and closes the cursor before returning.
        final Cursor unread = CursorSourceFactory.create(this).query(this);
        final int count = unread.getCount();
        unread.close();
        return count;
    }

    @Override
    void setupActions() {
        getLayoutBuilder().setHeader(createSenderView(), createBodyView());
        getLayoutBuilder().addRow(createDismissButton(),
            createReplyButton(true), createCallButton(true), createDeleteButton(true),
            createForwardButton(), createMoreButton());
        getLayoutBuilder().addRow(createFooterView());
    }

    @Override
    boolean isPopupEnabled() {
        return PopupSettings.isEnabled(getMessage());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.setupPopupWindow(this);

        // If run from notification bar, do not show the popup
        final Intent intent = getIntent();
        // From the notification bar, display becomes a no-op, so neither the first display nor the
        // timer repeats show anything, though the timer can still relaunch the activity.
        if (intent.getBooleanExtra("is_run_from_notification_bar", false)) {
            // Do not display the popup
            popupHelper = new PopupHelper(this) {
                @Override
                public void display() {
                    // DO Nothing
                }
            };
        } else {
            popupHelper = new PopupHelper(this);
        }

        // The retained object is non-null only when the activity is recreated after a
        // configuration change, since the retain hook always returns the boxed flag.
        displayed = getLastNonConfigurationInstance() != null;
        if (!displayed) {
            displayed = true;
            popupHelper.display();
        }

        startRepeating();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Finishes this instance and starts a fresh one with the incoming intent, instead of
        // updating the current views.
        finish();
        IntentLauncher.start(this, intent); // Restart
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return displayed;
    }

}
