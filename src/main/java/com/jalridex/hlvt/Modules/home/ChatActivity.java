/*
 * Entering the channel is driven from onResume: a handler under a fixed key is registered with
 * ConnectionManager and removed in onPause, and whenever it runs, enterChannel fetches the
 * channel, enters it and loads the first page through a previous-message query.
 * loadPreviousMessages reuses that same query, guarded by loadingPrevious and hasPrevious.
 * Sending, blocking and opening files are driven by the adapter's listener callbacks.
 */
package com.jalridex.hlvt.Modules.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;

import app.adapters.OpenChatAdapter;
import chat.ConnectionManager;
import chatsdk.AdminMessage;
import chatsdk.ChannelsRequest;
import chatsdk.ChatChannel;
import chatsdk.ChatUser;
import chatsdk.FileMessage;
import chatsdk.MessageListQuery;
import chatsdk.UserMessage;

/**
 * One open chat channel (extra CHANNEL_URL): its messages, newest at the bottom, older ones loaded
 * when scrolled to the top; sending a message; tapping another user's message offers to block them;
 * the bar opens the members and the blocked users.
 */
public class ChatActivity extends AppCompatActivity implements OpenChatAdapter.OnChatActionListener {
    public OpenChatAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public EditText messageEdit;
    public TextView titleView;
    public String channelUrl;
    /**
     * This is null until enterChannel succeeds, and sendMessage does nothing before then.
     */
    public ChatChannel channel;
    /**
     * Set in enterChannel and reused by loadPreviousMessages. While it is null, paging is off.
     */
    public MessageListQuery messageQuery;
    /**
     * True while a page load is in flight, so scroll events during that load start no second one.
     */
    public boolean loadingPrevious;
    /**
     * False until the first page comes back non-empty, and false again once any page comes back
     * empty.
     */
    public boolean hasPrevious;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        channelUrl = getIntent().getStringExtra("CHANNEL_URL");

        titleView = findViewById(R.id.tvTitle);
        messageEdit = findViewById(R.id.edittext_chat_message);
        recyclerView = findViewById(R.id.recycler_open_channel_chat);
        adapter = new OpenChatAdapter(this);
        adapter.setListener(this);
        // The adapter's list is newest first and each row's date header sits above it.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // In a reversed layout the last adapter position is the top of the screen. For
                // example, with 30 items this fires once position 29, the oldest shown message,
                // becomes visible.
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadPreviousMessages();
                }
            }
        });

        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tvMembers).setOnClickListener(v ->
                startActivity(new Intent(this, MemberListActivity.class).putExtra("CHANNEL_URL", channelUrl)));
        findViewById(R.id.tvBlocked).setOnClickListener(v ->
                startActivity(new Intent(this, BlockedMembersListActivity.class)));
        findViewById(R.id.button_open_channel_chat_send).setOnClickListener(v -> sendMessage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fixed key lets onPause remove exactly this handler, so nothing re-enters the channel
        // while the screen is paused.
        ConnectionManager.addConnectionHandler("CONNECTION_HANDLER_OPEN_CHAT", reconnect -> enterChannel());
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConnectionManager.removeConnectionHandler("CONNECTION_HANDLER_OPEN_CHAT");
    }

    public void enterChannel() {
        // Each step shows its own error as a toast and stops, leaving the title and messages as
        // they were.
        ChatChannel.getChannel(channelUrl, (openChannel, e) -> {
            if (e != null) {
                toast(e.getMessage());
                return;
            }
            channel = openChannel;
            titleView.setText(openChannel.getName());
            openChannel.enter(error -> {
                if (error != null) {
                    toast(error.getMessage());
                    return;
                }
                // A fresh query replaces any earlier one, and its first page goes to setItems
                // rather than appendItem.
                messageQuery = openChannel.createPreviousMessageListQuery();
                loadingPrevious = true;
                messageQuery.load((messages, loadError) -> {
                    loadingPrevious = false;
                    if (loadError == null) {
                        // An empty first page leaves hasPrevious false, so scrolling to the top
                        // loads nothing more.
                        hasPrevious = !messages.isEmpty();
                        adapter.setItems(messages);
                    }
                });
            });
        });
    }

    public void loadPreviousMessages() {
        // Scrolling fires this many times. These guards stop a load before the channel is entered,
        // while a load is running, or after the history has ended.
        if (messageQuery == null || loadingPrevious || !hasPrevious) {
            return;
        }
        loadingPrevious = true;
        messageQuery.load((messages, e) -> {
            loadingPrevious = false;
            if (e == null) {
                hasPrevious = !messages.isEmpty();
                // Older messages go to the end of the newest-first list, which the reversed layout
                // draws at the top.
                messages.forEach(adapter::appendItem);
            }
        });
    }

    public void sendMessage() {
        // Input made only of whitespace trims to empty and is not sent.
        String text = messageEdit.getText().toString().trim();
        if (channel == null || text.isEmpty()) {
            return;
        }
        channel.sendUserMessage(text, (message, e) -> {
            if (e != null) {
                toast(e.getMessage());
                return;
            }
            // The text is cleared only after the send succeeds, so a failed send keeps it in the
            // field.
            messageEdit.setText("");
            // Position 0 is the newest end, drawn at the bottom, so scrolling there brings the
            // sent message into view.
            adapter.prependItem(message);
            recyclerView.scrollToPosition(0);
        });
    }

    public void confirmBlock(ChatUser user) {
        ChatUser me = ChannelsRequest.getCurrentUser();
        // No dialog appears for a missing sender or for the current user's own id. When the
        // current user is null, the self check is skipped.
        if (user == null || (me != null && me.getUserId().equals(user.getUserId()))) {
            return;
        }
        // Blocking runs only from the positive button, and its result, success or the error text,
        // is shown as a toast.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.chat_block_title, user.getNickname()))
                .setMessage(R.string.chat_block_message)
                .setPositiveButton(R.string.chat_block, (dialog, which) -> ChannelsRequest.blockUser(user.getUserId(), e ->
                        toast(e == null ? getString(R.string.chat_user_blocked, user.getNickname()) : e.getMessage())))
                .setNegativeButton(R.string.chat_cancel, null)
                .show();
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOwnClick(UserMessage message) {
        // Own messages also route here; confirmBlock returns early when the sender is the current
        // user.
        confirmBlock(message.getSender());
    }

    @Override
    public void onUserClick(UserMessage message) {
        confirmBlock(message.getSender());
    }

    @Override
    public void onAdminClick(AdminMessage adminMessage) {
        // An announcement has nothing to open.
    }

    @Override
    public void onFileClick(FileMessage message) {
        try {
            // The file goes to whatever app handles its MIME type. If none is installed, only the
            // file name is shown.
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(message.getUrl()), message.getMimeType()));
        } catch (ActivityNotFoundException e) {
            toast(message.getFileName());
        }
    }
}
