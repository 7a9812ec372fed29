/*
 * Binds the country RecyclerView, the search field with its container and close icon, the back
 * icon and the entire-country row of a SelectCountryFragment layout into the fragment's fields.
 * unbind sets them back to null. The fragment's onCreateView attaches listeners to these fields
 * right after binding, so every lookup must succeed first.
 */
package com.jalridex.hlvt.Modules.newdashboard.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class SelectCountryFragment_ViewBinding implements Unbinder {
    public SelectCountryFragment target;

    /**
     * findRequiredViewAsType throws IllegalStateException if an id is missing under source or the
     * view has another class. The search field in particular must be an AppCompatEditText.
     */
    @UiThread
    public SelectCountryFragment_ViewBinding(SelectCountryFragment target, View source) {
        this.target = target;

        target.countryRecordsRecyclerView = Utils.findRequiredViewAsType(source, R.id.countryRecordsRecyclerView, "field 'countryRecordsRecyclerView'", RecyclerView.class);
        target.ivSearchClose = Utils.findRequiredViewAsType(source, R.id.ivSearchClose, "field 'ivSearchClose'", ImageView.class);
        target.aetCountry = Utils.findRequiredViewAsType(source, R.id.aetCountry, "field 'aetCountry'", AppCompatEditText.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.rlEntireCountry = Utils.findRequiredViewAsType(source, R.id.rlEntireCountry, "field 'rlEntireCountry'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SelectCountryFragment target = this.target;
        // Clearing target before the fields means any later unbind hits the null check above and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.countryRecordsRecyclerView = null;
        target.ivSearchClose = null;
        target.aetCountry = null;
        target.rlSearch = null;
        target.ivBack = null;
        target.rlEntireCountry = null;
    }
}
