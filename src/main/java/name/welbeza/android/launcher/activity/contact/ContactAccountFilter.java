package name.welbeza.android.launcher.activity.contact;

/**
 * The raw contacts and data rows that this app shows and edits: those of every account but the
 * messenger's own, which it keeps in step with the phone's contacts.
 */
public class ContactAccountFilter {

    public String buildSelection() {
        return "IFNULL(account_type, '') <> 'com.whatsapp'";
    }
}
