/*
 * Connects the views of a DashboardFragment layout to that fragment's public fields, and later
 * releases them. The constructor stores the fragment as target and looks up each view under the
 * source view by resource id. Most views are cast to their widget type; the two selector views
 * stay plain View. unbind clears every field the constructor set and drops the target, so the two
 * calls must run in that order and unbind can succeed only once.
 */
package com.jalridex.hlvt.Modules.newdashboard.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class DashboardFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It is non-null from construction until unbind, which
     * uses null to detect a second call.
     */
    public DashboardFragment target;

    /**
     * ButterKnife's findRequiredViewAsType throws IllegalStateException when an id is not found
     * under source or the view has another class, so a layout missing any of these ids fails here
     * at binding time rather than on first use. The quoted text names the field in that error
     * message.
     */
    @UiThread
    public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
        this.target = target;

        target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
        target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tvSelected, "field 'tvSelected'", TextView.class);
        target.tvSelectLink = Utils.findRequiredViewAsType(source, R.id.tvSelectLink, "field 'tvSelectLink'", TextView.class);
        target.llLastUpdatedUnitedStates = Utils.findRequiredViewAsType(source, R.id.llLastUpdatedUnitedStates, "field 'llLastUpdatedUnitedStates'", LinearLayout.class);
        target.llUnitedStatesCases = Utils.findRequiredViewAsType(source, R.id.llUnitedStatesCases, "field 'llUnitedStatesCases'", LinearLayout.class);
        target.tvTwentyFourHours = Utils.findRequiredViewAsType(source, R.id.tvTwentyFourHours, "field 'tvTwentyFourHours'", TextView.class);
        target.tvSevenDays = Utils.findRequiredViewAsType(source, R.id.tvSevenDays, "field 'tvSevenDays'", TextView.class);
        target.tvThirtyDays = Utils.findRequiredViewAsType(source, R.id.tvThirtyDays, "field 'tvThirtyDays'", TextView.class);
        target.tvThreeMonths = Utils.findRequiredViewAsType(source, R.id.tvThreeMonths, "field 'tvThreeMonths'", TextView.class);
        target.tvOneYear = Utils.findRequiredViewAsType(source, R.id.tvOneYear, "field 'tvOneYear'", TextView.class);
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
        target.tvStateActiveCases = Utils.findRequiredViewAsType(source, R.id.tvStateActiveCases, "field 'tvStateActiveCases'", TextView.class);
        target.tvStateDeaths = Utils.findRequiredViewAsType(source, R.id.tvStateDeaths, "field 'tvStateDeaths'", TextView.class);
        target.tvStatesLastUpdated = Utils.findRequiredViewAsType(source, R.id.tvStatesLastUpdated, "field 'tvStatesLastUpdated'", TextView.class);
        target.tvGraphActiveCases = Utils.findRequiredViewAsType(source, R.id.tvGraphActiveCases, "field 'tvGraphActiveCases'", TextView.class);
        target.tvGraphDeaths = Utils.findRequiredViewAsType(source, R.id.tvGraphDeaths, "field 'tvGraphDeaths'", TextView.class);
        target.rlTestKit = Utils.findRequiredViewAsType(source, R.id.rlTestKit, "field 'rlTestKit'", RelativeLayout.class);
        target.rlHlynk = Utils.findRequiredViewAsType(source, R.id.rlHlynk, "field 'rlHlynk'", RelativeLayout.class);
        // These two are bound as plain View, so the layout may use any view class for them.
        target.vSelectState = Utils.findRequiredView(source, R.id.vSelectState, "field 'vSelectState'");
        target.vSelectCountry = Utils.findRequiredView(source, R.id.vSelectCountry, "field 'vSelectCountry'");
    }

    @Override
    public void unbind() {
        // Copies target into a local before the field is cleared, so the fragment's fields can
        // still be nulled below.
        DashboardFragment target = this.target;
        // A repeated unbind finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references to this view tree; code that reads
        // these fields after unbind sees null.
        target.ivSelected = null;
        target.tvSelected = null;
        target.tvSelectLink = null;
        target.llLastUpdatedUnitedStates = null;
        target.llUnitedStatesCases = null;
        target.tvTwentyFourHours = null;
        target.tvSevenDays = null;
        target.tvThirtyDays = null;
        target.tvThreeMonths = null;
        target.tvOneYear = null;
        target.ivMenu = null;
        target.ivRefresh = null;
        target.tvStateActiveCases = null;
        target.tvStateDeaths = null;
        target.tvStatesLastUpdated = null;
        target.tvGraphActiveCases = null;
        target.tvGraphDeaths = null;
        target.rlTestKit = null;
        target.rlHlynk = null;
        target.vSelectState = null;
        target.vSelectCountry = null;
    }
}
