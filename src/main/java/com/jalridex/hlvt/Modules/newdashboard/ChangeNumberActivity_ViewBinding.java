/*
 * Binds the four views of ChangeNumberActivity by id from a root view and releases them again;
 * note that the id ivCloseHeader fills the field navigationImage. findRequiredViewAsType requires
 * each view to exist with the stated type, and unbind sets the fields and the target to null.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalridex.hlcvt.R;

public class ChangeNumberActivity_ViewBinding implements Unbinder {
    public ChangeNumberActivity target;

    @UiThread
    public ChangeNumberActivity_ViewBinding(ChangeNumberActivity target, View source) {
        this.target = target;

        target.tvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tvMobileNumber, "field 'tvMobileNumber'", AppCompatEditText.class);
        target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", TextView.class);
        target.navigationImage = Utils.findRequiredViewAsType(source, R.id.ivCloseHeader, "field 'navigationImage'", AppCompatImageView.class);
        target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChangeNumberActivity target = this.target;
        // Returns early once the target is already null, so unbinding twice does nothing.
        if (target == null) {
            return;
        }
        this.target = null;

        target.tvMobileNumber = null;
        target.btnContinue = null;
        target.navigationImage = null;
        target.llMain = null;
    }

}
