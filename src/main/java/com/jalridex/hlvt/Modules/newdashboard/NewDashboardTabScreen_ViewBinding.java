/*
 * Binds NewDashboardTabScreen's view fields to their layout ids and releases them again. The
 * constructor looks up four tab containers, an icon and a label for each tab, and a content
 * ConstraintLayout. unbind nulls the same thirteen fields. The stored target makes unbind
 * single-use: a second call throws.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class NewDashboardTabScreen_ViewBinding implements Unbinder {
    public NewDashboardTabScreen target;

    @UiThread
    public NewDashboardTabScreen_ViewBinding(NewDashboardTabScreen target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested class, so the
        // layout must contain all thirteen views.
        target.llDashboard = Utils.findRequiredViewAsType(source, R.id.llDashboard, "field 'llDashboard'", LinearLayout.class);
        target.llWorldMap = Utils.findRequiredViewAsType(source, R.id.llWorldMap, "field 'llWorldMap'", LinearLayout.class);
        target.llFeeds = Utils.findRequiredViewAsType(source, R.id.llFeeds, "field 'llFeeds'", LinearLayout.class);
        target.llNews = Utils.findRequiredViewAsType(source, R.id.llNews, "field 'llNews'", LinearLayout.class);
        // Icons and labels are bound in pairs per tab: dashboard, world map, feeds and news.
        target.ivDashboard = Utils.findRequiredViewAsType(source, R.id.ivDashboard, "field 'ivDashboard'", ImageView.class);
        target.tvDashboard = Utils.findRequiredViewAsType(source, R.id.tvDashboard, "field 'tvDashboard'", TextView.class);
        target.ivWorldMap = Utils.findRequiredViewAsType(source, R.id.ivWorldMap, "field 'ivWorldMap'", ImageView.class);
        target.tvWorldMap = Utils.findRequiredViewAsType(source, R.id.tvWorldMap, "field 'tvWorldMap'", TextView.class);
        target.ivFeeds = Utils.findRequiredViewAsType(source, R.id.ivFeeds, "field 'ivFeeds'", ImageView.class);
        target.tvFeeds = Utils.findRequiredViewAsType(source, R.id.tvFeeds, "field 'tvFeeds'", TextView.class);
        target.ivNews = Utils.findRequiredViewAsType(source, R.id.ivNews, "field 'ivNews'", ImageView.class);
        target.tvNews = Utils.findRequiredViewAsType(source, R.id.tvNews, "field 'tvNews'", TextView.class);
        target.contentDefaultConstraintLayout = Utils.findRequiredViewAsType(source, R.id.contentDefaultConstraintLayout, "field 'contentDefaultConstraintLayout'", ConstraintLayout.class);
    }


    /**
     * Fulfils Unbinder.unbind; subclasses that override it must call this version.
     */
    @CallSuper
    public void unbind() {
        NewDashboardTabScreen target = this.target;
        // Guards against unbinding twice; target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set, so the screen holds no views from this binding
        // after unbind.
        target.llDashboard = null;
        target.llWorldMap = null;
        target.llFeeds = null;
        target.llNews = null;
        target.ivDashboard = null;
        target.tvDashboard = null;
        target.ivWorldMap = null;
        target.tvWorldMap = null;
        target.ivFeeds = null;
        target.tvFeeds = null;
        target.ivNews = null;
        target.tvNews = null;
        target.contentDefaultConstraintLayout = null;
    }
}
