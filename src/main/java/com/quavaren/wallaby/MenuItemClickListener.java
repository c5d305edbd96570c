/*
 * Forwards a click on an adapter-view item to the activity's menu handler, passing only the item's
 * position and ignoring the clicked view and the row id.
 */
package com.quavaren.wallaby;

import android.view.View;
import android.widget.AdapterView;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final MainCommonActivity activity;

    public MenuItemClickListener(MainCommonActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.activity.onMenuItemClick(i);
    }
}
