/*
 * Stand-in for AutoSize's CustomAdapt (me.jessyan:autosize is not served). Only the interface that
 * BaseActivity implements; nothing here scales the layout.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    /** True: the design size is a width; false: a height. */
    boolean isBaseOnWidth();

    /** The design size in dp. */
    float getSizeInDp();
}
