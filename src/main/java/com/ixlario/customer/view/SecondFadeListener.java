/*
 * Handles the second step of NotificationAnimator's cycle. As the second fade starts, the first
 * two views are shown and the third is hidden. When it ends, the third fade starts on the third
 * view, as long as running is still set.
 */
package com.ixlario.customer.view;

import android.view.View;
import android.view.animation.Animation;

class SecondFadeListener implements Animation.AnimationListener {
    final NotificationAnimator owner;

    SecondFadeListener(NotificationAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.running) {
            owner.imageView3.startAnimation(owner.fadeAnim3);
            owner.imageView3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.imageView1.setVisibility(View.VISIBLE);
        owner.imageView2.setVisibility(View.VISIBLE);
        owner.imageView3.setVisibility(View.INVISIBLE);
    }

}
