/*
 * Completes NotificationAnimator's cycle. All three views are visible while the third fade runs.
 * When it ends and running is still set, startNotificationAnim hides the views again and
 * reschedules the first fade.
 */
package com.ixlario.customer.view;

import android.view.View;
import android.view.animation.Animation;

class ThirdFadeListener implements Animation.AnimationListener {
    final NotificationAnimator owner;

    ThirdFadeListener(NotificationAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (owner.running) {
            owner.startNotificationAnim();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.imageView1.setVisibility(View.VISIBLE);
        owner.imageView2.setVisibility(View.VISIBLE);
        owner.imageView3.setVisibility(View.VISIBLE);
    }

}
