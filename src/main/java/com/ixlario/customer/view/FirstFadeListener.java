/*
 * Drives the first step of NotificationAnimator's cycle. When the first fade starts, only the
 * first view is shown. When it ends, the second fade is chained onto the second view, provided the
 * animator is still running.
 */
package com.ixlario.customer.view;

import android.view.View;
import android.view.animation.Animation;

class FirstFadeListener implements Animation.AnimationListener {
    final NotificationAnimator owner;

    FirstFadeListener(NotificationAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.running) {
            owner.imageView2.startAnimation(owner.fadeAnim2);
            owner.imageView2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.imageView1.setVisibility(View.VISIBLE);
        owner.imageView2.setVisibility(View.INVISIBLE);
        owner.imageView3.setVisibility(View.INVISIBLE);
    }

}
