/*
 * Connects NewActivityActivity's view fields to the inflated layout and later clears them. The
 * constructor fills each field by id with a checked cast, and unbind sets them all back to null.
 * The target reference is the shared state: it is cleared on the first unbind, so any later call
 * fails.
 */
package com.jalridex.hlvt.Modules.newdashboard;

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

public class NewActivityActivity_ViewBinding implements Unbinder {
  public NewActivityActivity target;

  /**
   * Must run on the UI thread. Each field name string is the description passed to Utils
   * along with its id.
   */
  @UiThread
  public NewActivityActivity_ViewBinding(NewActivityActivity target, View source) {
    // Kept so that unbind can find the same activity later.
    this.target = target;

    // If a view is missing or has a different type, findRequiredViewAsType throws and reports the
    // quoted description.
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    target.aceEmail = Utils.findRequiredViewAsType(source, R.id.aceEmail, "field 'aceEmail'", AppCompatEditText.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", AppCompatImageView.class);
    target.ivCloseHeader = Utils.findRequiredViewAsType(source, R.id.ivCloseHeader, "field 'ivCloseHeader'", AppCompatImageView.class);
    target.btnAddRecords = Utils.findRequiredViewAsType(source, R.id.btnAddRecords, "field 'btnAddRecords'", Button.class);
    target.txtForgotPassword = Utils.findRequiredViewAsType(source, R.id.txtForgotPassword, "field 'txtForgotPassword'", AppCompatTextView.class);
    target.txtTermsCondition = Utils.findRequiredViewAsType(source, R.id.txtTermsCondition, "field 'txtTermsCondition'", TextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewActivityActivity target = this.target;
    // A second unbind fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the binding from holding the activity's views after unbind.
    target.tilEmail = null;
    target.aceEmail = null;
    target.ivClose = null;
    target.ivCloseHeader = null;
    target.btnAddRecords = null;
    target.txtForgotPassword = null;
    target.txtTermsCondition = null;
    target.llMain = null;
  }
}
