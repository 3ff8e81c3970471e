/*
 * A player control component that reacts only to play state. It hides itself while the state is
 * playing and shows itself for every other state.
 */
package com.evsazo.lwblibrary.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/** A feed row's cover over the list player: shown until the video plays, again when it stops. */
public class MeaPrepareView extends FrameLayout implements IControlComponent {

    public MeaPrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No reference to the control wrapper is kept, so this view never drives playback.
     */
    @Override
    public void attach(ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        // The component supplies itself as the view the controller adds.
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Any state other than STATE_PLAYING, including paused and buffering, makes the view
        // visible.
        setVisibility(playState == VideoView.STATE_PLAYING ? GONE : VISIBLE);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
