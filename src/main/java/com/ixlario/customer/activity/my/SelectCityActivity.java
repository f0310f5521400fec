/*
 * Lets the user pick cities from a list grouped by first letter, with a letter bar that jumps to a
 * section. Cities come from the shared CityEntity instance when it holds any; otherwise a request
 * to "/udc2/service/getArea" goes to CityListCallback. In single mode a tap returns that city in
 * "input" with RESULT_OK. In multi mode taps toggle checkboxes and build a "/"-terminated string
 * in selectedText, kept in step with one CitySpan per entry. The save button returns that string
 * under "city" with result code 13. A "city" extra is split on "/" to preselect entries.
 */
package com.ixlario.customer.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.base.http.RequestParams;
import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.adapter.CityListAdapter;
import com.ixlario.customer.api.ApiClient;
import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.data.resolvedata.CityEntity;
import com.ixlario.customer.view.pinnedhead.AlphabetIndexer;
import com.ixlario.customer.view.pinnedhead.BladeView;
import com.ixlario.customer.view.pinnedhead.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择 页面
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BladeView.BladeItemClickListener {
	protected PinnedHeaderListView listView = null;
	protected BladeView bladeView = null;
	protected BaseAdapter adapter = null;
	protected AlphabetIndexer indexer;
	String[] letters = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	/**
	 * Counts of cities per letter, in the same order as letters, used to build the indexer.
	 */
	int[] sectionCounts;
	protected List<CityEntity.City> cities = null;
	private boolean singleChoice;
	private String initialCity;
	private StringBuilder selectedText = new StringBuilder();
	private ArrayList<CitySpan> selectedSpans = new ArrayList<CitySpan>();
	/**是否只允许选择服务城市*/
	private boolean serviceAreaOnly;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_select_city);
		readExtras();
		setupTitle();
		setupList();
		loadCities();
	}

	private void readExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The default of true applies only when extras exist but lack "single". With no extras
			// at all, singleChoice stays false and the screen runs in multi mode.
			singleChoice = bundle.getBoolean("single", true);
			initialCity = bundle.getString("city");
			serviceAreaOnly = bundle.getBoolean("service_area",false);
		}
	}

	private void setupTitle() {
		getTitleText().setText(getString(R.string.edit_city));
		getTitleLeftImageView().setOnClickListener(this);
		if (!singleChoice) {
			getTitleRightTextView().setText(getString(R.string.style_save));
			getTitleRightTextView().setTextColor(getResources().getColor(R.color.yuyue_e8362a));
			getTitleRightTextView().setOnClickListener(this);
		}
	}

	private void setupList() {
		listView = (PinnedHeaderListView) findViewById(R.id.mAroundBarndListView);
		listView.setOnItemClickListener(this);
		bladeView = (BladeView) findViewById(R.id.mLetterBladeView);
		bladeView.setOnItemClickListener(this);
	}

	/**
	 * Counts cities per upper-cased first letter: first letters "b", "B", "c" give counts 2 for B
	 * and 1 for C. A letter outside A–Z gives index -1, and the exception is caught, so cities
	 * after it go uncounted.
	 */
	final void countSections() {
		try {
			sectionCounts = new int[letters.length];
			for (CityEntity.City city : cities) {
				String letter = city.first_letter.toUpperCase();
				int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter);
				sectionCounts[index]++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadAreas() {
		RequestParams rp = new RequestParams();
		ApiClient.getInstances().postRequest(rp, "/udc2/service/getArea", new CityListCallback(this));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * String.split drops trailing empty parts, so "A/B/" gives the two entries "A" and "B".
	 */
	public ArrayList<String> splitCities(String cities){
	    String[] strs = cities.split("/");
	    ArrayList<String> arrlist = new ArrayList<String>();
	    int j = 0;
	    for (String s: strs) 
	    {
	        arrlist.add(j, s);
	        j++;
	    }

	    return arrlist;
	}
	
	/**
	 * Preselection writes adapter.checked and selectedText, so it runs after the adapter is made
	 * and before the list shows it.
	 */
	protected void setupAdapter() {
		adapter = new CityListAdapter(cities, indexer, this);
		if (initialCity != null && initialCity.length() != 0) {
			preselectCities(initialCity);
		}
		listView.setAdapter(adapter);
		listView.setOnScrollListener((CityListAdapter) adapter);
	}

	private void preselectCities(String cities) {
		CityListAdapter adapter = (CityListAdapter) this.adapter;
		ArrayList<String> listcityAll = splitCities(cities);
		for (int k = 0; k < listcityAll.size(); k++) {
			for (int i = 0; i < this.cities.size(); i++) {
				// Matching uses contains, so a saved name marks the first listed city whose name
				// is part of it. Each saved name checks at most one city.
				if (listcityAll.get(k).contains(this.cities.get(i).city)) {
					adapter.checked[i] = true;
					addSelection(listcityAll.get(k) + "/", i);
					break;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_tvright:
			// Saving does nothing when nothing is selected or when serviceAreaOnly is set.
			if(!"".equals(selectedText.toString().trim())){
				if(!serviceAreaOnly){//普通的城市选择，不需要判断
					Intent it = new Intent();
					it.putExtra("city", selectedText.toString());
					setResult(13, it);
					finish();	
				}
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (!singleChoice) {
			toggleCity(view, position);
		} else {
			finishWithCity(position);
		}
	}

	@Override
	public void onItemClick(String letter) {
		if (letter != null && indexer != null) {
			// Turns the letter into its section index. A position of -1 means the letter has no
			// cities, and the list is not moved.
			int section = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter);
			int position = indexer.getPositionForSection(section);
			LogUtil.i("MyLog", "s:" + letter + ",section:" + section + ",position:" + position);
			if (position != -1) {
				listView.setSelection(position);
			}
		}
	}

	private void finishWithCity(int position) {
		Intent it = new Intent();
		it.putExtra("input", cities.get(position).city);
		setResult(RESULT_OK, it);
		finish();
	}

	private void toggleCity(View v, int position) {
		CityListAdapter adapter = (CityListAdapter)listView.getAdapter();

		// removeCity and selectCity both return true, so the checkbox always flips after the text
		// is updated.
		if (adapter.checked[position]) {// checked
			if (!removeCity(cities.get(position).city+"/")) {// 如果删除城市不成功
				return;
			}
		} else {
			if (!selectCity(cities.get(position).city+"/", position)) {//如果选择城市不成功
				return;
			}
		}

		adapter.checked[position] = !adapter.checked[position];
		((ImageView) v.findViewById(R.id.checkbox))
				.setImageResource(adapter.checked[position] ? R.drawable.icon_checkbox_selected : R.drawable.icon_checkbox_default);
	}

	/**
	 * One entry of selectedText: its start and end offsets, end exclusive, its text with the
	 * trailing "/" included, and its row in the list.
	 */
	public class CitySpan {
		public int start;
		public int end;
		public String city;
		public int position;
	}

	private boolean selectCity(String city, int position) {
		// An already-selected city is not appended again, but true is still returned, so the box
		// still gets checked. Entries match whole, from the start or a "/", so "鞍山/" is not found
		// in "马鞍山/".
		if (("/" + selectedText).indexOf("/" + city) == -1) {// 如果选择的城市 不在已选择城市集合里
			addSelection(city, position);
		}
		return true;
	}

	private void addSelection(String city, int position) {
		selectedText.append(city);
		// The city was just appended at the end, so lastIndexOf finds that copy. Its start equals
		// the length the text had before appending.
		int start = selectedText.lastIndexOf(city); 
		CitySpan span = new CitySpan();
		span.start = start;
		span.end = start + city.length();
		span.city = city;
		span.position = position;
		selectedSpans.add(span);
	}

	private boolean removeCity(String city) {
		removeSelection(city);
		return true;
	}

	private void removeSelection(String city) {
		// The leading "/" shifts the text by one, and the match also begins one character early at
		// a "/", so the index is the same as in selectedText. For "A/B/" and "B/", "/B/" is found
		// at 2 in "/A/B/", which is where "B/" starts.
		int start = ("/" + selectedText).indexOf("/" + city);
		int end = start + city.length();
		int len = city.length();
		if (start != -1) {
			selectedText.delete(start, end);
			boolean found = false;
			int deletePosition = 0;
			// Spans after the removed one move left by its length: with A/ (0,2), B/ (2,4) and C/
			// (4,6), removing B/ moves C/ to (2,4).
			for (int i = 0; i < selectedSpans.size(); i++) {
				CitySpan span = selectedSpans.get(i);
				if (city.equals(span.city)) {
					found = true;
					deletePosition = i;
				} else {
					if (found) {
						span.start -= len;
						span.end -= len;
					}
				}
			}
			selectedSpans.remove(deletePosition);
		}
	}
	
	/**
	 * The cached list is used directly when present. Otherwise setupAdapter is not called here,
	 * and the list stays empty until the request's callback acts.
	 */
	private void loadCities() {
		cities = new ArrayList<CityEntity.City>();
		if (CityEntity.getInstances().cityArray!=null && CityEntity.getInstances().cityArray.size()>0) {
			cities = CityEntity.getInstances().cityArray;
			countSections();
			indexer = new AlphabetIndexer(letters, sectionCounts);
			setupAdapter();
		} else {
			loadAreas();
		}
	}
	
}
