package com.evsazo.lwblibrary.video.controller;

import android.content.Context;

import xyz.doikki.videocontroller.StandardVideoController;

/** Controller of the feed's shared list player; the feed adds each row's prepare view to it. */
public class ListVideoController extends StandardVideoController {

    public ListVideoController(Context context) {
        super(context);
    }
}
