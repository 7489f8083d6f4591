package resources;

import name.welbeza.android.launcher.bigmessages.R;

// View ids that code looks up, set from R.
public abstract class Ids {
    public static int contactButton = R.id.contactButton;
    public static int messageBody = R.id.messageBody;
    public static int numberButton = R.id.numberButton;
    public static int recipientAddress = R.id.recipientAddress;
    public static int sendButton = R.id.sendButton;
}
