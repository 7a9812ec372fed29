/*
 * Shows a searchable list of country names taken from the dashboard JSON stored in PrefsManager,
 * and reports the chosen country to the host activity through FragmentCallbacks. onCreateView
 * binds the views and gets the PrefsManager instance, then calls loadCountries. loadCountries
 * parses the JSON with Gson, builds the sorted list and attaches a StateListAdapter backed by the
 * countries list. allCountries keeps the full list, while countries is the live list the adapter
 * is given; filterCountries refills countries from allCountries on every text change or search
 * reset. Picking a row sends an action code to the listener and hides the soft keyboard.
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
import com.google.gson.Gson;
import com.jalridex.hlvt.Modules.home.interfaces.ClickListeners;
import callbacks.FragmentCallbacks;
import app.covid.CovidStats;
import app.covid.PrefsManager;

public class SelectCountryWorlMapFragment extends Fragment implements View.OnClickListener, ClickListeners, TextWatcher {

    /**
     * Host activity, cast in onAttach; every navigation action this fragment raises goes through
     * it.
     */
    public FragmentCallbacks listener;
    public boolean searchActive = false;

    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.ivSearchClose)
    public ImageView ivSearchClose;
    @BindView(R.id.aetCountry)
    public AppCompatEditText aetCountry;
    @BindView(R.id.rlSearch)
    public RelativeLayout rlSearch;

    @BindView(R.id.rlEntireCountry)
    public RelativeLayout rlEntireCountry;

    @BindView(R.id.countryRecordsRecyclerView)
    public RecyclerView countryRecordsRecyclerView;
    /**
     * List handed to the adapter; filterCountries clears and refills this same object rather than
     * replacing it.
     */
    public List<String> countries;
    /**
     * Full sorted list kept after loading, so every filter starts again from all countries;
     * filtering never changes it.
     */
    public List<String> allCountries;

    /**
     * Set in onCreateView before loadCountries runs, because loadCountries reads the stored
     * dashboard JSON from it.
     */
    public PrefsManager session;
    public StateListAdapter adapter;
    public LinearLayoutManager layoutManager;


    public static SelectCountryWorlMapFragment newInstance() {
        SelectCountryWorlMapFragment fragment = new SelectCountryWorlMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Needs session and the bound RecyclerView, so it runs only after ButterKnife.bind and the
     * PrefsManager lookup in onCreateView. Each call replaces the layout manager, both lists and
     * the adapter.
     */
    public final void loadCountries() {

        String data = session.getDashboardInfo();
        // Precondition: the stored dashboard string must parse to a model, since coronaData is
        // dereferenced below without a check.
        CoronaDataResponseModel coronaData = new Gson().fromJson(data, CoronaDataResponseModel.class);

        //Instantiate and Initialize a LinearLayout Manager
        layoutManager = new LinearLayoutManager(getActivity());

        //Attach layout Manager to recycler view
        countryRecordsRecyclerView.setLayoutManager(layoutManager);
        countries = new ArrayList<>();
        allCountries = new ArrayList<>();

        // The adapter is given the countries list and this fragment as its ClickListeners, which
        // is how row taps reach onItemClick.
        adapter = new StateListAdapter(this, 10, countries, getActivity());
        adapter.setLoaded(true);
        adapter.setEmpty(false);
        adapter.setLoading(false);
        countryRecordsRecyclerView.setAdapter(adapter);

        List<String> countryList = CovidStats.sortedCountries(coronaData.getWho());
        for (String country:countryList
        ) {

            // Any casing of "US" is relabelled "US - United States"; onItemClick matches that
            // exact label, ignoring case, to send a separate action for it.
            if(country.equalsIgnoreCase("US")) {
                country = "US - United States";
                countries.add(country);
            } else {
                countries.add(country);
            }
        }

        // Sorted again after the relabel using case-sensitive compareNames. For example, "US -
        // United States" lands before "Uganda" because 'S' (83) is below 'g' (103).
        Collections.sort(countries, (a, b) ->{
           return compareNames(a,b);
        });

        // Copied after sorting so that filter results keep alphabetical order.
        allCountries.addAll(countries);


        // The empty flag reflects whether any country was loaded.
        if (countries.isEmpty()) {
            adapter.setEmpty(true);
        } else {
            adapter.setEmpty(false);
        }

        adapter.setLoading(false);
        adapter.notifyDataSetChanged();
    }


    /**
     * Lexicographic by UTF-16 code unit and case-sensitive, so "Zambia" orders before "algeria"; a
     * negative result puts a first.
     */
    public static int compareNames(String a, String b) {
        return a.compareTo(b);
    }

    /**
     * Refills countries with each entry of allCountries whose lowercase form contains the
     * lowercase searchKey, keeping allCountries' order; searchKey must be non-null. An empty key
     * matches every name and restores the full list. Example: from "Australia", "India" and "US -
     * United States", the key "Us" becomes "us" and keeps "Australia" and "US - United States".
     */
    public void filterCountries(String searchKey) {
        // Returns early when called before loadCountries has created the lists and adapter.
        if (allCountries == null || countries == null || adapter == null) {
            return;
        }

        String query = searchKey.toLowerCase();
        countries.clear();

        // With nothing loaded and no query, countries simply stays cleared and the loop is
        // skipped.
        if (allCountries.size() == 0 && query.isEmpty()) {
            // nothing to do
        } else {

            for (int i = 0; i < allCountries.size(); i++) {
                String name = allCountries.get(i);

                if (name.toLowerCase().contains(query)) {
                    countries.add(name);
                }
            }
        }

        // Recomputed after every filter, so a query with no matches sets the empty flag true.
        if (countries.isEmpty()) {
            adapter.setEmpty(true);
        } else {
            adapter.setEmpty(false);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement FragmentCallbacks; otherwise this cast throws
        // ClassCastException during attach.
        listener = (FragmentCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_country, container, false);

        // The light status bar flag (dark icons) exists only from API 23, so older devices get
        // only the white colour below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white));

        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));

        // Fills the @BindView fields; every view access after this depends on it.
        ButterKnife.bind(this, view);

        rlSearch.setOnClickListener(this);
        aetCountry.setOnClickListener(this);
        session = PrefsManager.getInstance(getActivity());
        // On finger lift while the field is unfocused, performClick fires onClick for aetCountry,
        // which clears the text and restores the full list. Returning false still lets the
        // EditText handle the touch itself, for example to take focus.
        aetCountry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP)
                    if (!v.hasFocus()) {
                        v.performClick();
                    }

                return false;
            }
        });

        ivSearchClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        rlEntireCountry.setVisibility(View.GONE);

        // Runs after session is set and the views are bound, both of which loadCountries reads.
        loadCountries();

        // Registered after loading, so typing always finds the lists and adapter in place.
        aetCountry.addTextChangedListener(this);


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivBack:
                // Back sends action code 89 with no payload to the host.
                listener.onFragmentAction(89, null, null);
                break;

            case R.id.rlSearch:
            case R.id.aetCountry:
            case R.id.ivSearchClose:
                // Clearing the text and filtering with an empty key brings every country back.
                aetCountry.setText("");
                searchActive = false;
                filterCountries("");
                break;
        }
    }

    @Override
    public <T> void onItemClick(T value, int position, T value2) {
        // value is cast to String, so the adapter must pass the row label. The relabelled US row
        // sends action 112 with no name; any other row sends 116 with the country name.
        String countryName = (String)value;
        if(countryName.equalsIgnoreCase("US - United States")) {
            listener.onFragmentAction(112, null, null);
        } else {
            listener.onFragmentAction(116, countryName, null);
        }

        // Hides the keyboard through the search field's window token, so it closes after a pick
        // even if the field still has focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(aetCountry.getWindowToken(), 0);
    }

    /**
     * The remaining ClickListeners and TextWatcher callbacks do nothing here; filtering runs only
     * from onTextChanged.
     */
    @Override
    public void retrieveInternet(int position) {

    }

    @Override
    public <T> void onSendClicked(T value, int position, int value2) {

    }

    @Override
    public <T> void onDeleteClicked(T value, int value2, int value3) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The close icon shows only while there is text. Each change refilters from the full list,
        // so deleting characters widens the results again.
        if (s.length() > 0) {
            ivSearchClose.setVisibility(View.VISIBLE);
        } else {
            ivSearchClose.setVisibility(View.GONE);
        }
        filterCountries(s.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
