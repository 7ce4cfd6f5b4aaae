/*
 * Runs a chat screen with one friend. onCreate reads the vendor and the friend's uuid, name and
 * phone from the intent, wires the views and calls loadHistory, which runs an InsertTask with the
 * phone and page through AskLoadCallback. A loaded conversation comes into showHistory, which
 * resolves myId and inserts its messages at the top of chatLayout. Sending runs a TripleTask
 * through AskSendCallback, and addSentMessage appends a sent message at the bottom. Which side a
 * history message is drawn on depends on its owner id matching myId, so showHistory must set myId
 * before any history is drawn.
 */
package com.beldavio.voice.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.task.InsertTask;
import com.beldavio.voice.task.TripleTask;
import com.beldavio.voice.model.UserProfile;
import com.beldavio.voice.model.PostalAddress;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.LoadingDialogHelper;
import com.beldavio.voice.utils.StatisticsHelper;
import com.beldavio.voice.utils.TextFormatUtils;

import java.util.ArrayList;

public class AskActivity extends Activity implements View.OnClickListener {
    /**
     * Optional; when it is null, sends pass an empty vendor uid.
     */
    VoiceInfo vendor;
    private Button sendButton;
    EditText contentEdit;
    private LinearLayout chatLayout;
    private String friendUuid;
    private String friendName;
    private String friendPhone;
    /**
     * Set to true by markFirstPageShown; nothing in this class sets it back to false.
     */
    boolean firstPageShown = false;

    private Button leftButton;

    private TextView titleView;

    View moreView;

    View loadingView;

    ScrollView scrollView;

    /**
     * Id of the current account within the loaded conversation, set by showHistory; addMessages
     * compares each history message's owner id with it.
     */
    String myId;
    /**
     * Page number that each loadHistory passes to InsertTask; it starts at 0 and this class only
     * reads it.
     */
    int page = 0;

    /**
     * Wraps one sent message in a list and passes flag 1, so it is drawn as the user's own bubble
     * at the bottom whatever its owner id; returns 1.
     */
    int addSentMessage(PostalAddress message) {
        ArrayList list = new ArrayList<>();
        list.add(message);
        return addMessages(list, 1);
    }

    /**
     * Returns how many messages were added: 0 for a null conversation, when neither participant
     * uuid matches deviceId ignoring case, when the matched id is empty, or when there are no
     * messages.
     */
    int showHistory(UserProfile conversation) {
        if (conversation == null) {
            return 0;
        }
        // The conversation holds both participants; take the id of the one matching the current account.
        if (conversation.getFirstUuid().equalsIgnoreCase(LeheApplication.deviceId)) {
            myId = conversation.getFirstId();
        } else if (conversation.getSecondUuid().equalsIgnoreCase(LeheApplication.deviceId)) {
            myId = conversation.getSecondId();
        } else {
            myId = null;
        }
        CommonUtils.logDebug("mMyId=" + myId);
        // Without an id, the owner comparison in addMessages could not tell the two sides apart,
        // so nothing is drawn.
        if (TextUtils.isEmpty(myId)) {
            return 0;
        }
        ArrayList messages = conversation.getMessages();
        if (messages != null && messages.size() > 0) {
            return addMessages(messages, 0);
        }
        return 0;
    }

    void markFirstPageShown() {
        firstPageShown = true;
    }

    // flag 1: own new messages appended at the bottom; flag 0: history inserted at the top.
    final int addMessages(ArrayList messages, int flag) {
        // Returns the size of the given list, or 0 for a null or empty list.
        if (messages == null || messages.size() <= 0) {
            return 0;
        }

        String name;
        View view;
        TextView timeView;
        TextView contentView;
        TextView nameView;
        View vendorLayoutView;
        // With flag 0 each message goes to index 0 in turn, so the list ends up reversed above the
        // existing rows. For example, messages A, B, C show as C, B, A.
        for (int i = 0; i < messages.size(); i++) {
            PostalAddress message = (PostalAddress) messages.get(i);
            // Own messages use ask_item_left labelled with the "me" string; the friend's messages
            // use ask_item_right labelled with friendName.
            if (flag == 1 || message.getOwnerId().equals(myId)) {
                view = getLayoutInflater().inflate(R.layout.ask_item_left, null);
                name = getString(R.string.me);
            } else {
                view = getLayoutInflater().inflate(R.layout.ask_item_right,
                        null);
                name = friendName;
            }
            timeView = (TextView) view.findViewById(R.id.tvSendTime);
            contentView = (TextView) view.findViewById(R.id.tvContent);
            nameView = (TextView) view.findViewById(R.id.tvName);
            vendorLayoutView = view.findViewById(R.id.vendorLayout);
            // The vendor row is shown only when the message names a vendor.
            if (TextUtils.isEmpty(message.getVendorName())) {
                vendorLayoutView.setVisibility(View.GONE);
            } else {
                ((TextView) view.findViewById(R.id.tvVendorName)).setText(message
                        .getVendorName());
                vendorLayoutView.setVisibility(View.VISIBLE);
            }
            // The commit time is shown relative to now through TextFormatUtils.formatTimeAgo.
            timeView.setText(TextFormatUtils.formatTimeAgo(this,
                    message.getCommitTime()));
            contentView.setText(message.getContent());
            nameView.setText(name);

            if (flag == 0) {
                chatLayout.addView(view, 0);
            } else {
                chatLayout.addView(view);
            }
        }
        return messages.size();
    }

    /**
     * Needs a friend phone; without one nothing is requested. It runs once from onCreate and again
     * on each click of the "more" row.
     */
    private void loadHistory() {
        if (TextUtils.isEmpty(friendPhone)) {
            CommonUtils.logDebug("mFriendPhone is null.");
            return;
        }
        new InsertTask(this, new AskLoadCallback(this))
                .execute(friendPhone, page);
    }

    /**
     * Posts the scroll to the ScrollView's message queue, so it runs after the current pass rather
     * than inline.
     */
    final void scrollToBottom() {
        scrollView.post(new AskScrollToBottomRunnable(this));
    }

    @Override
    public void onClick(View view) {
        // The text is trimmed, and sending is refused with a toast when only spaces and newlines
        // remain. For example, " \n " becomes empty, but "a b" passes. The trimmed text, the
        // vendor uid and the friend phone go to the TripleTask.
        if (view.getId() == R.id.butnSend) {
            try {
                String vendorUid = "";
                if (null != vendor) {
                    vendorUid = vendor.getUid();
                }
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content.replaceAll(" ", "").replaceAll(
                        "\n", ""))) {
                    CommonUtils.showShortToast(this, R.string.send_empty);
                } else {
                    // The dialog helper goes to AskSendCallback together with the sent content.
                    LoadingDialogHelper helper = new LoadingDialogHelper(this);
                    new TripleTask(this, new AskSendCallback(this, helper,
                            content)).execute(vendorUid, friendPhone, content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (view.getId() == R.id.layoutMore) {
            loadHistory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Scrolls back to the newest message after a configuration change reaches the activity.
        super.onConfigurationChanged(config);
        scrollToBottom();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ask);

        vendor = (VoiceInfo) getIntent().getSerializableExtra(
                "EXTRA_VENDOR");

        friendUuid = getIntent().getStringExtra(
                "EXTRA_FRIEND_UUID");
        friendName = getIntent().getStringExtra(
                "EXTRA_FRIEND_NAME");
        friendPhone = getIntent().getStringExtra(
                "EXTRA_FRIEND_PHONE");

        CommonUtils.logDebug("mFriendUUID=" + friendUuid);
        CommonUtils.logDebug("mFriendName=" + friendName);
        CommonUtils.logDebug("mFriendPhone=" + friendPhone);

        contentEdit = (EditText) findViewById(R.id.etContent);
        sendButton = (Button) findViewById(R.id.butnSend);

        // The input shows at most 3 lines and accepts at most 100 characters.
        contentEdit.setSingleLine(false);
        contentEdit.setMaxLines(3);
        contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});

        sendButton.setOnClickListener(this);

        chatLayout = (LinearLayout) findViewById(R.id.layoutChat);
        moreView = findViewById(R.id.layoutMore);
        loadingView = findViewById(R.id.layoutLoading);
        scrollView = (ScrollView) findViewById(R.id.layoutScroll);
        scrollView.setOnTouchListener(new AskTouchHideKeyboardListener(
                this));

        moreView.setOnClickListener(this);
        // Starts the first history load; it returns at once when no friend phone was passed.
        loadHistory();

        leftButton = (Button) findViewById(R.id.butnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(R.string.header_butn_back);
        leftButton.setOnClickListener(new AskCloseClickListener(this));

        titleView = (TextView) findViewById(R.id.tvPageTitle);
        titleView.setText(R.string.header_title_ask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsHelper.endSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsHelper.startSession(this);
    }
}
