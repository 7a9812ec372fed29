/*
 * Builds the contents of a map marker's info popup from the marker's tag. A `Who` tag fills a
 * "region, country" title plus confirmed, recovered and death counts. Any other tag is cast to
 * `Self`. In that case all count rows and labels are hidden, and one row is re-shown with a new
 * label depending on the tag's flag. `getInfoWindow` returns null, so the map keeps its default
 * frame and draws these contents inside it.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.home.models.Self;
import com.jalridex.hlvt.Modules.home.models.Who;

import app.covid.CovidStats;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CountryInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    public Activity activity;

    public CountryInfoWindowAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returning null makes the Maps library use its default window frame and ask `getInfoContents`
     * for the inner view.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getInfoContents(Marker m) {
        View v;
        if (m.getTag() instanceof Who) {
            // A new view is inflated on every call, with no parent.
            v = activity.getLayoutInflater().inflate(R.layout.infor_window, null);
            TextView tvCountryName = v.findViewById(R.id.tvCountryName);

            TextView tvConfirmed = v.findViewById(R.id.tvConfirmedCount);
            TextView tvRecoverd = v.findViewById(R.id.tvRecoveredCount);
            TextView tvDeaths = v.findViewById(R.id.tvDeathCount);

            Who country = (Who) m.getTag();
            if (country != null) {
                // Example: region "Ontario" and country "Canada" give "Ontario, Canada". An empty
                // or null region gives just "Canada".
                String title = "";
                if (!TextUtils.isEmpty(country.getRegion())) {
                    title = title + country.getRegion() + ", ";
                }
                title = title + country.getCountry();
                tvCountryName.setText(title);
                tvConfirmed.setText(CovidStats.formatNumber(country.getConfirmed()));
                tvRecoverd.setText(CovidStats.formatNumber(country.getRecovered()));
                tvDeaths.setText(CovidStats.formatNumber(country.getDeaths()));
            }


            return v;
        } else {
            // A null tag also lands here because `instanceof` is false for null. The cast then
            // yields null, so only the layout's default text shows. A non-null tag of any other
            // type throws `ClassCastException`.
            v = activity.getLayoutInflater().inflate(R.layout.infor_window, null);
            TextView tvCountryName = v.findViewById(R.id.tvCountryName);
            TextView tvConfirmed = v.findViewById(R.id.tvConfirmedCount);
            // Every count view and label is hidden first, so only the row matching the flag
            // reappears below.
            tvConfirmed.setVisibility(View.GONE);
            TextView tvRecoverd = v.findViewById(R.id.tvRecoveredCount);
            tvRecoverd.setVisibility(View.GONE);
            TextView tvDeaths = v.findViewById(R.id.tvDeathCount);
            tvDeaths.setVisibility(View.GONE);
            TextView tvConfirmedLabel = v.findViewById(R.id.tvConfirmed);
            tvConfirmedLabel.setVisibility(View.GONE);
            TextView tvRecoveredLabel = v.findViewById(R.id.tvRecovered);
            tvRecoveredLabel.setVisibility(View.GONE);
            TextView tvDeathsLabel = v.findViewById(R.id.tvDeaths);
            tvDeathsLabel.setVisibility(View.GONE);

            Self country = (Self) m.getTag();
            if (country != null) {
                String title = "";
                if (!TextUtils.isEmpty(country.getRegion())) {
                    title = title + country.getRegion() + ", ";
                }
                title = title + country.getCountry();
                tvCountryName.setText(title);
                // Flag 5 shows `getConfirmed` under the self_positive label, 3 shows `getNegative`
                // in the recovered row, and 4 shows `getFlu` in the deaths row. An int matches at
                // most one of these, and any other flag leaves only the title.
                if (country.getFlag() == 5) {
                    tvConfirmed.setText(CovidStats.formatNumber(country.getConfirmed()));
                    tvConfirmedLabel.setText(activity.getString(R.string.self_positive) + " : ");
                    tvConfirmed.setVisibility(View.VISIBLE);
                    tvConfirmedLabel.setVisibility(View.VISIBLE);
                }
                if (country.getFlag() == 3) {
                    tvRecoverd.setText(CovidStats.formatNumber(country.getNegative()));
                    tvRecoveredLabel.setText(activity.getString(R.string.asymotimatic) + " : ");
                    tvRecoverd.setVisibility(View.VISIBLE);
                    tvRecoveredLabel.setVisibility(View.VISIBLE);
                }
                if (country.getFlag() == 4) {
                    tvDeaths.setText(CovidStats.formatNumber(country.getFlu()));
                    tvDeathsLabel.setText(activity.getString(R.string.symptomatic) + " : ");
                    tvDeaths.setVisibility(View.VISIBLE);
                    tvDeathsLabel.setVisibility(View.VISIBLE);
                }
            }
            return v;
        }

    }
}
