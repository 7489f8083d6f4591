/*
 * Finds a package's icon for one activity component: getDrawableResId scans that package's
 * xml/appfilter for the first item whose component attribute contains the component wrapped in
 * braces, takes that item's drawable name, and resolves it to a drawable id in the same package.
 */
package app.icons;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class AppFilterLookup {

    private final Resources resources;
    private final String packageName;
    private final String componentName;

    AppFilterLookup(Resources resources, String packageName, String componentName) {
        this.resources = resources;
        this.packageName = packageName;
        this.componentName = componentName;
    }

    /**
     * Any exception, such as a package with no appfilter resource, turns into null here.
     */
    private String findDrawableName() {
        try {
            return findDrawableNameInXml();
        } catch (Exception ignored) {
            return null;
        }
    }

    private String findDrawableNameInXml() throws IOException, XmlPullParserException {
        // This is a substring match: component "a/b.C" becomes "{a/b.C}", which is found inside an
        // attribute such as "ComponentInfo{a/b.C}".
        String component = String.format("{%s}", componentName);
        XmlResourceParser parser = resources.getXml(getResourceId("xml/appfilter"));
        // The whole file is scanned and the first matching item wins.
        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if ("item".equals(parser.getName())) {
                    String itemComponent = parser.getAttributeValue(null, "component");
                    if (!TextUtils.isEmpty(itemComponent) && itemComponent.contains(component)) {
                        return parser.getAttributeValue(null, "drawable");
                    }
                }
            }
            return null;
        } finally {
            // Closing in finally means the early return on a match also releases the parser.
            parser.close();
        }
    }

    private int getResourceId(String suffix) {
        // The name is fully qualified, e.g. "pkg:drawable/clock", and getIdentifier returns 0 when
        // no such resource exists.
        return resources.getIdentifier(String.format("%s:%s", packageName, suffix), null, null);
    }

    int getDrawableResId() {
        return TextUtils.isEmpty(componentName) ? 0 : getResourceId("drawable/" + findDrawableName());
    }
}
