/*
 * Seeks the DesigerVideoView to the seek bar's progress whenever the user drags the bar; the touch
 * start and stop callbacks do nothing.
 */
package com.ixlario.customer.view;

import android.widget.SeekBar;

class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DesigerVideoView view;

    VideoSeekListener(DesigerVideoView view) {
        this.view = view;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false and is ignored, so moving the bar
        // during playback does not trigger a seek.
        if (fromUser) {
            view.seekTo(view.seekBar.getProgress());
        }
    }
}
