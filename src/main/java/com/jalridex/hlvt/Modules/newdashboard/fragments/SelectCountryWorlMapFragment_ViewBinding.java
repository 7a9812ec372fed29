/*
 * Assigns the view fields of SelectCountryWorlMapFragment from its inflated layout and clears them
 * again on unbind; ButterKnife.bind in the fragment's onCreateView creates it. The constructor
 * looks up each required view by id and casts it to the field's type. unbind nulls target before
 * the fields, so a second call can be detected.
 */
package com.jalridex.hlvt.Modules.newdashboard.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class SelectCountryWorlMapFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null once unbind has run.
   */
  public SelectCountryWorlMapFragment target;

  @UiThread
  public SelectCountryWorlMapFragment_ViewBinding(SelectCountryWorlMapFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the layout or the view has
    // another type; the quoted string names the field in that error.
    target.countryRecordsRecyclerView = Utils.findRequiredViewAsType(source, R.id.countryRecordsRecyclerView, "field 'countryRecordsRecyclerView'", RecyclerView.class);
    target.ivSearchClose = Utils.findRequiredViewAsType(source, R.id.ivSearchClose, "field 'ivSearchClose'", ImageView.class);
    target.aetCountry = Utils.findRequiredViewAsType(source, R.id.aetCountry, "field 'aetCountry'", AppCompatEditText.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.rlEntireCountry = Utils.findRequiredViewAsType(source, R.id.rlEntireCountry, "field 'rlEntireCountry'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCountryWorlMapFragment target = this.target;
    // A second unbind throws IllegalStateException instead of clearing again.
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
