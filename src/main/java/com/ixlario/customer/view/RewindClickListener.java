/*
 * On click, steps the video back by a tenth of its duration if the view allows seeking backward.
 */
package com.ixlario.customer.view;

import android.view.View;

/**
 * 快退
 */
class RewindClickListener implements View.OnClickListener {
    final DesigerVideoView view;

    RewindClickListener(DesigerVideoView videoView) {
        this.view = videoView;
    }

    @Override
    public void onClick(View clickedView) {
        if (this.view.canSeekBackward()) {
            // A duration of 60000 and a position of 10000 give a target of 4000.
            int i = this.view.getCurrentPosition() - this.view.getDuration() / 10;
            this.view.seekTo(i);
        }
    }
}
