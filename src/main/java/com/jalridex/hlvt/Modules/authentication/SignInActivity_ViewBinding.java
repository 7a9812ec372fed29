/*
 * Wires SignInActivity's view fields to their layout ids and clears them again. The constructor
 * looks up each id in the given root view, casts it to the declared widget type and fails if a
 * view is missing. unbind nulls every field once and throws if called a second time. Each
 * assignment writes the activity's public field directly, so these names must match the @BindView
 * fields.
 */
package com.jalridex.hlvt.Modules.authentication;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.jalridex.hlcvt.R;

public class SignInActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    public SignInActivity target;

    @UiThread
    public SignInActivity_ViewBinding(SignInActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted field name appears in that error message.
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
        target.cbLoginAnony = Utils.findRequiredViewAsType(source, R.id.cbLoginAnony, "field 'cbLoginAnony'", CheckBox.class);
        target.txtSkipLogin = Utils.findRequiredViewAsType(source, R.id.txtSkipLogin, "field 'txtSkipLogin'", TextView.class);
    }

    public void unbind() {
        SignInActivity target = this.target;

        // A second unbind throws instead of doing nothing, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity holds no references to the bound views.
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
        target.cbLoginAnony = null;
        target.txtSkipLogin = null;
    }
}
