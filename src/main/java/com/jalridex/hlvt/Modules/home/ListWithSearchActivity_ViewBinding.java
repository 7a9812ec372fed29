/*
 * Binds the activity's annotated view fields to views found by id under a given root view, and
 * sets them back to null on unbind.
 */
package com.jalridex.hlvt.Modules.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class ListWithSearchActivity_ViewBinding implements Unbinder {
  public ListWithSearchActivity target;

  @UiThread
  public ListWithSearchActivity_ViewBinding(ListWithSearchActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has a
    // different type, so a layout mismatch shows up at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.medicalRecordsRecyclerView = Utils.findRequiredViewAsType(source, R.id.medicalRecordsRecyclerView, "field 'medicalRecordsRecyclerView'", RecyclerView.class);
    target.aetSpecialization = Utils.findRequiredViewAsType(source, R.id.aetSpecialization, "field 'aetSpecialization'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListWithSearchActivity target = this.target;
    // Target is cleared before the fields, so a second unbind hits this null check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivMenu = null;
    target.close = null;
    target.medicalRecordsRecyclerView = null;
    target.aetSpecialization = null;
  }
}
