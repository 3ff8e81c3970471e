package com.zaaach.transformerslayout.a;

public interface a_2 {
    /**
     * Receives the position of the clicked item.
     */
    void onItemClick(int position);
}
