/*
 * Connects the activity's public view fields to views in an inflated layout and clears them again.
 * The constructor looks up each id under source with ButterKnife's Utils.findRequiredViewAsType,
 * which fails with the quoted field name when a view is missing or has another type, and stores
 * each result on target. unbind then nulls each of those fields and drops the target reference, so
 * it can succeed only once per binding.
 */
package com.jalridex.hlvt.Modules.authentication;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.jalridex.hlcvt.R;

/**
 * target is the only state: it holds the activity until unbind and marks whether unbinding has
 * already happened.
 */
public class SignUpActivity_ViewBinding implements Unbinder {
    public SignUpActivity target;

    @UiThread
    public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
        this.target = target;

        target.tilFirstName = Utils.findRequiredViewAsType(source, R.id.tilFirstName, "field 'tilFirstName'", TextInputLayout.class);
        target.tilLastName = Utils.findRequiredViewAsType(source, R.id.tilLastName, "field 'tilLastName'", TextInputLayout.class);
        target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", TextInputLayout.class);
        target.aceFirstName = Utils.findRequiredViewAsType(source, R.id.aceFirstName, "field 'aceFirstName'", AppCompatEditText.class);
        target.acePassword = Utils.findRequiredViewAsType(source, R.id.acePassword, "field 'acePassword'", AppCompatEditText.class);
        target.aceLastName = Utils.findRequiredViewAsType(source, R.id.aceLastName, "field 'aceLastName'", AppCompatEditText.class);
        target.aceMonth = Utils.findRequiredViewAsType(source, R.id.aceMonth, "field 'aceMonth'", AppCompatEditText.class);
        target.aceDate = Utils.findRequiredViewAsType(source, R.id.aceDate, "field 'aceDate'", AppCompatEditText.class);
        target.aceYear = Utils.findRequiredViewAsType(source, R.id.aceYear, "field 'aceYear'", AppCompatEditText.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", AppCompatImageView.class);
        target.ivFirstNameClose = Utils.findRequiredViewAsType(source, R.id.ivFirstNameClose, "field 'ivFirstNameClose'", AppCompatImageView.class);
        target.ivLastNameClose = Utils.findRequiredViewAsType(source, R.id.ivLastNameClose, "field 'ivLastNameClose'", AppCompatImageView.class);
        target.ivPassword = Utils.findRequiredViewAsType(source, R.id.ivPassword, "field 'ivPassword'", AppCompatImageView.class);
        target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", RelativeLayout.class);
        target.btnAddRecords = Utils.findRequiredViewAsType(source, R.id.btnAddRecords, "field 'btnAddRecords'", Button.class);
        target.btnMale = Utils.findRequiredViewAsType(source, R.id.btnMale, "field 'btnMale'", TextView.class);
        target.btnFeMale = Utils.findRequiredViewAsType(source, R.id.btnFeMale, "field 'btnFeMale'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is already null.
        SignUpActivity target = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference means this binding no longer keeps the activity reachable.
        this.target = null;

        target.tilFirstName = null;
        target.tilLastName = null;
        target.tilPassword = null;
        target.aceFirstName = null;
        target.acePassword = null;
        target.aceLastName = null;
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
        target.tvTitle = null;
    }
}
