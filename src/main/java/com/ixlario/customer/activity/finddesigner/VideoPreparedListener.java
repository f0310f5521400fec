/*
 * MediaPlayer prepared callback that hides the progress bar passed at construction once the player
 * is ready; until then the bar stays as the caller left it.
 */
package com.ixlario.customer.activity.finddesigner;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final DesignerDetailsActivity detailsActivity;
    final ProgressBar progressBar;

    VideoPreparedListener(DesignerDetailsActivity activity, ProgressBar progressBar) {
        this.detailsActivity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
    }
}
