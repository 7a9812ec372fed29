/*
 * Displays a region and an area passed in as arguments. When the view is created it binds its
 * labels, builds a fused-location request and asks for the map asynchronously. Once onMapReady
 * hands over the map, it checks GPS and permission, applies the map style, may start location
 * updates and then calls refreshUi. refreshUi parses the dashboard JSON from preferences and
 * writes figures through CovidStats. It then places one place marker with a delayed camera move,
 * followed by death and confirmed markers. The ShowCurrentLocation preference is shared by
 * onMapReady, the location callback and the click handler, which clears it before handing each
 * action to the host.
 */
package app.forum2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.models.CoronaDataResponseModel;
import com.jalridex.hlvt.Modules.home.models.Self;
import com.jalridex.hlvt.Modules.home.models.Who;

import java.util.List;

import callbacks.FragmentCallbacks;

import app.covid.CovidStats;
import app.covid.PrefsManager;

/**
 * Shows case and death figures for the selected country or US state, and places markers for them
 * on the map once it is delivered to onMapReady.
 */
public class WorldMapFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Argument keys: the first carries the region and the second the area, and both are read back
     * in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public FragmentCallbacks callback;

    public PrefsManager prefs;

    /**
     * refreshUi treats area "Global" as the US view, where region is "US" or a state name, and
     * treats any other area as a country name. refreshUi may rewrite region, and both fields must
     * be non-null before it runs.
     */
    public String region;
    public String area;

    public double lastLatitude =  0;
    public double lastLongitude =  0;

    // Map related:
    public GoogleMap map;

    /**
     * Built in onCreateView and used only when the ShowCurrentLocation preference is set.
     */
    public LocationRequest locationRequest;
    public FusedLocationProviderClient locationClient;

    public double defaultLatitude  = 35.1175;
    public double defaultLongitude  = -94.578331;

    public  TextView stateLabel;
    public  TextView selectedLabel;

    public  TextView activeCasesLabel;
    public  TextView deathsLabel;
    public  TextView lastUpdatedLabel;
    public TextView selectLink;
    public ImageView selectedIcon;
    public TextView selectCountryLink;
    public ImageView refreshIcon;
    public ImageView menuIcon;
    public View selectLinkContainer;

    /**
     * Parsed from the stored dashboard JSON by refreshUi; while it is null, no figures or markers
     * are drawn.
     */
    public CoronaDataResponseModel data;

    public int confirmedIconRes = R.drawable.ic_who_confirmes;

    public WorldMapFragment() {
        // Required empty public constructor
    }
    /**
     * Stores both strings as arguments so they survive recreation; refreshUi depends on them, so
     * this is the way to create the screen.
     */
    public static WorldMapFragment newInstance(String param1, String param2) {
        WorldMapFragment fragment = new WorldMapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentCallbacks, or this cast throws a
        // ClassCastException.
        callback = (FragmentCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, region and area stay null, and refreshUi needs both.
        if (getArguments() != null) {
            region = getArguments().getString(ARG_PARAM1);
            area = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_world_map, container, false);

        prefs = PrefsManager.getInstance(getActivity());

        selectedLabel = view.findViewById(R.id.tvSelected);
        stateLabel = view.findViewById(R.id.tvSelectedState);
        lastUpdatedLabel = view.findViewById(R.id.tvStatesLastUpdated);
        activeCasesLabel = view.findViewById(R.id.tvStateActiveCases);
        deathsLabel = view.findViewById(R.id.tvStateDeaths);
        menuIcon = view.findViewById(R.id.ivMenu);
        refreshIcon = view.findViewById(R.id.ivRefresh);
        selectLink = view.findViewById(R.id.tvSelectLink);
        selectCountryLink = view.findViewById(R.id.tvSelectCountryLink);
        selectedIcon = view.findViewById(R.id.ivSelected);
        selectLinkContainer = view.findViewById(R.id.vSelectLink);
        selectLink.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        selectCountryLink.setOnClickListener(this);

        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        // Asks for a fix every 10 seconds, accepting them as often as every 5 seconds, at high
        // accuracy; the callback removes itself after its first usable fix.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The menu icon is replaced by a refresh icon, which onClick handles like the
        // select-country link.
        menuIcon.setVisibility(View.INVISIBLE);
        refreshIcon.setVisibility(View.VISIBLE);
        refreshIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_refresh));

        // The map arrives later in onMapReady, which is where figures and markers are first drawn;
        // map stays null until then.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The location updates stop with the screen.
        locationClient.removeLocationUpdates(locationCallback);
    }

    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for fine location with request code 1; the answer is delivered to the activity, not
     * handled in this method.
     */
    public final void requestLocationPermission() {
        ActivityCompat.requestPermissions(
                getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                1
        );
    }

    /**
     * Needs the fragment's view, so it works only after onCreateView has returned, as it has by
     * the time onMapReady runs.
     */
    public final void showLocationDisabledMessage() {
        Snackbar.make(getView(), "Location services are disabled. Please enable them.", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Waits 2 seconds on a background thread, then moves the camera on the main thread to the
     * given point at zoom level 5.
     */
    public class CameraMoveTask extends AsyncTask<LatLng, Void, LatLng> {
        @Override
        public LatLng doInBackground(LatLng... params) {
            LatLng targetPosition = params[0];
            try {
                Thread.sleep(2000); // 2-second delay before the camera moves
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return targetPosition;
        }

        @Override
        public void onPostExecute(LatLng targetPosition) {
            // Move the camera on the main thread after the delay
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(targetPosition, 5));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Kept for refreshUi, the marker methods and the location callback, all of which draw on
        // it.
        map = googleMap;

        if (isGpsEnabled() && hasLocationPermission()) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                if (prefs.getValue("ShowCurrentLocation", false)) {
                    locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                }
                return;
            }
        } else {
            // When GPS is off the user sees a snackbar, and when permission is missing it is
            // requested; in both cases the map is still styled and filled below.
            if (!isGpsEnabled()) {
                showLocationDisabledMessage();
            }
            if( !hasLocationPermission()) {
                requestLocationPermission();
            }
        }

        map.setMapStyle(MapStyleOptions.loadRawResourceStyle( getActivity(), R.raw.map_style));

        // Location updates start only with fine permission and the ShowCurrentLocation preference
        // set; the callback then adds a current-location marker.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if (prefs.getValue("ShowCurrentLocation", false)) {
                locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
            }
        }

        // Figures and markers are drawn only now, because they need the map.
        refreshUi();
    }

    @Override
    public void onClick(View v) {

        // Each link clears ShowCurrentLocation before handing control to the host, so neither
        // onMapReady nor a pending location fix adds a current-location marker afterwards. Refresh
        // and select-country share action 115, while the state link sends 112.
        switch (v.getId()) {
            case R.id.tvSelectLink:
                prefs.putPreference("ShowCurrentLocation", false);
                callback.onFragmentAction( 112, null, null);
                break;

            case R.id.ivRefresh:
            case R.id.tvSelectCountryLink:
                prefs.putPreference("ShowCurrentLocation", false);
                callback.onFragmentAction( 115, null, null);
                break;
        }
    }

    /**
     * Fills the header from area and region, reloads data from preferences, writes the date, case
     * and death figures, and then places the markers. It needs map to be set, so it runs from
     * onMapReady.
     */
    public final void refreshUi() {

        // The Global branch always ends with the US flag and name. With GPS and permission the
        // state line is hidden; without them it reads New York; any region other than US is shown
        // as the state.
        if( area.equalsIgnoreCase( "Global")) {

            selectedIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_global));

            if( region.equalsIgnoreCase( "US")) {

                selectedIcon.setImageDrawable(getResources().getDrawable(R.drawable.usa));

                if (isGpsEnabled() && hasLocationPermission()) {

                    selectedLabel.setText("United States");
                    stateLabel.setVisibility(View.GONE);
                    selectLink.setVisibility(View.VISIBLE);
                    selectLinkContainer.setVisibility(View.VISIBLE);

                } else {

                    selectedLabel.setText("United States");
                    stateLabel.setText( "New York");
                    stateLabel.setVisibility(View.VISIBLE);
                    selectLink.setVisibility(View.VISIBLE);
                    selectLinkContainer.setVisibility(View.VISIBLE);
                }
            } else {

                selectedIcon.setImageDrawable(getResources().getDrawable(R.drawable.usa));
                selectedLabel.setText("United States");
                stateLabel.setText(region);
                stateLabel.setVisibility(View.VISIBLE);
                selectLink.setVisibility(View.VISIBLE);
                selectLinkContainer.setVisibility(View.VISIBLE);
            }
        }
        else {

            // A country area gets its flag by its lower-cased, underscored name, hides the state
            // links and shows the area in both labels.
            selectedIcon.setImageDrawable( getFlagDrawable( getActivity(),  CovidStats.toUnderscoreName(area.toLowerCase())));
            selectLink.setVisibility(View.GONE);
            selectLinkContainer.setVisibility(View.GONE);
            selectedLabel.setText(area);
            stateLabel.setText(area);
            stateLabel.setVisibility(View.VISIBLE);
        }

        // The stored JSON is parsed again on every call; when it is empty, the previous data is
        // kept, which is null on the first call.
        if( !TextUtils.isEmpty(prefs.getDashboardInfo()))
            data = new com.google.gson.Gson().fromJson(prefs.getDashboardInfo(), CoronaDataResponseModel.class );

        if( data != null) {
            List<Who> who = data.getWho();
            List<Self> self = data.getSelf();

            lastUpdatedLabel.setText(
                    CovidStats.formatGmtDate(CovidStats.latestUpdate(who), "MMMM dd, yyyy, HH:mm 'GMT'")
            );

            if (area.equalsIgnoreCase("Global")) {

                if (region.equalsIgnoreCase("US")) {
                    if (isGpsEnabled() && hasLocationPermission()) {

                        // Rewriting region affects the marker choice below and what later calls
                        // see; "us" still matches US there, so the state marker goes to new york.
                        region = "us";
                        lastUpdatedLabel.setText(
                                CovidStats.formatLongDate(
                                        CovidStats.formatGmtDate(
                                                CovidStats.latestUpdateForCountry(who, "us"), "MMMM dd, yyyy, HH:mm 'GMT'")
                                )
                        );
                        activeCasesLabel.setText( CovidStats.confirmedByCountry(region, self, who));
                        deathsLabel.setText( CovidStats.deathsInCountry(region, self, who));
                    } else {

                        // Without GPS or permission, the US view falls back to New York figures.
                        // Because region becomes "New York", a later call takes the plain state
                        // branch and gives the same result.
                        region = "New York";
                        lastUpdatedLabel.setText(
                                CovidStats.formatLongDate(
                                        CovidStats.formatGmtDate(
                                                CovidStats.latestUpdateForState(who, "New York"), "MMMM dd, yyyy, HH:mm 'GMT'")
                                )
                        );
                        activeCasesLabel.setText( CovidStats.confirmedByState(region, self, who));
                        deathsLabel.setText( CovidStats.deathsInState(region, self, who));
                    }
                } else {
                    lastUpdatedLabel.setText(
                            CovidStats.formatLongDate(
                                    CovidStats.formatGmtDate(
                                            CovidStats.latestUpdateForState(who, region), "MMMM dd, yyyy, HH:mm 'GMT'")
                            )
                    );
                    activeCasesLabel.setText( CovidStats.confirmedByState(region, self, who));
                    deathsLabel.setText( CovidStats.deathsInState(region, self, who));
                }

            } else {

                lastUpdatedLabel.setText(

                        CovidStats.formatLongDate(
                                CovidStats.formatGmtDate(
                                        CovidStats.latestUpdateForCountry( who,  area), "MMMM dd, yyyy, HH:mm 'GMT'")
                        )
                );
                activeCasesLabel.setText( CovidStats.confirmedByCountry( area, self, who));
                deathsLabel.setText( CovidStats.deathsInCountry( area, self, who));
            }

            // The place marker goes first because addStateMarker and addCountryMarker clear the
            // map, which would otherwise erase the death and confirmed markers.
            if( area.equalsIgnoreCase("Global")) {
                // Trace: area Global and region US with GPS give region "us" and a marker at new
                // york; without GPS, region "New York" fails this test but reaches the same state
                // name.
                if (region.equalsIgnoreCase("us") ) {
                    addStateMarker("new york", who);
                } else {
                    addStateMarker(region, who);
                }
            } else {
                addCountryMarker(area, who);
            }

            addDeathMarkers();
            addConfirmedMarkers();
        }
    }

    /**
     * Uses only the first entry whose state matches case-insensitively, skipping entries with no
     * state. If that first match lacks coordinates, the scan stops with no marker and no camera
     * move.
     */
    public final void addStateMarker(String state, List<Who> who) {

        for (int i  =0; i < who.size(); i++) {
            if( who.get(i).getState() == null)
                continue;

            if (who.get(i).getState().equalsIgnoreCase(state)) {

                if (who.get(i).getLatitude() == null || who.get(i).getLongitude() == null) {
                    break;
                }

                double latitudeDouble = who
                        .get(i)
                        .getLatitude();
                double longitudeDouble = who
                        .get(i)
                        .getLongitude();


                System.out.println("Latitude: " + latitudeDouble);
                System.out.println("Longitude: " + longitudeDouble);

                LatLng markerPosition = new LatLng(latitudeDouble, longitudeDouble);

                // Clearing removes every earlier marker, including a current-location marker, so
                // the chosen place stands alone before the death and confirmed markers are added.
                map.clear();

                map.addMarker(new MarkerOptions().
                        position(markerPosition)
                        .title("State: " + state)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));

                // Use AsyncTask to delay the camera move
                moveCameraAfterDelay(markerPosition);
                break;
            }
        }
    }

    /**
     * Same search as addStateMarker but on the country field: the first case-insensitive match
     * wins, and a match without coordinates ends the scan with no marker.
     */
    public final void addCountryMarker(String country, List<Who> who) {

        for (int i  =0; i < who.size(); i++) {
            if( who.get(i).getCountry() == null)
                continue;

            if (who.get(i).getCountry().equalsIgnoreCase(country)) {

                if (who.get(i).getLatitude() == null || who.get(i).getLongitude() == null) {
                    break;
                }

                double latitudeDouble = who
                        .get(i)
                        .getLatitude();
                double longitudeDouble = who
                        .get(i)
                        .getLongitude();


                System.out.println("Latitude: " + latitudeDouble);
                System.out.println("Longitude: " + longitudeDouble);

                LatLng markerPosition = new LatLng(latitudeDouble, longitudeDouble);

                map.clear();

                map.addMarker(new MarkerOptions().
                        position(markerPosition)
                        .title("Country: " + country)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location)));

                // Use AsyncTask to delay the camera move
                moveCameraAfterDelay(markerPosition);
                break;
            }
        }
    }

    /**
     * Moves the map camera to the specified location after a 2-second delay using AsyncTask.
     *
     * @param targetPosition The target location to move the camera to.
     */
    public final void moveCameraAfterDelay(final LatLng targetPosition) {

        CameraMoveTask cameraMoveTask = new CameraMoveTask();
        cameraMoveTask.execute(targetPosition);
    }

    /**
     * Adds one marker per entry returned by CovidStats.rankByDeaths, sized by its death count.
     * Each entry is flagged 2 and attached as the marker's tag, so the tag records which set
     * placed it.
     */
    public final void addDeathMarkers() {

        if( data != null) {

            for (Who who : CovidStats.rankByDeaths(data.getWho())) {

                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(
                                who.getLatitude(),
                                who.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(createDeathMarkerIcon(who.getDeaths())));

                who.setFlag(2);

                map.addMarker(markerOptions)
                        .setTag(who);
            }
        }
    }

    /**
     * Same as addDeathMarkers but with confirmed counts, the confirmed icon and flag 1; it runs
     * after addDeathMarkers in refreshUi.
     */
    public final void addConfirmedMarkers() {

        if( data != null) {

            for( Who who : CovidStats.rankWhoByConfirmed( data.getWho())) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(
                                who.getLatitude(),
                                who.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(createConfirmedMarkerIcon(who.getConfirmed())));

                who.setFlag( 1);

                map.addMarker(markerOptions)
                        .setTag(who);
            }
        }
    }

    /**
     * Returns the first name in the drawable_names array that contains the key and resolves to a
     * drawable. Matching is by substring, so array order decides between overlapping names; with
     * no match, the global icon is used.
     */
    public Drawable getFlagDrawable(Context context, String country) {
        // Drawable names listed in the app's resources
        String[] drawableNames = context.getResources().getStringArray(R.array.drawable_names);

        for (String name : drawableNames) {
            if (name.contains(country)) {
                // Get the resource ID for the drawable name
                int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

                if (resourceId != 0) {
                    // Return the Drawable based on the resource ID
                    return context.getResources().getDrawable(resourceId);
                }
            }
        }

        // Return a default Drawable if the flag image is not found
        return  context.getResources().getDrawable(R.drawable.ic_global);
    }

    /**
     * Scales the confirmed icon to 40 pixels plus one per 180 cases, capped at 80: 3,600 cases
     * give 40 + 20 = 60, while 9,000 give 90, cut to 80. A count that fails to parse leaves the
     * icon at its resource size, and a detached fragment returns null.
     */
    public final Bitmap createConfirmedMarkerIcon(String stringInt) {

        Bitmap bitmap = null;

        if( getActivity() != null) {

            Resources resources = getResources();
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_who_confirmes);
            try {
                int confirmedCases = Integer.parseInt(stringInt);

                int minSize = 40;  // Minimum width and height (in pixels)
                int maxSize = 80;  // Maximum width and height (in pixels)

                int size = minSize + confirmedCases / 180;

                size = Math.min(size, maxSize);
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
            } catch (Exception e) {

            }
        }

        return bitmap;
    }

    /**
     * Uses the same sizing rule on the death count and death icon; for example, 900 deaths give 40
     * + 5 = 45 pixels.
     */
    public final Bitmap createDeathMarkerIcon(String stringInt) {

        Bitmap bitmap = null;

        if( getActivity() != null) {
            Resources resources = getResources();

            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_who_death);

            try {
                int deaths = Integer.parseInt(stringInt);

                int minSize = 40;  // Minimum width and height (in pixels)
            int maxSize = 80;  // Maximum width and height (in pixels)

            int size = minSize + deaths / 180;

            size = Math.min(size, maxSize);
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
            } catch (Exception e) {

            }
        }

        return bitmap;
    }

    /**
     * True only when a location manager exists and its GPS provider is both present and enabled;
     * network location alone does not count. Needs an attached activity.
     */
    public final boolean isGpsEnabled() {

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Check if GPS provider is available and enabled
        return locationManager != null && locationManager.getProvider(LocationManager.GPS_PROVIDER) != null &&
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Receives fixes started in onMapReady. While ShowCurrentLocation is set, the last fix gets a
     * marker and the camera zooms to it at level 5, then the callback unregisters itself so only
     * one fix is shown.
     */
    public LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            // Checked again here because onClick can clear the preference after updates were
            // requested.
            if( prefs.getValue("ShowCurrentLocation", false)) {
                if( locationResult != null && locationResult.getLastLocation() != null) {

                    Location location = locationResult.getLastLocation();
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    LatLng currentLocation = new LatLng(latitude, longitude);

                    map.addMarker(new MarkerOptions().position(currentLocation).title("Current Location"));

                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 5));

                    locationClient.removeLocationUpdates(this);
                }
            }
        }
    };
}
