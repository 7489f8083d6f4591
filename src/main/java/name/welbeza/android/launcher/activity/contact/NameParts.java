package name.welbeza.android.launcher.activity.contact;

import android.text.TextUtils;

/**
 * A typed name split into its parts: the first word is the given name, the last the family name and
 * any words between them the middle name. A single word is a given name.
 */
public class NameParts {

    public final String givenName;
    public final String middleName;
    public final String familyName;

    public NameParts(String name) {
        final String[] words = name.trim().split("\\s+");
        givenName = words[0];
        familyName = words.length > 1 ? words[words.length - 1] : "";
        middleName = words.length > 2 ? TextUtils.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length - 1)) : "";
    }
}
