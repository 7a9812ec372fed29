/*
 * Binds the login dialog's views. The constructor looks up twelve views by id in the inflated
 * layout and stores each one, cast to its field type, in the target fragment; unbind clears the
 * same fields. Every lookup is required, so a layout that lacks one of these ids, or holds a view
 * of another type there, fails with an exception naming the field instead of leaving it null.
 */
package com.jalridex.hlvt.Modules.home.fragment;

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

/***
 * This is a ViewBinding class of LoginDialogFragment.java
 * **/

public class LoginDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  public LoginDialogFragment target;

  /**
   * Runs on the UI thread, with source being the view inflated from the fragment's layout.
   */
  @UiThread
  public LoginDialogFragment_ViewBinding(LoginDialogFragment target, View source) {
    this.target = target;

    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
    target.aceEmail = Utils.findRequiredViewAsType(source, R.id.aceEmail, "field 'aceEmail'", AppCompatEditText.class);
    target.acePassword = Utils.findRequiredViewAsType(source, R.id.acePassword, "field 'acePassword'", AppCompatEditText.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", AppCompatImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.txtForgotPassword = Utils.findRequiredViewAsType(source, R.id.txtForgotPassword, "field 'txtForgotPassword'", AppCompatTextView.class);
    target.ivPassword = Utils.findRequiredViewAsType(source, R.id.ivPassword, "field 'ivPassword'", AppCompatImageView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.btnAddRecords = Utils.findRequiredViewAsType(source, R.id.btnAddRecords, "field 'btnAddRecords'", Button.class);
    target.txtTermsCondition = Utils.findRequiredViewAsType(source, R.id.txtTermsCondition, "field 'txtTermsCondition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDialogFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset; afterwards the fragment's view fields are null and must
    // not be touched.
    this.target = null;

    target.tilEmail = null;
    target.tilPassword = null;
    target.aceEmail = null;
    target.acePassword = null;
    target.close = null;
    target.ivClose = null;
    target.tvTitle = null;
    target.txtForgotPassword = null;
    target.ivPassword = null;
    target.llMain = null;
    target.btnAddRecords = null;
    target.txtTermsCondition = null;
  }
}
