/*
 * Opens the material list screen for one layout of a work, passing the work name, the layout name
 * and that layout's materials in the intent extras.
 */
package com.ixlario.customer.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixlario.customer.activity.finddesigner.ReadyActivity;
import com.ixlario.customer.data.resolvedata.Material;

import java.util.ArrayList;

/**
 * 描述：跳转到户型材料清单
 */
class ReadyClickListener implements View.OnClickListener{
    /**
     * The adapter's fields are read at click time, so a click uses whatever layouts list the
     * adapter holds then.
     */
    final WorkLayoutAdapter adapter;
    final int position;

    ReadyClickListener(WorkLayoutAdapter adapter, int position) {
        this.adapter = adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ReadyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("work_name",adapter.workDetail.result.work_name);
        bundle.putString("layout_name",adapter.layouts.get(position).layout_name);
        // The materials are copied into an ArrayList, which is Serializable, so putSerializable
        // can take it.
        ArrayList<Material> list = new ArrayList<Material>();
        list.addAll(adapter.layouts.get(position).material);
        bundle.putSerializable("material",list);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }

}
