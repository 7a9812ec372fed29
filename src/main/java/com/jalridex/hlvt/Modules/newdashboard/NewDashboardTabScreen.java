/*
 * Hosts a screen with four bottom-bar tabs (dashboard, feeds, news, world map) and a side drawer,
 * swapping one fragment at a time into frame_layout and passing data fetched through ApiService to
 * whichever fragment is shown. Hosted fragments report back through onFragmentAction with integer
 * action codes, and the activity answers by switching fragments, updating its selection fields or
 * starting network calls. Each fetch is asynchronous, and its callback looks up the fragment in
 * frame_layout at answer time and hands data only to the expected type. A late answer therefore
 * still updates fields and preferences but leaves the screen alone. The dashboard selection
 * (selectedCountry, selectedState) and the world-map selection (mapCountry, mapState) are kept
 * apart, and fragments are rebuilt from these fields each time they are shown.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import callbacks.FragmentCallbacks;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.WebViewActivity;
import com.jalridex.hlvt.Modules.home.ArticleActivity;
import com.jalridex.hlvt.Modules.home.models.Article;
import com.jalridex.hlvt.Modules.home.models.CoronaDataResponseModel;
import com.jalridex.hlvt.Modules.home.models.FeedsResponseModel;
import com.jalridex.hlvt.Modules.newdashboard.fragments.DashboardFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.NavigationFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.NewsFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.SelectCountryFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.SelectCountryWorlMapFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.SelectStateFragment;
import com.jalridex.hlvt.Modules.newdashboard.fragments.SelectStateWorldMapFragment;
import com.jalridex.hlvt.Modules.newdashboard.model.FetchURLResponseModel;
import com.jalridex.hlvt.Modules.newdashboard.model.GraphDataResponseResponseModel;
import com.infideap.drawerbehavior.AdvanceDrawerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.network.ApiClient;
import app.network.ApiService;

import app.forum2.ForumFragment;
import app.forum2.WorldMapFragment;

import app.covid.AppUtils;
import app.covid.LoadingDialog;
import app.covid.PrefsManager;
import app.covid.CovidStats;

/**
 * Acts as the single click listener for the four bottom-bar items and as the FragmentCallbacks
 * target for every fragment it hosts, including the drawer content placed in navigation_view.
 */
public class NewDashboardTabScreen extends AppCompatActivity implements View.OnClickListener, FragmentCallbacks {
    /**
     * Its background is set to transparent before each fragment swap and after each successful
     * fetch.
     */
    @BindView(R.id.contentDefaultConstraintLayout)
    public ConstraintLayout contentDefaultConstraintLayout;
    /**
     * Each bottom-bar item is a LinearLayout click target with an icon and a label, and the select
     * and deselect methods tint the two together.
     */
    @BindView(R.id.llDashboard)
    public LinearLayout llDashboard;
    @BindView(R.id.ivDashboard)
    public ImageView ivDashboard;
    @BindView(R.id.tvDashboard)
    public TextView tvDashboard;
    @BindView(R.id.llFeeds)
    public LinearLayout llFeeds;
    @BindView(R.id.ivFeeds)
    public ImageView ivFeeds;
    @BindView(R.id.tvFeeds)
    public TextView tvFeeds;
    @BindView(R.id.llNews)
    public LinearLayout llNews;
    @BindView(R.id.ivNews)
    public ImageView ivNews;
    @BindView(R.id.tvNews)
    public TextView tvNews;
    @BindView(R.id.llWorldMap)
    public LinearLayout llWorldMap;
    @BindView(R.id.ivWorldMap)
    public ImageView ivWorldMap;
    @BindView(R.id.tvWorldMap)
    public TextView tvWorldMap;

    /**
     * Page number sent to getNews by fetchNewsFeeds; it starts at 1 and is replaced by the value
     * passed with action 107, while fetchDashboardFeeds always asks for page 1 whatever this
     * holds.
     */
    public int feedPage = 1;
    public String userKey;
    /**
     * Drawer holding NavigationFragment; onBackPressed and the link actions close it before
     * leaving or moving on.
     */
    public AdvanceDrawerLayout drawerLayout;
    public ApiService apiService;
    public Context activityContext;
    public PrefsManager preferences;
    /**
     * Last parsed dashboard totals; the same data is written to preferences as JSON and pushed to
     * DashboardFragment when that fragment is shown.
     */
    public CoronaDataResponseModel coronaData;
    /**
     * Last parsed graph series from either graph fetch; both fetchGraphData and
     * fetchGraphDataByRegion write it, so whichever answer arrives last wins.
     */
    public GraphDataResponseResponseModel graphData;
    /**
     * US-side dashboard pick: any value other than "US" is lowercased and sent as a region under
     * "us" to fetchGraphDataByRegion, while "US" means the whole country, as set by action 118.
     */
    public String selectedCountry = "US";
    /**
     * Global-side dashboard pick: "Global" in any case is fetched as the world series, and any
     * other value as that country's series.
     */
    public String selectedState = "Global";
    /**
     * World-map tab pick, separate from the dashboard fields so each tab keeps its own choice;
     * action 113 sets the country and resets mapState to "Global", and action 116 sets only
     * mapState.
     */
    public String mapCountry = "US";
    public String mapState = "Global";
    public boolean dataLoaded = false;


    /**
     * Active items use navigation_bg for both icon tint and text, inactive ones
     * navigation_bg_light; callers select one item and deselect the other three so only one looks
     * active.
     */
    public final void selectDashboard(){
        ivDashboard.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
        tvDashboard.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
    }

    public final void deselectDashboard(){
        ivDashboard.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg_light)));
        tvDashboard.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg_light)));
    }

    public final void selectFeeds(){
        ivFeeds.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
        tvFeeds.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
    }

    public final void deselectFeeds(){
        ivFeeds.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg_light)));
        tvFeeds.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg_light)));
    }

    public final void selectNews(){
        ivNews.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
        tvNews.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
    }

    public final void deselectNews(){
        ivNews.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg_light)));
        tvNews.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg_light)));
    }

    public final void selectWorldMap(){
        ivWorldMap.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
        tvWorldMap.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
    }

    public final void deselectWorldMap(){
        ivWorldMap.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg_light)));
        tvWorldMap.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg_light)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind runs after setContentView because it looks the bound views up in the
        // inflated layout; any use of the @BindView fields before it would hit null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dashboard_tab_screen);
        ButterKnife.bind(this);
        // One ApiService is built per activity and shared by all the fetch methods below.
        apiService = ApiClient.getInstance().retrofit.create(ApiService.class);
        preferences = PrefsManager.getInstance(this);
        userKey = preferences.getSecureToken();
        activityContext = this;
        // Written as true on every creation of this screen.
        preferences.putPreference("ShowCurrentLocation",true);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle gets no toolbar, so it only follows the drawer through the listener added
        // next; syncState matches it to the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                null, R.string.open_email, R.string.close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // Context.getColor(int) exists only from API 23, which is why the status bar background is
        // set only on M and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) drawerLayout.setStatusBarBackgroundColor(getColor(R.color.navigation_bg));
        // The custom drawer behavior is enabled for both the start and the end edge.
        drawerLayout.useCustomBehavior(Gravity.START);
        drawerLayout.useCustomBehavior(Gravity.END);
        // When a saved value exists, the last updated state preference replaces the "US" default
        // of selectedCountry, and below, the last updated country preference replaces the "Global"
        // default of selectedState.
        if(preferences.isStateSaved()){
            selectedCountry = preferences.getLastUpdatedState();
        }

        if(preferences.isCountrySaved()){
            selectedState = preferences.getLastUpdatedCountry();
        }
        // Drawer content is placed in navigation_view once; only frame_layout changes afterwards.
        // commitAllowingStateLoss lets the transaction commit even after the activity state was
        // saved, at the cost of the change not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.navigation_view, NavigationFragment.newInstance(), NavigationFragment.class.getName()).commitAllowingStateLoss();
        // Showing the dashboard also starts the first data requests, so opening this screen always
        // triggers a network load.
        showDashboard();
        // Listeners are attached after the first fragment is placed, so a tap can only replace an
        // existing fragment.
        llDashboard.setOnClickListener(this);
        llFeeds.setOnClickListener(this);
        llWorldMap.setOnClickListener(this);
        llNews.setOnClickListener(this);
    }

    /**
     * Each show method replaces whatever sits in frame_layout, tagging the new fragment with its
     * class name; none of them retints the bottom bar, which their callers handle.
     */
    public final void showFeedsFragment(){
        contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, ForumFragment.newInstance(), ForumFragment.class.getName()).commitAllowingStateLoss();
    }

    public final void showNewsFragment(){
        contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, NewsFragment.newInstance(), NewsFragment.class.getName()).commitAllowingStateLoss();
    }

    public final void showSelectCountry(){
        contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, SelectCountryFragment.newInstance(), SelectCountryFragment.class.getName()).commitAllowingStateLoss();
    }

    public final void showSelectCountryWorldMap(){
        contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, SelectCountryWorlMapFragment.newInstance(), SelectCountryWorlMapFragment.class.getName()).commitAllowingStateLoss();
    }

    public final void showSelectState(){
        contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, SelectStateFragment.newInstance(), SelectStateFragment.class.getName()).commitAllowingStateLoss();
    }

    public final void showSelectStateWorldMap(){
        contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, SelectStateWorldMapFragment.newInstance(), SelectStateWorldMapFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Built from mapCountry and mapState, so the map reopens on its own last pick rather than on
     * the dashboard's.
     */
    public final void showWorldMap(){
        contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, WorldMapFragment.newInstance(mapCountry, mapState), WorldMapFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Unlike the other show methods, this one also sets the bottom bar and refetches: every call
     * rebuilds DashboardFragment from the current selection and starts fetchCoronaData and
     * fetchDashboardFeeds, so each tap on the dashboard item repeats both requests.
     */
    public final void showDashboard(){
        selectDashboard();
        deselectWorldMap();
        deselectFeeds();
        deselectNews();
        contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, DashboardFragment.newInstance(selectedCountry, selectedState), DashboardFragment.class.getName()).commitAllowingStateLoss();

        // fetchCoronaData comes first; its loading dialog covers the totals and the graph request
        // chained after them, while the banner request runs alongside without a dialog.
        fetchCoronaData();
        fetchDashboardFeeds();
    }

    /**
     * Loads page feedPage of the news and passes the whole article list, uncapped, to
     * NewsFragment.showArticles or, when the dashboard is shown, to its banner.
     */
    public final void fetchNewsFeeds(){
        apiService.getNews(feedPage).enqueue(new Callback<FeedsResponseModel>() {
            @Override
            public void onResponse(Call<FeedsResponseModel> call, Response<FeedsResponseModel> response) {
                // Each link of the chain is checked in turn, so a missing body or status skips the
                // update instead of throwing, and only a status of exactly "ok" counts; the
                // article list itself is not checked here and is passed on as it comes.
                if(response.body() != null && response.body().getStatus() != null && response.body().getStatus().equals("ok")) {
                    List<Article> articles = response.body().getArticles();
                    contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    // The fragment is looked up when the answer arrives rather than when the
                    // request starts, because the user may have switched tabs while the call was
                    // running.
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                    if(fragment instanceof NewsFragment){
                        ((NewsFragment) fragment).showArticles(articles);
                    }
                    if(fragment instanceof DashboardFragment){
                        ((DashboardFragment) fragment).setBannerArticles(articles);
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedsResponseModel> call, Throwable t) {
                // On a network failure only NewsFragment is told, with an empty list; a shown
                // dashboard banner is left as it was.
                t.printStackTrace();
                contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                if(fragment instanceof NewsFragment){
                    ((NewsFragment) fragment).showArticles(new ArrayList<>());
                }
            }
        });
    }

    /**
     * Always requests page 1 and copies at most five articles into new Article objects for the
     * dashboard banner. With twelve articles returned, count is min(5, 12) = 5 and indexes 0 to 4
     * are copied; with three, all three are copied.
     */
    public final void fetchDashboardFeeds(){
        apiService.getNews(1).enqueue(new Callback<FeedsResponseModel>() {
            @Override
            public void onResponse(Call<FeedsResponseModel> call, Response<FeedsResponseModel> response) {
                // Unlike fetchNewsFeeds, a null article list also skips the update here, so the
                // size check below never sees null.
                if(response.body() != null && response.body().getStatus() != null && response.body().getStatus().equals("ok")
                        && response.body().getArticles() != null) {
                    List<Article> articles = response.body().getArticles();
                    List<Article> topArticles = new ArrayList<>();
                    // An empty article list gives DashboardFragment an empty list, which leaves the
                    // banner as it was.
                    if(articles.size() > 0) {
                        // The dashboard shows at most the first five articles
                        int count = Math.min(5, articles.size());
                        // Each copy takes the eight fields one by one from the response, so the
                        // banner receives new Article objects rather than the response's own
                        // instances.
                        for (int i = 0; i < count; i++) {
                            Article article = new Article();
                            article.setAuthor(response.body().getArticles().get(i).getAuthor());
                            article.setContent(response.body().getArticles().get(i).getContent());
                            article.setDescription(response.body().getArticles().get(i).getDescription());
                            article.setmImage(response.body().getArticles().get(i).getmImage());
                            article.setPublishedAt(response.body().getArticles().get(i).getPublishedAt());
                            article.setTitle(response.body().getArticles().get(i).getTitle());
                            article.setUrl(response.body().getArticles().get(i).getUrl());
                            article.setUrlToImage(response.body().getArticles().get(i).getUrlToImage());
                            topArticles.add(article);
                        }
                    }
                    contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                    if(fragment instanceof DashboardFragment) {
                        ((DashboardFragment) fragment).setBannerArticles(topArticles);
                    }
                }
            }

            // A failure here only resets NewsFragment to an empty list; when the dashboard is
            // showing, nothing on screen changes.
            @Override
            public void onFailure(Call<FeedsResponseModel> call, Throwable t) {
                t.printStackTrace();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                if(fragment instanceof NewsFragment){
                    ((NewsFragment) fragment).showArticles(new ArrayList<>());
                }
            }
        });
    }

    /**
     * Shows the loading dialog, loads the totals, stores them and a timestamp in preferences and
     * gives them to DashboardFragment when it is shown. After any server answer, usable or not, it
     * dismisses the dialog and calls fetchShownGraph; a network failure only dismisses the dialog,
     * so no graph is fetched then.
     */
    public final void fetchCoronaData() {
        LoadingDialog.showLoading(this, true);
        apiService.getCoronaData().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.code() == 200 && response.body() != null) {
                    // The body is parsed into the model and serialized back with Gson for storage,
                    // so the preference holds the model's fields rather than the raw response.
                    coronaData = new Gson().fromJson(response.body(), CoronaDataResponseModel.class);
                    preferences.setDashboardInfo(new Gson().toJson(coronaData));
                    // Locale.ENGLISH keeps the digits and layout of the stored text the same
                    // whatever the device locale.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH); //Date and time
                    Calendar calendar = Calendar.getInstance();
                    // The timestamp stored is one hour after the response arrived, on a 24-hour
                    // clock, so 13:20:00 plus one hour is written as 14:20:00.
                    calendar.add(Calendar.HOUR, 1);
                    String currentDate = formatter.format(calendar.getTime());
                    preferences.setCurrentTime(currentDate);
                    contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                    if(fragment instanceof DashboardFragment){
                        ((DashboardFragment) fragment).setCoronaData(coronaData);
                    }
                }
                // Dismissed before the graph request starts; that request dismisses the dialog
                // again when it ends.
                LoadingDialog.dismissDialog();

                // Chained here instead of run in parallel, so the graph loads only after the
                // totals request has answered.
                fetchShownGraph();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /** The graph of the tab shown: the Global pick, a US region, or the whole US. */
    private void fetchShownGraph(){
        // getCurrentTab is compared without a null check, so the stored tab must not be null when
        // this runs. Tab "Global" with selectedState "Global" asks for the world series; tab "US"
        // with selectedCountry "Texas" calls fetchGraphDataByRegion("us", "texas"); tab "US" with
        // selectedCountry "US" asks for fetchGraphData("us").
        if(preferences.getCurrentTab().equalsIgnoreCase("Global")){
            fetchGraphData(selectedState);
        }
        else if(!selectedCountry.equalsIgnoreCase("US")){
            fetchGraphDataByRegion("us", selectedCountry.toLowerCase());
        }
        else {
            fetchGraphData("us");
        }
    }

    /**
     * The comparison ignores case, so "Global" and the lowercased "global" that action 111 passes
     * both request the world series; any other value, such as "us" or a country name, is
     * hyphenated by CovidStats.toHyphenated and requested as that country.
     */
    public final void fetchGraphData(String state){
        Call<JsonElement> call = state.equalsIgnoreCase("Global")
                ? apiService.getCountryGraphData(CovidStats.toHyphenated("world"))
                : apiService.getCountryGraphData(CovidStats.toHyphenated(state));
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Only a 200 answer with a body is parsed, stored as JSON in preferences and given
                // to DashboardFragment if it is the shown fragment.
                if (response.code() == 200 && response.body() != null) {
                    graphData = new Gson().fromJson(response.body(), GraphDataResponseResponseModel.class);
                    preferences.setDashboardGraphInfo(new Gson().toJson(graphData));
                    contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                    if(fragment instanceof DashboardFragment){
                        ((DashboardFragment) fragment).setGraphData(graphData);
                    }
                }
                // Dismissed whether or not the answer was usable, even when fetchCoronaData
                // already dismissed the dialog before chaining here.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Both arguments pass through CovidStats.toHyphenated before the request; the callers here
     * always pass "us" and a lowercased selectedCountry. The answer is handled as in
     * fetchGraphData, writing the same field and preference.
     */
    public final void fetchGraphDataByRegion(String country, String state){
        Call<JsonElement> call = apiService.getStateGraphData(CovidStats.toHyphenated(country), CovidStats.toHyphenated(state));
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.code() == 200 && response.body() != null) {
                    graphData = new Gson().fromJson(response.body(), GraphDataResponseResponseModel.class);
                    preferences.setDashboardGraphInfo(new Gson().toJson(graphData));
                    contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                    if(fragment instanceof DashboardFragment){
                        ((DashboardFragment) fragment).setGraphData(graphData);
                    }
                }
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Fetches the current link list on each call, so the page opened comes from the server answer.
     * A type of "banner" in any case opens the banner link under the title "Covid-19 Test Kit";
     * every other value, such as "hamburger", closes the drawer and opens the hamburger link under
     * the prevention title.
     */
    public final void openFetchedLink(final String type){
        LoadingDialog.showLoading(this, true);
        apiService.getCoronaLinks().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if(response.code() == 200 && response.body() != null){
                    FetchURLResponseModel urlResponse = new Gson().fromJson(response.body(), FetchURLResponseModel.class);
                    urlResponse.getLinks().getBanner();
                    contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    // Only this comparison picks the link, so a misspelled type falls through to
                    // the hamburger branch.
                    if(type.equalsIgnoreCase("banner")){
                        startActivity(new Intent(NewDashboardTabScreen.this, WebViewActivity.class)
                                .putExtra("name", "Covid-19 Test Kit")
                                .putExtra("url", urlResponse.getLinks().getBanner()));
                        // The slide animation is set right after startActivity so it applies to
                        // that transition.
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                    else {
                        drawerLayout.closeDrawers();
                        startActivity(new Intent(NewDashboardTabScreen.this, WebViewActivity.class)
                                .putExtra("name", getString(R.string.prevention))
                                .putExtra("url", urlResponse.getLinks().getHamburger()));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                }
                // After any server answer the graph for the current tab is fetched again; a
                // network failure only dismisses the dialog.
                LoadingDialog.dismissDialog();
                fetchShownGraph();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                LoadingDialog.dismissDialog();
            }
        });
    }

    /**
     * A result code of 100 from any activity started here switches the bar to Feeds and shows
     * ForumFragment; the request code is not checked, and other result codes leave the screen as
     * it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 100){
            deselectDashboard();
            deselectWorldMap();
            selectFeeds();
            deselectNews();
            showFeedsFragment();
        }
    }

    /**
     * Back closes an open start drawer first; otherwise the fragment in frame_layout decides where
     * to go, and a fragment of any type not listed below, the dashboard included, leads to the
     * exit confirmation.
     */
    @Override
    public void onBackPressed() {
        if(drawerLayout.isDrawerOpen(Gravity.START)){
            drawerLayout.closeDrawers();
        }
        else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            // Top-level tabs return through showDashboard, which also retints the bar and
            // refetches the totals, graph and banner.
            if(fragment instanceof ForumFragment || fragment instanceof WorldMapFragment || fragment instanceof NewsFragment) {
                showDashboard();
            }
            else if(fragment instanceof SelectStateFragment || fragment instanceof SelectCountryFragment){
                // Dashboard pickers return by rebuilding DashboardFragment directly, so no request
                // is started and the bar keeps its tint.
                contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, DashboardFragment.newInstance(selectedCountry, selectedState), DashboardFragment.class.getName()).commitAllowingStateLoss();
            }
            else if(fragment instanceof SelectStateWorldMapFragment || fragment instanceof SelectCountryWorlMapFragment){
                // World-map pickers return to WorldMapFragment built from the map's own pick.
                contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, WorldMapFragment.newInstance(mapCountry, mapState), WorldMapFragment.class.getName()).commitAllowingStateLoss();
            }
            else {
                AppUtils.showExitConfirm(this);
            }
        }
    }

    /**
     * Each bottom-bar item selects itself, deselects the other three and swaps in its fragment;
     * only the Dashboard item starts requests here, through showDashboard.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.llDashboard:
                selectDashboard();
                deselectWorldMap();
                deselectFeeds();
                deselectNews();
                showDashboard();
                break;
            case R.id.llWorldMap:
                selectWorldMap();
                deselectDashboard();
                deselectFeeds();
                deselectNews();
                showWorldMap();
                break;
            case R.id.llNews:
                deselectDashboard();
                deselectWorldMap();
                deselectFeeds();
                selectNews();
                showNewsFragment();
                break;
            case R.id.llFeeds:
                deselectDashboard();
                deselectWorldMap();
                selectFeeds();
                deselectNews();
                showFeedsFragment();
                break;
        }
    }

    // Handles the actions reported by the hosted fragments, identified by their action code
    @Override
    public <T> void onFragmentAction(int action, T data, T extraData) {
        // Codes are tested in separate if statements, each code matches one block, and data is
        // cast to whatever that block expects, so a mismatched type throws ClassCastException.
        if(action == 88){
            showDashboard();
        }

        if(action == 89){
            // 89 acts only while a world-map picker is shown, returning to WorldMapFragment and
            // setting the status bar to white; in any other state it does nothing.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if(fragment instanceof SelectStateWorldMapFragment || fragment instanceof SelectCountryWorlMapFragment){
                contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, WorldMapFragment.newInstance(mapCountry, mapState), WorldMapFragment.class.getName()).commitAllowingStateLoss();
            }
        }

        if(action == 90){
            // 90 does the same for the dashboard pickers, returning to DashboardFragment without
            // starting any request.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if(fragment instanceof SelectStateFragment || fragment instanceof SelectCountryFragment){

                contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, DashboardFragment.newInstance(selectedCountry, selectedState), DashboardFragment.class.getName()).commitAllowingStateLoss();
            }

        }

        if(action == 91){
            // Codes 91 to 93 close the drawer and open a fixed page in WebViewActivity under a
            // localized title, and 94 opens ArticleActivity the same way.
            drawerLayout.closeDrawers();
            startActivity(new Intent(NewDashboardTabScreen.this, WebViewActivity.class)
                    .putExtra("name", getString(R.string.faq))
                    .putExtra("url", "https://www.care-portal.example/covid-19-patient-information"));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

        if(action == 92){
            drawerLayout.closeDrawers();
            startActivity(new Intent(NewDashboardTabScreen.this, WebViewActivity.class)
                    .putExtra("name", getString(R.string.prevention))
                    .putExtra("url", "https://www.supply-store.example/catalog/category/view/s/infection-control/id/22/"));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

        if(action == 93) {
            drawerLayout.closeDrawers();
            startActivity(new Intent(NewDashboardTabScreen.this, WebViewActivity.class)
                    .putExtra("name", getString(R.string.video_library))
                    .putExtra("url", "https://www.care-portal.example/covid-19-omicron-variant/"));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

        if(action == 94){
            drawerLayout.closeDrawers();
            startActivity(new Intent(NewDashboardTabScreen.this, ArticleActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }


        if(action == 103){
            // 103 opens the drawer from the start edge.
            drawerLayout.openDrawer(Gravity.START);
        }

        if(action == 107){
            // data must be an Integer here; the cast to int fails on any other type, including
            // null.
            feedPage = (int) data;
            fetchNewsFeeds();
        }

        if(action == 108){
            // Codes 108, 109, 112 and 115 only swap in a picker fragment and start no request.
            showSelectCountry();
        }

        if(action == 109){
            showSelectState();
        }

        if(action == 110){
            // 110 carries the chosen US region as a String: the dashboard is rebuilt, the banner
            // refetched and the region graph requested, so "Ohio" becomes
            // fetchGraphDataByRegion("us", "ohio"); the totals are not refetched.
            selectedCountry = (String) data;
            contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, DashboardFragment.newInstance(selectedCountry, selectedState), DashboardFragment.class.getName()).commitAllowingStateLoss();
            fetchDashboardFeeds();
            fetchGraphDataByRegion("us", selectedCountry.toLowerCase());
        }

        if(action == 111){
            // 111 carries the Global-side pick, lowercased before fetchGraphData, which still
            // treats "global" as the world series.
            selectedState = (String) data;
            contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, DashboardFragment.newInstance(selectedCountry, selectedState), DashboardFragment.class.getName()).commitAllowingStateLoss();
            fetchDashboardFeeds();
            fetchGraphData(selectedState.toLowerCase());
        }

        if(action == 112){
            showSelectStateWorldMap();
        }
        if(action == 113){
            // A new map country resets mapState to "Global", so a state chosen for the previous
            // country is not carried over.
            mapCountry = (String) data;
            mapState = "Global";
            contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, WorldMapFragment.newInstance(mapCountry, mapState), WorldMapFragment.class.getName()).commitAllowingStateLoss();
        }

        if(action == 114){
            // 114 requests the whole-US graph without rebuilding any fragment.
            fetchGraphData("us");
        }

        if(action == 115){
            showSelectCountryWorldMap();
        }

        if(action == 116){
            // 116 keeps mapCountry and changes only mapState before rebuilding the map.
            mapState = (String) data;
            contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, WorldMapFragment.newInstance(mapCountry, mapState), WorldMapFragment.class.getName()).commitAllowingStateLoss();
        }

        if(action == 117){
            Article article = (Article) data;
            String url = article.getUrl();
            if(!url.isEmpty()){
                if(!url.startsWith("https://") && !url.startsWith("http://")){
                    url = "http://" + url;
                }
                startActivity(new Intent(NewDashboardTabScreen.this, WebViewActivity.class).putExtra("name", getString(R.string.news_feeds)).putExtra("url", url));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }

        if(action == 118){
            // 118 picks the whole US: it records the entire-state flag and sets the current tab to
            // "US" so the next fetchShownGraph takes a US branch. The dashboard is rebuilt only
            // while a picker is shown, the banner is refetched in every case, and the graph is
            // not.
            preferences.setEntireState(true);
            preferences.setCurrentTab("US");
            // The whole US replaces the picked state on the US side.
            selectedCountry = "US";
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if(fragment instanceof SelectStateFragment || fragment instanceof SelectCountryFragment){
                contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, DashboardFragment.newInstance(selectedCountry, selectedState), DashboardFragment.class.getName()).commitAllowingStateLoss();
            }
            fetchDashboardFeeds();
        }

        if(action == 119){
            // 119 mirrors 118 for the Global side, resetting selectedState to "Global" so the next
            // fetchShownGraph asks for the world series.
            preferences.setEntireCountry(true);
            preferences.setCurrentTab("Global");
            selectedState = "Global";
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if(fragment instanceof SelectStateFragment || fragment instanceof SelectCountryFragment){
                contentDefaultConstraintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, DashboardFragment.newInstance(selectedCountry, selectedState), DashboardFragment.class.getName()).commitAllowingStateLoss();
            }
            fetchDashboardFeeds();
        }

        if(action == 121){
            // 121 and 120 refetch the graph for the current US region or Global pick without
            // rebuilding any fragment.
            fetchGraphDataByRegion("us", selectedCountry.toLowerCase());
        }

        if(action == 120){
            fetchGraphData(selectedState);
        }

        // 122 and 123 fetch the live link list and open the banner link or, after closing the
        // drawer, the hamburger link.
        if(action == 122)
            openFetchedLink("banner");

        if(action == 123)
            openFetchedLink("hamburger");

    }
}
