package com.ixlario.customer.activity.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlario.customer.R;

/**
 * Second welcome page. It inflates fragment_second with no parent, so layout parameters on the
 * layout's root are not applied against the pager container.
 */
public class SecondFragment extends Fragment {
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_second, null);
		return rootView;
	}

}
