/*
 * Fills ReportEmailActivity's seven @BindView fields from a root view and clears them again. The
 * constructor, reached through ButterKnife.bind in onCreate, finds each view by id, casts it to
 * the field's type and stores it on the target. unbind sets the same fields to null and drops the
 * target reference, so the activity no longer holds its views after teardown.
 */
package com.jalridex.hlvt.Modules.report;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class ReportEmailActivity_ViewBinding implements Unbinder {
  public ReportEmailActivity target;

  @UiThread
  public ReportEmailActivity_ViewBinding(ReportEmailActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw an exception naming the
    // field from its description string, so reporting_layout must keep all seven ids.
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    target.aceEmail = Utils.findRequiredViewAsType(source, R.id.aceEmail, "field 'aceEmail'", AppCompatEditText.class);
    target.btnAddRecords = Utils.findRequiredViewAsType(source, R.id.btnAddRecords, "field 'btnAddRecords'", Button.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", AppCompatImageView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.txtTermsCondition = Utils.findRequiredViewAsType(source, R.id.txtTermsCondition, "field 'txtTermsCondition'", TextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ReportEmailActivity target = this.target;
    // Returns at once when already unbound, so a repeated unbind does nothing.
    if (target == null) {
      return;
    }
    this.target = null;

    target.tilEmail = null;
    target.aceEmail = null;
    target.btnAddRecords = null;
    target.ivClose = null;
    target.llMain = null;
    target.txtTermsCondition = null;
    target.ivMenu = null;
  }

}
