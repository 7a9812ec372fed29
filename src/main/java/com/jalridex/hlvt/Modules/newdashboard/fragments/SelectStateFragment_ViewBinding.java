/*
 * Assigns the seven view fields of SelectStateFragment from its inflated layout, and clears them
 * on unbind; ButterKnife.bind in onCreateView creates it. Each view is looked up by id and cast to
 * the field's type. unbind nulls target first, so a repeated call is detected and rejected.
 */
package com.jalridex.hlvt.Modules.newdashboard.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class SelectStateFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binder sets; null after unbind.
   */
  public SelectStateFragment target;

  @UiThread
  public SelectStateFragment_ViewBinding(SelectStateFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type; the quoted text names
    // the field in the error.
    target.stateRecordsRecyclerView = Utils.findRequiredViewAsType(source, R.id.stateRecordsRecyclerView, "field 'stateRecordsRecyclerView'", RecyclerView.class);
    target.ivSearchClose = Utils.findRequiredViewAsType(source, R.id.ivSearchClose, "field 'ivSearchClose'", ImageView.class);
    target.aetState = Utils.findRequiredViewAsType(source, R.id.aetState, "field 'aetState'", AppCompatEditText.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.llChooseCountry = Utils.findRequiredViewAsType(source, R.id.llChooseCountry, "field 'llChooseCountry'", LinearLayout.class);
    target.rlEntireState = Utils.findRequiredViewAsType(source, R.id.rlEntireState, "field 'rlEntireState'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStateFragment target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
