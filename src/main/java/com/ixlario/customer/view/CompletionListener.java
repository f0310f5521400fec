/*
 * When the media player finishes, sets the given image view back to the detail_btn_voice_line_all
 * drawable.
 */
package com.ixlario.customer.view;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.ixlario.customer.R;

class CompletionListener implements MediaPlayer.OnCompletionListener{
    final AudioPlayer owner;
    final ImageView imageView;
    CompletionListener(AudioPlayer owner,ImageView imageView){
        this.owner = owner;
        this.imageView = imageView;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        imageView.setImageResource(R.drawable.detail_btn_voice_line_all);
    }
}
