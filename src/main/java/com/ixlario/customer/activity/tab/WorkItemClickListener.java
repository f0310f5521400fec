/*
 * Opens the work detail screen for a tapped item in Tab1's list. It passes that item's work id,
 * designer photo and user id in a Bundle.
 */
package com.ixlario.customer.activity.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.activity.finddesigner.WorkDetailActivity;
import com.ixlario.customer.db.model.WorkInfo;
import com.ixlario.customer.util.LogUtil;

class WorkItemClickListener implements OnItemClickListener {

	final Tab1 tab;

	WorkItemClickListener(Tab1 tab1) {
		this.tab = tab1;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		Bundle bundle = new Bundle();
		LogUtil.d("LogUtil", (new StringBuilder()).append("position = ").append(position).toString());
		// The adapter index is one less than the row position: row 1 opens item 0, and row 5 opens
		// item 4.
		WorkInfo workinfo = tab.adapter.getItem(position - 1);
		bundle.putString("work_id", workinfo.work_id);
		bundle.putString("head_img", workinfo.designer_photo);
		bundle.putString("user_id", workinfo.user_id);
		((MainActivity) tab.getActivity()).startActivity(WorkDetailActivity.class, bundle);
		LogUtil.d("LogUtil", (new StringBuilder()).append("workInfo.work_id = ").append(workinfo.work_id).toString());
	}
}
