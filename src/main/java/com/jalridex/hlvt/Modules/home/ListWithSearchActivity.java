/*
 * Shows one ranked list of regional statistics, chosen by the integer "flag" extra (2 to 6), and
 * filters it live as the user types into the search box. onCreate parses the cached dashboard JSON
 * from PrefsManager, fills the matching all/filtered list pair, sorts it in descending numeric
 * order and hands the filtered list to a StatsAdapter. Each text change is routed by the same flag
 * to one filter method. That method rebuilds the filtered list from the full copy and tells the
 * adapter to redraw. Clearing the box with the close icon goes through the same path and restores
 * the full list.
 */
package com.jalridex.hlvt.Modules.home;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners;
import com.jalridex.hlvt.Modules.home.models.CoronaDataResponseModel;
import com.jalridex.hlvt.Modules.home.models.Self;
import com.jalridex.hlvt.Modules.home.models.Who;

import app.adapters.StatsAdapter;
import app.covid.CovidStats;
import app.covid.PrefsManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

public class ListWithSearchActivity extends AppCompatActivity implements View.OnClickListener, ClickListeners, SwipeRefreshLayout.OnRefreshListener, TextWatcher {

    @BindView(R.id.medicalRecordsRecyclerView)
    public RecyclerView medicalRecordsRecyclerView;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.ivMenu)
    public ImageView ivMenu;
    @BindView(R.id.close)
    public ImageView close;
    @BindView(R.id.aetSpecialization)
    public AppCompatEditText aetSpecialization;

    /**
     * Stays null when PrefsManager has no cached dashboard info.
     */
    public CoronaDataResponseModel coronaData;
    public LinearLayoutManager layoutManager;
    public PrefsManager sessionManager;
    
    /**
     * Each pair holds a full sorted snapshot (all...) and the subset currently shown
     * (filtered...). Only the pair selected by the flag is ever filled; the other pairs stay empty
     * after onCreate.
     */
    public ArrayList<Self> allConfirmed;
    public ArrayList<Self> filteredConfirmed;
    
    public ArrayList<Self> allFlu;
    public ArrayList<Self> filteredFlu;

    public ArrayList<Self> allNegative;
    public ArrayList<Self> filteredNegative;

    public ArrayList<Who> allWhoConfirmed;
    public ArrayList<Who> filteredWhoConfirmed;
    
    public ArrayList<Who> allWhoDeaths;
    public ArrayList<Who> filteredWhoDeaths;

    /**
     * Built in onCreate by whichever flag branch runs. The filter methods return early while it is
     * null.
     */
    public StatsAdapter adapter;

    /**
     * Hides the soft keyboard when a tap ends outside the text field that had focus. The focused
     * view is read before the event is dispatched, so the check runs only when an EditText held
     * focus at the start. The event is always passed on first, and its result is returned
     * unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = this.getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (view instanceof EditText) {
            View w = this.getCurrentFocus();
            int scrcoords[] = new int[2];
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into the focused view's parent coordinates so it
                // can be compared with getLeft/getRight/getTop/getBottom. Example: a view at
                // screen x 100 with left 20 and a touch at raw x 50 give x = 50 + 20 - 100 = -30,
                // which is left of 20 and counts as outside.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                // Only ACTION_UP triggers hiding, so a gesture that starts outside does nothing
                // until the finger lifts.
                if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                    CovidStats.hideKeyboard(ListWithSearchActivity.this);
                }
            }
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first; the transition override then replaces
        // its exit animation with the slide pair.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow id is handled here. onCreate registers ivMenu with onMenuClicked
        // rather than with this listener, and both lead to onBackPressed.
        switch (v.getId()) {
            case R.id.ivMenu:
                onBackPressed();
                break;
        }
    }

    @Override
    public <T> void onSendClicked(T chatId, int subId, int pos) {

    }

    @Override
    public <T> void onDeleteClicked(T chatId, int subId, int pos) {

    }

    @Override
    public <T> void onItemClick(T o, int pos, T tag) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void retrieveInternet(int i) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_activity_layout);
        ButterKnife.bind(this);

        layoutManager = new LinearLayoutManager(this);
        medicalRecordsRecyclerView.setLayoutManager(layoutManager);

        // From API 23 the light status bar flag draws dark status icons, which keeps them visible
        // against the white status bar colour set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        getWindow().setStatusBarColor(ContextCompat.getColor(ListWithSearchActivity.this, R.color.white));
        // The title is whatever the launching intent passed as the "title" extra.
        tvTitle.setText(getIntent().getStringExtra("title"));

        sessionManager = PrefsManager.getInstance(this);
        // Parses the cached dashboard JSON only when it is non-empty. The flag branches below read
        // coronaData, so they depend on this cache having been stored.
        if (!TextUtils.isEmpty(sessionManager.getDashboardInfo())) {
            coronaData = new Gson().fromJson(sessionManager.getDashboardInfo(), CoronaDataResponseModel.class);
        }

        filteredConfirmed = new ArrayList<>();
        allConfirmed = new ArrayList<>();

        filteredFlu = new ArrayList<>();
        allFlu = new ArrayList<>();
        
        filteredNegative = new ArrayList<>();
        allNegative = new ArrayList<>();
        
        filteredWhoConfirmed = new ArrayList<>();
        allWhoConfirmed = new ArrayList<>();
        
        filteredWhoDeaths = new ArrayList<>();
        allWhoDeaths = new ArrayList<>();

        // One of these branches is expected to run, chosen by the "flag" extra (default 0). Each
        // branch fills the filtered list, sorts it, copies it into the matching all list as the
        // unfiltered reference, and builds the adapter around the filtered list. The Self-based
        // flags 2 to 4 use one StatsAdapter constructor order and the Who-based flags 5 and 6 use
        // another, with the flag value passed along.
        if (getIntent().getIntExtra("flag", 0) == 2) {
            filteredConfirmed.addAll(CovidStats.rankSelfByConfirmed(coronaData.getSelf()));
            // Sorts in descending order by the numeric string. For counts "120" and "45" the
            // comparator returns 45 - 120 = -75, so the 120 entry comes first. Every count must
            // parse as an integer, or parseInt throws.
            Collections.sort(filteredConfirmed, (self1, self2) -> Integer.parseInt(self2.getConfirmed()) - Integer.parseInt(self1.getConfirmed()));
            allConfirmed.addAll(filteredConfirmed);
            adapter = new StatsAdapter(this, filteredConfirmed, this, 2);
        }

        if (getIntent().getIntExtra("flag", 0) == 3) {
            filteredFlu.addAll(CovidStats.rankByFlu(coronaData.getSelf()));
            Collections.sort(filteredFlu, (self1, self2) -> Integer.parseInt(self2.getFlu()) - Integer.parseInt(self1.getFlu()));
            allFlu.addAll(filteredFlu);
            adapter = new StatsAdapter(this, filteredFlu, this, 3);
        }
        
        if (getIntent().getIntExtra("flag", 0) == 4) {
            filteredNegative.addAll(CovidStats.rankByNegative(coronaData.getSelf()));
            Collections.sort(filteredNegative, (self1, self2) -> Integer.parseInt(self2.getNegative()) - Integer.parseInt(self1.getNegative()));
            allNegative.addAll(filteredNegative);
            adapter = new StatsAdapter(this, filteredNegative, this, 4);
        }
        
        if (getIntent().getIntExtra("flag", 0) == 5) {
            filteredWhoConfirmed.addAll(CovidStats.rankWhoByConfirmed(coronaData.getWho()));
            Collections.sort(filteredWhoConfirmed, (who1, who2) -> Integer.parseInt(who2.getConfirmed()) - Integer.parseInt(who1.getConfirmed()));
            allWhoConfirmed.addAll(filteredWhoConfirmed);
            adapter = new StatsAdapter(this, this, filteredWhoConfirmed, 5);
        }
        
        if (getIntent().getIntExtra("flag", 0) == 6) {
            filteredWhoDeaths.addAll(CovidStats.rankByDeaths(coronaData.getWho()));
            Collections.sort(filteredWhoDeaths, (who1, who2) -> Integer.parseInt(who2.getDeaths()) - Integer.parseInt(who1.getDeaths()));
            allWhoDeaths.addAll(filteredWhoDeaths);
            adapter = new StatsAdapter(this, this, filteredWhoDeaths, 6);
        }

        // Applies to whichever adapter the flag branch built. The whole list is present at once,
        // so it is marked loaded, not loading, with no more to fetch.
        adapter.setLoaded(true);
        adapter.setLoading(false);
        adapter.setHasMore(false);
        medicalRecordsRecyclerView.setAdapter(adapter);

        // The watcher is registered after the lists are filled, so the first text change already
        // has the full snapshot to filter.
        aetSpecialization.addTextChangedListener(this);


        ivMenu.setOnClickListener(this::onMenuClicked);
        // The clear icon starts hidden because the search box starts empty; onTextChanged toggles
        // it after that.
        close.setVisibility(View.GONE);
        close.setOnClickListener(this::onCloseClicked);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Shows the clear icon only while the box has text. It then re-filters the list chosen by the
     * flag, using the whole current text rather than only the changed part.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }

        if (getIntent().getIntExtra("flag", 0) == 2) {
            filterConfirmed(s.toString());
        }

        if (getIntent().getIntExtra("flag", 0) == 3) {
            filterFlu(s.toString());
        }
        
        if (getIntent().getIntExtra("flag", 0) == 4) {
            filterNegative(s.toString());
        }
        
        if (getIntent().getIntExtra("flag", 0) == 5) {
            filterWhoConfirmed(s.toString());
        }

        if (getIntent().getIntExtra("flag", 0) == 6) {
            filterWhoDeaths(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Rebuilds filteredNegative from allNegative, keeping entries whose lowercased region or
     * country contains the lowercased query. The list object is never replaced: it is the one
     * given to the adapter's constructor, and it is cleared and refilled before
     * notifyDataSetChanged. Example: query "Ind" becomes "ind" and keeps countries such as "India"
     * and "Indonesia". An empty query matches every entry, because every string contains the empty
     * string.
     */
    public void filterNegative(String query) {
        if (allNegative == null || filteredNegative == null || adapter == null) {
            return;
        }
        query = query.toLowerCase();
        filteredNegative.clear();

        if (allNegative.size() != 0 || !query.isEmpty()) {
            for (int i = 0; i < allNegative.size(); i++) {
                // A missing region becomes "", so only the country can match. Entries whose
                // country is empty are skipped, even for an empty query.
                String region = TextUtils.isEmpty(allNegative.get(i).getRegion()) ? "" : allNegative.get(i).getRegion().toLowerCase();
                String country = allNegative.get(i).getCountry().toLowerCase();
                if (!TextUtils.isEmpty(country)) {
                    if (region.contains(query) || country.contains(query)) {
                        filteredNegative.add(allNegative.get(i));
                    }
                }
            }
        }

        // An empty result sets the adapter's loading flag and any match clears it, so the flag
        // tracks whether the filter found anything.
        if (filteredNegative.isEmpty()) {
            adapter.setLoading(true);
        } else {
            adapter.setLoading(false);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Same steps as filterNegative on the WHO confirmed pair. The loop walks allWhoConfirmed in
     * its sorted order, so matches keep their descending ranking.
     */
    public void filterWhoConfirmed(String query) {
        if (allWhoConfirmed == null || filteredWhoConfirmed == null || adapter == null) {
            return;
        }
        query = query.toLowerCase();
        filteredWhoConfirmed.clear();

        if (allWhoConfirmed.size() != 0 || !query.isEmpty()) {
            for (int i = 0; i < allWhoConfirmed.size(); i++) {
                String region = TextUtils.isEmpty(allWhoConfirmed.get(i).getRegion()) ? "" : allWhoConfirmed.get(i).getRegion().toLowerCase();
                String country = allWhoConfirmed.get(i).getCountry().toLowerCase();
                if (!TextUtils.isEmpty(country)) {
                    if (region.contains(query) || country.contains(query)) {
                        filteredWhoConfirmed.add(allWhoConfirmed.get(i));
                    }
                }
            }
        }

        if (filteredWhoConfirmed.isEmpty()) {
            adapter.setLoading(true);
        } else {
            adapter.setLoading(false);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Same steps as filterNegative on the WHO deaths pair. Matches keep the descending deaths
     * order of allWhoDeaths.
     */
    public void filterWhoDeaths(String query) {
        if (allWhoDeaths == null || filteredWhoDeaths == null || adapter == null) {
            return;
        }
        query = query.toLowerCase();
        filteredWhoDeaths.clear();

        if (allWhoDeaths.size() != 0 || !query.isEmpty()) {
            for (int i = 0; i < allWhoDeaths.size(); i++) {
                String region = TextUtils.isEmpty(allWhoDeaths.get(i).getRegion()) ? "" : allWhoDeaths.get(i).getRegion().toLowerCase();
                String country = allWhoDeaths.get(i).getCountry().toLowerCase();
                if (!TextUtils.isEmpty(country)) {
                    if (region.contains(query) || country.contains(query)) {
                        filteredWhoDeaths.add(allWhoDeaths.get(i));
                    }
                }
            }
        }

        if (filteredWhoDeaths.isEmpty()) {
            adapter.setLoading(true);
        } else {
            adapter.setLoading(false);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Same steps as filterNegative on the flu pair. Matches keep the descending flu order of
     * allFlu.
     */
    public void filterFlu(String query) {
        if (allFlu == null || filteredFlu == null || adapter == null) {
            return;
        }
        query = query.toLowerCase();
        filteredFlu.clear();

        if (allFlu.size() != 0 || !query.isEmpty()) {
            for (int i = 0; i < allFlu.size(); i++) {
                String region = TextUtils.isEmpty(allFlu.get(i).getRegion()) ? "" : allFlu.get(i).getRegion().toLowerCase();
                String country = allFlu.get(i).getCountry().toLowerCase();
                if (!TextUtils.isEmpty(country)) {
                    if (region.contains(query) || country.contains(query)) {
                        filteredFlu.add(allFlu.get(i));
                    }
                }
            }
        }

        if (filteredFlu.isEmpty()) {
            adapter.setLoading(true);
        } else {
            adapter.setLoading(false);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Same steps as filterNegative on the confirmed pair. Matches keep the descending confirmed
     * order of allConfirmed.
     */
    public void filterConfirmed(String query) {
        if (allConfirmed == null || filteredConfirmed == null || adapter == null) {
            return;
        }
        query = query.toLowerCase();
        filteredConfirmed.clear();

        if (allConfirmed.size() != 0 || !query.isEmpty()) {
            for (int i = 0; i < allConfirmed.size(); i++) {
                String region = TextUtils.isEmpty(allConfirmed.get(i).getRegion()) ? "" : allConfirmed.get(i).getRegion().toLowerCase();
                String country = allConfirmed.get(i).getCountry().toLowerCase();
                if (!TextUtils.isEmpty(country)) {
                    if (region.contains(query) || country.contains(query)) {
                        filteredConfirmed.add(allConfirmed.get(i));
                    }
                }
            }
        }

        if (filteredConfirmed.isEmpty()) {
            adapter.setLoading(true);
        } else {
            adapter.setLoading(false);
        }

        adapter.notifyDataSetChanged();
    }

    private void onMenuClicked(View view) {
        onBackPressed();
    }

    /**
     * Setting empty text fires onTextChanged, which hides this icon and restores the full list
     * through the current flag's filter.
     */
    private void onCloseClicked(View view) {
        aetSpecialization.setText("");
    }
}
