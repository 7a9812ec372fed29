/*
 * Lists news articles in a RecyclerView with pull-to-refresh and endless paging, while the host
 * activity does the fetching. Loading starts in onRefresh, which clears the list, resets page to 1
 * and sends action 107 with the page through FragmentCallbacks; onArticlesLoaded takes each
 * returned page. After a non-empty first page, setupScrollListener installs an
 * EndlessScrollListener whose onLoadMore sends action 107 with the next page number. The articles
 * list is handed to NewsFeedAdapter, and changes show after notifyDataSetChanged in
 * updateEmptyState or onRefresh. Tapping an article opens its url in a browser.
 */
package app.covid.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners;
import com.jalridex.hlvt.Modules.home.models.Article;

import java.util.ArrayList;
import java.util.List;

import app.adapters.NewsFeedAdapter;

import callbacks.FragmentCallbacks;

import app.covid.PrefsManager;

import app.listeners.EndlessScrollListener;

public class FeedsFragment extends Fragment implements ClickListeners, SwipeRefreshLayout.OnRefreshListener {

    public FragmentCallbacks listener;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public PrefsManager session;
    public NewsFeedAdapter adapter;
    public ArrayList<Article> articles;
    public int page, requestCode;

    public FeedsFragment() {
        requestCode = 1001;
        // Page 1 is the number onArticlesLoaded treats as a fresh list rather than an append.
        page = 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feeds_layout, container, false);
    }

    public static FeedsFragment newInstance() {
        Bundle args = new Bundle();
        FeedsFragment fragment = new FeedsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutManager = new LinearLayoutManager(getActivity());
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.medicalRecordsRecyclerView);

        recyclerView.setLayoutManager(layoutManager);

        session = PrefsManager.getInstance(getActivity());
        articles = new ArrayList<>();
        // The adapter is built over the articles field, which this fragment fills and clears; the
        // progress row is on and the empty row off until the first page arrives.
        adapter = new NewsFeedAdapter(getActivity(), this, articles,
                3);
        adapter.setItemTypesEnabled(true);
        adapter.setEmptyVisible(false);
        adapter.setProgressVisible(true);
        recyclerView.setAdapter(adapter);
        // Sends the first-page request right away.
        onRefresh();
    }

    /**
     * A fresh LinearLayoutManager is set because EndlessScrollListener is built around it;
     * clearing listeners first keeps a single pager, so one scroll cannot request the same page
     * twice.
     */
    public final void setupScrollListener() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.OnScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int i) {
                // Recording the page lets onArticlesLoaded tell a replacement from an append.
                page = i;
                listener.onFragmentAction(107, page, null);
            }
        };
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(scrollListener);
    }

    public final void updateEmptyState() {
        if (articles.isEmpty()) {
            adapter.setEmptyVisible(true);
        } else {
            adapter.setEmptyVisible(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignored once the fragment is detached. Example: page 1 with 10 items clears, installs the
     * scroll listener and adds them; a later page with 0 items appends nothing and hides the
     * progress row, ending the feed; a null list also hides it. An empty first page never installs
     * the listener, so no further pages are requested.
     */
    public void onArticlesLoaded(List<Article> articleList) {
        if (getActivity() != null) {
            if (articleList != null) {
                if (page == 1) {
                    articles.clear();
                    if (articleList.size() > 0) {
                        setupScrollListener();
                        articles.addAll(articleList);
                    } else {
                        if (articleList.size() <= 0) {
                            adapter.setProgressVisible(false);
                        }
                    }
                } else {
                    articles.addAll(articleList);
                    if (articleList.size() <= 0) {
                        adapter.setProgressVisible(false);
                    }
                }
            } else {
                adapter.setProgressVisible(false);
            }
            updateEmptyState();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (FragmentCallbacks) context;
    }

    @Override
    public void retrieveInternet(int callbackId) {

    }

    @Override
    public <T> void onItemClick(T model, int callbackId, T optional) {
        if (getActivity() != null) {
            String url = ((Article) model).getUrl();
            if (!url.isEmpty()) {
                if (!(url.startsWith("https://") || url.startsWith("http://")))
                    url = "http://" + url;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        }
    }

    @Override
    public <T> void onDeleteClicked(T item, int callbackId, int optional) {
    }

    @Override
    public <T> void onSendClicked(T item, int requestCode, int optional) {
    }

    /**
     * Removes the scroll listener so a pager built for the old list cannot request more pages. The
     * swipe spinner stops at once; the adapter's progress row shows loading instead.
     */
    @Override
    public void onRefresh() {
        articles.clear();
        recyclerView.clearOnScrollListeners();
        adapter.setProgressVisible(true);
        adapter.setEmptyVisible(false);
        adapter.notifyDataSetChanged();
        page = 1;
        listener.onFragmentAction(107, 1, null);
        swipeRefreshLayout.setRefreshing(false);
    }
}
