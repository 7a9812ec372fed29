/*
 * Binds the news RecyclerView and the menu and refresh icons of a NewsFragment layout into the
 * fragment's fields by resource id, and unbind clears them again. ButterKnife's lookups throw
 * IllegalStateException for a missing id or a wrong class, and unbind throws the same exception if
 * the bindings were already cleared.
 */
package com.jalridex.hlvt.Modules.newdashboard.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class NewsFragment_ViewBinding implements Unbinder {
    public NewsFragment target;

    @UiThread
    public NewsFragment_ViewBinding(NewsFragment target, View source) {
        this.target = target;

        target.newsRecordsRecyclerView = Utils.findRequiredViewAsType(source, R.id.newsRecordsRecyclerView, "field 'newsRecordsRecyclerView'", RecyclerView.class);
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    }

    @Override
    public void unbind() {
        NewsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newsRecordsRecyclerView = null;
        target.ivMenu = null;
        target.ivRefresh = null;
    }
}
