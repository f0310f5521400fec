/*
 * Plays a looping three-step fade on three image views. After a half-second delay the first view
 * fades in, each fade's end listener starts the next view's fade, and the end of the third fade
 * restarts the whole cycle. The running flag, the views and the animations are shared with the
 * listeners and NotificationRunnable, which read them directly. bind must be called before
 * startNotificationAnim.
 */
package com.ixlario.customer.view;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * 消息通知提示动画效果，动画共有三个View<br/>
 * 动画播放过程：一个一个逐步显示直到全部显示，然后循环执行
 */
public class NotificationAnimator {
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    AlphaAnimation fadeAnim1;
    AlphaAnimation fadeAnim2;
    AlphaAnimation fadeAnim3;
    boolean running = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the animator, so the
     * animator must be built on a thread that has a looper, such as the main thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new NotificationRunnable(this);

    private void initAnimations() {
        this.fadeAnim1 = new AlphaAnimation(0.0f, 1.0f);
        this.fadeAnim1.setDuration(500);
        this.fadeAnim1.setFillAfter(false);

        this.fadeAnim2 = new AlphaAnimation(0.0f, 1.0f);
        this.fadeAnim2.setDuration(500);
        this.fadeAnim2.setFillAfter(false);

        this.fadeAnim3 = new AlphaAnimation(0.0f, 1.0f);
        this.fadeAnim3.setDuration(500);
        this.fadeAnim3.setFillAfter(false);

        fadeAnim1.setAnimationListener(new FirstFadeListener(this));

        fadeAnim2.setAnimationListener(new SecondFadeListener(this));

        fadeAnim3.setAnimationListener(new ThirdFadeListener(this));

    }

    /**
     * Expects at least three ImageViews, in first, second, third order; fewer views throws an
     * index error, and a view of another type fails the cast.
     */
    public void bind(View... view) {
        imageView1 = (ImageView) view[0];
        imageView2 = (ImageView) view[1];
        imageView3 = (ImageView) view[2];
        initAnimations();
    }

    /**
     * 释放在动态显示动画过程中申请的资源
     */
    public void release() {
        // If release is called before bind, fadeAnim1 is still null and nothing happens.
        if (fadeAnim1 != null) {
            fadeAnim1.cancel();
            fadeAnim2.cancel();
            fadeAnim3.cancel();
            fadeAnim1 = fadeAnim2 = fadeAnim3 = null;
            // A first fade still waiting would start a released animation.
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * One cycle is a 500 ms delay plus three 500 ms fades, about 2000 ms in all, after which the
     * end of the third fade calls this method again.
     */
    public void startNotificationAnim() {
        running = true;
        imageView1.setVisibility(View.INVISIBLE);
        imageView2.setVisibility(View.INVISIBLE);
        imageView3.setVisibility(View.INVISIBLE);
        if (running) handler.postDelayed(runnable, 500);
    }

    public void stopNotificationAnim() {
        // The listeners check running before starting the next fade, a first fade still waiting is
        // dropped, and all three views are left visible.
        running = false;
        handler.removeCallbacks(runnable);
        imageView1.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.VISIBLE);
        imageView3.setVisibility(View.VISIBLE);
    }
}
