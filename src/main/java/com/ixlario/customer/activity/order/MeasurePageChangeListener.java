package com.ixlario.customer.activity.order;

import android.support.v4.view.ViewPager;

/**
 * 监听viewpager的滑动
 *
 */
class MeasurePageChangeListener implements ViewPager.OnPageChangeListener {

	final MeasureActivity activity;
	MeasurePageChangeListener(MeasureActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
    
	}

	@Override
	public void onPageSelected(int position) {
		// The selected tab's text is set to 15 and every other tab's to 13. textViews needs at
		// least as many entries as fragments.
		for (int i = 0; i < activity.fragments.size(); i++) {
			if (position==i) {
				activity.textViews.get(i).setTextSize(15);
				switch (i) {
				case 0:
					activity.titleView.setText("量房");
					break;
				case 1:
					activity.titleView.setText("签约服务");
					break;
				case 2:
					activity.titleView.setText("设计完成");
					break;
				// Pages past index 2 leave the title unchanged.
				default:
					break;
				}
			}else {
				activity.textViews.get(i).setTextSize(13);
			}
		}
	}

}
