/*
 * Shows a chat channel's members with the current user on top. onCreate only builds the empty
 * list. Members load when ConnectionManager invokes the handler registered in onResume: the
 * handler fetches the channel named by the "CHANNEL_URL" extra, then runs its member query, then
 * orders the members and hands them to MembersAdapter. The handler is registered in onResume and
 * removed in onPause, so it is attached only while the screen is in the foreground.
 */
package com.jalridex.hlvt.Modules.home;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;

import chatsdk.ChannelsRequest;
import chatsdk.Member;
import chatsdk.GroupChannel;

import java.util.ArrayList;
import java.util.List;

import app.adapters.MembersAdapter;

import chat.ConnectionManager;

public class MemberListActivity extends AppCompatActivity {

    public MembersAdapter memberAdapter;
    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;
    public GroupChannel groupChannel;
    public String channelUrl;

    /**
     * Fetches the channel asynchronously. On error the callback returns without touching
     * groupChannel, and the list keeps whatever it showed. On success the channel is stored before
     * loadMembers runs, because loadMembers reads it.
     */
    public final void loadChannel(String channelUrl) {

        GroupChannel.getChannel(channelUrl, (groupChannel, e) -> {
            if (e != null) {
                return;
            }

            this.groupChannel = groupChannel;
            loadMembers();
        });
    }

    /**
     * Requires groupChannel to be set, which is why it is called only from loadChannel's callback.
     * A failed query leaves the adapter's members as they were.
     */
    public final void loadMembers() {
        groupChannel.getMemberListQuery().load((list, e) -> {
            if (e != null) {
                return;
            }

            showMembers(list);
        });
    }

    public final void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(memberAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Builds a new list with the current user first, then everyone else in the order received.
     * Example: [B, Me, C] becomes [Me, B, C]. If the current user is absent, the order is
     * unchanged. Repeated entries with the current user's id are kept only once.
     */
    public final void showMembers(List<Member> members) {
        List<Member> memberList = new ArrayList<>();

        // The current user is listed first.
        for (Member user : members) {
            if (user.getUserId().equals(ChannelsRequest.getCurrentUser().getUserId())) {
                memberList.add(user);
                break;
            }
        }

        for (Member user : members) {
            if (user.getUserId().equals(ChannelsRequest.getCurrentUser().getUserId())) {
                continue;
            }

            memberList.add(user);
        }

        memberAdapter.setMembers(memberList);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        getWindow().setStatusBarColor(ContextCompat.getColor(MemberListActivity.this, R.color.white));

        channelUrl = getIntent().getStringExtra("CHANNEL_URL");

        recyclerView = findViewById(R.id.recycler_member_list);
        // The adapter must exist before setupRecyclerView attaches it.
        memberAdapter = new MembersAdapter(this, channelUrl, false);

        findViewById(R.id.ivBack).setOnClickListener(this::onBackClicked);

        setupRecyclerView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        ConnectionManager.removeConnectionHandler("CONNECTION_HANDLER_MEMBER_LIST");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered under a fixed key that onPause removes by the same key. When invoked, it
        // reloads the channel and then its members.
        ConnectionManager.addConnectionHandler("CONNECTION_HANDLER_MEMBER_LIST", this::onConnectionResumed);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onConnectionResumed(boolean relogin) {
        loadChannel(channelUrl);
    }

}
