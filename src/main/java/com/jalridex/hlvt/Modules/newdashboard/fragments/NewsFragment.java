/*
 * Shows a paged list of news articles in a RecyclerView and opens a tapped article in
 * WebViewActivity. Pages are not fetched here: onRefresh and the scroll listener ask the host
 * activity through FragmentCallbacks with action 107 and a page number, and showArticles is the
 * public entry for the returned page. The articles list is shared with NewsFeedAdapter, so it is
 * changed in place and then redrawn through updateEmptyState. count holds the page last requested
 * and decides whether incoming results replace the list or extend it.
 */
package com.jalridex.hlvt.Modules.newdashboard.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.WebViewActivity;
import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners;
import com.jalridex.hlvt.Modules.home.models.Article;

import java.util.ArrayList;
import java.util.List;

import app.adapters.NewsFeedAdapter;

import app.listeners.EndlessScrollListener;

import callbacks.FragmentCallbacks;

import app.covid.PrefsManager;

public class NewsFragment extends Fragment implements ClickListeners {

    @BindView(R.id.newsRecordsRecyclerView)
    public RecyclerView newsRecordsRecyclerView;
    public LinearLayoutManager layoutManager;
    public PrefsManager dataManager;
    public NewsFeedAdapter adapter;
    public ArrayList<Article> articles;
    public FragmentCallbacks listener;
    /**
     * The page last requested. While it is 1, the next showArticles result replaces the list
     * instead of being appended.
     */
    public int count = 1;
    public int requestCode = 1001;
    @BindView(R.id.ivMenu)
    public ImageView ivMenu;

    @BindView(R.id.ivRefresh)
    public ImageView ivRefresh;

    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement FragmentCallbacks;
        // every page request goes through this listener.
        listener = (FragmentCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // Must run before onViewCreated reads the @BindView fields, which are null until bound.
        ButterKnife.bind(this, view);

        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built over the same articles list the fragment fills later, so list
        // changes only need a notify. The progress row shows until the first page arrives.
        layoutManager = new LinearLayoutManager(getActivity());
        newsRecordsRecyclerView.setLayoutManager(layoutManager);
        dataManager = PrefsManager.getInstance(getActivity());
        articles = new ArrayList<>();
        adapter = new NewsFeedAdapter(getActivity(), this, articles, 3);
        adapter.setItemTypesEnabled(true);
        adapter.setEmptyVisible(false);
        adapter.setProgressVisible(true);
        newsRecordsRecyclerView.setAdapter(adapter);

        ivMenu.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);
        // Requests page 1 only after the adapter exists, since onRefresh clears articles and
        // notifies the adapter.
        onRefresh();
    }

    public final void setupScrollListener() {
        // Installs a fresh layout manager so that the listener below tracks the one actually
        // attached to the list.
        layoutManager = new LinearLayoutManager(getActivity());
        newsRecordsRecyclerView.setLayoutManager(layoutManager);
        // Requests the next page of articles when the list is scrolled to its end
        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Records the page the listener reports, so showArticles appends these results
                // instead of replacing the list.
                count = page;
                listener.onFragmentAction(107, count, null);
            }
        };
        newsRecordsRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public <T> void onItemClick(T item, int i, T data) {
        // Skips the tap when the fragment is detached, since startActivity and getString need an
        // attached activity.
        if (getActivity() != null) {
            Article article = (Article) item;
            String url = article.getUrl();
            if (!url.isEmpty()) {
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("name", getString(R.string.news_feeds)).putExtra("url", url));
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    url = "http://" + url;
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("name", getString(R.string.news_feeds)).putExtra("url", url));
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        }
    }

    @Override
    public <T> void onDeleteClicked(T item, int i, int data) {

    }

    @Override
    public <T> void onSendClicked(T item, int i, int data) {

    }

    /**
     * Takes one page of results. When count is 1, the list is cleared; a non-empty page fills it
     * and installs the endless-scroll listener, so paging starts only after a first page with
     * results, while an empty first page hides the progress row. Later pages are appended, and an
     * empty one hides progress, marking the end. A null list hides progress and leaves the data as
     * it is.
     */
    public void showArticles(List<Article> articles) {
        if (getActivity() != null) {
            if (articles != null) {
                if (count == 1) {
                    this.articles.clear();
                    if (articles.size() > 0) {
                        setupScrollListener();
                        this.articles.addAll(articles);
                    } else {
                        if (articles.isEmpty()) {
                            adapter.setProgressVisible(false);
                        }
                    }
                } else {
                    this.articles.addAll(articles);
                    if (articles.isEmpty()) {
                        adapter.setProgressVisible(false);
                    }
                }
            } else {
                adapter.setProgressVisible(false);
            }
            // Runs in every branch, so the empty view and a redraw follow each update.
            updateEmptyState();
        }
    }

    /**
     * The empty row shows only when no articles are held. notifyDataSetChanged redraws the whole
     * list after any change made by the caller.
     */
    public final void updateEmptyState() {
        if (articles.isEmpty()) {
            adapter.setEmptyVisible(true);
        } else {
            adapter.setEmptyVisible(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets to the first page: clears the shared list, shows progress instead of the empty row,
     * and asks the host for page 1 with action 107. articles and adapter are created in
     * onViewCreated, so calling this earlier throws NullPointerException.
     */
    public void onRefresh() {
        articles.clear();
        adapter.setProgressVisible(true);
        adapter.setEmptyVisible(false);
        adapter.notifyDataSetChanged();
        count = 1;
        listener.onFragmentAction(107, 1, null);
    }

    @Override
    public void retrieveInternet(int connection) {
    }
}
