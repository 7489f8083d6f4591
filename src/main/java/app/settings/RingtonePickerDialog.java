package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.StaleDataException;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Vector;

import cursor.ContactCursor;
import cursor.CursorIterator;
import app.res.ResourceIds;
import app.startup2.ClickListeners;
import app.startup2.DialogFacade;
import app.startup2.Toasts;
import threads.ActivityHelper;
import app.ui.SelectionStyles;
import app.util.ViewArrays;
import app.views.ViewFactory;

/**
 * Dialog to pick a ringtone.
 * <p>
 * The list starts with the default and the silent button, followed by the
 * ringtones from the ringtone manager's cursor. Positions in the list are
 * therefore shifted by the header count against positions in the cursor.
 * A stale cursor is reported by a toast.
 */
public abstract class RingtonePickerDialog {
    private final ContactCursor cursor;
    private final RingtoneManager ringtoneManager;
    private final Uri selectedUri;
    private final Vector<View> buttons = new Vector<View>();
    protected final Activity activity;

    public RingtonePickerDialog(Activity activity) {
        this.activity = activity;

        // The type has to be set before the cursor is fetched, because the cursor lists only
        // ringtones of that type.
        ringtoneManager = new RingtoneManager(activity);
        ringtoneManager.setType(getRingtoneType());
        cursor = new ContactCursor(ringtoneManager.getCursor());
        selectedUri = getCurrentUri(activity);
    }

    /**
     * Creates dialog to pick a ringtone.
     *
     * @return The ringtone dialog.
     */
    private Dialog createDialog() {
        // Find the position to show as selected
        int pos = -1;
        try {
            pos = ringtoneManager.getRingtonePosition(selectedUri);
        } catch (Exception e) {
            // Ignore, not important
        }
        // Only a found ringtone is shifted past the two header buttons. For example, cursor
        // position 3 becomes list position 5, while -1 stays -1.
        if (pos >= 0) {
            pos += getHeaderCount();
        }

        return DialogFacade.createViewDialog(activity, pos, ViewArrays.toArray(buttons));
    }

    private View.OnClickListener createItemClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is read before every button is cleared below, so a second click on the same
                // item confirms it instead of selecting it again.
                boolean wasSelected = view.isSelected();
                for (View button : buttons) {
                    button.setSelected(false);
                }

                if (wasSelected) {
                    // Prepare for set ringtone and dismiss the dialog
                    try {
                        // Any failure while saving only shows a toast, and the dialog is still
                        // dismissed.
                        saveRingtone(position == -getHeaderCount() ? RingtoneManager.getDefaultUri(getRingtoneType())
                                : ringtoneManager.getRingtoneUri(position));
                    } catch (Exception e) {
                        Toasts.showToastRes(activity, ResourceIds.fullscreenKeyEventsInfo);
                    }
                    // Let the ringtone play shortly while the dialog is dismissed
                    scheduleStop();
                    DialogFacade.dismissAll(activity);
                } else {
                    view.setSelected(true);
                }
                // This runs on both the selecting click and the confirming click. The -1 from the
                // silent button and the -2 from the default button play nothing.
                playRingtone(position);
            }
        };
    }

    private View createSilentButton() {
        // Create silent button
        View silentView = ViewFactory.createActionView(
                activity, activity.getString(ResourceIds.appPreferenceDialogSilentButton), null,
                createItemClickListener(-1));
        // The silent button is marked when no ringtone is stored, because markSelected compares a
        // null Uri as Uri.EMPTY.
        markSelected(silentView, null);
        return silentView;
    }

    private View createDefaultButton() {
        // The default button's position is -2, the first header; it stores the type's default Uri.
        return ViewFactory.createActionView(activity, activity.getString(getDefaultButtonText()), null,
                createItemClickListener(-getHeaderCount()));
    }

    private void addButtons() {
        // Add default and silent buttons
        buttons.add(createDefaultButton());
        buttons.add(createSilentButton());
    }

    private void addCursorButtons() {
        CursorIterator.iterate(cursor.getCursor(), new CursorIterator.CursorCallback() {
            @Override
            public void onRow(Cursor cursor) {
                // The cursor position, not the list position, is bound here, so these clicks need
                // no header shift.
                int pos = cursor.getPosition();
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                View view = ViewFactory.createContactView(activity, title);
                ClickListeners.setClickListeners(view, createItemClickListener(pos));
                SelectionStyles.unmark(view);
                buttons.add(view);
            }
        });
    }

    private int getHeaderCount() {
        // This must equal the number of buttons added in addButtons, which come before the cursor
        // rows.
        return 2;
    }

    private void markSelected(View view, Uri uri) {
        // A null on either side compares as Uri.EMPTY, so two nulls match.
        if ((uri != null ? uri : Uri.EMPTY).equals(selectedUri != null ? selectedUri : Uri.EMPTY)) {
            SelectionStyles.mark(view);
        } else {
            SelectionStyles.unmark(view);
        }
    }

    private void playRingtone(int position) {
        // The previous preview is stopped first so that two previews don't overlap.
        stopPlayback();
        Ringtone ringtone = null;
        // Negative positions belong to the header buttons and play nothing.
        if (position >= 0) {
            // Update the cursor (silent doesn't need it)
            try {
                cursor.moveTo(position);
                // Get the selected ringtone based on position in list
                ringtone = ringtoneManager.getRingtone(position);
            } catch (StaleDataException e) {
                // Just a toast, nothing else
                Toasts.showToastRes(activity, ResourceIds.fullscreenKeyEventsInfo);
            }

        }
        if (ringtone != null) {
            ringtone.setStreamType(getStreamType());
            ringtone.play();
        }
    }

    private void bindSelectionListener(Dialog dialog) {
        final ListView list = dialog.findViewById(android.R.id.list);
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // This converts the list position to a cursor position. The default button gives
                // -2 and silent gives -1, and neither plays anything.
                playRingtone(position - getHeaderCount());
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
                // Nothing to do
            }
        });
    }

    private void bindCancelListener(Dialog dialog) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopPlayback();
            }
        });
    }

    private void stopPlayback() {
        ringtoneManager.stopPreviousRingtone();
    }

    // Stop after one second
    private void scheduleStop() {
        // The 1000 ms delay lets the confirmed ringtone be heard briefly after the dialog closes.
        ActivityHelper.runDelayed(activity, DateUtils.SECOND_IN_MILLIS, new Runnable() {
            @Override
            public void run() {
                stopPlayback();
            }
        });
    }

    /**
     * Type of shown ringtones.
     *
     * @return The ringtone type.
     */
    protected abstract int getRingtoneType();

    protected abstract int getStreamType();

    /**
     * Resource id for the default description.
     *
     * @return The default description resource id.
     */
    protected abstract int getDefaultButtonText();

    protected abstract Uri getCurrentUri(Activity activity);

    protected abstract void saveRingtone(Uri ringtoneUri);

    // Public access
    public void show() {
        // Buttons must exist before createDialog copies them into the dialog, and the dialog must
        // exist before the listeners are bound.
        addButtons();
        addCursorButtons();

        Dialog dialog = createDialog();
        bindSelectionListener(dialog);
        bindCancelListener(dialog);
    }
}
