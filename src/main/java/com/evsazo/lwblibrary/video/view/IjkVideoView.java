package com.evsazo.lwblibrary.video.view;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The app's player view: DKPlayer's VideoView on the Android MediaPlayer (ijkplayer's native
 * player is not to be had).
 */
public class IjkVideoView extends VideoView {

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPlayerFactory(AndroidMediaPlayerFactory.create());
    }
}
