package com.ixlario.customer.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationAnimatorTest {

    private final ImageView[] dots = new ImageView[3];
    /** The row each time a dot comes into view, e.g. " V-- VV- VVV" (V shown, - hidden). */
    private final StringBuilder shown = new StringBuilder();

    private String row() {
        StringBuilder s = new StringBuilder();
        for (ImageView dot : dots) {
            s.append(dot.getVisibility() == View.VISIBLE ? 'V' : '-');
        }
        return s.toString();
    }

    class Dot extends ImageView {
        Dot(Context context) {
            super(context);
        }

        @Override
        public void setVisibility(int visibility) {
            boolean comes = visibility == VISIBLE && getVisibility() != VISIBLE;
            super.setVisibility(visibility);
            if (comes) {
                shown.append(' ').append(row());
            }
        }
    }

    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** An animator bound to three dots in a row on a screen. */
    private NotificationAnimator bound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        for (int i = 0; i < 3; i++) {
            layout.addView(dots[i] = new Dot(activity), 20, 20);
        }
        activity.setContentView(layout);
        NotificationAnimator animator = new NotificationAnimator();
        animator.bind(dots);
        return animator;
    }

    @Test
    public void fadesTheDotsInTurnUntilStopped() {
        NotificationAnimator animator = bound();

        animator.startNotificationAnim();
        advance(499);
        assertEquals("---", row());
        assertEquals("", shown.toString());
        // Robolectric plays each fade at once: one cycle, then all hidden for the next
        advance(1);
        assertEquals(" V-- VV- VVV", shown.toString());
        assertEquals("---", row());
        advance(500);
        assertEquals(" V-- VV- VVV V-- VV- VVV", shown.toString());

        // stopped while the next cycle waits: all shown, and it stays so
        animator.stopNotificationAnim();
        animator.release();
        advance(2000);
        assertEquals("VVV", row());
    }

    @Test
    public void releasedBeforeTheFirstFadeStartsNone() {
        NotificationAnimator animator = bound();
        animator.startNotificationAnim();
        advance(100);
        animator.release();
        advance(1000);
        assertEquals("", shown.toString());
    }
}
