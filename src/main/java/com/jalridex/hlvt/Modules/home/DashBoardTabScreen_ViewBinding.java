/*
 * Binds DashBoardTabScreen's tab layout and drawer fields to views by id, and unbind clears them.
 */
package com.jalridex.hlvt.Modules.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalridex.hlcvt.R;

public class DashBoardTabScreen_ViewBinding implements Unbinder {
  public DashBoardTabScreen target;

  @UiThread
  public DashBoardTabScreen_ViewBinding(DashBoardTabScreen target, View source) {
    this.target = target;

    // Throws if either view is missing or of another type, naming the field in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    DashBoardTabScreen target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.drawerLayout = null;
  }
}
