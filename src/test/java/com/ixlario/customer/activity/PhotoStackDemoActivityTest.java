/*
 * Checks that the photo stack demo's two buttons cycle the photos round to the first again, and
 * that SearchDesign opens with its title and list.
 */
package com.ixlario.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixlario.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoStackDemoActivityTest {

    /** The title of the photo on top of the stack, once the thrown one has flown off. */
    private static CharSequence top(PhotoStackDemoActivity demo) {
        // Runs 400 ms of main-looper time so the thrown photo's fly-off finishes before the stack
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ViewGroup stack = (ViewGroup) demo.findViewById(R.id.layoutview);
        // The stack must hold three photo views; child 2, drawn last, is the top one.
        assertEquals(3, stack.getChildCount());
        return stack.getChildAt(2).getContentDescription();
    }

    @Test
    public void buttonsPageThroughThePhotosAndRoundAgain() {
        PhotoStackDemoActivity demo = Robolectric.buildActivity(PhotoStackDemoActivity.class).setup().get();
        // the photo added last lies on top; each turn puts the top one at the bottom
        assertEquals("Title4", top(demo));
        // Both buttons turn the stack the same way: Title4, then Title3, then Title2.
        demo.findViewById(R.id.right_button).performClick();
        assertEquals("Title3", top(demo));
        demo.findViewById(R.id.left_button).performClick();
        assertEquals("Title2", top(demo));
        // From Title2, eight more turns must come round to Title4, showing the order wraps from
        // the lowest title back to the highest.
        for (int i = 0; i < 8; i++) {
            demo.findViewById(R.id.right_button).performClick();
        }
        assertEquals("Title4", top(demo));
    }

    @Test
    public void searchDesignOpensWithItsList() {
        SearchDesign design = Robolectric.buildActivity(SearchDesign.class).setup().get();
        assertEquals("找设计", design.getTitleText().getText().toString());
        assertNotNull((ListView) design.findViewById(R.id.design_listview));
    }
}
