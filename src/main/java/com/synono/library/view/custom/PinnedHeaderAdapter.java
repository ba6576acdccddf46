/*
 * A contract that the adapter given to PinnedHeaderExpandableListView must also implement: header
 * state, per-group expanded flags and header binding.
 */
package com.synono.library.view.custom;

import android.view.View;

public interface PinnedHeaderAdapter {

    // 0：隐藏，1：固定在顶部，2：被向上推
    public int getHeaderState(int groupPosition, int childPosition);

    public void setGroupState(int groupPosition, int state);

    public int getGroupState(int groupPosition);

    public void bindHeader(View header, int groupPosition, int childPosition, int alpha);
}
