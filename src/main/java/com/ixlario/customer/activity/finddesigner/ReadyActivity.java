/*
 * Shows a work's material list. The work name goes in the title, the layout name in a list header,
 * and the materials passed in the "material" extra follow a fixed first row of column labels. The
 * right title icon opens sharing and the left one goes back.
 */
package com.ixlario.customer.activity.finddesigner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.adapter.MaterialListAdapter;
import com.ixlario.customer.data.resolvedata.Material;
import com.ixlario.customer.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class ReadyActivity extends BaseActivity implements View.OnClickListener {

	private View headerView;
	private TextView readyText;
	private ShareHelper shareHelper;

	private String workName = "";
	private String layoutName = "";
	private List<Material> materialList;
	private MaterialListAdapter materialAdapter;
	private ListView materialListView;
	private List<Material> mListMaterialList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_ready);

		// initData must run first: initView puts workName and layoutName into the title and
		// header, and showMaterials reads the passed list.
		initData();
		initParam();
		initView();
		showMaterials();

	}

	private void initData() {
		materialList = new ArrayList<Material>();
		Bundle bundle = getIntent().getExtras();
		if(null != bundle) {
            // Unchecked cast of the serialized list. When the key is absent this stays null and
            // showMaterials shows only the label row.
            mListMaterialList = (List<Material>) bundle.getSerializable("material");
			workName = bundle.getString("work_name");
			layoutName = bundle.getString("layout_name");
		}
	}

	private void initParam() {
	}

	private void initView() {
		getTitleText().setText("" + workName);
		getTitleLeftImageView().setOnClickListener(this);
		getTitleRightImageView().setImageResource(R.drawable.detail_acb_ic_share);
		getTitleRightImageView().setOnClickListener(this);

		materialListView = (ListView) findViewById(R.id.ready_listview);
		// Created here so it exists before the share icon, wired just above, can be tapped.
		shareHelper = new ShareHelper(this);

		headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.textview_ready, null);
		readyText = (TextView) headerView.findViewById(R.id.tv_ready);
		readyText.setText(layoutName);

		// The header is added before showMaterials calls setAdapter; older Android versions reject
		// addHeaderView once an adapter is set.
		materialListView.addHeaderView(headerView);
	}

	private void showMaterials() {
		// This row is built in code and always sits at index 0 of materialList, ahead of the
		// passed materials.
		Material titleMaterial = new Material();
		titleMaterial.setMaterial_name("项目");
		titleMaterial.setBrand("品牌");
		titleMaterial.setPrice("造价");

		materialList.add(titleMaterial);

		materialAdapter = new MaterialListAdapter(getApplicationContext(), materialList);
		materialListView.setAdapter(materialAdapter);

		// The materials are added to materialList after setAdapter, and notifyDataSetChanged then
		// tells the ListView to redraw from the adapter.
		if (null != mListMaterialList) {
			materialList.addAll(mListMaterialList);
		}

		materialAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only the back icon and the share icon are handled; other ids are ignored.
		switch (v.getId()) {
		case R.id.title_back:
			this.onBackPressed();
			break;
		case R.id.title_imgright:
			shareHelper.openShare();
			break;
		}
	}

}
