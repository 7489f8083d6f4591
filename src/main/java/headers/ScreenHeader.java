package headers;

import android.app.Activity;
import android.view.View;

import app.views.ViewFactory;

/**
 * The header row of a list screen: the screen's title.
 */
public abstract class ScreenHeader {

    public static View create(Activity activity) {
        return ViewFactory.createTitle(activity, activity.getTitle());
    }
}
