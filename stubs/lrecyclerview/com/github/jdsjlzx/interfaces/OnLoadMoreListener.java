/*
 * Stand-in for LRecyclerView's OnLoadMoreListener (LRecyclerView is not served), written from the
 * app's calls.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {

    void onLoadMore();
}
