/*
 * Binds and unbinds VerifyEmailActivity's three @BindView fields: the constructor looks up each
 * required view under source and casts it, and unbind nulls the fields once. The close button is
 * not bound here, because the activity finds it with findViewById.
 */
package com.jalridex.hlvt.Modules.authentication;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class VerifyEmailActivity_ViewBinding implements Unbinder {
  public VerifyEmailActivity target;

  @UiThread
  public VerifyEmailActivity_ViewBinding(VerifyEmailActivity target, View source) {
    this.target = target;

    target.btnAddRecords = Utils.findRequiredViewAsType(source, R.id.btnAddRecords, "field 'btnAddRecords'", Button.class);
    target.txtTermsCondition = Utils.findRequiredViewAsType(source, R.id.txtTermsCondition, "field 'txtTermsCondition'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.btnAddRecords = null;
    target.txtTermsCondition = null;
    target.tvEmail = null;
  }
}
