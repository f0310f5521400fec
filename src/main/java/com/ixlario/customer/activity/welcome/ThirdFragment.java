/*
 * Last welcome page. It inflates fragment_third and, once the activity is created, wires its
 * welcome_btn image to StartClickListener, which leaves the welcome flow for MainActivity.
 */
package com.ixlario.customer.activity.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlario.customer.R;

public class ThirdFragment extends Fragment {
	private View rootView;
	private ImageView welcomeButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_third, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The lookup relies on rootView, which onCreateView has already set by the time
		// onActivityCreated runs.
		welcomeButton = (ImageView) rootView.findViewById(R.id.welcome_btn);
		welcomeButton.setOnClickListener(new StartClickListener(this));
	}

}
