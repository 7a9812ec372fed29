/*
 * Connects LoginActivity's view fields to the inflated layout. The constructor looks up each id in
 * the given root view and assigns the result, and unbind later nulls those same fields.
 * ButterKnife.bind finds this class from its name and creates it.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity target;

    /**
     * Must run on the UI thread with a root view that holds every listed id.
     * findRequiredViewAsType throws an IllegalStateException naming the field if an id is missing
     * or the view is of another type.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each description string is used only in that exception message, so it should match the
        // field it names.
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
        target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
        target.aceEmail = Utils.findRequiredViewAsType(source, R.id.aceEmail, "field 'aceEmail'", AppCompatEditText.class);
        target.acePassword = Utils.findRequiredViewAsType(source, R.id.acePassword, "field 'acePassword'", AppCompatEditText.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", AppCompatButton.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", AppCompatImageView.class);
        target.tvSignUp = Utils.findRequiredViewAsType(source, R.id.tvSignUp, "field 'tvSignUp'", AppCompatTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
        target.txtForgotPassword = Utils.findRequiredViewAsType(source, R.id.txtForgotPassword, "field 'txtForgotPassword'", AppCompatTextView.class);
        target.ivPassword = Utils.findRequiredViewAsType(source, R.id.ivPassword, "field 'ivPassword'", AppCompatImageView.class);
        target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
        target.btnAddRecords = Utils.findRequiredViewAsType(source, R.id.btnAddRecords, "field 'btnAddRecords'", Button.class);
        target.txtTermsCondition = Utils.findRequiredViewAsType(source, R.id.txtTermsCondition, "field 'txtTermsCondition'", TextView.class);
        target.tvShowAsGuest = Utils.findRequiredViewAsType(source, R.id.tvShowAsGuest, "field 'tvShowAsGuest'", TextView.class);
    }

    /**
     * Drops the activity's references to its views so they are not kept alive through the
     * activity.
     */
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These must list the same fields the constructor assigned. A field left out here keeps
        // its view reference after unbind.
        target.tilEmail = null;
        target.tilPassword = null;
        target.aceEmail = null;
        target.acePassword = null;
        target.tvCancel = null;
        target.ivClose = null;
        target.tvSignUp = null;
        target.tvTitle = null;
        target.txtForgotPassword = null;
        target.ivPassword = null;
        target.llMain = null;
        target.btnAddRecords = null;
        target.txtTermsCondition = null;
        target.tvShowAsGuest = null;
    }
}
