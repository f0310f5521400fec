/*
 * When the media player reports an error, sets the given image view to the same
 * detail_btn_voice_line_all drawable used on completion.
 */
package com.ixlario.customer.view;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.ixlario.customer.R;

class ErrorListener implements MediaPlayer.OnErrorListener{
    final AudioPlayer owner;
    final ImageView imageView;
    ErrorListener(AudioPlayer owner,ImageView imageView){
        this.owner = owner;
        this.imageView = imageView;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        imageView.setImageResource(R.drawable.detail_btn_voice_line_all);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }

}
