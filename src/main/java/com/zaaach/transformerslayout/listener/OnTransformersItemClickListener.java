/*
 * A single callback that receives an item's int position.
 */
package com.zaaach.transformerslayout.listener;

public interface OnTransformersItemClickListener {
    void onItemClick(int position);
}
