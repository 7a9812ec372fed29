/*
 * Fills VerifyActivity's @BindView fields from an inflated view tree and clears them again on
 * unbind. The constructor looks up each id under source and casts the view to the field's type.
 * ButterKnife's findRequiredViewAsType throws if an id is missing or the view has another type, so
 * the layout must contain all nine views. unbind may be called once per binding.
 */
package com.jalridex.hlvt.Modules.authentication;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class VerifyActivity_ViewBinding implements Unbinder {
  public VerifyActivity target;

  @UiThread
  public VerifyActivity_ViewBinding(VerifyActivity target, View source) {
    // The target is kept only so unbind can null its fields later.
    this.target = target;

    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    target.aceEmail = Utils.findRequiredViewAsType(source, R.id.aceEmail, "field 'aceEmail'", AppCompatEditText.class);
    target.btnAddRecords = Utils.findRequiredViewAsType(source, R.id.btnAddRecords, "field 'btnAddRecords'", Button.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", AppCompatImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", AppCompatImageView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.txtTermsCondition = Utils.findRequiredViewAsType(source, R.id.txtTermsCondition, "field 'txtTermsCondition'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.txtForgotPassword = Utils.findRequiredViewAsType(source, R.id.txtForgotPassword, "field 'txtForgotPassword'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException instead of running
    // twice.
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.tilEmail = null;
    target.aceEmail = null;
    target.btnAddRecords = null;
    target.close = null;
    target.ivClose = null;
    target.llMain = null;
    target.txtTermsCondition = null;
    target.tvTitle = null;
    target.txtForgotPassword = null;
  }
}
