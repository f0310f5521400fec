/*
 * First-run welcome screen that SplashRunnable opens: a ViewPager over three fragments with a row
 * of three dots. initViews finds the views and creates the empty lists. initPager must run after
 * it, since it fills both lists in matching order and attaches the adapter and PageChangeListener,
 * which lights the dot whose index equals the selected page. Back works as on the index screen: a
 * second press within 2000 ms kills the process.
 */
package com.ixlario.customer.activity.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlario.customer.R;
import com.ixlario.customer.activity.BaseActivity;
import com.ixlario.customer.adapter.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
	private ViewPager viewPager;
	private FragmentTabAdapter pagerAdapter;
	private ImageView dot1, dot2, dot3;
	List<ImageView> dots;
	private List<Fragment> fragments;
	private long lastBackPressTime = 0;

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		dot1 = (ImageView) findViewById(R.id.welcome_img1);
		dot2 = (ImageView) findViewById(R.id.welcome_img2);
		dot3 = (ImageView) findViewById(R.id.welcome_img3);
		dots = new ArrayList<ImageView>();
		fragments = new ArrayList<Fragment>();
	}

	private void initPager() {
		FistFragment fist = new FistFragment();
		SecondFragment second = new SecondFragment();
		ThirdFragment third = new ThirdFragment();
		fragments.add(fist);
		fragments.add(second);
		fragments.add(third);

		// The dots are added in page order, so dot i marks fragment i, which is the pairing
		// PageChangeListener depends on.
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);

		pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	public void onBackPressed() {
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), getString(R.string.exit),
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		initViews();
		initPager();
	}

}
