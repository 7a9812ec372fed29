/*
 * Connects the views of SelectStateWorldMapFragment's layout to its fields and releases them
 * again. The constructor looks up seven views by id in the given root, casts each one to its
 * declared type and writes it into the target's field. unbind clears those same seven fields and
 * forgets the target. The fields hold views only between construction and unbind.
 */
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

import butterknife.internal.Utils;

public class SelectStateWorldMapFragment_ViewBinding implements Unbinder {
  public SelectStateWorldMapFragment target;

  @UiThread
  public SelectStateWorldMapFragment_ViewBinding(SelectStateWorldMapFragment target, View source) {
    this.target = target;

    // Each lookup throws, quoting the field description, if the id is absent from source or the
    // view has another class, so the layout must keep all seven ids.
    target.stateRecordsRecyclerView = Utils.findRequiredViewAsType(source, R.id.stateRecordsRecyclerView, "field 'stateRecordsRecyclerView'", RecyclerView.class);
    target.ivSearchClose = Utils.findRequiredViewAsType(source, R.id.ivSearchClose, "field 'ivSearchClose'", ImageView.class);
    target.aetState = Utils.findRequiredViewAsType(source, R.id.aetState, "field 'aetState'", AppCompatEditText.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.llChooseCountry = Utils.findRequiredViewAsType(source, R.id.llChooseCountry, "field 'llChooseCountry'", LinearLayout.class);
    target.rlEntireState = Utils.findRequiredViewAsType(source, R.id.rlEntireState, "field 'rlEntireState'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SelectStateWorldMapFragment target = this.target;
    // A second call returns here and does nothing, because target was cleared by the first.
    if (target == null) {
      return;
    }
    this.target = null;

    target.stateRecordsRecyclerView = null;
    target.ivSearchClose = null;
    target.aetState = null;
    target.rlSearch = null;
    target.ivBack = null;
    target.llChooseCountry = null;
    target.rlEntireState = null;
  }

}
