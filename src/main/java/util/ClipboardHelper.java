/*
 * Reads the clipboard's first item as text for callers that paste, returning an empty string when
 * there is no clip.
 */
package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public abstract class ClipboardHelper {

    /**
     * @return The text on the clipboard, or "" when it holds none.
     */
    public static String getClipboardText(Context context) {
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = clipboard.getPrimaryClip();
        // A null clip and a clip with no items both give the empty result.
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first item is read; coerceToText turns non-text items into text.
        return String.valueOf(clip.getItemAt(0).coerceToText(context));
    }
}
