package com.jalridex.hlvt.Modules.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import binding.ViewFinder;

/**
 * Looks up each view of ReportSelectionActivity by id inside the given root and assigns it to the
 * matching field of the target. Those fields must stay non-private for these assignments to
 * compile.
 */
public class ReportSelectionActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields this binding filled.
     */
    public ReportSelectionActivity target;

    /**
     * Touches views, so it must run on the main thread. Each lookup names the expected class,
     * which must match the field's declared type. The quoted text names the field together with
     * its id.
     */
    @UiThread
    public ReportSelectionActivity_ViewBinding(ReportSelectionActivity target, View view) {
        this.target = target;
        target.aceLocation = ViewFinder.findViewAsType(view, R.id.aceLocation, "field 'aceLocation'", AppCompatEditText.class);
        target.ivMenu = ViewFinder.findViewAsType(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
        target.btnYes = ViewFinder.findViewAsType(view, R.id.btnYes, "field 'btnYes'", TextView.class);
        target.btnNo = ViewFinder.findViewAsType(view, R.id.btnNo, "field 'btnNo'", TextView.class);
        target.btnNotTested = ViewFinder.findViewAsType(view, R.id.btnNotTested, "field 'btnNotTested'", TextView.class);
        target.btnPending = ViewFinder.findViewAsType(view, R.id.btnPending, "field 'btnPending'", TextView.class);
        target.btnAreNo = ViewFinder.findViewAsType(view, R.id.btnAreNo, "field 'btnAreNo'", TextView.class);
        target.btnAreYes = ViewFinder.findViewAsType(view, R.id.btnAreYes, "field 'btnAreYes'", TextView.class);
        target.btnFeverNo = ViewFinder.findViewAsType(view, R.id.btnFeverNo, "field 'btnFeverNo'", TextView.class);
        target.btnFeverYes = ViewFinder.findViewAsType(view, R.id.btnFeverYes, "field 'btnFeverYes'", TextView.class);
        target.btnCoughYes = ViewFinder.findViewAsType(view, R.id.btnCoughYes, "field 'btnCoughYes'", TextView.class);
        target.btnCoughNo = ViewFinder.findViewAsType(view, R.id.btnCoughNo, "field 'btnCoughNo'", TextView.class);
        target.btnBreathYes = ViewFinder.findViewAsType(view, R.id.btnBreathYes, "field 'btnBreathYes'", TextView.class);
        target.btnBreathNo = ViewFinder.findViewAsType(view, R.id.btnBreathNo, "field 'btnBreathNo'", TextView.class);
        target.clSympto = ViewFinder.findViewAsType(view, R.id.clSympto, "field 'clSympto'", ConstraintLayout.class);
        target.clDays = ViewFinder.findViewAsType(view, R.id.clDays, "field 'clDays'", ConstraintLayout.class);
        target.btnLess24Hours = ViewFinder.findViewAsType(view, R.id.btnLess24Hours, "field 'btnLess24Hours'", TextView.class);
        target.btnOneDay = ViewFinder.findViewAsType(view, R.id.btnOneDay, "field 'btnOneDay'", TextView.class);
        target.btnTwoDay = ViewFinder.findViewAsType(view, R.id.btnTwoDay, "field 'btnTwoDay'", TextView.class);
        target.btnMoreTwo = ViewFinder.findViewAsType(view, R.id.btnMoreTwo, "field 'btnMoreTwo'", TextView.class);
    }

}
