package com.ixlario.customer.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.ListView;
import android.widget.TextView;

import com.ixlario.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextItemAdapterTest {

    @Test
    public void showsOneTextRowPerString() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        TextItemAdapter adapter = new TextItemAdapter(list.getContext(), new String[] {"现代", "简约", "欧式"});
        list.setAdapter(adapter);
        assertEquals(3, list.getCount());
        TextView row = (TextView) adapter.getView(0, null, list).findViewById(R.id.text_item);
        assertEquals("现代", row.getText().toString());
        // a recycled row is given the new string
        assertSame(row, adapter.getView(2, row, list));
        assertEquals("欧式", row.getText().toString());
    }
}
