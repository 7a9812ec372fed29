/*
 * Lists country names from cached dashboard data, filters them as the user types, and reports the
 * chosen country to the host activity. loadCountries parses the stored JSON once and fills
 * countryNames, which StateListAdapter displays. It also copies the names into getAllCountries,
 * the full list from which each filter pass rebuilds countryNames. Selections and navigation go to
 * the host as FragmentCallbacks action codes, with PrefsManager flags set along the way. Typing
 * drives filtering through this class's TextWatcher methods.
 */
package com.jalridex.hlvt.Modules.newdashboard.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.models.CoronaDataResponseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.forum.StateListAdapter;

import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners;
import callbacks.FragmentCallbacks;

import app.covid.PrefsManager;
import app.covid.CovidStats;

import com.google.gson.Gson;

public class SelectCountryFragment extends Fragment implements View.OnClickListener, ClickListeners, TextWatcher {

    @BindView(R.id.countryRecordsRecyclerView)
    public RecyclerView countryRecordsRecyclerView;

    @BindView(R.id.aetCountry)
    public AppCompatEditText aetCountry;

    @BindView(R.id.ivSearchClose)
    public ImageView ivSearchClose;

    @BindView(R.id.rlSearch)
    public RelativeLayout rlSearch;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.rlEntireCountry)
    public RelativeLayout rlEntireCountry;

    public LinearLayoutManager layoutManager;
    public FragmentCallbacks listener;
    public PrefsManager dataManager;
    public StateListAdapter adapter;
    public boolean isSearchActive = false;
    /**
     * The list on display. It is shared with the adapter and rewritten in place by
     * filterCountries.
     */
    public List<String> countryNames;
    /**
     * The unfiltered names, filled once in loadCountries and read on every filter pass.
     */
    public List<String> getAllCountries;

    public static SelectCountryFragment newInstance() {
        SelectCountryFragment fragment = new SelectCountryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement FragmentCallbacks.
        listener = (FragmentCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_country, container, false);

        // Dark status bar icons over the white status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The window paints its own status bar colour only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
        // which is added below before the colour is set again.
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white));
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.white));

        // The views are bound before any listener is attached to them, since the fields are null
        // until then.
        ButterKnife.bind(this, view);

        rlSearch.setOnClickListener(this);
        aetCountry.setOnClickListener(this);

        dataManager = PrefsManager.getInstance(getActivity());

        // A tap on the unfocused field is passed on as a click
        aetCountry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !v.hasFocus()) {
                    v.performClick();
                }
                // Returning false leaves the event to the EditText, so its own focus and cursor
                // handling still run.
                return false;
            }
        });
        ivSearchClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlEntireCountry.setOnClickListener(this);

        // The text watcher is added only after the lists and the adapter exist.
        loadCountries();
        aetCountry.addTextChangedListener(this);
        return view;
    }

    public final void loadCountries(){
        // The country names come from the getWho data of the cached dashboard JSON, passed through
        // CovidStats.sortedCountries.
        String dashboardInfo = dataManager.getDashboardInfo();
        CoronaDataResponseModel dashboardResponse = new Gson().fromJson(dashboardInfo, CoronaDataResponseModel.class);

        layoutManager = new LinearLayoutManager(getActivity());
        countryRecordsRecyclerView.setLayoutManager(layoutManager);
        countryNames = new ArrayList<>();
        getAllCountries = new ArrayList<>();
        // The adapter holds countryNames itself, so later changes to that list show after
        // notifyDataSetChanged.
        adapter = new StateListAdapter(this, 10, countryNames, getActivity());
        adapter.setLoaded(true);
        adapter.setEmpty(false);
        adapter.setLoading(false);
        countryRecordsRecyclerView.setAdapter(adapter);

        for (String country : CovidStats.sortedCountries(dashboardResponse.getWho())) {
            // The code US is shown as "US - United States"; onItemClick matches that exact label
            // to take the US branch.
            if (country.equalsIgnoreCase("US")){
                countryNames.add("US - United States");
            }else {
                countryNames.add(country);
            }
        }

        // String.compareTo is case-sensitive, so uppercase initials sort before lowercase ones;
        // the relabelled US entry sorts under U.
        Collections.sort(countryNames, (a, b) -> a.compareTo(b));
        // The copy is taken after sorting, so filtered results keep alphabetical order.
        getAllCountries.addAll(countryNames);
        if (countryNames.isEmpty()) {
            adapter.setEmpty(true);
        } else {
            adapter.setEmpty(false);
        }
        adapter.setLoading(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the keyboard and marks a country as saved and the entire country as not chosen. The US
     * label then sets the current tab to US and sends action 109; any other label sets Global and
     * sends action 111. Both send the label as displayed.
     */
    @Override
    public <T> void onItemClick(T item, int i, T data) {
        String country = (String) item;
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(aetCountry.getWindowToken(), 0);
        dataManager.setCountrySaved(true);
        dataManager.setEntireCountry(false);
        if (country.equalsIgnoreCase("US - United States")){
            dataManager.setCurrentTab("US");
            listener.onFragmentAction(109, country, null);
        }else {
            dataManager.setCurrentTab("Global");
            listener.onFragmentAction(111, country, null);
        }
    }

    @Override
    public <T> void onDeleteClicked(T item, int i, int data) {

    }

    @Override
    public <T> void onSendClicked(T item, int i, int data) {

    }

    @Override
    public void retrieveInternet(int connection) {
    }

    @Override
    public void onClick(View view) {
        // rlEntireCountry sends action 119 and clears the saved-country flag, and ivBack sends
        // action 90.
        switch (view.getId()) {
            case R.id.rlEntireCountry:
                listener.onFragmentAction(119, null, null);
                dataManager.setCountrySaved(false);
                break;

            case R.id.ivSearchClose:
            case R.id.aetCountry:
            case R.id.rlSearch:
                // Taps on the search area, the field or the close icon clear the text and bring
                // back the full list. setText also fires onTextChanged, which filters with an
                // empty term as well.
                aetCountry.setText("");
                isSearchActive = false;
                filterCountries("");
                break;
            case R.id.ivBack:
                listener.onFragmentAction(90, null, null);
                break;
        }
    }

    /**
     * Does a case-insensitive substring match against every stored name and keeps their stored
     * order. For example, "ind" keeps "India" and "Indonesia", and an empty term matches every
     * name, which restores the full list. It returns early if called before loadCountries has
     * created the lists and the adapter.
     */
    public void filterCountries(String term) {
        if (getAllCountries == null || countryNames == null || adapter == null) {
            return;
        }
        term = term.toLowerCase();
        countryNames.clear();

        if (getAllCountries.size() != 0 || !term.isEmpty()) {
            for (int i = 0; i < getAllCountries.size(); i++) {
                if (getAllCountries.get(i).toLowerCase().contains(term)) {
                    countryNames.add(getAllCountries.get(i));
                }
            }
        }

        if (countryNames.isEmpty()) {
            adapter.setEmpty(true);
        } else {
            adapter.setEmpty(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The close icon is visible only while the field holds text.
        if (charSequence.length() > 0) {
            ivSearchClose.setVisibility(View.VISIBLE);
        } else {
            ivSearchClose.setVisibility(View.GONE);
        }
        filterCountries(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
