/*
 * Shows chat channels fetched through a paged ChannelListQuery, and moves any channel named
 * "COVID-19" (case-insensitive) out of the list into a separate header view. A reload creates a
 * fresh query, and its first page replaces the adapter contents, sorted by name. Scrolling to the
 * last item asks that same query for its next page, which is appended unsorted. Reloads come from
 * swipe-to-refresh, from the connection handler registered while resumed, and from an OK result
 * for request 402. Tapping a row or the header starts ChatActivity with the channel URL.
 */
package app.covid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.ChatActivity;

import chatsdk.ChannelsRequest;
import chatsdk.ChatException;
import chatsdk.ChatChannel;
import chatsdk.ChannelListQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.adapters.OpenChannelAdapter;

import callbacks.FragmentCallbacks;

import chat.ConnectionManager;
import utils.ImageLoader;

public class OpenChannelListFragment extends Fragment {
    /**
     * Set in onAttach by casting the context, so attaching to a context that does not implement
     * FragmentCallbacks throws ClassCastException.
     */
    public FragmentCallbacks host;

    public RecyclerView recyclerView;
    public OpenChannelAdapter adapter;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Replaced on every loadChannels call, so later pages always come from the most recent query;
     * it stays null until the first load, and loadNextPage checks for that.
     */
    public ChannelListQuery channelQuery;
    public TextView channelNameView;
    public TextView participantCountView;
    public ImageView decoratorView;
    public AppCompatImageView profileImageView;
    public LinearLayout channelInfoLayout;

    public OpenChannelListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment OpenChannelListFragment.
     */
    public static OpenChannelListFragment newInstance() {
        return new OpenChannelListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = (FragmentCallbacks) context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_group_channel_list,
                container, false);

        // Retaining the instance keeps fields such as channelQuery across configuration changes,
        // while onCreateView still runs again and rebinds every view field.
        this.setRetainInstance(true);
        this.setHasOptionsMenu(true);

        this.channelNameView = rootView.findViewById(R.id.text_open_channel_list_name);
        this.participantCountView = rootView.findViewById(R.id.text_open_channel_list_participant_count);
        this.decoratorView = rootView.findViewById(R.id.image_open_channel_list_decorator);
        this.profileImageView = rootView.findViewById(R.id.image_open_chat_profile);
        this.channelInfoLayout = rootView.findViewById(R.id.linear);
        // The header stays hidden until bindHeader finds a "COVID-19" channel.
        channelInfoLayout.setVisibility(View.GONE);

        View menuView = rootView.findViewById(R.id.ivMenu);
        menuView.setOnClickListener(this::onMenuClicked);

        this.recyclerView = rootView.findViewById(R.id.recycler_open_channel_list);
        // The adapter must exist before setupRecyclerView and bindListeners run, because both use
        // it.
        this.adapter = new OpenChannelAdapter(this.getContext());

        // Sets SwipeRefreshLayout and its listener
        this.refreshLayout = rootView.findViewById(R.id.swipe_layout_open_channel_list);
        this.refreshLayout.setOnRefreshListener(this::refreshList);

        this.setupRecyclerView();
        this.bindListeners();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
            // Uses the same key as onResume, so connection events trigger reloads only while the
            // fragment is resumed.
            ConnectionManager.removeConnectionHandler("CONNECTION_HANDLER_OPEN_CHANNEL_LIST");
    }

    @Override
    public void onResume() {
        super.onResume();
        ConnectionManager.addConnectionHandler("CONNECTION_HANDLER_OPEN_CHANNEL_LIST",
                this::onConnected);
    }

    private void onMenuClicked(View view) {
        // Passes action code 100 with two null arguments to the host; the fragment does nothing
        // else itself.
        host.onFragmentAction(
                100,
                null,
                null
        );

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only this request code with RESULT_OK reloads; the 110 used when opening chats falls
            // to the default branch and changes nothing.
            case 402: {
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads the channel list.
                    this.reload();
                }
                break;
            }

            default:
                break;
        }
    }

    // Gets the channel list.
    public void loadChannels(int size) {
        // Returns while detached, since the callbacks use getActivity and resources.
        if (getActivity() == null) {
            return;
        }

        // A new query restarts paging from the first page, which is why its result replaces the
        // list instead of appending.
        channelQuery = ChatChannel.createChannelListQuery();
        channelQuery.next((list, e) -> applyRefreshedChannels(list,e));
    }


    // Loads the next channels on scroll down.
    public void loadNextPage() {
        if (getActivity() == null) {
            return;
        }
        if (channelQuery == null) {
            return;
        }

        // Results are appended by appendNextPage without re-sorting.
        channelQuery.next((list, e) ->appendNextPage(list, e));
    }

    // Sets recyclerView and layoutManger of itself.
    public void setupRecyclerView() {
        this.layoutManager = new LinearLayoutManager(this.getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.addItemDecoration(
                new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL));

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked on every scroll state change: with 15 items, a last visible position of
                // 14 equals 15 - 1 and requests the next page. With an empty adapter both sides
                // are -1 (NO_POSITION), so it also calls loadNextPage.
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // Called when reached to last item of list.
                    loadNextPage();
                }
            }
        });
    }
    private void onConnected(boolean connected) {
        // The connected flag is ignored; any connection event triggers a full reload.
        this.reload();
    }
    private void refreshList() {
        // The spinner is turned off again in applyRefreshedChannels.
        refreshLayout.setRefreshing(true);
        this.reload();
    }

    // Sets listeners of the adapter.
    public final void bindListeners() {

        this.adapter.setClickListener(OpenChannelListFragment.this::openChat);

        // Long clicks go to a static method that does nothing.
        this.adapter.setLongClickListener(OpenChannelListFragment::onItemLongClick);
    }


    public static void onItemLongClick(ChatChannel channel) {
        // Intentionally blank.
    }
    public static int compareByName(ChatChannel a, ChatChannel b) {
        // String.compareTo is case-sensitive, so uppercase sorts first: "Zeta" comes before
        // "alpha".
        return a.getName().compareTo(b.getName());
    }
    private void appendNextPage(java.util.List<ChatChannel> list, ChatException e) {
        // Errors are only printed; the refresh spinner is left as it is here.
        if (e != null) {
            // Handles error.
            e.printStackTrace();
            return;
        }

        if (getActivity() == null || adapter == null ) {
            return;
        }
        // The "COVID-19" channel is shown in the header instead of the list.
        ChatChannel header = null;
        if(list.size() > 0) {
            // Decrementing i after remove keeps the next element from being skipped: in [A,
            // COVID-19, B], removing index 1 sets i to 0, and the loop then reaches B at 1. If
            // several channels match, the last one becomes the header. This loop changes the list
            // passed in.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getName().equalsIgnoreCase("COVID-19")) {
                    header = list.get(i);
                    list.remove(i);
                    i--;
                }
                else adapter.addChannel(list.get(i));
            }
        }
        if(header!=null)bindHeader(header);
    }
    public final void bindHeader(ChatChannel header){
        if (getActivity() == null ) {
            return;
        }
        channelNameView.setText(header.getName());
        // Fills the participant count into the format string from resources.
        String participantCount = String.format(getResources().getString(R.string.open_channel_list_participant_count), header.getParticipantCount());
        participantCountView.setText(participantCount);
        // The click listener captures this header, so tapping opens that channel until a later
        // bindHeader replaces it.
        channelInfoLayout.setOnClickListener((v)->openChatFromHeader(header,v));
        ImageLoader.loadImage(getActivity(), header.getCoverUrl(), profileImageView);
        channelInfoLayout.setVisibility(View.VISIBLE);
    }
    public final void reload(){
        // The 15 passed here is not used by loadChannels.
        loadChannels(15);

    }
    private void reloadOnLoad(java.util.List<ChatChannel> list, ChatException e) {
        this.reload();

    }
    private void applyRefreshedChannels(java.util.List<ChatChannel> list, ChatException e){
        if (e != null) {
            // Handles error.
            e.printStackTrace();
            // On error the spinner is stopped, but the adapter keeps its old contents.
            refreshLayout.setRefreshing(false);
            return;
        }
        if (getActivity() == null || adapter == null ) {
            return;
        }
        // The "COVID-19" channel is shown in the header instead of the list.
        List<ChatChannel> newRoomList=new ArrayList<>(list);
        ChatChannel header = null;
        if(newRoomList.size() > 0) {
            for (int i = 0; i < newRoomList.size(); i++) {
                if (newRoomList.get(i).getName().equalsIgnoreCase("COVID-19")) {
                    header = newRoomList.get(i);
                    newRoomList.remove(i);
                    i--;
                }
            }
        }
        // When no channel matches, the header keeps whatever it showed before, or stays hidden.
        if(header!=null)bindHeader(header);
        list.clear();
        list.addAll(newRoomList);
        // Sorts by compareByName, so a channel with a null name would throw here.
        Collections.sort(list, (a,b) -> compareByName(a,b));

        // Replaces the adapter contents, unlike appendNextPage, which appends.
        adapter.setChannels(list);

        // Stops the spinner started by refreshList. Loads started another way leave it off.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

    }
    private void openChatFromHeader(ChatChannel channel, View view) {
        String channelUrl = channel.getUrl();

        // Request code 110 has no case in onActivityResult, so returning from the chat does not
        // reload.
        startActivityForResult(
                new Intent(getActivity(), ChatActivity.class)
                        .putExtra("CHANNEL_URL", channelUrl),
                110);
    }
    private void openChat(ChatChannel channel) {

        String channelUrl = channel.getUrl();

        // Same intent and request code as openChatFromHeader; list rows and the header open chats
        // the same way.
        startActivityForResult(
                new Intent(getActivity(), ChatActivity.class)
                        .putExtra("CHANNEL_URL", channelUrl),
                110);
    }
}
