package resources;

import name.welbeza.android.launcher.bigmessages.R;

// Layout ids that code reads, set from R.
public abstract class Layouts {
    public static int preferencesApplication = R.layout.preferences_application;
}
