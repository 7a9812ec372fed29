/*
 * Shows case data read from saved preferences as layers of sized icon markers on a map. Filter
 * cards redraw one layer or all of them, and info icons show tooltips. onViewCreated loads the
 * saved coordinates and dashboard JSON, wires the listeners and starts the MapView. Once the map
 * is ready, refreshMap sets up location display and the info window adapter and draws the first
 * layers. Each filter tap clears the map, adds the chosen layers and recenters the camera. All
 * taps share one lastClickTime, so an accepted tap on any control can cause the next tap on a
 * different control to be rejected with a toast.
 */
package app.covid.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.models.CoronaDataResponseModel;
import com.jalridex.hlvt.Modules.home.models.Self;
import com.jalridex.hlvt.Modules.home.models.Who;

import app.adapters.CountryInfoWindowAdapter;
import app.covid.CovidStats;
import app.covid.PrefsManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapFragment extends Fragment implements View.OnClickListener {

    /**
     * Layer flags written into the record tagged on each marker, one per layer drawn by the
     * add*Markers methods.
     */
    private static final int ASYMPTOMATIC = 3;
    private static final int SYMPTOMATIC = 4;
    private static final int SELF_POSITIVE = 5;
    private static final int WHO_CONFIRMED = 1;
    private static final int WHO_DEATHS = 2;

    /**
     * Camera center. onViewCreated replaces these defaults with the saved filter coordinates, and
     * a nonzero device fix can replace them later.
     */
    public double latitude = 35.1175, longitude = -94.578331;
    public CardView locationCard;
    public GoogleMap googleMap;
    public MapView mapView;
    public View rootView;

    /**
     * Parsed dashboard data. It stays null when no dashboard JSON is saved, and every add*Markers
     * method then draws nothing.
     */
    public CoronaDataResponseModel coronaData;
    public PrefsManager userPreferences;

    // time of the last accepted tap, used to ignore repeated taps
    public long lastClickTime = 0;


    public static MapFragment newInstance() {
        Bundle args = new Bundle();
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * default constructor
     */
    public MapFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.map_layout, container, false);
    }

    /**
     * Shows only the WHO confirmed layer. A tap less than 2000 ms after the last accepted tap of
     * any control only shows the loading toast. For example, if an info tap is accepted at 10000
     * ms, a filter tap at 11000 ms is 1000 ms later and is rejected.
     */
    private void onWhoConfirmClick(View view) {
        if (getActivity() != null && googleMap != null) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            // The time is recorded before drawing, so taps during the redraw fall inside the
            // window.
            lastClickTime = SystemClock.elapsedRealtime();


            // googleMap is assigned only in onMapReady, so a tap before it is ignored. The layer
            // methods below run after this call, in this order, on every filter tap.
            googleMap.clear();
            addWhoConfirmedMarkers();
            moveCamera();
        }
    }

    /**
     * Shows only the WHO deaths layer, with the same 2000 ms window and clear-then-draw order.
     */
    private void onWhoDeathClick(View view) {
        if (getActivity() != null && googleMap != null) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();


            googleMap.clear();
            addWhoDeathMarkers();
            moveCamera();
        }
    }

    /**
     * Draws all five layers onto the cleared map. refreshMap draws four of them and leaves out the
     * asymptomatic layer.
     */
    private void onAllClick(View view) {
        if (getActivity() != null && googleMap != null) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();


            googleMap.clear();
            addAsymptomaticMarkers();
            addSelfPositiveMarkers();
            addSymptomaticMarkers();
            addWhoConfirmedMarkers();
            addWhoDeathMarkers();
            moveCamera();
        }
    }

    /**
     * Shows only the asymptomatic layer, with the shared 2000 ms window.
     */
    private void onAsymptomaticClick(View view) {

        if (getActivity() != null && googleMap != null) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();


            googleMap.clear();
            addAsymptomaticMarkers();
            moveCamera();
        }
    }

    /**
     * Shows only the symptomatic layer, with the shared 2000 ms window.
     */
    private void onSymptomaticClick(View view) {
        if (getActivity() != null && googleMap != null) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();


            googleMap.clear();
            addSymptomaticMarkers();
            moveCamera();
        }
    }

    /**
     * Shows only the self-positive layer, with the shared 2000 ms window.
     */
    private void onSelfPositiveClick(View view) {
        if (getActivity() != null && googleMap != null) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            googleMap.clear();
            addSelfPositiveMarkers();
            moveCamera();
        }
    }

    /**
     * Tooltip taps need an attached activity but not a ready map. They use a shorter 500 ms window
     * on the same shared clock. The tooltip is anchored below the tapped icon, and its text comes
     * from a string resource.
     */
    private void onWhoConfirmInfoClick(View view) {
        if (getActivity() != null) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            // Recording the time here also holds back the next filter tap, which must then come at
            // least 2000 ms after this one.
            lastClickTime = SystemClock.elapsedRealtime();
            new SimpleTooltip.Builder(getActivity())
                    .anchorView(view)
                    .text(getString(R.string.who_confirmed_info))
                    .gravity(Gravity.BOTTOM)
                    .animated(true)
                    .transparentOverlay(false)
                    .build().show();
        }
    }

    /**
     * Same tooltip pattern as the WHO confirmed icon, with the WHO deaths text.
     */
    private void onWhoDeathInfoClick(View view) {
        if (getActivity() != null) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            new SimpleTooltip.Builder(getActivity())
                    .anchorView(view)
                    .text(getString(R.string.who_death_info))
                    .gravity(Gravity.BOTTOM)
                    .animated(true)
                    .transparentOverlay(false)
                    .build().show();
        }
    }

    /**
     * Same tooltip pattern, with the asymptomatic text.
     */
    private void onAsymptomaticInfoClick(View view) {
        if (getActivity() != null) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            new SimpleTooltip.Builder(getActivity())
                    .anchorView(view)
                    .text(getString(R.string.asym_info))
                    .gravity(Gravity.BOTTOM)
                    .animated(true)
                    .transparentOverlay(false)
                    .build().show();
        }
    }

    /**
     * Same tooltip pattern, with the symptomatic text.
     */
    private void onSymptomaticInfoClick(View view) {
        if (getActivity() != null) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            new SimpleTooltip.Builder(getActivity())
                    .anchorView(view)
                    .text(getString(R.string.symp_info))
                    .gravity(Gravity.BOTTOM)
                    .animated(true)
                    .transparentOverlay(false)
                    .build().show();
        }
    }

    /**
     * Same tooltip pattern, with the self-report text.
     */
    private void onSelfReportInfoClick(View view) {
        if (getActivity() != null) {

            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            new SimpleTooltip.Builder(getActivity())
                    .anchorView(view)
                    .text(getString(R.string.self_report_info))
                    .gravity(Gravity.BOTTOM)
                    .animated(true)
                    .transparentOverlay(false)
                    .build().show();
        }
    }

    /**
     * Called by getMapAsync once the map exists. The field must be set before refreshMap runs,
     * because refreshMap, the add*Markers methods and moveCamera all read it.
     */
    private void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The style is applied before any marker or camera move, so the first drawn frame is
        // already styled.
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style));

        refreshMap();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The saved filter coordinates must be numeric text: Double.parseDouble throws on null or
        // non-numeric input, which would stop view creation here.
        userPreferences = PrefsManager.getInstance(getActivity());
        latitude = Double.parseDouble(userPreferences.getFilterLatitude());
        longitude = Double.parseDouble(userPreferences.getFilterLongitude());
        this.rootView = view;

        view.findViewById(R.id.clWhoConfirm).setOnClickListener(view1 -> onWhoConfirmClick(view1));

        view.findViewById(R.id.clWhoDeaths).setOnClickListener(view1 -> onWhoDeathClick(view1));

        view.findViewById(R.id.clAll).setOnClickListener(view1 -> onAllClick(view1));

        view.findViewById(R.id.clAsymp).setOnClickListener(view1 -> onAsymptomaticClick(view1));

        view.findViewById(R.id.clSympto).setOnClickListener(view1 -> onSymptomaticClick(view1));

        view.findViewById(R.id.clSelf).setOnClickListener(view1 -> onSelfPositiveClick(view1));

        view.findViewById(R.id.ivWhoConfirm).setOnClickListener(view1 -> onWhoConfirmInfoClick(view1));

        view.findViewById(R.id.ivWhoDeaths).setOnClickListener(view1 -> onWhoDeathInfoClick(view1));

        view.findViewById(R.id.ivAsymp).setOnClickListener(view1 -> onAsymptomaticInfoClick(view1));

        view.findViewById(R.id.ivSympto).setOnClickListener(view1 -> onSymptomaticInfoClick(view1));

        view.findViewById(R.id.ivSelf).setOnClickListener(view1 -> onSelfReportInfoClick(view1));

        // Only a non-empty saved string is parsed. Otherwise coronaData keeps its current value,
        // which is null on a new fragment.
        if (!TextUtils.isEmpty(userPreferences.getDashboardInfo()))
            coronaData = new com.google.gson.Gson().fromJson(userPreferences.getDashboardInfo(), CoronaDataResponseModel.class);

        view.findViewById(R.id.cvFilter).setOnClickListener(this);

        locationCard = view.findViewById(R.id.cvLocation);
        // The location card goes to onClick below, which recenters on the device location.
        locationCard.setOnClickListener(this);


        //add the map view
        mapView = view.findViewById(R.id.mapView);
        // The MapView is created and resumed here, then follows the fragment through the onResume,
        // onPause, onDestroy and onLowMemory overrides below.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        // An initializer failure is printed, and setup continues to getMapAsync regardless.
        try {
            if (getActivity() != null) {
                MapsInitializer.initialize(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(googleMap -> {
            onMapReady(googleMap);
        });
    }


    /**
     * Centers the camera on the current latitude and longitude at zoom 3, a wide view, with
     * animation. googleMap must already be set.
     */
    public final void moveCamera() {
        LatLng location = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(location)      // Sets the center of the map to location user
                .zoom(3f)                // Sets the zoom
                .build();           // Creates a CameraPosition from the builder
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    /** A copy of the record for one layer's marker, as the ranked lists share the records. */
    private static Self layerCopy(Self self) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.fromJson(gson.toJson(self), Self.class);
    }

    /**
     * Adds one marker for each self-reported record that has both coordinates, in the order
     * CovidStats returns; a record missing either coordinate is skipped. The icon is built from
     * the original record before the copy, and the flag is set only on the copy, so the shared
     * record keeps its flag.
     */
    public final void addSelfPositiveMarkers() {

        if (coronaData != null) {
            for (Self self : CovidStats.rankSelfByConfirmed(coronaData.getSelf())) {
                if (self.getLatitude() == null || self.getLongitude() == null)
                    continue;
                MarkerOptions marker = new MarkerOptions()
                        .position(new LatLng(self.getLatitude(),
                                self.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(createSelfPositiveIcon(self.getConfirmed())));
                self = layerCopy(self);
                self.setFlag(SELF_POSITIVE);
                googleMap.addMarker(marker).setTag(self);
            }
        }
    }

    /**
     * Same pattern as the self-positive layer, sized from the negative count and flagged
     * ASYMPTOMATIC on a copy.
     */
    public final void addAsymptomaticMarkers() {
        if (coronaData != null) {
            for (Self self : CovidStats.rankByNegative(coronaData.getSelf())) {
                if (self.getLatitude() == null || self.getLongitude() == null)
                    continue;
                MarkerOptions marker = new MarkerOptions()
                        .position(new LatLng(self.getLatitude(),
                                self.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(createAsymptomaticIcon(self.getNegative())));
                self = layerCopy(self);
                self.setFlag(ASYMPTOMATIC);
                googleMap.addMarker(marker).setTag(self);
            }
        }
    }

    /**
     * Same pattern, sized from the flu count and flagged SYMPTOMATIC on a copy.
     */
    public final void addSymptomaticMarkers() {
        if (coronaData != null) {
            for (Self self : CovidStats.rankByFlu(coronaData.getSelf())) {
                if (self.getLatitude() == null || self.getLongitude() == null)
                    continue;
                MarkerOptions marker = new MarkerOptions()
                        .position(new LatLng(self.getLatitude(),
                                self.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(createSymptomaticIcon(self.getFlu())));
                self = layerCopy(self);
                self.setFlag(SYMPTOMATIC);
                googleMap.addMarker(marker).setTag(self);
            }
        }
    }

    /**
     * WHO records skip entries without coordinates and are tagged directly, with no copy:
     * WHO_CONFIRMED is set on the record from the ranked list itself.
     */
    public final void addWhoConfirmedMarkers() {
        if (coronaData != null) {
            for (Who who : CovidStats.rankWhoByConfirmed(coronaData.getWho())) {
                if (who.getLatitude() == null || who.getLongitude() == null)
                    continue;
                MarkerOptions marker = new MarkerOptions()
                        .position(new LatLng(who.getLatitude(),
                                who.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(createWhoConfirmedIcon(who.getConfirmed())));
                who.setFlag(WHO_CONFIRMED);
                googleMap.addMarker(marker).setTag(who);
            }
        }
    }

    /**
     * Same as the confirmed WHO layer, ranked and sized by deaths and flagged WHO_DEATHS on the
     * record itself.
     */
    public final void addWhoDeathMarkers() {
        if (coronaData != null) {
            for (Who who : CovidStats.rankByDeaths(coronaData.getWho())) {
                if (who.getLatitude() == null || who.getLongitude() == null)
                    continue;
                MarkerOptions marker = new MarkerOptions()
                        .position(new LatLng(who.getLatitude(),
                                who.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(createWhoDeathIcon(who.getDeaths())));
                who.setFlag(WHO_DEATHS);

                googleMap.addMarker(marker).setTag(who);
            }
        }
    }

    /**
     * Handles the location card. When both location permissions are granted, it recenters at zoom
     * 15 on the map's last known location. A coordinate of exactly 0 counts as no fix, so that
     * coordinate keeps its previous value. The new values stay in the fields, so later filter taps
     * recenter there at zoom 3. Without both permissions, the tap is only recorded.
     */
    @Override
    public void onClick(View v) {
        if (getActivity() != null)
            if (v.getId() == R.id.cvLocation) {

                // The location card uses a 1000 ms window on the shared clock.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    Toast.makeText(getActivity(), getString(R.string.title_loading), Toast.LENGTH_SHORT).show();
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();


                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ) {
                    if (getActivity() != null) {
                        if (googleMap != null && googleMap.getMyLocation() != null && googleMap.getMyLocation().getLatitude() != 0)
                            latitude = googleMap.getMyLocation().getLatitude();
                        if (googleMap != null && googleMap.getMyLocation() != null && googleMap.getMyLocation().getLongitude() != 0)
                            longitude = googleMap.getMyLocation().getLongitude();

                        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
                                longitude), 15);
                        if (googleMap != null) googleMap.animateCamera(update);
                    }

                }
            }
    }

    /**
     * Scales the icon to a square whose side is the count plus 50 pixels; for example, "12" gives
     * 62 by 62. If the text does not parse as an int, or scaling throws (such as for a side below
     * 1 from a negative count), the decoded icon is returned at its own size. Returns null without
     * an attached activity.
     */
    public final Bitmap createSelfPositiveIcon(final String confirm) {
        Bitmap b = null;
        if (getActivity() != null) {
            b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_self_positive);
            try {
                b = Bitmap.createScaledBitmap(b, Integer.parseInt(confirm) + 50, Integer.parseInt(confirm) + 50, false);
            } catch (Exception exception) {
                // keep the unscaled icon
            }
        }
        return b;
    }

    /**
     * Same scaling as the self-positive icon, count plus 50 pixels: "30" gives 80 by 80.
     */
    public final Bitmap createAsymptomaticIcon(final String negative) {
        Bitmap b = null;
        if (getActivity() != null) {
            b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_asymptomatic);
            try {
                b = Bitmap.createScaledBitmap(b, Integer.parseInt(negative) + 50, Integer.parseInt(negative) + 50, false);
            } catch (Exception exception) {
                // keep the unscaled icon
            }
        }
        return b;
    }

    /**
     * The count is divided by 180 with integer division before adding 50, so "9000" gives 100 by
     * 100, and any count from 0 to 179 gives the 50-pixel minimum.
     */
    public final Bitmap createWhoConfirmedIcon(final String confirmed) {
        Bitmap b = null;
        if (getActivity() != null) {
            b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_who_confirmes);
            try {
                b = Bitmap.createScaledBitmap(b, (Integer.parseInt(confirmed) / 180) + 50, (Integer.parseInt(confirmed) / 180) + 50, false);
            } catch (Exception exception) {
                // keep the unscaled icon
            }
        }
        return b;
    }

    /**
     * Divides by 30 with integer division: "600" gives 20 + 50 = 70 pixels square, and "29" gives
     * 50.
     */
    public final Bitmap createWhoDeathIcon(final String death) {
        Bitmap b = null;
        if (getActivity() != null) {
            b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_who_death);
            try {
                b = Bitmap.createScaledBitmap(b, (Integer.parseInt(death) / 30) + 50, (Integer.parseInt(death) / 30) + 50, false);
            } catch (Exception exception) {
                // keep the unscaled icon
            }
        }
        return b;
    }

    /**
     * Same count-plus-50 scaling as the self-positive icon, using the flu count.
     */
    public final Bitmap createSymptomaticIcon(final String flu) {
        Bitmap b = null;
        if (getActivity() != null) {
            b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_symptomatic);
            try {
                b = Bitmap.createScaledBitmap(b, Integer.parseInt(flu) + 50, Integer.parseInt(flu) + 50, false);
            } catch (Exception exception) {
                // keep the unscaled icon
            }
        }
        return b;
    }




    /**
     * Called only from onMapReady in this class, so it needs an attached activity and a ready map.
     * The my-location layer is turned on only when both permissions are granted, and its built-in
     * button is hidden, which leaves recentering to the location card. If getMyLocation is null or
     * zero, the saved coordinates stay in place.
     */
    public final void refreshMap() {

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {

            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            if (googleMap != null && googleMap.getMyLocation() != null && googleMap.getMyLocation().getLatitude() != 0)
                latitude = googleMap.getMyLocation().getLatitude();
            if (googleMap != null && googleMap.getMyLocation() != null && googleMap.getMyLocation().getLongitude() != 0)
                longitude = googleMap.getMyLocation().getLongitude();
        }

        // The adapter is set before markers are added, so every marker's info window uses it.
        CountryInfoWindowAdapter customInfoWindow = new CountryInfoWindowAdapter(getActivity());
        googleMap.setInfoWindowAdapter(customInfoWindow);


        // The first view draws four layers. The asymptomatic layer appears only through the all or
        // asymptomatic filters.
        addSelfPositiveMarkers();
        addSymptomaticMarkers();
        addWhoConfirmedMarkers();
        addWhoDeathMarkers();
        moveCamera();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwarding resume keeps the map in step each time the fragment returns, after the first
        // resume in onViewCreated.
        mapView.onResume();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the MapView here releases its map along with the fragment.
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

}
