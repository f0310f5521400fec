/*
 * On click, skips the video forward by a tenth of its duration if the view reports that it can
 * seek forward.
 */
package com.ixlario.customer.view;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final DesigerVideoView view;

    ForwardClickListener(DesigerVideoView videoView) {
        this.view = videoView;
    }

    @Override
    public void onClick(View clickedView) {
        if (this.view.canSeekForward()) {
            // A duration of 60000 and a position of 10000 give a target of 16000.
            int i = this.view.getCurrentPosition() + this.view.getDuration() / 10;
            this.view.seekTo(i);
        }
    }
}
