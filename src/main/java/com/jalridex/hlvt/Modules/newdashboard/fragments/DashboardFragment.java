/*
 * Shows a pandemic statistics dashboard with two scopes: the United States, either the whole
 * nation or one state, and global, either worldwide or one country. Each scope shows case and
 * death totals and a line chart over a chosen range. Totals and graph series come from JSON cached
 * in PrefsManager, parsed with Gson and reduced by CovidStats helpers; setCoronaData and
 * setGraphData store new models and trigger a redraw. The selection lives in isGlobal,
 * selectedState, selectedCountry, selectedDays and graphType: tab and button events update these
 * fields, then updateCaseStats refreshes the totals and calls updateGraph, which picks one show
 * method that sorts the points and hands them to drawChart. Actions the fragment does not handle
 * itself, such as choosing a state or country, opening the menu or refreshing, go to the host
 * through FragmentCallbacks as numeric codes.
 */
package com.jalridex.hlvt.Modules.newdashboard.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.forum.ArticlePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import callbacks.FragmentCallbacks;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.models.Article;
import com.jalridex.hlvt.Modules.home.models.CoronaDataResponseModel;
import com.jalridex.hlvt.Modules.home.models.Self;
import com.jalridex.hlvt.Modules.home.models.Who;
import com.jalridex.hlvt.Modules.newdashboard.model.GraphData;
import com.jalridex.hlvt.Modules.newdashboard.model.GraphDataResponseResponseModel;
import com.jalridex.hlvt.Utils.viewpager.AutoScrollViewPager;
import com.zhpan.indicator.IndicatorView;

import app.covid.CovidStats;
import app.covid.PrefsManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import markers.CustomMarkerView;

public class DashboardFragment extends Fragment implements View.OnClickListener
{
	@BindView(R.id.tvTwentyFourHours)
	public TextView tvTwentyFourHours;
	@BindView(R.id.tvSevenDays)
	public TextView tvSevenDays;
	@BindView(R.id.tvThirtyDays)
	public TextView tvThirtyDays;
	@BindView(R.id.tvThreeMonths)
	public TextView tvThreeMonths;
	@BindView(R.id.tvOneYear)
	public TextView tvOneYear;
	@BindView(R.id.ivRefresh)
	public ImageView ivRefresh;
	@BindView(R.id.tvGraphActiveCases)
	public TextView tvGraphActiveCases;
	@BindView(R.id.tvGraphDeaths)
	public TextView tvGraphDeaths;
	@BindView(R.id.tvSelectLink)
	public TextView tvSelectLink;
	@BindView(R.id.tvSelected)
	public TextView tvSelected;
	@BindView(R.id.ivMenu)
	public ImageView ivMenu;
	@BindView(R.id.tvStatesLastUpdated)
	public TextView tvStatesLastUpdated;
	@BindView(R.id.tvStateActiveCases)
	public TextView tvStateActiveCases;
	@BindView(R.id.tvStateDeaths)
	public TextView tvStateDeaths;
	@BindView(R.id.llUnitedStatesCases)
	public LinearLayout llUnitedStatesCases;
	@BindView(R.id.llLastUpdatedUnitedStates)
	public LinearLayout llLastUpdatedUnitedStates;
	@BindView(R.id.ivSelected)
	public ImageView ivSelected;
	@BindView(R.id.vSelectCountry)
	public View vSelectCountry;
	@BindView(R.id.vSelectState)
	public View vSelectState;
	
	/**
	 * Tapping this row tries to launch another installed app by its package name, or else opens
	 * that app's store listing; see the rlHlynk case in onClick.
	 */
	@BindView(R.id.rlHlynk)
	public RelativeLayout rlHlynk;
	
	@BindView(R.id.rlTestKit)
	public RelativeLayout rlTestKit;
	
	public PrefsManager preferences;
	/**
	 * True while the global tab is active; updateCaseStats and the select link branch on it to
	 * choose between country-level and state-level data.
	 */
	public boolean isGlobal = false;
	public FragmentCallbacks mListener;
	/**
	 * Both fields hold display names: "US" as selectedState means the whole nation, and "Global"
	 * as selectedCountry means worldwide. Both must be non-null before any selection or stats
	 * method runs, because they are compared with equalsIgnoreCase.
	 */
	public String selectedState, selectedCountry;
	public AutoScrollViewPager autoScrollViewPager;
	public IndicatorView indicatorView;
	public ArticlePagerAdapter articlePagerAdapter;
	/**
	 * coronaData and graphData hold the last parsed models. Either may be null until data arrives,
	 * and updateCaseStats and the show methods check for that before using them.
	 */
	public CoronaDataResponseModel coronaData;
	public GraphDataResponseResponseModel graphData;
	/**
	 * Only 7, 30, 90 and 365 are routed by updateGraph; any other value leaves the chart
	 * unchanged.
	 */
	public int selectedDays = 7;
	public TabLayout tabLayout;
	
	/**
	 * Looked up with findViewById in onCreateView rather than bound, and styled by configureChart.
	 */
	public LineChart chart;
	/**
	 * xAxis and leftAxis are filled by configureChart. drawChart fetches the x axis again into a
	 * local variable, which is the same axis object.
	 */
	public XAxis xAxis;
	public YAxis leftAxis;
	/**
	 * Either "Active" or "Death": drawChart plots confirmed counts for "Active" in any letter
	 * case, and death counts for anything else.
	 */
	public String graphType = "Active";
	
	
	public DashboardFragment()
	{
		// Required empty public constructor
	}
	
	
	/**
	 * param1 becomes selectedState and param2 selectedCountry in onCreate. onCreateView calls
	 * equalsIgnoreCase on the state, so a null param1 fails there.
	 */
	public static DashboardFragment newInstance(String param1, String param2)
	{
		DashboardFragment fragment = new DashboardFragment();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		args.putString("param2", param2);
		fragment.setArguments(args);
		return fragment;
	}
	
	//Returns the first listed drawable whose name contains the given text, or the global icon if none is found
	
	public Drawable getDrawableByName(Context context, String name)
	{
		// Matching is by substring, and the loop stops at the first matching entry whose resource
		// exists. The order of the array therefore decides which drawable wins when one name
		// contains another.
		String drawableNames[] = context.getResources().getStringArray(R.array.drawable_names);
		for (String drawableName : drawableNames)
		{
			if (drawableName.contains(name))
			{
				int drawableResourceId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
				
				// getIdentifier returns 0 when no drawable has that name; the loop then keeps
				// checking later entries instead of returning.
				if (drawableResourceId != 0)
				{
					return context.getResources().getDrawable(drawableResourceId);
				}
				
			}
		}
		return context.getResources().getDrawable(R.drawable.ic_global);
	}
	
	
	@Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		
		// The host activity must implement FragmentCallbacks, otherwise this cast throws
		// ClassCastException on attach. Every action code in this class is sent through mListener.
		mListener = (FragmentCallbacks) context;
	}
	
	/**
	 * Applies chart-wide look and gestures and stores the x and left axes in fields. Per-draw
	 * settings such as formatters, label count, marker and offsets are set in drawChart instead.
	 */
	public final void configureChart()
	{
		chart.setBackgroundColor(Color.WHITE);
		chart.getDescription().setEnabled(false);
		
		
		chart.setNoDataTextColor(Color.BLACK);
		
		
		// touch gestures
		chart.setTouchEnabled(true);
		chart.setDrawGridBackground(false);
		
		// enable scaling and dragging
		chart.setDragEnabled(true);
		chart.setScaleEnabled(true);
		
		// force pinch zoom along both axis
		chart.setPinchZoom(true);
		
		// get the legend
		Legend l = chart.getLegend();
		// An EMPTY legend form, together with the empty label drawChart gives the data set, leaves
		// no visible legend key.
		l.setForm(Legend.LegendForm.EMPTY);
		l.setTextColor(getResources().getColor(R.color.white));
		
		
		xAxis = chart.getXAxis();
		xAxis.setDrawGridLines(false);
		xAxis.setGridColor(getResources().getColor(R.color.white));
		xAxis.setTextColor(getResources().getColor(R.color.black));
		

		
		leftAxis = chart.getAxisLeft();
		
		// Only the left axis carries values; drawChart attaches its thousands formatter to that
		// axis.
		chart.getAxisRight().setEnabled(false);
		
		leftAxis.setDrawGridLines(true);
		leftAxis.setGridColor(getResources().getColor(R.color.white));
		leftAxis.setTextColor(getResources().getColor(R.color.black));


		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without arguments both fields stay null, and onCreateView would then fail on its first
		// equalsIgnoreCase.
		if (getArguments() != null)
		{
			selectedState = getArguments().getString("param1");
			selectedCountry = getArguments().getString("param2");
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
		// Must run before the listener setup below, because it fills the @BindView fields.
		ButterKnife.bind(this, view);
		preferences = PrefsManager.getInstance(getActivity());
		autoScrollViewPager = view.findViewById(R.id.autoScrollViewPager);
		indicatorView = view.findViewById(R.id.indicatorView);
		tabLayout = view.findViewById(R.id.tabLayout);
		chart = view.findViewById(R.id.chart1);
		
		tvTwentyFourHours.setOnClickListener(this);
		tvSevenDays.setOnClickListener(this);
		tvThirtyDays.setOnClickListener(this);
		tvThreeMonths.setOnClickListener(this);
		tvOneYear.setOnClickListener(this);
		tvSelectLink.setOnClickListener(this);
		ivMenu.setOnClickListener(this);
		ivRefresh.setOnClickListener(this);
		tvGraphActiveCases.setOnClickListener(this);
		tvGraphDeaths.setOnClickListener(this);
		rlTestKit.setOnClickListener(this);
		rlHlynk.setOnClickListener(this);
		
		
		// Stored before the tab choice below, because selectGlobal and selectUnitedStates read the
		// selection back from preferences rather than from the fields.
		preferences.setLastUpdatedState(selectedState);
		preferences.setLastUpdatedCountry(selectedCountry);
		
		if (selectedState.equalsIgnoreCase("US"))
		{
			tvSelected.setText("United States");
		}
		else
		{
			tvSelected.setText(selectedState);
			
		}
		// The saved tab decides the starting scope. The tab listener is added only after these
		// programmatic select() calls, so the select methods are called directly here rather than
		// through onTabSelected.
		String currentTab = preferences.getCurrentTab();
		if (currentTab.equalsIgnoreCase("Global"))
		{
			tabLayout.getTabAt(1).select();
			//select global
			selectGlobal();
		}
		else
		{
			tabLayout.getTabAt(0).select();
			//select united states
			selectUnitedStates();
		}
		
		
		// These two checks come after the saved-tab choice, so either flag overrides it. The first
		// forces the nation-wide US view, and the second forces the worldwide view.
		if (preferences.isEntireState())
		{
			tabLayout.getTabAt(0).select();
			selectedState = "US";
			preferences.setLastUpdatedState(selectedState);
			selectUnitedStates();
		}
		if (preferences.isEntireCountry())
		{
			tabLayout.getTabAt(1).select();
			preferences.setLastUpdatedCountry("Global");
			selectedCountry = "Global";
			selectGlobal();
		}
		
		
		// Position 0 is the US tab and position 1 is the global tab, the same indexes used above.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				if (tab.getPosition() == 0)
				{
					//select united states
					selectUnitedStates();
				}
				else if (tab.getPosition() == 1)
				{
					//Select Global
					selectGlobal();
				}
				
			}
			
			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{
			
			}
			
			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{
			
			}
		});
		
		// Runs after the select calls above have already drawn the chart once; its styling applies
		// on top of that, and updateCaseStats then redraws.
		configureChart();
		updateCaseStats();
		return view;
	}
	
	/**
	 * Switches to the global scope. It clears the entire-state flag, saves the tab, restores the
	 * last country from preferences, and sets the icon, caption and country select link. It then
	 * sends code 120 to the host and refreshes the stats.
	 */
	public final void selectGlobal()
	{
		preferences.setEntireState(false);
		preferences.setCurrentTab("Global");
		
		selectedCountry= preferences.getLastUpdatedCountry();
		if(selectedCountry.equalsIgnoreCase("Global")) {
			tvSelected.setText("Global");
			//set the global icon
			ivSelected.setImageDrawable(getResources().getDrawable(R.drawable.ic_global));
			
		} else {
			//show the country
			tvSelected.setText(selectedCountry);
			// The flag is looked up with the lowercased country name passed through
			// CovidStats.toUnderscoreName; an unmatched name falls back to the global icon inside
			// getDrawableByName.
			ivSelected.setImageDrawable(getDrawableByName(getActivity(), CovidStats.toUnderscoreName(selectedCountry.toLowerCase())));
		}
		// Set after the header is updated but before updateCaseStats, which branches on it.
		isGlobal = true;
		llUnitedStatesCases.setVisibility(View.VISIBLE);
		llLastUpdatedUnitedStates.setVisibility(View.VISIBLE);
		
		tvSelectLink.setText(getResources().getString(R.string.select_country));
		vSelectCountry.setVisibility(View.VISIBLE);
		vSelectState.setVisibility(View.GONE);
		
		
		mListener.onFragmentAction(120, null, null);
		updateCaseStats();
	}
	
	/**
	 * Switches to the US scope in the same way as selectGlobal. The header always shows the US
	 * icon, and the caption is "United States" for the nation-wide selection "US" or the state
	 * name otherwise.
	 */
	public final void selectUnitedStates()
	{
		preferences.setEntireCountry(false);
		preferences.setCurrentTab("US");
		
		selectedState = preferences.getLastUpdatedState();
		
		ivSelected.setImageDrawable(getResources().getDrawable(R.drawable.usa));
		if (selectedState.equalsIgnoreCase("US"))
		{
			tvSelected.setText("United States");
		}
		else
		{
			tvSelected.setText(selectedState);
			
		}
		
		
		isGlobal = false;
		llUnitedStatesCases.setVisibility(View.VISIBLE);
		llLastUpdatedUnitedStates.setVisibility(View.VISIBLE);
		
		tvSelectLink.setText(getResources().getString(R.string.select_state));
		vSelectState.setVisibility(View.VISIBLE);
		vSelectCountry.setVisibility(View.GONE);
		
		
		// Code 114 is sent for the nation-wide selection and 121 for a single state.
		if (!isGlobal && selectedState.equalsIgnoreCase("us"))
		{
			mListener.onFragmentAction(114, null, null);
			
		}
		else
		{
			mListener.onFragmentAction(121, null, null);
		}
		updateCaseStats();
	}
	
	/**
	 * When the cached JSON in preferences is non-empty, it replaces coronaData on every call, so a
	 * model passed to setCoronaData is shown only while that cache is empty. With no data at all
	 * the text views keep their contents, but the graph is still refreshed.
	 */
	public final void updateCaseStats()
	{
		if (!TextUtils.isEmpty(preferences.getDashboardInfo()))
		{
			coronaData = new Gson().fromJson(preferences.getDashboardInfo(), CoronaDataResponseModel.class);
		}
		if (coronaData != null)
		{
			List<Who> who = coronaData.getWho();
			List<Self> self = coronaData.getSelf();
			// Four cases are tried in order. Global with "Global" gives worldwide totals; global
			// with any other country gives that country's figures; the US tab with "US" gives
			// national totals; any other US selection is treated as a state. For example, isGlobal
			// false with selectedState "Texas" reaches the last branch. Every branch builds its
			// date the same way: the latest update time is formatted with a GMT pattern and then
			// passed through formatLongDate.
			if (selectedCountry.equalsIgnoreCase("Global") && isGlobal)
			{
				Date date = CovidStats.latestUpdate(who);
				String gmt = CovidStats.formatGmtDate(date, "MMMM dd, yyyy, HH:mm 'GMT'");
				
				
				tvStatesLastUpdated.setText(CovidStats.formatLongDate(gmt));
				tvStateActiveCases.setText(CovidStats.totalConfirmed(self, who));
				tvStateDeaths.setText(CovidStats.totalDeaths(self, who));
			}
			else if (isGlobal)
			{
				Date date = CovidStats.latestUpdateForCountry(who, selectedCountry);
				String gmt = CovidStats.formatGmtDate(date, "MMMM dd, yyyy, HH:mm 'GMT'");
				
				
				tvStatesLastUpdated.setText(CovidStats.formatLongDate(gmt));
				tvStateActiveCases.setText(CovidStats.confirmedForCountry(selectedCountry, self, who));
				tvStateDeaths.setText(CovidStats.deathsForCountry(selectedCountry, self, who));
			}
			else if (selectedState.equalsIgnoreCase("US") && !isGlobal)
			{
				Date date = CovidStats.latestUpdateForCountry(who, "US");
				String gmt = CovidStats.formatGmtDate(date, "MMMM dd, yyyy, HH:mm 'GMT'");
				
				
				tvStatesLastUpdated.setText(CovidStats.formatLongDate(gmt));
				tvStateActiveCases.setText(CovidStats.confirmedByCountry(selectedState, self, who));
				tvStateDeaths.setText(CovidStats.deathsInCountry(selectedState, self, who));
			}
			else if (!isGlobal && !selectedState.equalsIgnoreCase("US"))
			{
				Date date = CovidStats.latestUpdateForState(who, selectedState);
				String gmt = CovidStats.formatGmtDate(date, "MMMM dd, yyyy, HH:mm 'GMT'");
				
				
				tvStatesLastUpdated.setText(CovidStats.formatLongDate(gmt));
				tvStateActiveCases.setText(CovidStats.confirmedByState(selectedState, self, who));
				tvStateDeaths.setText(CovidStats.deathsInState(selectedState, self, who));
			}
			
			
		}
		
		updateGraph();
		
	}
	
	/**
	 * Follows the same cache rule as updateCaseStats: non-empty stored graph JSON overrides the
	 * field. A null graphData makes each show method return without drawing.
	 */
	public final void updateGraph()
	{
		if (!TextUtils.isEmpty(preferences.getDashboardGraphInfo()))
		{
			graphData = new Gson().fromJson(preferences.getDashboardGraphInfo(), GraphDataResponseResponseModel.class);
		}
		if (selectedDays == 7)
		{
			showSevenDayGraph(graphData, selectedDays, graphType);
		}
		else if (selectedDays == 30)
		{
			showThirtyDayGraph(graphData, selectedDays, graphType);
			
		}
		else if (selectedDays == 90)
		{
			showThreeMonthGraph(graphData, selectedDays, graphType);
		}
		else if (selectedDays == 365)
		{
			showOneYearGraph(graphData, selectedDays, graphType);
			
		}
	}
	
	@Override
	public void onClick(View view)
	{
		// Range buttons change selectedDays and redraw with the current graphType. The metric
		// buttons change graphType and redraw with the current range.
		switch (view.getId())
		{
			
			case R.id.tvSevenDays:
				chart.invalidate();
				selectedDays = 7;
				updateGraph();
				highlightRangeButton(tvSevenDays);
				break;
			case R.id.tvThirtyDays:
				selectedDays = 30;
				updateGraph();
				highlightRangeButton(tvThirtyDays);
				break;
			case R.id.tvThreeMonths:
				chart.invalidate();
				
				selectedDays = 90;
				updateGraph();
				
				highlightRangeButton(tvThreeMonths);
				break;
			case R.id.tvOneYear:
				chart.invalidate();
				
				selectedDays = 365;
				updateGraph();
				highlightRangeButton(tvOneYear);
				break;
			case R.id.tvTwentyFourHours:
				chart.invalidate();
				
				highlightRangeButton(tvTwentyFourHours);
				break;
			// Clearing removes the existing data set, so the draw that follows builds a new one in
			// the create branch of drawChart, with Active colors and fill.
			case R.id.tvGraphActiveCases:
				graphType = "Active";
				chart.clear();
				chart.setNoDataText("No chart data available");
				chart.setNoDataTextColor(Color.BLACK);
				//refresh the view after settting the no data text
				chart.invalidate();
				if (selectedDays == 7)
				{
					showSevenDayGraph(graphData, selectedDays, graphType);
				}
				else if (selectedDays == 30)
				{
					showThirtyDayGraph(graphData, selectedDays, graphType);
					
				}
				else if (selectedDays == 90)
				{
					showThreeMonthGraph(graphData, selectedDays, graphType);
				}
				else if (selectedDays == 365)
				{
					showOneYearGraph(graphData, selectedDays, graphType);
					
				}
				
				tvGraphActiveCases.setTextColor(getResources().getColor(R.color.white));
				tvGraphActiveCases.setBackground(getResources().getDrawable(R.drawable.graph_tab_left_selected));
				tvGraphActiveCases.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
				
				tvGraphDeaths.setTextColor(getResources().getColor(R.color.navigation_bg_light));
				tvGraphDeaths.setBackground(getResources().getDrawable(R.drawable.graph_tab_right_selected));
				tvGraphDeaths.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
				
				
				break;
			// The chart is not cleared here, so drawChart reuses the existing data set and only
			// replaces values, line color and fill.
			case R.id.tvGraphDeaths:
				graphType = "Death";
				
				if (selectedDays == 7)
				{
					showSevenDayGraph(graphData, selectedDays, "Death");
				}
				else if (selectedDays == 30)
				{
					showThirtyDayGraph(graphData, selectedDays, "Death");
					
				}
				else if (selectedDays == 90)
				{
					showThreeMonthGraph(graphData, selectedDays, "Death");
				}
				else if (selectedDays == 365)
				{
					showOneYearGraph(graphData, selectedDays, "Death");
					
				}
				
				tvGraphDeaths.setTextColor(getResources().getColor(R.color.white));
				tvGraphDeaths.setBackground(getResources().getDrawable(R.drawable.graph_tab_right_selected));
				tvGraphDeaths.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
				
				tvGraphActiveCases.setTextColor(getResources().getColor(R.color.navigation_bg_light));
				tvGraphActiveCases.setBackground(getResources().getDrawable(R.drawable.graph_tab_left_selected));
				tvGraphActiveCases.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
				
				break;
			
			case R.id.tvSelectLink:
				// Sends 108 on the global tab and 109 on the US tab.
				if (isGlobal)
				{
					mListener.onFragmentAction(108, null, null);
					
				}
				else
				{
					mListener.onFragmentAction(109, null, null);
					
				}
				break;
			
			case R.id.ivMenu:
				mListener.onFragmentAction(103, null, null);
				break;
			
			case R.id.ivRefresh:
				mListener.onFragmentAction(88, null, null);
				break;
			
			case R.id.rlHlynk:
			{
				// getLaunchIntentForPackage returns null when the package is not installed or has
				// no launcher entry. startActivity then throws, and the broad catch falls through
				// to the store links.
				Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.jalridex");
				try
				{
					startActivity(launchIntent);
				}
				catch (Exception e)
				{
					// app not launchable: open its store page, falling back to the web store
					try
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.jalridex")));
					}
					catch (ActivityNotFoundException notFound)
					{
						// Reached only when no installed app handles the market: scheme; the https
						// page then opens in a browser.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.jalridex")));
					}
				}
				break;
			}
			
			case R.id.rlTestKit:
				mListener.onFragmentAction(122, null, null);
				break;
		}
	}
	
	
	/**
	 * A null list throws, and an empty list leaves the pager without an adapter. Each non-empty
	 * call builds a new adapter and restarts auto-scroll. The indicator is bound to the pager only
	 * after the adapter is set, and it is refreshed last.
	 */
	public void setBannerArticles(List<Article> bannerArticles)
	{
		if (bannerArticles.size() > 0)
		{
			articlePagerAdapter = new ArticlePagerAdapter(getActivity(), getChildFragmentManager(), bannerArticles);
			
			autoScrollViewPager.setAdapter(articlePagerAdapter);
			
			autoScrollViewPager.startAutoScroll(1000);
			
			
			//auto scroll time in milliseconds
			autoScrollViewPager.setInterval(2000);
			
			autoScrollViewPager.setClipToPadding(false);
			
			indicatorView.setSliderColor(getResources().getColor(R.color.slider_normal_color), getResources().getColor(R.color.graph_green));
			indicatorView.setIndicatorStyle(4);
			indicatorView.setSliderWidth(getResources().getDimension(R.dimen._6sdp), getResources().getDimension(R.dimen._26sdp));
			indicatorView.setSliderHeight(getResources().getDimension(R.dimen._6sdp));
			indicatorView.setSlideMode(3);
			indicatorView.setOrientation(0);
			indicatorView.setupWithViewPager(autoScrollViewPager);
			indicatorView.notifyDataChanged();
			
		}
	}
	
	/**
	 * Stored JSON takes precedence over this argument whenever it is non-empty; see
	 * updateCaseStats.
	 */
	public void setCoronaData(CoronaDataResponseModel coronaData)
	{
		this.coronaData = coronaData;
		updateCaseStats();
	}
	
	/**
	 * Takes the subset returned by CovidStats.latestNinety, sorts it oldest first and draws it. A
	 * null model draws nothing and leaves the chart as it was.
	 */
	public final void showThreeMonthGraph(GraphDataResponseResponseModel graphData, int selectedDays, String graphType)
	{
		if (graphData != null)
		{
			List<GraphData> threeMonthData = CovidStats.latestNinety(graphData.getmGraphData());
			for (GraphData data : threeMonthData)
			{
				System.out.println("Date: " + data.getDate());
				System.out.println("Confirmed: " + data.getmConfirmed());
				System.out.println("Deaths: " + data.getmDeaths());
				System.out.println();
			}
			// The sort works in place on the list returned by CovidStats. Each point's x position
			// in drawChart is its index after this sort, so the line follows time from left to
			// right.
			Collections.sort(threeMonthData, new DateComparator());
			
			drawChart(10, threeMonthData, graphType, selectedDays);
		}
	}
	
	/**
	 * Same steps as the ninety-day view, using the CovidStats.latestYear subset; selectedDays 365
	 * switches drawChart to month and year labels.
	 */
	public final void showOneYearGraph(GraphDataResponseResponseModel graphData, int selectedDays, String graphType)
	{
		if (graphData != null)
		{
			List<GraphData> oneYearData = CovidStats.latestYear(graphData.getmGraphData());
			for (GraphData data : oneYearData)
			{
				System.out.println("Date: " + data.getDate());
				System.out.println();
			}
			Collections.sort(oneYearData, new DateComparator());
			drawChart(10, oneYearData, graphType, selectedDays);
		}
	}
	
	/**
	 * Same steps, using the CovidStats.latestSeven subset; with a range of 7, drawChart forces
	 * exactly four x labels.
	 */
	public final void showSevenDayGraph(GraphDataResponseResponseModel graphData, int selectedDays, String graphType)
	{
		if (graphData != null)
		{
			List<GraphData> latestSeven = CovidStats.latestSeven(graphData.getmGraphData());
			for (GraphData data : latestSeven)
			{
				System.out.println("Date: " + data.getDate());
				System.out.println("Confirmed: " + data.getmConfirmed());
				System.out.println("Deaths: " + data.getmDeaths());
				System.out.println();
			}
			
			
			Collections.sort(latestSeven, new DateComparator());
			drawChart(latestSeven.size(), latestSeven, graphType, this.selectedDays);
		}
	}
	
	/**
	 * Same steps, using the CovidStats.latestThirty subset; the thirty-day range keeps the chart's
	 * automatic label count.
	 */
	public final void showThirtyDayGraph(GraphDataResponseResponseModel graphData, int selectedDays, String graphType)
	{
		if (graphData != null)
		{
			List<GraphData> latestThirty = CovidStats.latestThirty(graphData.getmGraphData());
			for (GraphData data : latestThirty)
			{
				System.out.println("Date: " + data.getDate());
				System.out.println();
			}
			Collections.sort(latestThirty, new DateComparator());
			drawChart(10, latestThirty, graphType, selectedDays);
		}
	}
	
	/**
	 * Stored JSON takes precedence over this argument whenever it is non-empty; see updateGraph.
	 */
	public void setGraphData(GraphDataResponseResponseModel graphData)
	{
		this.graphData = graphData;
		updateGraph();
	}
	
	/**
	 * Builds one entry per point, with x equal to its list index and y parsed from the confirmed
	 * or death string, plus a date label per point. Each count string must parse as a float; a
	 * non-numeric or null string throws before anything is drawn. If the chart already has a data
	 * set, only its values, line color and fill are replaced, so cubic mode, the fill formatter
	 * and dash settings stay from the first build.
	 */
	public final void drawChart(int count, List<GraphData> dataPoints, String graphType, int selectedDays)
	{
		ArrayList<Entry> entries = new ArrayList<Entry>();
		ArrayList<String> labels = new ArrayList<>();
		List<String> labelsForMarkerView = new ArrayList<String>();
		List<Float> valuesForMarkerView = new ArrayList<Float>();
		
		for (int i = 0; i < dataPoints.size(); i++)
		{
			float val = 0;
			if (graphType.equalsIgnoreCase("Active"))
			{
				val = Float.parseFloat(dataPoints.get(i).getmConfirmed());
				
			}
			else
			{
				val = Float.parseFloat(dataPoints.get(i).getmDeaths());
				
			}
			entries.add(new Entry(i, val, getResources().getDrawable(R.drawable.graph_dot_new)));
			labels.add(dataPoints.get(i).getDate());
		}
		
		// Both marker lists hold the same dates and values as labels and entries, in the same
		// order, so marker index i matches the entry at x = i.
		for (GraphData data : dataPoints)
		{
			labelsForMarkerView.add(data.getDate()); // Use the date as the label
			
			if (graphType.equalsIgnoreCase("Active"))
			{
				valuesForMarkerView.add(Float.parseFloat(data.getmConfirmed()));
				
			}
			else
			{
				valuesForMarkerView.add(Float.parseFloat(data.getmDeaths()));
				
			}
		}
		// create a data set and give it a type
		LineDataSet set1;
		
		if (chart.getData() != null && chart.getData().getDataSetCount() > 0)
		{
			set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
			set1.setValues(entries);
			// The data set recomputes its min and max from the new values, and the chart then
			// recomputes its axes; without these calls the old value range would stay.
			set1.notifyDataSetChanged();
			
			chart.getData().notifyDataChanged();
			chart.notifyDataSetChanged();
			if (graphType.equalsIgnoreCase("Active"))
			{
				set1.setColor(getResources().getColor(R.color.graph_red_line));
				set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.graph_green));
			}
			else
			{
				set1.setColor(getResources().getColor(R.color.graph_orange_line));
				set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.graph_orange));
			}
			
		}
		else
		{
			// create a dataset and give it a type
			set1 = new LineDataSet(entries, "");
			
			set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
			set1.setValueTextSize(0f);
			set1.setDrawIcons(false);
			
			
			set1.setLineWidth(1f);
			set1.setDrawFilled(true);
			
			if (graphType.equalsIgnoreCase("Active"))
			{
				set1.setColor(getResources().getColor(R.color.graph_red_line));
				
			}
			else
			{
				set1.setColor(getResources().getColor(R.color.bluePrimary));
			}
			set1.setCircleColor(Color.TRANSPARENT);
			set1.setCircleRadius(1f);
			set1.setDrawCircleHole(false);
			set1.setFormLineWidth(1f);
			set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0));
			
			set1.setFormSize(15f);
			set1.enableDashedHighlightLine(10f, 5f, 0f);
			
			
			// fill down to the left axis minimum
			set1.setFillFormatter(new IFillFormatter()
			{
				@Override
				public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider)
				{
					// Returning the left axis minimum makes the fill run from the line down to the
					// bottom of the left axis.
					return chart.getAxisLeft().getAxisMinimum();
				}
			});
			
			if (graphType.equalsIgnoreCase("Active"))
			{
				set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.graph_green));
				
			}
			else
			{
				set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.graph_orange));
			}
			
			
			// create a data object with the data sets
			ArrayList<ILineDataSet> dataSets = new ArrayList<>();
			dataSets.add(set1);
			LineData data = new LineData(dataSets);
			
			
			// set data
			chart.setData(data);
			
		}
		
		
		XAxis xAxis = chart.getXAxis();
		// Maps x position i to labels[i], the raw date string of that point.
		xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		// Values of 1000 and up are divided by 1000 without rounding, so 2500 becomes "2.5k", 1234
		// becomes "1.234k" and 1000 becomes "1.0k". Smaller values are truncated by the int cast,
		// so 999.9 shows as "999".
		chart.getAxisLeft().setValueFormatter(new ValueFormatter()
		{
			@Override
			public String getFormattedValue(float value)
			{
				if (value >= 1000)
				{
					return (value / 1000) + "k";
				}
				return String.valueOf((int) value);
			}
		});
		
		
		// Only the yearly range replaces the index labels with month and year. Other ranges except
		// 30 and 90, such as 7, get exactly four evenly spaced labels, and 30 and 90 keep the
		// library's automatic count.
		if (selectedDays == 365)
		{
			xAxis.setValueFormatter(new ValueFormatter()
			{
				@Override
				public String getFormattedValue(float value)
				{
					int index = (int) value;
					//labels are "MM-dd-yyyy" strings, shown as the month name followed by the year
					if (index >= 0 && index < labels.size())
					{
						String dateString = labels.get(index);
						String[] dateParts = dateString.split("-");
						if (dateParts.length >= 3)
						{
							// For example, "03-15-2021" splits into "03", "15" and "2021", and
							// month 3 gives "Mar '2021". An index outside the labels list, fewer
							// than three parts or a month outside 1 to 12 gives an empty label.
							int month = Integer.parseInt(dateParts[0]);
							Integer.parseInt(dateParts[1]);
							int year = Integer.parseInt(dateParts[2]);
							
							String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
							
							if (month >= 1 && month <= 12)
							{
								return monthNames[month - 1] + " '" + year;
							}
						}
					}
					return "";
				}
			});
		}
		else if (selectedDays != 90 && selectedDays != 30)
		{
			xAxis.setLabelCount(4, true);
		}
		
		xAxis.setLabelRotationAngle(0f);

		
		// Offsets are given as left, top, right and bottom; the 25 on the right adds space to the
		// right of the last point.
		chart.setExtraOffsets(5f, 0f, 25f, 0f);
		
		//Create the custom marker view
		CustomMarkerView markerView = new CustomMarkerView(getActivity(), R.layout.marker_view_layout, labelsForMarkerView, valuesForMarkerView, graphType);
		// The marker receives the date and value lists plus the graph type, and setChartView links
		// it back to this chart.
		chart.setMarker(markerView);
		markerView.setChartView(chart);
		
		//redraw the view to update the chart
		chart.invalidate();
		
	}
	
	// Comparator class to compare GraphData objects based on date
	public class DateComparator implements Comparator<GraphData>
	{
		/**
		 * Each show method creates a new comparator, so one format instance serves a single sort.
		 * The pattern and Locale.US fix the expected date shape.
		 */
		public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
		
		@Override
		public int compare(GraphData o1, GraphData o2)
		{
			try
			{
				Date date1 = dateFormat.parse(o1.getDate());
				Date date2 = dateFormat.parse(o2.getDate());
				return date1.compareTo(date2);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
				return 0; // In case of parsing error
			}
		}
	}
	
	/**
	 * Resets all five range buttons to the unselected look (light text, white tint), then gives
	 * the passed view the selected look (navigation_bg text and tint). Matching uses the
	 * activity's view tree, so the fragment must be attached with its layout inside that activity;
	 * otherwise findViewById returns null and the equals call throws.
	 */
	public final void highlightRangeButton(TextView view)
	{
		tvSevenDays.setTextColor(getResources().getColor(R.color.navigation_bg_light));
		tvSevenDays.setBackground(getResources().getDrawable(R.drawable.button_nav_green_border));
		tvSevenDays.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
		
		tvTwentyFourHours.setTextColor(getResources().getColor(R.color.navigation_bg_light));
		tvTwentyFourHours.setBackground(getResources().getDrawable(R.drawable.button_nav_green_border));
		tvTwentyFourHours.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
		
		tvThirtyDays.setTextColor(getResources().getColor(R.color.navigation_bg_light));
		tvThirtyDays.setBackground(getResources().getDrawable(R.drawable.button_nav_green_border));
		tvThirtyDays.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
		
		tvThreeMonths.setTextColor(getResources().getColor(R.color.navigation_bg_light));
		tvThreeMonths.setBackground(getResources().getDrawable(R.drawable.button_nav_green_border));
		tvThreeMonths.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
		
		tvOneYear.setTextColor(getResources().getColor(R.color.navigation_bg_light));
		tvOneYear.setBackground(getResources().getDrawable(R.drawable.button_nav_green_border));
		tvOneYear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
		
		
		if (getActivity().findViewById(R.id.tvSevenDays).equals(view))
		{
			view.setTextColor(getResources().getColor(R.color.navigation_bg));
			view.setBackground(getResources().getDrawable(R.drawable.button_nav_green_border));
			view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
		}
		if (getActivity().findViewById(R.id.tvTwentyFourHours).equals(view))
		{
			view.setTextColor(getResources().getColor(R.color.navigation_bg));
			view.setBackground(getResources().getDrawable(R.drawable.button_nav_green_border));
			view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
		}
		if (getActivity().findViewById(R.id.tvThirtyDays).equals(view))
		{
			view.setTextColor(getResources().getColor(R.color.navigation_bg));
			view.setBackground(getResources().getDrawable(R.drawable.button_nav_green_border));
			view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
		}
		if (getActivity().findViewById(R.id.tvThreeMonths).equals(view))
		{
			view.setTextColor(getResources().getColor(R.color.navigation_bg));
			view.setBackground(getResources().getDrawable(R.drawable.button_nav_green_border));
			view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
		}
		
		if (getActivity().findViewById(R.id.tvOneYear).equals(view))
		{
			view.setTextColor(getResources().getColor(R.color.navigation_bg));
			view.setBackground(getResources().getDrawable(R.drawable.button_nav_green_border));
			view.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.navigation_bg)));
		}
	}
}
