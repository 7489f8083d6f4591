package app.tiles;

import android.app.Activity;
import android.os.Build;
import android.text.format.DateFormat;

import config.AppConfig;
import app.res.ResourceIds;
import utils.ContactIdUtils;
import app.system.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatter.
 */
public class DateInfo {
    /**
     * Contains current date and time.
     */
    protected final Date now;
    /**
     * Currently selected locale.
     */
    protected final Locale locale;
    protected final Activity activity;
    /**
     * Whether day number is added before the long date
     */
    private final boolean showDayPrefix;

    public DateInfo(Activity activity) {
        this.showDayPrefix = AppConfig.get().showDayPrefix();
        final Calendar calendar = Calendar.getInstance();
        this.activity = activity;
        // Captured once, so every string from this instance shows the same moment.
        this.now = calendar.getTime();
        // The language is applied before the locale is read, so all formats use the app language.
        LocaleUtils.applyLocale(activity);
        this.locale = LocaleUtils.getLocale(activity);
    }

    private String getDayOfMonth() {
        // Day of month alone
        final SimpleDateFormat sdf = new SimpleDateFormat("d", locale);
        // Pattern "d" has no padding: the 5th gives "5".
        return sdf.format(now).toUpperCase();
    }

    private boolean is24HourFormat() {
        return DateFormat.is24HourFormat(activity);
    }

    String getDateLine() {
        final String time = getTime();
        final String amPm = getAmPm().toLowerCase();
        final SimpleDateFormat sdf = new SimpleDateFormat("EEEE d MMMM yyyy", locale);
        // Time, lower-case marker, then full weekday, day, month and year. In 24-hour mode the
        // marker is empty and two spaces remain.
        return String.format("%s %s %s", time, amPm, sdf.format(now));
    }

    String getAmPm() {
        String amPm = "";
        if (!is24HourFormat()) {
            final SimpleDateFormat sdf = new SimpleDateFormat("a", locale);
            amPm = sdf.format(now).toUpperCase();
        }
        return amPm;
    }

    String getDayLabel() {
        final SimpleDateFormat sdf = new SimpleDateFormat("EEE", locale);
        String dayLabel = sdf.format(now).toUpperCase();
        final String dayOfMonth = getDayOfMonth();
        // A blank weekday name leaves only the day number.
        if (ContactIdUtils.isBlank(dayLabel)) {
            return dayOfMonth;
        }
        // Day of week is shortened to 3 characters, except in Hebrew ("iw")
        if (dayLabel.length() > 3 && !"iw".equalsIgnoreCase(locale.getLanguage())) {
            // A longer short weekday name is cut to 3 characters, so a label starts with e.g.
            // "MON".
            dayLabel = dayLabel.substring(0, 3);
        }
        // In Vietnamese, days of week are written as T.2 .. T.7 and CN
        if ("vi".equalsIgnoreCase(locale.getLanguage())) {
            // Below Android N the "u" pattern is not used, dayOfWeek stays 0 and the shortened
            // label is kept.
            int dayOfWeek = 0;

            // Pattern "u" gives 1 for Monday up to 7 for Sunday
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dayOfWeek =
                        ContactIdUtils.toInt(new SimpleDateFormat("u", locale).format(now));
            }

            if (dayOfWeek == 1) {
                dayLabel = "T.2";
            }
            if (dayOfWeek == 2) {
                dayLabel = "T.3";
            }
            if (dayOfWeek == 3) {
                dayLabel = "T.4";
            }
            if (dayOfWeek == 4) {
                dayLabel = "T.5";
            }
            if (dayOfWeek == 5) {
                dayLabel = "T.6";
            }
            if (dayOfWeek == 6) {
                dayLabel = "T.7";
            }
            if (dayOfWeek == 7) {
                dayLabel = "CN";
            }
        }
        // e.g. "MON 5", or "CN 5" in Vietnamese.
        return dayLabel + " " + dayOfMonth;
    }

    String getLongDate() {
        final String pattern = activity.getString(ResourceIds.longDatePattern);
        final SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        // The date pattern comes from resources; with the prefix on, the 5th gives "5. " before
        // it.
        final String longDate = sdf.format(now).toUpperCase();
        // Include or exclude day of month prefix based on settings

        return showDayPrefix ? getDayOfMonth() + ". " + longDate : longDate;
    }

    String getTime() {
        // "h:mm" has no leading zero: 9:05 stays "9:05", while "HH:mm" gives "21:05" in the
        // evening.
        final SimpleDateFormat sdf = is24HourFormat() ? new SimpleDateFormat("HH:mm", locale) : new SimpleDateFormat("h:mm", locale);
        return sdf.format(now);
    }
}
