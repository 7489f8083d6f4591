package functions;

import android.text.TextUtils;

/**
 * Keys of tile data: parts joined by "|", e.g. "data-layout|predefined|2x4".
 */
public abstract class FunctionKeys {

	public static String buildKey(String... parts) {
		return TextUtils.join("|", parts);
	}

	/**
	 * @return part i of the key, counted from 0, or "" when the key has fewer parts.
	 */
	public static String parsePart(String key, int i) {
		final String[] parts = key == null ? new String[0] : key.split("\\|");
		return i < parts.length ? parts[i] : "";
	}

	// the names the other callers use
	public static String build(String... parts) {
		return buildKey(parts);
	}

	public static String getPart(String key, int i) {
		return parsePart(key, i);
	}

	public static String read(String key, int i) {
		return parsePart(key, i);
	}
}
