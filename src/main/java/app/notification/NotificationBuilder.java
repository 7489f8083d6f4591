/*
 * Gathers optional notification settings through chained setters and turns them into a
 * Notification only when build is called. Each setter just stores its value in a field, so setters
 * may be called in any order before build. The build step picks NotificationCompat.Builder below
 * Android O and the platform Notification.Builder from O on, and copies onto it only the options
 * that were set. Any Exception or Error thrown while building is caught and null is returned, so
 * callers must check the result before posting it.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.util.List;

/**
 * Builds notifications with {@link NotificationCompat.Builder} before Android O and with
 * {@link Notification.Builder} from Android O on. Returns null if building fails.
 */
public class NotificationBuilder {

    /**
     * Boxed types let null mean "not set": buildNotification copies a field onto the builder only
     * when it is non-null, so unset options keep the builder's own defaults.
     */
    private Boolean colorized;
    private String bigText;
    private String contentTitle;
    private String contentText;
    private String group;
    private String category;
    private String person;
    private String sortKey;
    private Long when;
    private Notification.Style style;
    private NotificationCompat.Style compatStyle;
    private Integer groupAlertBehavior;
    private Integer number;
    private Integer smallIcon;
    private Integer visibility;
    private PendingIntent contentIntent;
    private PendingIntent deleteIntent;
    private PendingIntent fullScreenIntent;
    private Boolean groupSummary;
    private Boolean contentFullScreen;
    private Boolean ongoing;
    private Boolean onlyAlertOnce;
    /**
     * Raw list that is read as List<String> while building; a non-String element throws
     * ClassCastException there, which buildSafely turns into a null result.
     */
    private List people;
    private Uri sound;
    private Integer color;
    private final Context context;
    private final String channelId;

    /**
     * Only stores the context and channel id; nothing is built until build is called, and the
     * channel id is passed to whichever builder that call picks.
     */
    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Catching Error as well as Exception means any failure in either builder, including a bad
     * element in people, ends as a null return instead of propagating to the caller.
     */
    private Notification buildSafely() {
        try {
            return buildNotification();
        } catch (Exception | Error e) {
            return null;
        }
    }

    private Notification buildNotification() {
        // The Notification.Builder constructor that takes a channel id exists only from API 26, so
        // older devices go through the compat builder.
        if (isBeforeOreo()) {
            final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId);

            if (contentTitle != null) {
                builder.setContentTitle(contentTitle);
            }

            if (contentText != null) {
                builder.setContentText(contentText);
            }

            if (contentIntent != null) {
                builder.setContentIntent(contentIntent);
            }

            if (deleteIntent != null) {
                builder.setDeleteIntent(deleteIntent);
            }

            if (fullScreenIntent != null) {
                builder.setFullScreenIntent(fullScreenIntent, true);
            }

            if (smallIcon != null) {
                builder.setSmallIcon(smallIcon);
            }

            if (number != null) {
                builder.setNumber(number);
            }

            if (category != null) {
                builder.setCategory(category);
            }

            if (person != null) {
                builder.addPerson(person);
            }

            if (style != null) {
                builder.setStyle(compatStyle);
            }

            // setStyle replaces any style set just above, so when bigText is set it wins over a
            // style passed through setStyle; with both set, the result uses BigTextStyle.
            if (bigText != null) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));
            }

            if (group != null) {
                builder.setGroup(group);
            }

            if (groupSummary != null) {
                builder.setGroupSummary(groupSummary);
            }

            if (sortKey != null) {
                builder.setSortKey(sortKey);
            }

            if (when != null) {
                builder.setWhen(when);
            }

            if (onlyAlertOnce != null) {
                builder.setOnlyAlertOnce(onlyAlertOnce);
            }

            if (ongoing != null) {
                builder.setOngoing(ongoing);
            }

            // Sound is applied only on this path; from Android O on, sound is a property of the
            // notification channel.
            if (sound != null) {
                builder.setSound(sound);
            }

            if (groupAlertBehavior != null) {
                builder.setGroupAlertBehavior(groupAlertBehavior);
            }

            // Runs after the fullScreenIntent step, so when true the content intent replaces any
            // full-screen intent set earlier; with fullScreenIntent A and contentIntent B, the
            // notification ends up with B as its full-screen intent.
            if (contentFullScreen != null && contentFullScreen) {
                builder.setFullScreenIntent(contentIntent, true);
            }

            if (color != null) {
                builder.setColor(color);
            }

            if (colorized != null) {
                builder.setColorized(colorized);
            }

            // Each non-empty entry is added as a tel: URI, so "12345" becomes "tel:12345"; null
            // and empty entries are skipped.
            if (people != null) {
                for (String person : (List<String>) people) {
                    if (!TextUtils.isEmpty(person)) {
                        builder.addPerson("tel:" + person);
                    }
                }
            }

            // Lock-screen visibility is public on both paths unless one was set.
            return builder.setVisibility(visibility != null ? visibility : NotificationCompat.VISIBILITY_PUBLIC).build();
        }

        // Reached only from Android O on, where the platform builder takes the channel id
        // directly.
        final Notification.Builder builder = new Notification.Builder(context, channelId);

        if (contentTitle != null) {
            builder.setContentTitle(contentTitle);
        }

        if (contentText != null) {
            builder.setContentText(contentText);
        }

        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }

        if (fullScreenIntent != null) {
            builder.setFullScreenIntent(fullScreenIntent, true);
        }

        if (deleteIntent != null) {
            builder.setDeleteIntent(deleteIntent);
        }

        if (smallIcon != null) {
            builder.setSmallIcon(smallIcon);
        }

        if (number != null) {
            builder.setNumber(number);
        }

        if (category != null) {
            builder.setCategory(category);
        }

        if (person != null) {
            builder.addPerson(person);
        }

        if (style != null) {
            builder.setStyle(style);
        }

        // As on the compat path, a bigText replaces any style set just above.
        if (bigText != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(bigText));
        }

        if (group != null) {
            builder.setGroup(group);
        }

        if (groupSummary != null) {
            builder.setGroupSummary(groupSummary);
        }

        if (sortKey != null) {
            builder.setSortKey(sortKey);
        }

        if (when != null) {
            builder.setWhen(when);
        }

        if (onlyAlertOnce != null) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
        }

        if (ongoing != null) {
            builder.setOngoing(ongoing);
        }

        if (groupAlertBehavior != null) {
            builder.setGroupAlertBehavior(groupAlertBehavior);
        }

        if (contentFullScreen != null && contentFullScreen) {
            builder.setFullScreenIntent(contentIntent, true);
        }

        if (color != null) {
            builder.setColor(color);
        }

        if (colorized != null) {
            builder.setColorized(colorized);
        }

        if (people != null) {
            for (String person : (List<String>) people) {
                if (!TextUtils.isEmpty(person)) {
                    builder.addPerson("tel:" + person);
                }
            }
        }

        // NotificationCompat.VISIBILITY_PUBLIC has the same value as
        // Notification.VISIBILITY_PUBLIC, so the compat constant is valid here as the default.
        return builder.setVisibility(visibility != null ? visibility : NotificationCompat.VISIBILITY_PUBLIC).build();
    }

    /**
     * True when SDK_INT is below 26, the API level of Android O.
     */
    private static boolean isBeforeOreo() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /**
     * Passing null clears the value, leaving the timestamp to the builder's default.
     */
    public NotificationBuilder setWhen(Long when) {
        this.when = when;
        return this;
    }

    /**
     * Each call builds a fresh Notification from the current fields, so the same instance can be
     * changed and built again; returns null when building fails.
     */
    public Notification build() {
        return buildSafely();
    }

    public NotificationBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public NotificationBuilder setColor(Integer color) {
        this.color = color;
        return this;
    }

    public NotificationBuilder setColorized(Boolean colorized) {
        this.colorized = colorized;
        return this;
    }

    public NotificationBuilder setBigText(String bigText) {
        this.bigText = bigText;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public NotificationBuilder setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public NotificationBuilder setDeleteIntent(PendingIntent deleteIntent) {
        this.deleteIntent = deleteIntent;
        return this;
    }

    /**
     * True also hands the content intent over as the full-screen intent.
     * The parameter is primitive, so once this is called the option is true or false and cannot go
     * back to unset. The same holds for the other boolean setters.
     */
    public NotificationBuilder setContentFullScreen(boolean contentFullScreen) {
        this.contentFullScreen = contentFullScreen;
        return this;
    }

    public NotificationBuilder setFullScreenIntent(PendingIntent fullScreenIntent) {
        this.fullScreenIntent = fullScreenIntent;
        return this;
    }

    public NotificationBuilder setGroup(String group) {
        this.group = group;
        return this;
    }

    public NotificationBuilder setGroupAlertBehavior(Integer groupAlertBehavior) {
        this.groupAlertBehavior = groupAlertBehavior;
        return this;
    }

    public NotificationBuilder setGroupSummary(boolean groupSummary) {
        this.groupSummary = groupSummary;
        return this;
    }

    public NotificationBuilder setNumber(Integer number) {
        this.number = number;
        return this;
    }

    public NotificationBuilder setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotificationBuilder setOnlyAlertOnce(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
        return this;
    }

    public NotificationBuilder setPeople(List people) {
        this.people = people;
        return this;
    }

    /**
     * Passing null restores the default, which is VISIBILITY_PUBLIC on both paths.
     */
    public NotificationBuilder setVisibility(Integer visibility) {
        this.visibility = visibility;
        return this;
    }

    public NotificationBuilder setSmallIcon(Integer smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public NotificationBuilder setSortKey(String sortKey) {
        this.sortKey = sortKey;
        return this;
    }

    public NotificationBuilder setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    /**
     * Both styles are stored because the two build paths read different ones: the platform style
     * from Android O on, the compat style before it.
     */
    public NotificationBuilder setStyle(
        Notification.Style style,
        NotificationCompat.Style compatStyle) {
        this.style = style;
        this.compatStyle = compatStyle;
        return this;
    }
}
