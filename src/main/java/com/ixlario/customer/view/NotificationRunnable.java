/*
 * When posted by NotificationAnimator, starts the first fade on the first view, which opens each
 * cycle.
 */
package com.ixlario.customer.view;

class NotificationRunnable implements Runnable {
    final NotificationAnimator owner;

    NotificationRunnable(NotificationAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.imageView1.startAnimation(owner.fadeAnim1);
    }
}
