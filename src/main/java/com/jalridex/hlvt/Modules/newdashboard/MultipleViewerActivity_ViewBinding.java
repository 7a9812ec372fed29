/*
 * Connects MultipleViewerActivity's pager, title and close icon to the inflated layout in the
 * constructor, and nulls them again in unbind.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class MultipleViewerActivity_ViewBinding implements Unbinder {
    public MultipleViewerActivity target;

    @UiThread
    public MultipleViewerActivity_ViewBinding(MultipleViewerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vpLayout, "field 'viewPager'", ViewPager.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitleText'", TextView.class);
        target.mNavigationBackImage = Utils.findRequiredViewAsType(source, R.id.ivCloseHeader, "field 'mNavigationBackImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        MultipleViewerActivity target = this.target;
        // Calling unbind twice throws, because target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.mTitleText = null;
        target.mNavigationBackImage = null;
    }
}
