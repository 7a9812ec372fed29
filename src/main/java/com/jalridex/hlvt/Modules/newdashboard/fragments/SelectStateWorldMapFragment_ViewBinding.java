package com.jalridex.hlvt.Modules.newdashboard.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import binding.ViewFinder;

/**
 * Assigns the fragment's view fields from the given root view. The fields hold nothing until this
 * constructor runs, so the fragment must not read them before binding.
 */
public class SelectStateWorldMapFragment_ViewBinding implements Unbinder {
  public SelectStateWorldMapFragment target;

  @UiThread
  public SelectStateWorldMapFragment_ViewBinding(SelectStateWorldMapFragment target, View source) {
    this.target = target;

    // Each id must exist in the layout inflated into source, and its view must be of the class
    // passed. That class must also match the field's declared type. The quoted string names the
    // field in any lookup message.
    target.stateRecordsRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.stateRecordsRecyclerView, "field 'stateRecordsRecyclerView'", RecyclerView.class);
    target.ivSearchClose = ViewFinder.findRequiredViewAsType(source, R.id.ivSearchClose, "field 'ivSearchClose'", ImageView.class);
    target.aetState = ViewFinder.findRequiredViewAsType(source, R.id.aetState, "field 'aetState'", AppCompatEditText.class);
    target.rlSearch = ViewFinder.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    target.ivBack = ViewFinder.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.llChooseCountry = ViewFinder.findRequiredViewAsType(source, R.id.llChooseCountry, "field 'llChooseCountry'", LinearLayout.class);
    target.rlEntireState = ViewFinder.findRequiredViewAsType(source, R.id.rlEntireState, "field 'rlEntireState'", RelativeLayout.class);
  }
}
