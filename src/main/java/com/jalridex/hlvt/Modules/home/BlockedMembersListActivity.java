/*
 * onCreate builds the list and the button, then asks ChannelsRequest for the blocked users and
 * hands them to the adapter. An error shows as a toast and leaves the list empty. Every check
 * change recounts the adapter's selected ids and updates the button, whose label carries the count
 * and which is enabled only when the count is above zero.
 */
package com.jalridex.hlvt.Modules.home;

import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalridex.hlcvt.R;

import app.adapters.BlockedMembersAdapter;
import chatsdk.ChannelsRequest;

/**
 * The users the current chat user blocked; checked ones are unblocked with the button.
 */
public class BlockedMembersListActivity extends AppCompatActivity {
    public BlockedMembersAdapter adapter;
    public Button unblockButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_members_list);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());

        RecyclerView recyclerView = findViewById(R.id.recycler_blocked_members);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new BlockedMembersAdapter(this, true, true);
        recyclerView.setAdapter(adapter);

        unblockButton = findViewById(R.id.button_unblock);
        unblockButton.setOnClickListener(v -> adapter.unblockSelected());
        // The count is read from BlockedMembersAdapter's static getSelectedIds, not from the
        // callback's arguments.
        adapter.setListener((user, checked) -> onSelectedCountChanged(BlockedMembersAdapter.getSelectedIds().size()));
        // Starts the button disabled with a count of zero before any user is loaded.
        onSelectedCountChanged(0);

        ChannelsRequest.getBlockedUsers((users, e) -> {
            if (e != null) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            adapter.setUsers(users);
        });
    }

    public void onSelectedCountChanged(int count) {
        unblockButton.setText(getString(R.string.chat_unblock, count));
        unblockButton.setEnabled(count > 0);
    }
}
