package com.ixlario.customer.activity.finddesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.data.resolvedata.Material;
import com.ixlario.customer.view.TouchImageView;
import com.ixlario.customer.view.photoselector.model.PhotoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.Data;
import standin.Driver;
import standin.StandInServer;

/** J10's pages, opened with the extras their callers put: photo preview, HD image, materials. */
@RunWith(RobolectricTestRunner.class)
public class LeafScreensTest {

    @Before
    public void server() throws Exception {
        StandInServer.shared();
    }

    @Test
    public void previewShowsTheTappedPhotoAndOpensItInHd() {
        ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
        for (int i = 1; i <= 3; i++) {
            PhotoItem p = new PhotoItem();
            p.setOriginalPath(Data.image("leaf" + i, 640, 480));
            photos.add(p);
        }
        Bundle b = new Bundle();
        b.putSerializable("photos", photos);
        b.putInt("position", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class).putExtras(b);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) preview.findViewById(R.id.vp_base_app);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.tv_percent_app)).getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) preview.findViewById(R.id.tv_percent_app)).getText().toString());

        pager.getChildAt(0).performClick();
        HDImageActivity hd = (HDImageActivity) new Driver().openNext(1000);
        assertEquals(Data.image("leaf3", 640, 480), hd.getIntent().getStringExtra("img_rul"));
        TouchImageView image = (TouchImageView) hd.findViewById(R.id.touchImage);
        Driver.until(() -> image.getDrawable() != null, 10000);
    }

    @Test
    public void materialsListUnderTheTitleRow() {
        ArrayList<Material> materials = new ArrayList<Material>();
        Material m = new Material();
        m.setMaterial_name("木地板");
        m.setBrand("森林之家");
        m.setPrice("220元/㎡");
        materials.add(m);
        Bundle b = new Bundle();
        b.putString("work_name", "中海锦苑二居美式乡村");
        b.putString("layout_name", "客厅");
        b.putSerializable("material", materials);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadyActivity.class).putExtras(b);
        ReadyActivity ready = Robolectric.buildActivity(ReadyActivity.class, intent).setup().get();
        assertEquals("中海锦苑二居美式乡村", ready.getTitleText().getText().toString());
        ListView list = (ListView) ready.findViewById(R.id.ready_listview);
        assertEquals("客厅", ((TextView) ready.findViewById(R.id.tv_ready)).getText().toString());
        // header, the title row, one material
        assertEquals(3, list.getAdapter().getCount());
        assertNotNull(list.getAdapter().getItem(2));
        assertEquals("木地板", ((Material) list.getAdapter().getItem(2)).getMaterial_name());
        assertEquals("项目", ((Material) list.getAdapter().getItem(1)).getMaterial_name());
    }
}
