/*
 * A message composer that sends an SMS to a typed address or to a picked contact's number.
 * onCreate first runs handleIncomingIntent, which copies address and body from SENDTO, SEND and
 * VIEW intents into the intent's own extras and may send and finish at once. It then wires the
 * views and, unless a saved-drafts screen takes over, applyIntentExtras fills the recipient and
 * body. contactId and numberId are the shared selection state: while a contact is chosen, the
 * number button replaces the address field, and refreshUi copies the chosen number into the hidden
 * field that sending and drafts read. onRetainNonConfigurationInstance and onDestroy carry this
 * state across recreation and exit.
 */
package name.welbeza.android.launcher.activity;

import app.ui.DrawableUtils;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.AppPreferences;

import config.AppConfig;

import messaging.ContactNumbers;
import messaging.Drafts;
import messaging.MessageCounter;
import messaging.MessageSender;

import app.startup2.ClickListeners;
import app.startup2.ListItemStyles;
import app.startup2.ScreenUtils;

import contacts.ContactSummary;

import resources.Drawables;
import resources.Ids;
import resources.Layouts;

import lookup.ContactLookup;

import phone.PhoneNumber;

import name.welbeza.android.activity.DefaultActivity;

import cursor.ContactCursor;

import app.sms.SmsIntentReader;

import widgets.NumberViewFactory;

import sms.SmsSender;

import views.ItemViews;

import app.navigation.IntentLauncher;

import conversations.ConversationStore;

import threads.ThreadSummary;

public class MessageWriteActivity extends DefaultActivity {

    /**
     * Row id of the picked contact; when empty, the screen shows the free-text address field
     * instead of the number button.
     */
    private String contactId;

    /**
     * Row id of the chosen phone number of contactId; refreshUi reads its data1 column into the
     * address field.
     */
    private String numberId;

    private Button pickContactButton() {
        return findViewById(Ids.contactButton);
    }

    private Button numberButton() {
        return findViewById(Ids.numberButton);
    }

    private Button sendButton() {
        return findViewById(Ids.sendButton);
    }

    /**
     * Resolves a raw address to a contact and one of its numbers. When no number row matches, the
     * raw address is written into the field so it still shows and is sent as typed.
     */
    private void loadRecipient(String address) {
        contactId = ContactLookup.byAddress(address, getContentResolver()).getString("_id");
        numberId = ContactLookup.findNumberId(this, contactId, address);

        if (TextUtils.isEmpty(numberId)) {
            getAddressField().setText(address);
        }
    }

    private void loadAddressFromIntent() {
        String address = getIntent().getStringExtra("address");

        if (TextUtils.isEmpty(address)) {
            return;
        }

        // An address that PhoneNumber rejects becomes an empty string before the lookup, so the
        // rejected text never reaches the field.
        address = new PhoneNumber(address).isValid() ? address : "";

        loadRecipient(address);
    }

    private void loadConversationFromIntent() {
        String conversationId = getIntent().getStringExtra("conversation_id");

        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        // The conversation's address goes through the same lookup as a direct address extra.
        String address = getAddressForConversation(conversationId);
        loadRecipient(address);
    }

    /**
     * Body comes first, then the recipient. A draft is looked up by the address text, so loadDraft
     * must run after the field is filled, and a found draft then replaces the intent's body.
     */
    private void applyIntentExtras() {
        getBodyField().setText(getIntent().getStringExtra("body"));

        // A null retained instance means a fresh start rather than a rotation. The address extra
        // loads after the conversation, so when both are given its recipient wins.
        if (getLastNonConfigurationInstance() == null) {
            loadConversationFromIntent();
            loadAddressFromIntent();
        }

        // On recreation this puts back the selection saved by onRetainNonConfigurationInstance;
        // refreshUi must follow so the buttons and field match it.
        restoreRetainedState();
        refreshUi();

        if (!getIntent().getBooleanExtra("ignore_draft", false)) {
            loadDraft();
        }

        AppConfig.getInstance().features(this).onComposerReady(this);
    }

    private void restoreRetainedState() {
        // Indexes match the array built in onRetainNonConfigurationInstance: 0 contact id, 1
        // number id, 2 address text.
        String[] retained = (String[]) getLastNonConfigurationInstance();
        if (retained != null) {
            contactId = retained[0];
            numberId = retained[1];
            getAddressField().setText(retained[2]);
        }
    }

    private void handleIncomingIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        SmsIntentReader messageData = new SmsIntentReader(intent);

        // The data is written back into this same intent, so every later reader of the "address"
        // and "body" extras sees it. ACTION_SEND carries only a body.
        if (Intent.ACTION_SENDTO.equals(action)) {
            intent.putExtra("address", messageData.getAddress())
                    .putExtra("body", messageData.getBody());
        }
        if (Intent.ACTION_SEND.equals(action)) {
            intent.putExtra("body", messageData.getBody());
        }
        if (Intent.ACTION_VIEW.equals(action)) {
            intent.putExtra("address", messageData.getAddress())
                    .putExtra("body", messageData.getBody());
        }
        // Only the app's own screens, which start this one for a result, send at once; another
        // app's message waits here for the user to send it.
        if (getIntent().getBooleanExtra("send_now", false) && getPackageName().equals(getCallingPackage())) {
            new SmsSender(this, messageData.getAddress())
                    .send(
                            messageData.getAddress(),
                            messageData.getBody()
                    );
            // Finishing here makes onCreate stop before any view is set up.
            this.finish();
        }
    }

    private boolean isEmptyLaunch() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return true; // No intent extras => no conversation data
        }
        // An empty launch is a fresh start whose extras carry no conversation, address or body.
        return
                getLastNonConfigurationInstance() == null &&
                        TextUtils.isEmpty(extras.getString("conversation_id")) &&
                        TextUtils.isEmpty(extras.getString("address")) &&
                        TextUtils.isEmpty(extras.getString("body"));
    }

    private void loadDraft() {
        String address = getAddressText();
        String conversationId = getIntent().getStringExtra("conversation_id");
        // The draft is matched on both the current address text and the conversation id; the body
        // is left alone when nothing is found.
        Drafts.Draft draft = new Drafts(this)
                .find(
                        address,
                        conversationId
                );

        if (draft.found) {
            getBodyField().setText(draft.body);
        }
    }

    /**
     * The number of phone numbers decides the next step. With 0 the contact is dropped and the
     * address field returns. With 1 that number is taken and the number button gets no click
     * listener, since there is nothing to choose. With 2 or more, the picker is opened at once by
     * simulating a click.
     */
    private void onContactPicked(String contactId) {
        this.contactId = contactId;
        this.numberId = null;

        int numberCount = ContactNumbers.count(getContentResolver(), this.contactId);

        if (numberCount == 0) {
            this.contactId = null;
        }
        if (numberCount == 1) {
            this.numberId = ContactNumbers.single(getContentResolver(), this.contactId);
            ClickListeners.setClickListeners(numberButton(), null);
            updateNumberLabel();
        }
        if (numberCount >= 2) {
            setupNumberClick();
            numberButton().performClick();
        }
        refreshUi();
    }

    private void onNumberPicked(String numberId) {
        this.numberId = numberId;
        refreshUi();
    }

    /**
     * The counter goes on the send button's text and is computed from buildMessage, not the raw
     * body, so it counts the text as it will be sent.
     */
    private void updateCounter() {
        sendButton().setText(
                new MessageCounter(this).format(buildMessage())
        );
    }

    /**
     * Drafts are saved under the address text only, so an empty body after a successful send is
     * saved as well.
     */
    private void saveDraft() {
        new Drafts(this)
                .save(
                        getAddressText(),
                        getBodyText()
                );
    }

    /**
     * Clearing numberId when no contact is chosen matters: refreshUi calls this first, so its
     * numberSelected test then sees no number.
     */
    private void updateContactIcon() {
        if (TextUtils.isEmpty(contactId)) {
            numberId = null; // Resets number selection
            return;
        }
        ContactSummary summary = new ContactSummary(this, contactId);
        ItemViews.setLabelAndIcon(pickContactButton(), summary.label(), summary.icon());
    }

    private void refreshUi() {
        updateContactIcon();
        updateNumberLabel();

        boolean contactSelected = !TextUtils.isEmpty(contactId);
        boolean numberSelected = !TextUtils.isEmpty(numberId);
        if (contactSelected) {
            numberButton().setVisibility(View.VISIBLE);
            getAddressField().setVisibility(View.GONE);
            // With a number chosen, the hidden address field still receives the number, because
            // send and saveDraft read the address from that field.
            if (numberSelected) {
                String address = new ContactCursor(
                        ContactLookup.numberCursor(getContentResolver(), numberId),
                        true
                ).getString("data1");
                getAddressField().setText(address);
            }
        } else {
            numberButton().setVisibility(View.GONE);
            getAddressField().setVisibility(View.VISIBLE);
        }
    }

    private void setupViews() {
        ItemViews.setIcon(findViewById(Ids.contactButton), DrawableUtils.loadDrawable(this, Drawables.contacts));
        ListItemStyles.styleTextById(this, Ids.contactButton);
        ListItemStyles.styleTextById(this, Ids.numberButton);
        ListItemStyles.styleTextById(this, Ids.sendButton);
        setupPickContactClick();
        setupNumberClick();
        setupSendClick();
        setupTextListeners();
        ScreenUtils.setAdjustResize(this);
        getBodyField().requestFocus();
    }

    /**
     * The counter is refreshed both on focus changes and after every edit of the body.
     */
    private void setupTextListeners() {
        EditText editText = getBodyField();
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MessageWriteActivity.this.updateCounter();
            }
        });
        editText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        MessageWriteActivity.this.updateCounter();
                    }
                }
        );
    }

    /**
     * With no number chosen the button keeps whatever label it had.
     */
    private void updateNumberLabel() {
        if (TextUtils.isEmpty(numberId)) {
            return;
        }

        this.numberButton().setText(
                loadNumberText().getText()
        );
    }

    private void setupPickContactClick() {
        ClickListeners.setClickListeners(pickContactButton(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is read back in onActivityResult as a picked contact.
                IntentLauncher.startForResult(MessageWriteActivity.this, ContactsPickerActivity.class, 1);
            }
        });
    }

    private void setupNumberClick() {
        ClickListeners.setClickListeners(numberButton(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contactId is read when the button is clicked, not when the listener is set, so
                // it follows later picks. Request code 2 returns a number.
                IntentLauncher.pickContactNumber(MessageWriteActivity.this, contactId, 2);
            }
        });
    }

    private void setupSendClick() {
        ClickListeners.setClickListeners(sendButton(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shown for the message is the contact button's text when a contact is
                // picked, otherwise the typed address.
                String displayAddress = TextUtils.isEmpty(contactId) ?
                        getAddressText() :
                        pickContactButton().getText().toString();
                if (new MessageSender(MessageWriteActivity.this)
                        .send(getAddressText(), buildMessage(), displayAddress)) {
                    // The body is cleared only when the sender reports success, so after a failed
                    // send the text stays for another try.
                    getBodyField().setText("");
                }
            }
        });
    }

    /**
     * The label comes from a view built over the number cursor. Its text is taken before
     * returning, and the cursor is closed once the view exists.
     */
    private TextView loadNumberText() {
        Cursor contactDetail = ContactLookup.numberCursor(this.getContentResolver(), numberId);
        TextView numberText = (TextView) new NumberViewFactory(
                this,
                contactDetail,
                true
        ).create(false);
        contactDetail.close();
        return numberText;
    }

    /**
     * The thread's address is read from the first row of the conversation query, and the cursor is
     * closed afterwards.
     */
    private String getAddressForConversation(String conversationId) {
        Cursor conversation = ConversationStore.get(this).query(this, conversationId);
        conversation.moveToFirst();
        final String address = ThreadSummary.fromCursor(this, conversation).getAddress();
        conversation.close();
        return address;
    }

    /**
     * Passes the body through the configured features, which may change it before it is counted or
     * sent.
     */
    private String buildMessage() {
        return AppConfig.getInstance().features(this).prepareMessage(this, getBodyText());
    }

    private String getBodyText() {
        return getBodyField().getText().toString();
    }

    private EditText getBodyField() {
        return findViewById(Ids.messageBody);
    }

    private String getAddressText() {
        return getAddressField().getText().toString();
    }

    private TextView getAddressField() {
        return findViewById(Ids.recipientAddress);
    }

    @Override
    protected int getFocusViewId() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        // The compact layout wins when the config asks for it or the sticky-layout preference is
        // on. Otherwise the extended layout is used when the send button belongs on top, else the
        // plain layout.
        return (AppConfig.getInstance().usesCompactMessageWrite() || new AppPreferences(this).isMessageWriteStickyLayout()) ?
                Layouts.messageWriteCompact :
                (
                        new AppPreferences(this).isMessageWriteSendButtonShowTop() ?
                                Layouts.messageWriteExtended :
                                Layouts.messageWrite
                );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // Any typed address is cleared before the pick is applied, so the picked recipient
        // replaces it.
        getAddressField().setText("");

        if (requestCode == 1) {
            onContactPicked(data.getStringExtra("contact_id"));
        }
        if (requestCode == 2) {
            // The number picker returns its choice in the "mime_id" extra.
            onNumberPicked(data.getStringExtra("mime_id"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIncomingIntent();
        if (isFinishing()) {
            return;
        }
        setupViews();

        // openSavedDrafts is called only for an empty launch, because || stops early. When it
        // returns true, no intent extras are applied.
        if (!isEmptyLaunch() || !new Drafts(this).openSavedDrafts()) {
            applyIntentExtras();
        }
    }

    @Override
    protected void onDestroy() {
        // Saves before the base teardown while the views can still be read.
        saveDraft();
        super.onDestroy();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Order is fixed; restoreRetainedState reads these three entries by index.
        return new String[]{
                contactId,
                numberId,
                getAddressText(),
        };
    }

}
