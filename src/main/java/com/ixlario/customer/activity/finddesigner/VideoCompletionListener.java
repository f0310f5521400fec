/*
 * MediaPlayer completion callback that writes directly into DesignerDetailsActivity's views and
 * into its package-visible listTouchBlocked flag.
 */
package com.ixlario.customer.activity.finddesigner;

import android.media.MediaPlayer;
import android.view.View;

import com.ixlario.customer.R;

/**
 * On playback end, swaps the stop button back to start and clears listTouchBlocked.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final DesignerDetailsActivity activity;

    VideoCompletionListener(DesignerDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Any exception, such as a NullPointerException when either button is absent from the
        // current layout, is caught and printed instead of propagating out of the callback.
        try {
            activity.findViewById(R.id.video_stop).setVisibility(View.GONE);
            activity.findViewById(R.id.video_start).setVisibility(View.VISIBLE);
            activity.listTouchBlocked = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
