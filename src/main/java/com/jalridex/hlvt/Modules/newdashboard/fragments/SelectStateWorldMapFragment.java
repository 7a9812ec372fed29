/*
 * Presents a searchable list of state names from the dashboard JSON stored in PrefsManager and
 * reports the chosen state to the host through FragmentCallbacks. It uses the
 * fragment_select_state layout but hides the llChooseCountry and rlEntireState rows. onCreateView
 * binds the views and fetches PrefsManager, loadStates fills states and allStates from the stored
 * JSON, and filterStates refills states from allStates on each text change. Picking a state sends
 * its name with action 113 without writing PrefsManager flags.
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
import android.widget.LinearLayout;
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

public class SelectStateWorldMapFragment extends Fragment implements View.OnClickListener, ClickListeners, TextWatcher {

    /**
     * Host activity cast in onAttach; all action codes from this fragment go to it.
     */
    public FragmentCallbacks listener;
    public boolean searchActive = false;

    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.ivSearchClose)
    public ImageView ivSearchClose;
    @BindView(R.id.aetState)
    public AppCompatEditText aetState;
    @BindView(R.id.rlSearch)
    public RelativeLayout rlSearch;
    @BindView(R.id.llChooseCountry)
    public LinearLayout llChooseCountry;


    @BindView(R.id.stateRecordsRecyclerView)
    public RecyclerView stateRecordsRecyclerView;
    /**
     * Filtered list given to the adapter, refilled in place by filterStates.
     */
    public List<String> states;
    /**
     * Full sorted list that filtering always starts from.
     */
    public List<String> allStates;

    @BindView(R.id.rlEntireState)
    public RelativeLayout rlEntireState;


    /**
     * Must be set before loadStates, which reads the stored JSON from it.
     */
    public PrefsManager session;
    public StateListAdapter adapter;
    public LinearLayoutManager layoutManager;


    public static SelectStateWorldMapFragment newInstance() {
        SelectStateWorldMapFragment fragment = new SelectStateWorldMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds fresh lists, layout manager and adapter, then fills them from the stored JSON. A null
     * parse, which Gson returns for a null or empty string, leaves the lists empty with no notify.
     */
    public final void loadStates() {

        String data = session.getDashboardInfo();
        CoronaDataResponseModel coronaData = new Gson().fromJson(data, CoronaDataResponseModel.class);

        //Instantiate and Initialize a LinearLayout Manager
        layoutManager = new LinearLayoutManager(getActivity());

        //Attach layout Manager to recycler view
        stateRecordsRecyclerView.setLayoutManager(layoutManager);
        states = new ArrayList<>();
        allStates = new ArrayList<>();

        // This fragment is passed as the ClickListeners, so row taps come back to onItemClick.
        adapter = new StateListAdapter(this, 10, states, getActivity());
        adapter.setLoaded(true);
        adapter.setEmpty(false);
        adapter.setLoading(false);
        stateRecordsRecyclerView.setAdapter(adapter);

        if(coronaData != null) {
            List<String> stateNames = CovidStats.sortedStates(coronaData.getWho());
            // Case-sensitive ordering; for example, "Ohio" sorts before "Oklahoma" because 'h'
            // (104) is below 'k' (107).
            Collections.sort(stateNames, (a, b) ->{
                return compareNames(a,b);
            });

            // The same sorted names fill both the shown list and the full copy.
            states.addAll(stateNames);
            allStates.addAll(stateNames);
            if (states.isEmpty()) {
                adapter.setEmpty(true);
            } else {
                adapter.setEmpty(false);
            }

            adapter.setLoading(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps each state from allStates whose lowercase name contains the lowercase searchKey, in
     * sorted order; searchKey must be non-null, and an empty key restores all. Example: from
     * "Nevada", "New York" and "Texas", the key "NE" becomes "ne" and keeps "Nevada" and "New
     * York".
     */
    public void filterStates(String searchKey) {
        // Returns early when called before loadStates has created the lists and adapter.
        if (allStates == null || states == null || adapter == null) {
            return;
        }

        String query = searchKey.toLowerCase();
        states.clear();

        if (allStates.size() == 0 && query.isEmpty()) {
            // nothing to do
        } else {

            for (int i = 0; i < allStates.size(); i++) {
                String name = allStates.get(i);

                if (name.toLowerCase().contains(query)) {
                    states.add(name);
                }
            }
        }

        // A query matching nothing sets the empty flag true.
        if (states.isEmpty()) {
            adapter.setEmpty(true);
        } else {
            adapter.setEmpty(false);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement FragmentCallbacks, or this cast throws ClassCastException.
        listener = (FragmentCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_state, container, false);

        // The light status bar flag needs API 23; older devices get only the white colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white));

        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.white));

        // Binds the @BindView fields; everything below uses them.
        ButterKnife.bind(this, view);

        rlSearch.setOnClickListener(this);
        aetState.setOnClickListener(this);
        llChooseCountry.setOnClickListener(this);
        // The llChooseCountry row is hidden in this fragment, as is rlEntireState further down,
        // leaving the list, search field and back button.
        llChooseCountry.setVisibility(View.GONE);

        session = PrefsManager.getInstance(getActivity());
        // On finger lift while unfocused, performClick routes to onClick, which resets the search;
        // returning false lets the EditText still take focus.
        aetState.setOnTouchListener(new View.OnTouchListener() {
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

        rlEntireState.setVisibility(View.GONE);

        // Runs only after session is set and the views are bound.
        loadStates();

        // Registered after loading, so text changes find the adapter ready.
        aetState.addTextChangedListener(this);


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    /**
     * Case-sensitive String.compareTo; a negative result orders a first.
     */
    public static int compareNames(String a, String b) {
        return a.compareTo(b);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivBack:
                // Back sends action code 89, the same code the country picker sends.
                listener.onFragmentAction(89, null, null);
                break;

            case R.id.rlSearch:
            case R.id.aetState:
            case R.id.ivSearchClose:
                // Clearing the text and filtering with an empty key restores every state.
                aetState.setText("");
                searchActive = false;
                filterStates("");
                break;

            case R.id.llChooseCountry:
                listener.onFragmentAction(108, null, null);
                break;
        }
    }

    @Override
    public <T> void onItemClick(T value, int position, T value2) {

        String stateName = (String)value;
        // value must be the String label, or the cast throws; only the name is sent, and no
        // PrefsManager flags are written.
        listener.onFragmentAction(113, stateName, null);

        // Hides the soft keyboard via the search field's window token after a pick.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(aetState.getWindowToken(), 0);
    }

    /**
     * The remaining ClickListeners and TextWatcher callbacks do nothing.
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
        // Text present shows the close icon with a white list background; no text hides it and
        // makes the background transparent. Each change refilters from the full list.
        if (s.length() > 0) {
            ivSearchClose.setVisibility(View.VISIBLE);
            stateRecordsRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            ivSearchClose.setVisibility(View.GONE);
            stateRecordsRecyclerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        filterStates(s.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
