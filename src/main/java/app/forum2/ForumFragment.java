/*
 * onCreateView chooses between the signed-out prompt and the feed. loadForum puts the adapter in
 * its loading state and fetches the token. It then hands the token to a LoadTask that sets up the
 * client on a background thread and reads offset 0. showPage merges each result into the shared
 * posts list on the main thread. For the first page only, it installs the endless-scroll listener,
 * whose later LoadTasks carry no token. The adapter's loaded, loading and empty flags decide which
 * extra row it shows.
 */
package app.forum2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners;
import com.jalridex.hlvt.Modules.home.models.StreamToken;
import com.jalridex.hlvt.Modules.newdashboard.ForumDetailActivity;
import com.jalridex.hlvt.Modules.newdashboard.ForumPostKtActivity;
import com.jalridex.hlvt.Modules.newdashboard.LoginActivity;
import com.jalridex.hlvt.Modules.newdashboard.MultipleViewerActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.covid.AppUtils;
import app.covid.PrefsManager;
import app.forum.ForumPostAdapter;
import app.listeners.EndlessScrollListener;
import app.network.ApiClient;
import app.network.ApiService;
import app.network.StreamCredentials;
import app.network.StreamFeedManager;
import io.getstream.core.models.EnrichedActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Feeds tab: the forum's posts, newest first. For a signed-in user it fetches the
 * stream token with the session token, stores FORUM_USER_ID, sets up the feeds client and its
 * follows, and pages the user's timeline into ForumPostAdapter (mode 3). A post opens
 * ForumDetailActivity, "New post" opens ForumPostKtActivity; a signed-out user gets a prompt that
 * opens LoginActivity. All of them are started through the activity, whose result 100 shows this
 * tab again.
 */
public class ForumFragment extends Fragment implements ClickListeners {

    /**
     * Number of items per request; it also turns the scroll listener's page number into an item
     * offset.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * The same list object the adapter was given. It is cleared and appended in place, so the
     * adapter always sees the current posts.
     */
    private final ArrayList<EnrichedActivity> posts = new ArrayList<>();
    private ForumPostAdapter adapter;
    private PrefsManager prefs;
    private RecyclerView recyclerView;

    public static ForumFragment newInstance() {
        return new ForumFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum, container, false);
        prefs = PrefsManager.getInstance(requireContext());
        View newPost = view.findViewById(R.id.tvNewPost);
        recyclerView = view.findViewById(R.id.rvPosts);
        // Signed out, only the login prompt is set up; the adapter and scroll listener are never
        // created.
        if (!prefs.isLoggedIn()) {
            newPost.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            view.findViewById(R.id.llSignedOut).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btnLogIn).setOnClickListener(v -> start(new Intent(getActivity(), LoginActivity.class)));
            return view;
        }
        newPost.setOnClickListener(v -> start(new Intent(getActivity(), ForumPostKtActivity.class)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment is passed as the click listener, so row actions come back to onItemClick,
        // onDeleteClicked, onSendClicked and retrieveInternet.
        adapter = new ForumPostAdapter(requireContext(), this, posts, 3);
        recyclerView.setAdapter(adapter);
        loadForum();
        return view;
    }

    /** Shows the progress row, then fetches the stream token and the first page. */
    private void loadForum() {
        adapter.setLoaded(true);
        adapter.setLoading(true);
        adapter.setEmpty(false);
        adapter.notifyDataSetChanged();
        // A new service proxy is made on each load. The token request sends the stored session
        // token as a Bearer header.
        ApiService apiService = ApiClient.getInstance().retrofit.create(ApiService.class);
        apiService.getStreamToken("Bearer " + prefs.getSecureToken()).enqueue(new Callback<StreamToken>() {
            @Override
            public void onResponse(Call<StreamToken> call, Response<StreamToken> response) {
                StreamToken token = response.body();
                // All three must be present: the token and user id feed the client set-up, and the
                // id is also stored under FORUM_USER_ID.
                if (token != null && token.getToken() != null && token.getUserId() != null) {
                    prefs.putPreference("FORUM_USER_ID", token.getUserId());
                    // Offset 0 with the token: this task sets up the client, then reads the first
                    // page.
                    new LoadTask(token).execute(0);
                } else {
                    // A missing body or field is handled like a failed first page, which leaves
                    // the retry row.
                    showPage(null, true);
                }
            }

            @Override
            public void onFailure(Call<StreamToken> call, Throwable t) {
                t.printStackTrace();
                showPage(null, true);
            }
        });
    }

    /**
     * Adds a page, or with first replaces the list with it. A first page that failed (null) leaves
     * the adapter not loaded, so its one row is the retry row; a later one changes nothing.
     */
    private void showPage(List<EnrichedActivity> page, boolean first) {
        // The callback can arrive after the fragment is detached; in that case the list and
        // adapter are left alone.
        if (!isAdded()) {
            return;
        }
        if (page == null) {
            // A failed first page gives loaded=false and loading=true. A failed later page gives
            // loaded=true and loading=false, the same as the state a successful page leaves.
            adapter.setLoaded(!first);
            adapter.setLoading(first);
        } else {
            if (first) {
                posts.clear();
                // Later pages are asked for once the client is set up, counting from this first one.
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
                    @Override
                    public void onLoadMore(int next) {
                        // The listener's first request is page 2, which gives offset (2 - 1) * 10
                        // = 10, right after the first page's 10 items. A null token means the
                        // client is not set up again.
                        new LoadTask(null).execute((next - 1) * PAGE_SIZE);
                    }
                });
            }
            // Appended after earlier pages. A first page always follows the clear above, so a
            // reload replaces the list rather than doubling it.
            posts.addAll(page);
            adapter.setLoaded(true);
            adapter.setLoading(false);
            // Empty is judged on the whole list, so an empty later page leaves it false while
            // earlier posts remain.
            adapter.setEmpty(posts.isEmpty());
        }
        adapter.notifyDataSetChanged();
    }

    private void start(Intent intent) {
        // Started from the activity, not the fragment, so the result for request code 100 reaches
        // the activity.
        requireActivity().startActivityForResult(intent, 100);
        requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void openViewer(List<URL> urls, int position) {
        Intent intent = new Intent(getActivity(), MultipleViewerActivity.class);
        // The URL list travels as a JSON string; isMultiple carries the index of the picture to
        // show first.
        intent.putExtra("file", new Gson().toJson(urls));
        intent.putExtra("isMultiple", position);
        start(intent);
    }

    /** A post row or its heart (1002): the post's detail screen. */
    @Override
    public <T> void onItemClick(T item, int code, T position) {
        // Other codes are ignored.
        if (code == 1002) {
            Intent intent = new Intent(getActivity(), ForumDetailActivity.class);
            // The clicked item is serialised whole with Gson; feedPosition is sent as "timeline",
            // the feed these posts were read from.
            intent.putExtra("activityReactions", new Gson().toJson(item));
            intent.putExtra("feedPosition", "timeline");
            start(intent);
        }
    }

    /** The post's own image (its object is a URL). */
    @Override
    public <T> void onDeleteClicked(T item, int position, int section) {
        try {
            ArrayList<URL> urls = new ArrayList<>();
            // item.toString() must parse as a URL; otherwise the exception is caught and nothing
            // opens.
            urls.add(new URL(item.toString()));
            openViewer(urls, 0);
        } catch (java.net.MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /** The retry row. */
    @Override
    public void retrieveInternet(int type) {
        loadForum();
    }

    /** A picture of a post's strip; PostImagesAdapter has put the strip's URLs in AppUtils.urlList. */
    @Override
    public <T> void onSendClicked(T item, int position, int section) {
        // position is the tapped picture's index within AppUtils.urlList.
        openViewer(AppUtils.urlList, position);
    }

    /** Sets up the feeds client first when it has the token, then reads a page of the timeline. */
    @SuppressLint("StaticFieldLeak")
    private class LoadTask extends AsyncTask<Integer, Void, List<EnrichedActivity>> {
        /**
         * Non-null only for the first load after a token fetch. It selects the client set-up here
         * and the first-page handling in showPage.
         */
        private final StreamToken token;

        LoadTask(StreamToken token) {
            this.token = token;
        }

        @Override
        protected List<EnrichedActivity> doInBackground(Integer... offset) {
            try {
                // Set-up runs on this background thread, before the read, and only for a task that
                // carries a token.
                if (token != null) {
                    StreamCredentials credentials = new StreamCredentials(token.getToken(), token.getApiKey());
                    StreamFeedManager.instance.initClient(token.getUserId(), credentials);
                    StreamFeedManager.instance.followFeeds(token.getUserId(), credentials);
                }
                // offset[0] is an item offset: 0 for the first page, then (page - 1) * PAGE_SIZE.
                return StreamFeedManager.instance.getPagedActivities("timeline", PAGE_SIZE, offset[0]);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure in either set-up or read becomes null, which showPage treats as a
                // failed page.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<EnrichedActivity> page) {
            // Runs on the main thread; the presence of a token tells showPage this was the first
            // page.
            showPage(page, token != null);
        }
    }
}
