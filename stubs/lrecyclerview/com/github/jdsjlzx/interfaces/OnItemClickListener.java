/*
 * Stand-in for LRecyclerView's OnItemClickListener (LRecyclerView is not served), written from the
 * app's calls.
 */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {

    /** position is the item's position in the wrapped (inner) adapter. */
    void onItemClick(View view, int position);
}
