/*
 * Starts playback as soon as the media player finishes preparing, so callers need no separate
 * start call.
 */
package com.ixlario.customer.view;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener{

    final AudioPlayer owner;
    PreparedListener(AudioPlayer owner){
        this.owner = owner;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
