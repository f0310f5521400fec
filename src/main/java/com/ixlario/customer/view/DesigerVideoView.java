/*
 * VideoView subclass for a designer's introduction video, able to hold an optional progress bar
 * and play button.
 */
package com.ixlario.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

/**
 * 设计师介绍视频；seekBar和playButton是可选的进度条与播放键
 */
public class DesigerVideoView extends VideoView {
    /**
     * Both fields are package-private and stay null until code in this package assigns them.
     */
    SeekBar seekBar;
    ImageView playButton;

    public DesigerVideoView(Context context) {
        super(context);
    }

    public DesigerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
