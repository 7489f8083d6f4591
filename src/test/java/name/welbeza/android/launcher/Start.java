/*
 * Starts the activity named by the "activity" system property, falls through to the next activity
 * while a screen's content view has no children, and prints the visible views' texts and
 * descriptions with two spaces of indent per level. It then lays out and draws the decor view of
 * whichever activity it ends on into a 720 by 1280 PNG.
 */
package name.welbeza.android.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts one activity of the app on the Robolectric host, as a user would open it, prints what its window
 * shows and writes a picture of it: mvn -q test -Dtest=Start [-Dactivity=HomeActivity].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "HomeActivity");
        // A name with a dot is taken as a full class name; any other is looked up in the activity
        // package, so "HomeActivity" becomes name.welbeza.android.launcher.activity.HomeActivity.
        String className = name.contains(".") ? name : "name.welbeza.android.launcher.activity." + name;
        Host.install();
        // An unknown name throws ClassNotFoundException, and a class that is no Activity fails in
        // asSubclass; either way the test fails before anything is printed.
        Activity activity = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class)).setup().get();
        // Lets work posted during setup run, so a start of another activity is recorded before the
        // loop checks for one.
        ShadowLooper.idleMainLooper();
        // A screen that shows nothing of its own only hands on, as HomeActivity does: the screen it
        // opens is shown.
        Intent next;
        // The loop stops at the first screen with content, when no further start is recorded, or
        // when the intent names no component and so cannot be built; getNextStartedActivity
        // removes the intent it returns.
        while (((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 0
                && (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            System.out.println("== " + activity.getClass().getSimpleName() + " opens " + next.getComponent().getShortClassName());
            // Building with the intent hands its extras to the next screen as the system would.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + ": " + activity.getTitle());
        print(root, "");
        // Exact specs fix the picture at 720 by 1280 whatever size the host's display has.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // Real pixels reach the bitmap because the class runs in the NATIVE graphics mode.
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, so target must exist there or opening the
        // stream throws.
        File file = new File("target/start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        CharSequence description = view.getContentDescription();
        // A view is printed if it has non-empty text or any description at all; a Button showing
        // "OK" with description "Confirm" prints as "Button: OK [Confirm]".
        if ((text != null && text.length() > 0) || description != null) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + (text == null ? "" : text)
                    + (description == null ? "" : " [" + description + "]"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
