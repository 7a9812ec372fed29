/*
 * Connects RegisterActivity's view fields to the views in its inflated layout and later releases
 * them. The constructor looks up every id in source and casts it to the field's declared type. It
 * fails at once if a view is missing or has another type, so every field the activity uses is set
 * before onCreate continues. unbind reverses this by nulling every field.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity. unbind sets it to null, which marks the bindings as cleared.
   */
  public RegisterActivity target;

  /**
   * Must run on the main thread. The description strings name the field in the error raised when a
   * lookup fails.
   */
  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.tilFirstName = Utils.findRequiredViewAsType(source, R.id.tilFirstName, "field 'tilFirstName'", TextInputLayout.class);
    target.tilLastName = Utils.findRequiredViewAsType(source, R.id.tilLastName, "field 'tilLastName'", TextInputLayout.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
    target.aceFirstName = Utils.findRequiredViewAsType(source, R.id.aceFirstName, "field 'aceFirstName'", AppCompatEditText.class);
    target.acePassword = Utils.findRequiredViewAsType(source, R.id.acePassword, "field 'acePassword'", AppCompatEditText.class);
    target.aceLastName = Utils.findRequiredViewAsType(source, R.id.aceLastName, "field 'aceLastName'", AppCompatEditText.class);
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.tilPhone, "field 'tilPhone'", TextInputLayout.class);
    target.acePhone = Utils.findRequiredViewAsType(source, R.id.acePhone, "field 'acePhone'", AppCompatEditText.class);
    target.aceMonth = Utils.findRequiredViewAsType(source, R.id.aceMonth, "field 'aceMonth'", AppCompatEditText.class);
    target.aceDate = Utils.findRequiredViewAsType(source, R.id.aceDate, "field 'aceDate'", AppCompatEditText.class);
    target.aceYear = Utils.findRequiredViewAsType(source, R.id.aceYear, "field 'aceYear'", AppCompatEditText.class);
    // The ivCloseHeader view is assigned to the field named close, so the layout id and the field
    // name differ here.
    target.close = Utils.findRequiredViewAsType(source, R.id.ivCloseHeader, "field 'close'", AppCompatImageView.class);
    target.ivFirstNameClose = Utils.findRequiredViewAsType(source, R.id.ivFirstNameClose, "field 'ivFirstNameClose'", AppCompatImageView.class);
    target.ivLastNameClose = Utils.findRequiredViewAsType(source, R.id.ivLastNameClose, "field 'ivLastNameClose'", AppCompatImageView.class);
    target.ivPassword = Utils.findRequiredViewAsType(source, R.id.ivPassword, "field 'ivPassword'", AppCompatImageView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", RelativeLayout.class);
    target.btnAddRecords = Utils.findRequiredViewAsType(source, R.id.btnAddRecords, "field 'btnAddRecords'", Button.class);
    target.btnMale = Utils.findRequiredViewAsType(source, R.id.btnMale, "field 'btnMale'", TextView.class);
    target.btnFeMale = Utils.findRequiredViewAsType(source, R.id.btnFeMale, "field 'btnFeMale'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be freed even while the activity object is still
    // referenced.
    target.tilFirstName = null;
    target.tilLastName = null;
    target.tilPassword = null;
    target.aceFirstName = null;
    target.acePassword = null;
    target.aceLastName = null;
    target.tilPhone = null;
    target.acePhone = null;
    target.aceMonth = null;
    target.aceDate = null;
    target.aceYear = null;
    target.close = null;
    target.ivFirstNameClose = null;
    target.ivLastNameClose = null;
    target.ivPassword = null;
    target.llMain = null;
    target.btnAddRecords = null;
    target.btnMale = null;
    target.btnFeMale = null;
  }
}
