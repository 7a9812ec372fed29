/*
 * Connects the layout's views to ReportSelectionActivity's @BindView fields and later releases
 * them. The constructor looks up each of the twenty ids under the given root view, checks its type
 * and stores it in the matching field of the target. unbind sets the same fields back to null.
 * Every lookup is required, so the binding must be made after the layout is inflated. The target
 * is kept until unbind so the release can reach its fields.
 */
package com.jalridex.hlvt.Modules.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class ReportSelectionActivity_ViewBinding implements Unbinder {

    /**
     * Held from construction until unbind; null afterwards marks the binding as released.
     */
    public ReportSelectionActivity target;

    @UiThread
    public ReportSelectionActivity_ViewBinding(ReportSelectionActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field from the quoted description
        // when the id is absent or the view is not of the given class. A layout change therefore
        // surfaces at bind time rather than as a later null.
        target.aceLocation = Utils.findRequiredViewAsType(view, R.id.aceLocation, "field 'aceLocation'", AppCompatEditText.class);
        target.ivMenu = Utils.findRequiredViewAsType(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
        target.btnYes = Utils.findRequiredViewAsType(view, R.id.btnYes, "field 'btnYes'", TextView.class);
        target.btnNo = Utils.findRequiredViewAsType(view, R.id.btnNo, "field 'btnNo'", TextView.class);
        target.btnNotTested = Utils.findRequiredViewAsType(view, R.id.btnNotTested, "field 'btnNotTested'", TextView.class);
        target.btnPending = Utils.findRequiredViewAsType(view, R.id.btnPending, "field 'btnPending'", TextView.class);
        target.btnAreNo = Utils.findRequiredViewAsType(view, R.id.btnAreNo, "field 'btnAreNo'", TextView.class);
        target.btnAreYes = Utils.findRequiredViewAsType(view, R.id.btnAreYes, "field 'btnAreYes'", TextView.class);
        target.btnFeverNo = Utils.findRequiredViewAsType(view, R.id.btnFeverNo, "field 'btnFeverNo'", TextView.class);
        target.btnFeverYes = Utils.findRequiredViewAsType(view, R.id.btnFeverYes, "field 'btnFeverYes'", TextView.class);
        target.btnCoughYes = Utils.findRequiredViewAsType(view, R.id.btnCoughYes, "field 'btnCoughYes'", TextView.class);
        target.btnCoughNo = Utils.findRequiredViewAsType(view, R.id.btnCoughNo, "field 'btnCoughNo'", TextView.class);
        target.btnBreathYes = Utils.findRequiredViewAsType(view, R.id.btnBreathYes, "field 'btnBreathYes'", TextView.class);
        target.btnBreathNo = Utils.findRequiredViewAsType(view, R.id.btnBreathNo, "field 'btnBreathNo'", TextView.class);
        target.clSympto = Utils.findRequiredViewAsType(view, R.id.clSympto, "field 'clSympto'", ConstraintLayout.class);
        target.clDays = Utils.findRequiredViewAsType(view, R.id.clDays, "field 'clDays'", ConstraintLayout.class);
        target.btnLess24Hours = Utils.findRequiredViewAsType(view, R.id.btnLess24Hours, "field 'btnLess24Hours'", TextView.class);
        target.btnOneDay = Utils.findRequiredViewAsType(view, R.id.btnOneDay, "field 'btnOneDay'", TextView.class);
        target.btnTwoDay = Utils.findRequiredViewAsType(view, R.id.btnTwoDay, "field 'btnTwoDay'", TextView.class);
        target.btnMoreTwo = Utils.findRequiredViewAsType(view, R.id.btnMoreTwo, "field 'btnMoreTwo'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local and clearing this.target first makes a second unbind return early
        // instead of clearing the fields twice.
        ReportSelectionActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        // Clears every field set in the constructor, so the activity keeps no reference to the
        // views; code that touches these fields after unbind finds null.
        target.aceLocation = null;
        target.ivMenu = null;
        target.btnYes = null;
        target.btnNo = null;
        target.btnNotTested = null;
        target.btnPending = null;
        target.btnAreNo = null;
        target.btnAreYes = null;
        target.btnFeverNo = null;
        target.btnFeverYes = null;
        target.btnCoughYes = null;
        target.btnCoughNo = null;
        target.btnBreathYes = null;
        target.btnBreathNo = null;
        target.clSympto = null;
        target.clDays = null;
        target.btnLess24Hours = null;
        target.btnOneDay = null;
        target.btnTwoDay = null;
        target.btnMoreTwo = null;
    }

}
