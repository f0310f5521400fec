/*
 * On click, toggles a DesigerVideoView between playing and paused and swaps playButton to the
 * platform play or pause icon, so the button shows what the next click will do.
 */
package com.ixlario.customer.view;

import android.view.View;

class PlayPauseListener implements View.OnClickListener {
    final DesigerVideoView view;

    PlayPauseListener(DesigerVideoView videoView) {
        this.view = videoView;
    }

    /**
     * 播放暂停
     */
    @Override
    public void onClick(View clickedView) {
        if (this.view.isPlaying()) {
            this.view.pause();
            this.view.playButton.setImageResource(android.R.drawable.ic_media_play);
        } else {
            this.view.start();
            this.view.playButton.setImageResource(android.R.drawable.ic_media_pause);
        }
    }
}
