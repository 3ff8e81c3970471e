/*
 * Stand-in for TransformersLayout's holder factory (the library is not served).
 */
package com.zaaach.transformerslayout.holder;

import android.view.View;

public interface TransformersHolderCreator<T> {

    int getLayoutId();

    Holder<T> createHolder(View itemView);
}
