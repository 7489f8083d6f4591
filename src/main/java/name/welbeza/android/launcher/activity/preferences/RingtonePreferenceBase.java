/*
 * Builds and runs a ringtone picker dialog. A default row and a silent row come first, then one
 * row per RingtoneManager cursor entry, and the dialog opens with the current ringtone
 * preselected. A first click on a row highlights and previews it; a second click on the
 * highlighted row reports its URI through onRingtoneSelected and closes the dialog. Subclasses
 * supply the ringtone type, stream, default-row layout and current URI, and handle the chosen URI.
 */
package name.welbeza.android.launcher.activity.preferences;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.StaleDataException;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Vector;

import threads.ActivityHelper;
import cursor.ContactCursor;
import cursor.CursorIterator;
import name.welbeza.android.launcher.bigmessages.R;
import app.startup2.ClickListeners;
import app.startup2.DialogFacade;
import app.startup2.Toasts;
import app.views.ViewFactory;
import app.ui.SelectionStyles;

/**
 * Handles ringtone selection process.
 */
public abstract class RingtonePreferenceBase {
    /**
     * Dialog rows in display order; a ringtone row's index is its cursor position plus
     * getHeaderOffset.
     */
    private final Vector<View> views = new Vector<>();

    protected final Activity activity;
    private final RingtoneManager ringtoneManager;
    private final ContactCursor ringtoneCursor;
    private final Uri selectedUri;

    public RingtonePreferenceBase(Activity activity) {
        this.activity = activity;
        this.ringtoneManager = new RingtoneManager(activity);
        // The type must be set before getCursor so the cursor lists that type. getRingtoneType and
        // getCurrentUri run during construction, before subclass fields are initialized, so
        // implementations must not depend on those fields.
        this.ringtoneManager.setType(getRingtoneType());
        this.ringtoneCursor = new ContactCursor(this.ringtoneManager.getCursor());

        // The current URI is read once here, and later changes are not seen by this instance.
        this.selectedUri = getCurrentUri(activity);
    }

    private Dialog createDialog() {
        int selectedIndex = -1;
        try {
            // A URI not found in the cursor, or any failure, leaves -1 so no row is preselected.
            selectedIndex = this.ringtoneManager.getRingtonePosition(this.selectedUri);
        } catch (Exception e) {
            //unable to select any
        }
        // Shifts the cursor position past the two header rows; for example, cursor position 3
        // becomes dialog index 5.
        if (selectedIndex >= 0) selectedIndex += getHeaderOffset();
        return DialogFacade.createViewDialog(this.activity, selectedIndex, this.views.toArray(new View[0]));
    }

    private View.OnClickListener createItemListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether the row was already highlighted decides between previewing and
                // committing.
                boolean isCurrentSelected = view.isSelected();

                // Unselect everything (and then select only current, if needed)
                for (View v : views) {
                    v.setSelected(false);
                }
                if (isCurrentSelected) {
                    try {
                        // The silent row passes position -1. If getRingtoneUri fails here, a toast
                        // is shown and no selection is reported.
                        onRingtoneSelected(RingtonePreferenceBase.this.ringtoneManager.getRingtoneUri(position));
                    } catch (Exception e) {
                        Toasts.show(RingtonePreferenceBase.this.activity,
                                R.string.errorCursorClosed);
                    }
                    // The committed ringtone is played again below, so this delayed stop ends that
                    // preview about a second later.
                    stopPreviewDelayed();
                    DialogFacade.dismissAll(RingtonePreferenceBase.this.activity);
                } else {
                    view.setSelected(true);
                }
                // Runs on both clicks; a negative position only stops the current preview.
                playRingtone(position);
            }
        };
    }

    private View createSilentItem() {
        View view = ViewFactory.createClickableItem(this.activity, this.activity
                .getString(R.string.preferencesMessageSmsNotificationRingToneSilent), null,
                createItemListener(-1));
        // Marked only when the current URI is null or Uri.EMPTY, because updateItemSelection maps
        // null to Uri.EMPTY before comparing.
        updateItemSelection(view, null);
        return view;
    }

    private View createDefaultItem() {
        // No click listener is attached to this row here.
        return ViewFactory.inflateItem(this.activity, getListLayoutRes());
    }

    private void addFixedItems() {
        this.views.add(createDefaultItem());
        this.views.add(createSilentItem());
    }

    private void addRingtoneItems() {
        CursorIterator.iterate(this.ringtoneCursor.getCursor(), new CursorIterator.CursorCallback() {
            @Override
            public void onRow(Cursor cursor) {
                // The cursor row position becomes the position passed to the listener,
                // playRingtone and getRingtoneUri.
                final int position = cursor.getPosition();
                final String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                final View view = ViewFactory.createItem(RingtonePreferenceBase.this.activity, title);
                ClickListeners.setClickListeners(view,
                        createItemListener(position));
                // Ringtone rows always start unmarked; the current one is singled out only through
                // the dialog's selected index.
                SelectionStyles.unmark(view);
                RingtonePreferenceBase.this.views.add(view);
            }
        });
    }

    private int getHeaderOffset() {
        // The number of fixed rows added by addFixedItems ahead of the ringtone rows.
        return 2;
    }

    private void updateItemSelection(View view, Uri uri) {
        Uri workUri = uri;
        Uri selectedUri = this.selectedUri;
        if (workUri == null)
            workUri = Uri.EMPTY;
        if (selectedUri == null)
            selectedUri = Uri.EMPTY;
        if (workUri.equals(selectedUri)) SelectionStyles.mark(view);
        else SelectionStyles.unmark(view);
    }

    /**
     * Plays ringtone at specified position. Stops previous first.
     */
    private void playRingtone(int position) {
        stopPreview();
        if (position >= 0) {
            Ringtone selectedRingtone = null;
            try {
                // Moves the wrapped cursor before asking RingtoneManager; a StaleDataException
                // from either call shows a toast and skips playback.
                this.ringtoneCursor.moveToPosition(position);
                selectedRingtone = this.ringtoneManager.getRingtone(position);
            } catch (StaleDataException e) {
                // cursor closed in the meantime
                Toasts.show(this.activity, R.string.errorCursorClosed);
            }
            if (selectedRingtone != null) {
                // The stream type comes from the subclass, so the preview plays on that audio
                // stream.
                selectedRingtone.setStreamType(getStreamType());
                selectedRingtone.play();
            }
        }
    }

    private void setSelectionListener(Dialog dialog) {
        // Expects the dialog to contain a ListView with the id android.R.id.list.
        ListView list = dialog.findViewById(android.R.id.list);
        list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int position, long id) {
                // Converts a list index back to a cursor position. The two header rows give
                // negative values and only stop the preview.
                playRingtone(position - getHeaderOffset());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // nothing to do
            }
        });
    }

    private void setCancelListener(Dialog dialog) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling the dialog stops any preview still playing.
                stopPreview();
            }
        });
    }

    /**
     * Stops previously played audio.
     */
    private void stopPreview() {
        this.ringtoneManager.stopPreviousRingtone();
    }

    private void stopPreviewDelayed() {
        // Stops the preview after 1000 ms, leaving a short play of the committed ringtone.
        ActivityHelper.runDelayed(this.activity, 1000L, new Runnable() {
            @Override
            public void run() {
                stopPreview();
            }
        });
    }

    protected abstract int getStreamType();

    protected abstract int getListLayoutRes();

    protected abstract int getRingtoneType();

    protected abstract Uri getCurrentUri(Activity activity);

    protected abstract void onRingtoneSelected(Uri uri);

    /**
     * Builds the ringtone selection dialog and attaches its listeners.
     */
    public void show() {
        // The rows must exist before createDialog, which copies the current views into the dialog.
        addFixedItems();
        addRingtoneItems();
        Dialog dialog = createDialog();
        // Listeners are attached after the dialog is built, since they need the dialog's list.
        setSelectionListener(dialog);
        setCancelListener(dialog);
    }
}
