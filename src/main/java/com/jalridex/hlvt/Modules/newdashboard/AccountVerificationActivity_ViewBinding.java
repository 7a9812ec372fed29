/*
 * Binds the six views of AccountVerificationActivity by id from a root view, and releases them
 * again. The constructor resolves each id with findRequiredViewAsType, which requires the view to
 * exist with the expected type and uses the quoted field name in its error. It writes each view
 * straight into the activity's public fields. unbind sets those fields and the target back to
 * null.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Utils.otpview.OtpTextView;

public class AccountVerificationActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; it becomes null once the views are released.
     */
    public AccountVerificationActivity target;

    @UiThread
    public AccountVerificationActivity_ViewBinding(AccountVerificationActivity target, View source) {
        this.target = target;

        target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", RelativeLayout.class);
        target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.otpTextView = Utils.findRequiredViewAsType(source, R.id.otpTextView, "field 'otpTextView'", OtpTextView.class);
        target.tvResend = Utils.findRequiredViewAsType(source, R.id.tvResend, "field 'tvResend'", TextView.class);
        target.tvChangeNumber = Utils.findRequiredViewAsType(source, R.id.tvChangeNumber, "field 'tvChangeNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountVerificationActivity target = this.target;
        // A second unbind finds the target already null and returns, so repeated calls do nothing.
        if (target == null) {
            return;
        }
        this.target = null;

        target.llMain = null;
        target.btnContinue = null;
        target.tvPhone = null;
        target.otpTextView = null;
        target.tvResend = null;
        target.tvChangeNumber = null;
    }

}
