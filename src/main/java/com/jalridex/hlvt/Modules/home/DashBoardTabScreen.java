/*
 * Hosts the home screen's four tabs (dashboard, map, feeds, chat) and its navigation drawer,
 * swapping fragments in one frame container as tabs change and handling drawer actions that
 * fragments report through onFragmentAction. On start it checks the app version with the server,
 * asks for location permissions, connects the chat session if logged in, and refetches corona
 * statistics when the cached copy has expired. Location comes from the fused provider's last known
 * fix, or from one fresh high-accuracy update if there is none, and is saved as filter coordinates
 * in preferences. Network results go only to the fragment of the matching type currently in the
 * frame, so after a tab switch corona data still reaches preferences but loaded feeds are dropped.
 * The chat tab needs sign-in and a connected chat session, and the sign-in and Play Store screens
 * report back through onActivityResult codes.
 */
package com.jalridex.hlvt.Modules.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.WebViewActivity;
import com.jalridex.hlvt.Modules.authentication.SignInActivity;
import com.jalridex.hlvt.Modules.authentication.model.VersionResponseModel;
import com.jalridex.hlvt.Modules.home.models.Article;
import com.jalridex.hlvt.Modules.home.models.CoronaDataResponseModel;
import com.jalridex.hlvt.Modules.home.models.FeedsResponseModel;

import chatsdk.ChannelsRequest;
import chatsdk.ChatException;
import chatsdk.ChatUser;

import chat.ChatManager;
import chat.ConnectionManager;
import chat.PickedFile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import callbacks.FragmentCallbacks;

import app.network.ApiClient;
import app.network.ApiService;

import app.covid.AppUtils;
import app.covid.CovidStats;
import app.covid.LoadingDialog;
import app.covid.PrefsManager;
import app.covid.VersionComparator;

import app.covid.ui.DashboardFragment2;
import app.covid.ui.FeedsFragment;
import app.covid.ui.HeaderFragment;
import app.covid.ui.MapFragment;
import app.covid.ui.OpenChannelListFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DashBoardTabScreen extends AppCompatActivity implements View.OnClickListener,
        TabLayout.OnTabSelectedListener, FragmentCallbacks {
    /**
     * Last corona statistics parsed by loadCoronaData; also cached as JSON in preferences.
     */
    public CoronaDataResponseModel coronaData;
    public ApiService apiService;
    public String token;
    public PrefsManager session;
    /**
     * Request code for the combined location and storage permission request;
     * onRequestPermissionsResult matches on it.
     */
    public int locationRequestCode = 44;
    /**
     * Only onRequestPermissionsResult checks this code; on a grant it reruns the expiry check.
     */
    public int dateRequestCode = 45;
    /**
     * Set the first time location services are found off, so system settings opens at most once
     * per activity instance; nothing here resets it.
     */
    public boolean locationSettingsOpened = false;
    /**
     * Feed category sent to getNews; drawer action 107 replaces it before reloading feeds.
     */
    public int feedType = 1;
    public int tabIndex = 0;
    public String selectedYears = null;
    public String dateValue = null;
    /**
     * Created in onCreate and created again in requestLocationUpdates; getLastLocation and
     * requestLocationUpdates both go through it.
     */
    public FusedLocationProviderClient locationClient;
    /**
     * Kept for the exit confirmation, which needs a Context after back is pressed.
     */
    public Context context;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.drawer)
    public DrawerLayout drawerLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar icons exist only from API 23 on; below that only the white colour is
        // set, which may leave light icons on white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        setContentView(R.layout.activity_dashboard_tab_layout);
        // Must run after setContentView, since it looks up tabLayout and drawerLayout in the
        // inflated layout; everything after it may use those fields.
        ButterKnife.bind(this);
        apiService = ApiClient.getInstance().retrofit.create(ApiService.class);
        session = PrefsManager.getInstance(this);
        token = session.getSecureToken();
        context = this;
        // The drawer header fragment goes into the navigation view, separate from the tab content
        // frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.navigation_view, HeaderFragment.newInstance(),
                HeaderFragment.class.getName()).commitAllowingStateLoss();
        checkAppVersion();
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // Only the permission is asked for here; once it is granted, onResume() asks for the fix.
        if (!hasLocationPermission()) requestLocationPermissions();
        // Tabs are built before the chat connect so the chat tab exists if loadProfileData's
        // result later opens it.
        setupTabs();
        if (session.isLoggedIn()) {
            // Flag 1 only connects and registers the push token; it doesn't open the channel list.
            loadProfileData(1);
        }
        checkCoronaDataExpiry();
    }


    /**
     * Exactly four tabs are added, and setupTabViews and onTabSelected rely on positions 0 to 3.
     * The first tab added is selected before the listener is attached, so no selection callback
     * fires at startup.
     */
    public final void setupTabs() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addOnTabSelectedListener(this);
        // Because no selection callback fired, setupTabViews commits the dashboard fragment
        // itself.
        setupTabViews();
    }

    public void setupTabViews() {
        // Custom view for each tab.
        tabLayout.getTabAt(0).setCustomView(R.layout.tab_layout_item);
        // Each tab's count badge starts at "0" and hidden; nothing here shows it again.
        AppCompatTextView tvCount = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tvCount);
        tvCount.setText("0");
        tvCount.setVisibility(View.GONE);
        ((AppCompatImageView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.ivTabImage)).
                setImageResource(R.drawable.tab_home_selector);
        ((AppCompatTextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tvTitle)).setText(getString(R.string.dashboard));

        tabLayout.getTabAt(1).setCustomView(R.layout.tab_layout_item);
        AppCompatTextView tvCount1 = tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tvCount);
        tvCount1.setText("0");
        tvCount1.setVisibility(View.GONE);
        ((AppCompatImageView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.ivTabImage)).
                setImageResource(R.drawable.tab_map_selector);
        ((AppCompatTextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tvTitle)).setText(getString(R.string.show_map));

        tabLayout.getTabAt(2).setCustomView(R.layout.tab_layout_item);
        AppCompatTextView tvCount2 = tabLayout.getTabAt(2).getCustomView().findViewById(R.id.tvCount);
        tvCount2.setText("0");
        tvCount2.setVisibility(View.GONE);
        ((AppCompatImageView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.ivTabImage)).
                setImageResource(R.drawable.tab_twitter_selector);
        ((AppCompatTextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.tvTitle)).setText(getString(R.string.feeds));

        tabLayout.getTabAt(3).setCustomView(R.layout.tab_layout_item);
        AppCompatTextView tvCount3 = tabLayout.getTabAt(3).getCustomView().findViewById(R.id.tvCount);
        tvCount3.setText("0");
        tvCount3.setVisibility(View.GONE);
        ((AppCompatImageView) tabLayout.getTabAt(3).getCustomView().findViewById(R.id.ivTabImage)).
                setImageResource(R.drawable.tab_chat_selector);
        ((AppCompatTextView) tabLayout.getTabAt(3).getCustomView().findViewById(R.id.tvTitle)).setText(getString(R.string.chat));
        // Initial content for the already-selected home tab; commitAllowingStateLoss lets this and
        // the other swaps run even after state is saved, at the cost of possibly losing them.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, DashboardFragment2.newInstance(),
                DashboardFragment2.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Decides whether to refetch corona data. The stored time is the fetch time plus one hour,
     * written by loadCoronaData.
     */
    public final void checkCoronaDataExpiry() {
        Calendar calendar = Calendar.getInstance();

        // A fixed-width year-first format makes string order match time order, so compareTo works
        // as a time comparison.
        String dateTimeNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(calendar.getTime());

        //checking if given date is greater or not
        int result = dateTimeNow.compareTo(session.getCurrentTime());
        // Example: data fetched at 10:00 stores an expiry of 11:00:00. At 11:05 the result is
        // positive and data reloads; at 10:30 it is negative and data reloads only if no dashboard
        // JSON is cached.
        if (result > 0) {
            loadCoronaData();
        } else {
            if (TextUtils.isEmpty(session.getDashboardInfo())) {
                loadCoronaData();
            }
        }
    }

    //region: Promot for app update
    public final void checkAppVersion() {
        // Asynchronous: the callback runs later on the main thread, so the dialog may appear over
        // whatever screen is showing then.
        apiService.getAppVersion().enqueue(new Callback<VersionResponseModel>() {
            @Override
            public void onResponse(Call<VersionResponseModel> call, Response<VersionResponseModel> response) {
                if (response.code() == 200) {
                    // A null status or body counts as no update needed.
                    if (response.body() != null && response.body().getStatus() != null && response.body().getStatus()) {
                        VersionComparator versionComparator = new VersionComparator();
                        // The installed version is a literal here, so it must change with each
                        // release. A negative result, by Comparator convention, means the
                        // installed string sorts before the server's and an update is due.
                        int result = versionComparator.compare("1.6.7", response.body().getVersion());
                        if (result < 0) {
                            // Always forced here, so the dialog has no skip button and
                            // setCancelable(false) blocks back-button dismissal.
                            promptUpdate(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VersionResponseModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * When forced is false a skip button is added that just cancels the dialog.
     */
    public final void promptUpdate(boolean forced) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        builder.setTitle(getString(R.string.youAreNotUpdatedTitle))
                .setMessage(getString(R.string.youAreNotUpdatedMessage))
                .setCancelable(false)
                .setPositiveButton(R.string.update, (dialog, which) -> openPlayStore(dialog, which));
        if (!forced) {
            builder.setNegativeButton(R.string.skip, (dialog, which) -> cancelDialog(dialog, which));
        }
        builder.show();
    }

    /**
     * Static so it can serve as the skip button's handler without touching activity state.
     */
    public static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void openPlayStore(DialogInterface dialog, int which) {
        // Request code 102 makes onActivityResult run checkAppVersion again on return, so the
        // prompt reappears while the installed version is still older.
        startActivityForResult(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName())), 102);
        dialog.cancel();
    }
    //endregion: Promot for app update

    //method is calling when a drawer menu item is clicked.
    @Override
    public <T> void onFragmentAction(int drawerItemCategory, T drawerItem, T fragmentListener) {
        // Each drawer code is tested in its own if. The codes differ, so only one branch runs per
        // call.
        if (drawerItemCategory == 100) {//Profile is clicked
            drawerLayout.closeDrawers();
            // Request code 100 is shared with sign-in; onActivityResult treats result codes 100
            // and 101 the same whichever screen returned them.
            startActivityForResult(new Intent(this, ProfileActivity.class), 100);
        }
        if (drawerItemCategory == 101) {//Refresh is clicked
            drawerLayout.closeDrawers();
            // Both calls are asynchronous; loadCoronaData dismisses this loading dialog on success
            // or failure, while checkAppVersion does not touch it.
            LoadingDialog.showLoading(this, true);
            checkAppVersion();
            // Refreshes even when the cached data has not expired, skipping checkCoronaDataExpiry.
            loadCoronaData();
        }
        if (drawerItemCategory == 102) {//Home is clicked
            drawerLayout.closeDrawers();
            // Selecting the home tab triggers onTabSelected, which swaps in the dashboard if
            // another tab's fragment is showing.
            tabLayout.getTabAt(0).select();
        }
        if (drawerItemCategory == 103) {//Menu is clicked
            drawerLayout.openDrawer(GravityCompat.START);
        }
        if (drawerItemCategory == 104) {//Article/News is clicked
            drawerLayout.closeDrawers();
            startActivity(new Intent(this, ArticleActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
        if (drawerItemCategory == 105) {//Faq is clicked
            drawerLayout.closeDrawers();
            startActivity(new Intent(this, WebViewActivity.class).putExtra("name", getString(R.string.faq))
                    .putExtra("url", "https://www.vendor.example/faq-demo-with-static-content/"));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
        if (drawerItemCategory == 106) {//Ambassador is clicked
            drawerLayout.closeDrawers();
            startActivity(new Intent(this, WebViewActivity.class).putExtra("name", getString(R.string.ambrassador))
                    .putExtra("url", "https://www.vendor.example/ambassador-sign-up/"));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
        if (drawerItemCategory == 107) {//Feeds category changed
            // For this code the caller must pass an Integer as drawerItem, or the cast throws
            // ClassCastException.
            feedType = (Integer) drawerItem;
            loadFeeds();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continue the pending action once the permission is granted.
        if(requestCode==locationRequestCode){
            // Only the first result is checked, which is coarse location in the order
            // requestLocationPermissions asks. requestLocation then checks both location
            // permissions again before reading a location.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                requestLocation();
            }
        }
        if(requestCode==dateRequestCode){
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                checkCoronaDataExpiry();
            }
        }
    }

    /**
     * Runs after onCreate and on every return to the screen, for example from system location
     * settings, so location is retried each time permission is already held.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hasLocationPermission()) {
            requestLocation();
        }
    }

    //checking if location permission is given or not.
    public final boolean hasLocationPermission() {
        // Both coarse and fine location must be granted. Granting only coarse makes this false, so
        // requestLocation asks for permissions again.
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    public final void requestLocation() {
        if (hasLocationPermission()) {
            if (isLocationEnabled()) {
                // The listener runs later on the main thread; the result may still be null, which
                // handleLastLocation covers.
                locationClient.getLastLocation().addOnCompleteListener(this::handleLastLocation);
            } else if (!locationSettingsOpened) {
                locationSettingsOpened = true;
                Toast.makeText(this, "Turn on location", Toast.LENGTH_LONG).show();
                // Location services off opens system settings once; onResume then retries once the
                // user comes back, without sending them there again.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        } else {
            // Requests all four permissions again; a denial leads to no further request until
            // requestLocation runs again.
            requestLocationPermissions();
        }
    }

    /**
     * Storage permissions share the location request code, so their results arrive in the same
     * callback, where only index 0 is read.
     */
    public final void requestLocationPermissions() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, locationRequestCode);
    }

    public final boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or network location being on is enough; if both are off, requestLocation
        // sends the user to settings once.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    //region: location utils
    private void handleLastLocation(Task<Location> task) {
        // getResult throws if the task failed, so a failed lookup ends here and does not fall back
        // to an update request.
        Location lastLocation = task.getResult();
        if (lastLocation == null) {
            // No cached fix, for example right after location was turned on, so one fresh update
            // is requested instead.
            requestLocationUpdates();
        } else {
            // Coordinates are stored as strings; whatever reads these filter values must parse
            // them back.
            session.setFilterLatitude(String.valueOf(lastLocation.getLatitude()));
            session.setFilterLongitude(String.valueOf(lastLocation.getLongitude()));
        }
    }

    /**
     * Receives the single update requested by requestLocationUpdates and stores it the same way
     * handleLastLocation does.
     */
    public LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            //This is the location update callback
            Location location = locationResult.getLastLocation();
            session.setFilterLatitude(String.valueOf(location.getLatitude()));
            session.setFilterLongitude(String.valueOf(location.getLongitude()));
        }
    };

    /**
     * Only reached from handleLastLocation, after requestLocation has confirmed both location
     * permissions, so the lint warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    public final void requestLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Zero intervals ask for a fix as soon as possible, and setNumUpdates(1) ends the request
        // after the first result, so the callback does not need to remove it.
        locationRequest.setInterval(0);
        locationRequest.setFastestInterval(0);
        locationRequest.setNumUpdates(1);

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationClient.requestLocationUpdates(
                locationRequest, locationCallback, Looper.myLooper());
    }
    //endregion

    public final void loadCoronaData() {
        apiService.getCoronaData().enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        // The body is first taken as a generic JsonElement and then mapped, so the
                        // same model object can be serialised straight back to preferences.
                        coronaData = new Gson().fromJson(response.body(), CoronaDataResponseModel.class);
                        session.setDashboardInfo(new Gson().toJson(coronaData));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        Calendar calendar = Calendar.getInstance();
                        // Sets the expiry one hour ahead; checkCoronaDataExpiry compares against
                        // this string.
                        calendar.add(Calendar.HOUR, 1);
                        session.setCurrentTime(sdf.format(calendar.getTime()));
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                        // Only a dashboard fragment showing now is updated; other tabs pick up the
                        // cached JSON later, if they read it.
                        if (fragment instanceof DashboardFragment2) {
                            ((DashboardFragment2) fragment).setCoronaData(coronaData);
                        }
                    }
                }
                // Runs for every response code, so refresh's loading dialog closes even when the
                // server returns an error.
                LoadingDialog.dismissDialog();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                LoadingDialog.dismissDialog();
            }
        });
    }

    public final void loadFeeds() {
        apiService.getNews(feedType).enqueue(new Callback<FeedsResponseModel>() {
            @Override
            public void onResponse(Call<FeedsResponseModel> call, Response<FeedsResponseModel> response) {
                List<Article> articles;
                // A non-"ok" status or empty body leaves the feeds fragment untouched, with no
                // empty list sent as on failure.
                if (response.body() != null && response.body().getStatus() != null && response.body().getStatus().equals("ok")) {
                    articles = response.body().getArticles();
                    Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                    if (fragmentById instanceof FeedsFragment) {
                        ((FeedsFragment) fragmentById).onArticlesLoaded(articles);
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedsResponseModel> call, Throwable t) {
                t.printStackTrace();
                Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
                if (fragmentById instanceof FeedsFragment) {
                    ((FeedsFragment) fragmentById).onArticlesLoaded(new ArrayList<>());
                }
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each branch replaces the content only when another tab's fragment (or nothing) is
        // showing, so selecting a tab whose fragment is already there does nothing.
        Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        //Home
        if (tab.getPosition() == 0) {
            if (fragmentById == null || fragmentById instanceof FeedsFragment ||
                    fragmentById instanceof MapFragment || fragmentById instanceof OpenChannelListFragment) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout,
                        DashboardFragment2.newInstance(), DashboardFragment2.class.getName()).commitAllowingStateLoss();
                // The drawer can be opened only on the home tab; the other tabs lock it closed.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
        //Map
        else if (tab.getPosition() == 1) {
            if (fragmentById == null || fragmentById instanceof DashboardFragment2 ||
                    fragmentById instanceof FeedsFragment || fragmentById instanceof OpenChannelListFragment) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout,
                        MapFragment.newInstance(), MapFragment.class.getName()).commitAllowingStateLoss();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
        //Feeds
        else if (tab.getPosition() == 2) {
            if (fragmentById == null || fragmentById instanceof DashboardFragment2 || fragmentById instanceof MapFragment ||
                    fragmentById instanceof OpenChannelListFragment) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout,
                        FeedsFragment.newInstance(), FeedsFragment.class.getName()).commitAllowingStateLoss();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
        //Chat
        else if (tab.getPosition() == 3) {
            if (fragmentById == null || fragmentById instanceof DashboardFragment2 || fragmentById instanceof FeedsFragment ||
                    fragmentById instanceof MapFragment) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // The chat branch leaves the status bar colour alone; openFragmentIfSignedIn sets
                // it when it actually shows the channel list.
                openHomeOrSignIn();
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then returns any non-home tab to home, and asks to
        // confirm exit only from the dashboard.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (fragmentById instanceof FeedsFragment || fragmentById instanceof OpenChannelListFragment ||
                    fragmentById instanceof MapFragment) {
                tabLayout.getTabAt(0).select();
            } else {
                AppUtils.showExitConfirm(context);
            }
        }
    }

    /**
     * When signed out it opens sign-in and moves the selection back to home, so the chat tab is
     * never left showing a non-chat fragment. A sign-in result of 100 reselects the chat tab.
     */
    public final void openHomeOrSignIn() {
        if (session.isLoggedIn()) {
            openFragmentIfSignedIn();
        } else {
            startActivityForResult(new Intent(this, SignInActivity.class), 100);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            tabLayout.getTabAt(0).select();
        }
    }

    // Shows the channel list when the chat is connected, otherwise connects first.
    public final void openFragmentIfSignedIn() {
        if (ChatManager.isConnected()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout,
                    OpenChannelListFragment.newInstance(), OpenChannelListFragment.class.getName()).commitAllowingStateLoss();
        } else {
            // Flag 2 makes handleLoadResult call this method again after a successful connect,
            // which then shows the channel list. A failed connect stops there, so it does not
            // loop.
            loadProfileData(2);
        }
    }

    public final void loadProfileData(int fetchFlag) {
        // Connection completes asynchronously; the result is handled in handleLoadResult with the
        // flag passed in.
        ConnectionManager.connect(session.getChatToken(), (user, e) -> {
            handleLoadResult(fetchFlag, user, e);
        });
    }

    private void handleLoadResult(int fetchFlag, ChatUser user, ChatException e) {
        if (e != null) {
            // On failure the error is only printed and the connected state cleared; no message
            // reaches the user.
            System.out.println(e.getCode() + ": " + e.getMessage());
            ChatManager.setConnected(false);
            return;
        }

        ChatManager.setConnected(true);
        // The stored user name is used as the push token value; see registerDeviceToken.
        registerDeviceToken(session.getUserName());
        initMessaging();

        if (fetchFlag == 2) {
            openFragmentIfSignedIn();
        }
    }

    /**
     * The value registered as the push token is the user name passed in, not a device token from a
     * push service.
     */
    public final void registerDeviceToken(String username) {
        String token = username;
        ChannelsRequest.registerPushToken(token, null, e ->
                savePushTokenOnSuccess(token, e));
    }

    /**
     * The token is stored in ChatManager only after registration succeeds; an error leaves any
     * earlier token in place.
     */
    public static void savePushTokenOnSuccess(String token, ChatException e) {
        if (e != null) {
            // Error!
            return;
        }
        ChatManager.setPushToken(token);
    }

    public final void initMessaging() {
        PickedFile.init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatch because the touch may move focus. The keyboard is hidden
        // only when an EditText had focus when the touch began.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into the coordinates of w's parent, where getLeft
                // and getRight lie. Example: w has left 20 and sits at screen x 40, so a touch at
                // raw x 10 gives x = 10 + 20 - 40 = -10, which is left of 20 and therefore
                // outside.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];
                // Only a finger lift outside the focused view hides the keyboard, so taps inside
                // the field and drags in progress keep it open.
                if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                    CovidStats.hideKeyboard(this);
                }
            }
        }
        return ret;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Open chat tab for Sign-in activity
        if (requestCode == 100 && resultCode == 100) {
            tabLayout.getTabAt(3).select();
        }
        if (requestCode == 100 && resultCode == 101) {
            // Result 101 retries the sign-in check directly, without selecting the chat tab first.
            openHomeOrSignIn();
        }
        //check app version from playstore
        if (requestCode == 102) {
            checkAppVersion();
        }
        // Request code 110 is never sent from the launches shown here; it switches to the home tab
        // when such a result arrives with code 103.
        if (requestCode == 110 && resultCode == 103) {
            tabLayout.getTabAt(0).select();//Home tab
        }
    }

}
