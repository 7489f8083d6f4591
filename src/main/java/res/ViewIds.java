package res;

import name.welbeza.android.launcher.bigmessages.R;

// View ids that code looks up, set from R.
public abstract class ViewIds {
    public static int callButton = R.id.callButton;
    public static int exitButton = R.id.exitButton;
    public static int image = R.id.image;
    public static int infoButton = R.id.infoButton;
    public static int label = R.id.label;
    public static int nextButton = R.id.next_button;
    public static int sendButton = R.id.sendButton;
}
