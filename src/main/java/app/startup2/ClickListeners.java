package app.startup2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import ui.LongPressSpeech;
import app.feedback.ClickFeedback;
import app.prefs.AppPreferences;

/**
 * Click handler helper
 */
public abstract class ClickListeners {

    /**
     * Only ever enables. When neither speech nor the popup is on, the enabled state is left as it
     * is.
     */
    private static void updateEnabled(View target) {
        boolean announces = isSpeechEnabled(target) || isPopupEnabled(target);
        if (announces) {
            target.setEnabled(true);
        }
    }

    /**
     * @return Content description of the view, or its text if there is none
     */
    private static CharSequence contentDescriptionOf(View target) {
        // For a TextView without a description, the visible text is used. Other views fall back to
        // "".
        CharSequence description = target.getContentDescription();

        if (TextUtils.isEmpty(description)) {
            if (target instanceof TextView) {
                description = ((TextView) target).getText().toString();
            } else {
                description = "";
            }
        }
        return description;
    }

    /**
     * Sets click listeners honouring the accessibility preferences
     *
     * @param clickListener Inner click listener
     */
    public static void setClickListeners(final View target, final View.OnClickListener clickListener) {
        // A short click runs the inner listener only when short-click control is enabled.
        // Otherwise nothing happens, not even the feedback sound.
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && isShortClickControl(target)) {
                    ClickFeedback.play(target);
                    clickListener.onClick(target);
                }
            }
        });

        // A long click always announces first, then runs the inner listener if long-click control
        // is enabled. Returning true consumes the press, so no short click follows.
        target.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CharSequence description = contentDescriptionOf(v);

                announce(target, description);

                if (clickListener != null && isLongClickControl(target)) {
                    ClickFeedback.play(target);
                    clickListener.onClick(target);
                }
                return true;
            }
        });
    }

    /**
     * Sets click listeners honouring the accessibility preferences
     *
     * @param target           Widget to set listener to
     * @param clickListener    Inner click listener
     * @param contentDescription Text announced on long click
     */
    public static void setClickListenersWithDescription(
            final View target,
            final View.OnClickListener clickListener,
            final String contentDescription) {
        // Same rules as setClickListeners, but the announced text is the given string rather than
        // the view's own description.
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && isShortClickControl(target)) {
                    ClickFeedback.play(target);
                    clickListener.onClick(target);
                }
            }
        });

        target.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                announce(target, contentDescription);

                if (clickListener != null && isLongClickControl(target)) {
                    ClickFeedback.play(target);
                    clickListener.onClick(target);
                }
                return true;
            }
        });

        // Disabled views get no clicks, so the view is enabled whenever an announcement is
        // configured.
        updateEnabled(target);
    }

    /**
     * Sets item click listeners honouring the accessibility preferences
     *
     * @param view          List view to set listeners to
     * @param clickListener Inner click listener
     */
    public static void setItemClickListeners(
            final AbsListView view,
            final AdapterView.OnItemClickListener clickListener) {
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View target, int position, long id) {
                // Preferences are read through the row view's context.
                if (clickListener != null && isShortClickControl(target)) {
                    ClickFeedback.play(target);
                    clickListener.onItemClick(parent, target, position, id);
                }
            }
        });

        view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
                // The description comes from the row that was pressed, not from the list.
                CharSequence description = contentDescriptionOf(v);

                announce(v, description);

                if (clickListener != null && isLongClickControl(v)) {
                    ClickFeedback.play(v);
                    clickListener.onItemClick(parent, v, position, id);
                }
                return true;
            }
        });
    }

    /**
     * Sets long-click listener on spinner triggering usual click operation
     *
     * @param target Spinner to set the listener to
     */
    public static void setSpinnerLongClick(final Spinner target) {
        target.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CharSequence description = contentDescriptionOf(v);

                announce(v, description);

                // performClick runs the spinner's normal click, which opens its selection.
                if (isLongClickControl(v)) {
                    ClickFeedback.play(v);
                    target.performClick();
                }
                return true;
            }
        });
    }

    /**
     * Speaks and/or shows the description, depending on preferences.
     *
     * @param target      Target view to attach to
     * @param description Message to announce
     */
    private static void announce(View target, CharSequence description) {
        // Null becomes "", so toString below cannot fail. An empty description is still announced.
        if (TextUtils.isEmpty(description)) {
            description = "";
        }

        // Speech and toast are independent: both, one or neither may happen.
        if (isSpeechEnabled(target)) {
            LongPressSpeech.speak(target, description);
        }

        if (isPopupEnabled(target)) {
            Context context = target.getContext();
            String toastText = description.toString();

            Toasts.showToast(context, toastText);
        }
    }

    /**
     * @param target Target view to attach to
     * @return TRUE if action on long click must be performed. Otherwise, FALSE.
     */
    private static boolean isLongClickControl(View target) {
        // Each check builds a new AppPreferences, so changed settings take effect without
        // rebinding listeners.
        return new AppPreferences(target.getContext()).isControlLong();
    }

    /**
     * @param target Target view to attach to
     * @return TRUE if the description is shown as a toast on long press. Otherwise, FALSE.
     */
    private static boolean isPopupEnabled(View target) {
        return new AppPreferences(target.getContext()).isLongPressPopup();
    }

    /**
     * @param target Target view to attach to
     * @return TRUE if action on click must be performed. Otherwise, FALSE.
     */
    private static boolean isShortClickControl(View target) {
        return new AppPreferences(target.getContext()).isControlShort();
    }

    /**
     * @param target Target view to attach to
     * @return TRUE if long-press speaking must be performed. Otherwise, FALSE.
     */
    private static boolean isSpeechEnabled(View target) {
        return new AppPreferences(target.getContext()).isLongPressSpeach();
    }

}
