/*
 * Opens WorkActivity with different extras, and BrowseActivity with a name, then checks what each
 * page shows. openWorkBuilds is not a helper here; openWork builds the intent for every
 * WorkActivity case except the last. That last case leaves out size and user_id to reach the
 * default path. Each WorkActivity check waits for layoutList to become non-null before reading it.
 */
package com.ixlario.customer.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlario.customer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Driver;
import standin.StandInServer;

/** The works of an order: WorkActivity and BrowseActivity. */
@RunWith(RobolectricTestRunner.class)
public class WorkPagesTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.shared();
    }

    /**
     * Always passes user_id 3001, and puts browseHead under the key BrowerHead exactly as spelled.
     */
    private static WorkActivity openWork(String workId, String size, boolean browseHead) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WorkActivity.class);
        i.putExtra("work_id", workId);
        i.putExtra("size", size);
        i.putExtra("user_id", "3001");
        i.putExtra("BrowerHead", browseHead);
        // setup() runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(WorkActivity.class, i).setup().get();
    }

    @Test
    public void aWorkShowsTheLayoutsOfItsKind() {
        // renderings, after the designer's info
        WorkActivity renderings = openWork("5001", "1", false);
        assertEquals("效果图/软装搭配图", renderings.getTitleText().getText().toString());
        Driver.until(() -> renderings.layoutList != null, 5000);
        assertEquals("林设计", renderings.designerInfo.info.nickname);
        assertEquals(2, renderings.layoutList.size());
        assertEquals("客厅", renderings.layoutList.get(0).layout_name);
        assertEquals("主卧", renderings.layoutList.get(1).layout_name);

        // construction drawings, straight away
        WorkActivity drawings = openWork("5001", "2", true);
        assertEquals("施工图", drawings.getTitleText().getText().toString());
        Driver.until(() -> drawings.layoutList != null, 5000);
        // With BrowerHead true the designer's info is skipped, so designerInfo is still null even
        // after the layouts have arrived.
        assertNull(drawings.designerInfo);
        assertEquals(1, drawings.layoutList.size());
        assertEquals("2", drawings.layoutList.get(0).layout_id);

        // a work the server doesn't know
        WorkActivity missing = openWork("9999", "90", true);
        // An unknown work is waited on through its toast rather than through layoutList, which in
        // this case stays null.
        Driver.until(() -> "作品不存在".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(missing.layoutList);

        // opened with no size: the default title, and no layout kept
        Intent noSize = new Intent(RuntimeEnvironment.getApplication(), WorkActivity.class)
                .putExtra("work_id", "5001").putExtra("BrowerHead", true);
        WorkActivity plain = Robolectric.buildActivity(WorkActivity.class, noSize).setup().get();
        Driver.until(() -> plain.layoutList != null, 5000);
        // layoutList becoming non-null shows that an answer was handled, and a size of zero is
        // what this case checks.
        assertEquals(0, plain.layoutList.size());
    }

    @Test
    public void browseShowsItsTitleAndHeaderAndGoesBack() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class).putExtra("name", "客厅");
        BrowseActivity b = Robolectric.buildActivity(BrowseActivity.class, i).setup().get();
        assertEquals("客厅", ((TextView) b.findViewById(R.id.title_text)).getText().toString());
        ViewGroup layout = (ViewGroup) b.findViewById(R.id.browse_layout);
        // browse_layout must hold exactly one child, the header carrying browse_size, and tapping
        // title_back must then finish the page.
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0).findViewById(R.id.browse_size) != null);
        b.findViewById(R.id.title_back).performClick();
        assertTrue(b.isFinishing());
    }
}
