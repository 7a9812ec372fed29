/*
 * onCreate wires the list to NewsFeedAdapter over the articles list and calls onRefresh, which
 * empties the list, shows the progress row and asks loadArticles for page 1. loadArticles enqueues
 * the request and hands every outcome to onArticlesLoaded, passing null when the body is missing
 * or its status is not "ok". onArticlesLoaded is the one place that fills articles, and on page 1
 * it installs the EndlessScrollListener that asks for later pages. Each change to articles is
 * followed by notifyDataSetChanged.
 */
package com.jalridex.hlvt.Modules.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.WebViewActivity;
import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners;
import com.jalridex.hlvt.Modules.home.models.Article;
import com.jalridex.hlvt.Modules.home.models.FeedsResponseModel;

import java.util.ArrayList;
import java.util.List;

import app.adapters.NewsFeedAdapter;
import app.listeners.EndlessScrollListener;
import app.network.ApiClient;
import app.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The "Information" screen of both drawers: the app's own articles from
 * api/requests/corona_articles/{page} in NewsFeedAdapter's section 4 (author, image, title),
 * paged on scroll, with pull to refresh. A tap opens the article in WebViewActivity.
 */
public class ArticleActivity extends AppCompatActivity implements ClickListeners, SwipeRefreshLayout.OnRefreshListener {

    public ApiService apiService;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public NewsFeedAdapter adapter;
    /**
     * This is the list handed to the adapter. It is only cleared and appended to, never
     * reassigned.
     */
    public ArrayList<Article> articles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        apiService = ApiClient.getInstance().retrofit.create(ApiService.class);
        // The menu icon acts as back, so it also plays the closing animation.
        findViewById(R.id.ivMenu).setOnClickListener(view -> onBackPressed());
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.medicalRecordsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsFeedAdapter(this, this, articles, 4);
        adapter.setItemTypesEnabled(true);
        recyclerView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Paging starts again once page 1 is back.
        recyclerView.clearOnScrollListeners();
        // Page 1 clears the list again when it arrives. Any later page that lands between this
        // clear and page 1 is therefore dropped.
        articles.clear();
        adapter.setProgressVisible(true);
        adapter.setEmptyVisible(false);
        adapter.notifyDataSetChanged();
        loadArticles(1);
        // The swipe spinner is hidden at once; the adapter's progress row is what shows that page
        // 1 is pending.
        swipeRefreshLayout.setRefreshing(false);
    }

    public final void loadArticles(int requested) {
        apiService.getArticles(requested).enqueue(new Callback<FeedsResponseModel>() {
            @Override
            public void onResponse(Call<FeedsResponseModel> call, Response<FeedsResponseModel> response) {
                FeedsResponseModel body = response.body();
                // A null body, a status other than "ok" or a null article list all reach
                // onArticlesLoaded as null.
                onArticlesLoaded(requested, body != null && "ok".equals(body.getStatus()) ? body.getArticles() : null);
            }

            @Override
            public void onFailure(Call<FeedsResponseModel> call, Throwable t) {
                t.printStackTrace();
                onArticlesLoaded(requested, null);
            }
        });
    }

    /** Page 1 replaces the list, later pages append; an empty or failed page ends the list. */
    public void onArticlesLoaded(int requested, List<Article> loaded) {
        // Each arriving page 1 builds a new EndlessScrollListener against the layout manager, and
        // later pages come through its onLoadMore(next).
        if (requested == 1) {
            articles.clear();
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
                @Override
                public void onLoadMore(int next) {
                    loadArticles(next);
                }
            });
        }
        // An empty or failed page hides the progress row but keeps the items already shown. For
        // example, a failed page 3 leaves pages 1 and 2 on screen.
        if (loaded == null || loaded.isEmpty()) {
            adapter.setProgressVisible(false);
        } else {
            articles.addAll(loaded);
        }
        // The empty view appears only when nothing at all is loaded, such as a failed page 1, not
        // when a later page comes back empty.
        adapter.setEmptyVisible(articles.isEmpty());
        adapter.notifyDataSetChanged();
    }

    @Override
    public <T> void onItemClick(T model, int position, T optional) {
        Article article = (Article) model;
        // Articles without a url ignore the tap.
        if (article.getUrl() != null && !article.getUrl().isEmpty()) {
            startActivity(new Intent(this, WebViewActivity.class).putExtra("name", article.getTitle())
                    .putExtra("url", article.getUrl()));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * These are required by ClickListeners; this screen has no delete, connectivity or send
     * action.
     */
    @Override
    public <T> void onDeleteClicked(T object, int position, int section) {
    }

    @Override
    public void retrieveInternet(int type) {
    }

    @Override
    public <T> void onSendClicked(T object, int position, int section) {
    }
}
