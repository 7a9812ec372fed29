/*
 * Binds six views of a NavigationFragment layout by resource id into that fragment's public
 * fields, and clears them on unbind. The constructor sets target and every field; unbind nulls
 * them all and throws IllegalStateException if target is already null.
 */
package com.jalridex.hlvt.Modules.newdashboard.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class NavigationFragment_ViewBinding implements Unbinder {
    public NavigationFragment target;

    /**
     * Each lookup throws IllegalStateException from ButterKnife when the id is absent under source
     * or the view is not of the requested class.
     */
    @UiThread
    public NavigationFragment_ViewBinding(NavigationFragment target, View source) {
        this.target = target;

        target.llAboutCovid = Utils.findRequiredViewAsType(source, R.id.llAboutCovid, "field 'llAboutCovid'", LinearLayout.class);
        target.llFaq = Utils.findRequiredViewAsType(source, R.id.llFaq, "field 'llFaq'", LinearLayout.class);
        target.llVideoLibrary = Utils.findRequiredViewAsType(source, R.id.llVideoLibrary, "field 'llVideoLibrary'", LinearLayout.class);
        target.llPrevention = Utils.findRequiredViewAsType(source, R.id.llPrevention, "field 'llPrevention'", LinearLayout.class);
        target.ivGooglePLay = Utils.findRequiredViewAsType(source, R.id.ivGooglePLay, "field 'ivGooglePLay'", ImageView.class);
        target.ivSocialMedia = Utils.findRequiredViewAsType(source, R.id.ivSocialMedia, "field 'ivSocialMedia'", ImageView.class);
    }

    @Override
    public void unbind() {
        NavigationFragment target = this.target;
        // A null target means the bindings were already cleared, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAboutCovid = null;
        target.llFaq = null;
        target.llVideoLibrary = null;
        target.llPrevention = null;
        target.ivGooglePLay = null;
        target.ivSocialMedia = null;
    }
}
