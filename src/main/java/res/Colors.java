package res;

import name.welbeza.android.launcher.bigmessages.R;

// Colour ids that code reads, set from R.
public abstract class Colors {
    public static int wizard_spinner_text = R.color.wizard_spinner_text;
}
