/*
 * Lets the user pick one city from a resource array and returns it to the caller. A row tap goes
 * to the item listener, and the confirm text in the title bar sets the result from selectedCity
 * before finishing.
 */
package com.ixlario.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlario.customer.R;

/**
 * 选择城市：点选一个城市，确定后以"city"返回（未选时为"null"）
 */
public class CityActivity extends BaseActivity implements View.OnClickListener {

	String[] addresses;
	/**
	 * Stays null until something assigns it, and String.valueOf then turns it into the text null.
	 */
	String selectedCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_city);
		getTitleLayout().setBackgroundColor(Color.WHITE);
		getTitleText().setText("选择城市");
		getTitleRightTextView().setText("确定");
		getTitleRightTextView().setTextColor(getResources().getColor(R.color.mjk_color));
		getTitleRightTextView().setOnClickListener(this);
		getTitleLeftImageView().setOnClickListener(this);

		addresses = getResources().getStringArray(R.array.city_addresses);
		ListView list = (ListView) findViewById(R.id.city_list);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, addresses));
		list.setOnItemClickListener(new CityItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_tvright) {
			setResult(RESULT_OK, new Intent().putExtra("city", String.valueOf(selectedCity)));
		}
		// Back and confirm both finish, but only confirm sets RESULT_OK, so back leaves the caller
		// with RESULT_CANCELED.
		finish();
	}
}
