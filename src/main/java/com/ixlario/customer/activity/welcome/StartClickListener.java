/*
 * Click handler for the last welcome page's button that opens MainActivity and finishes the host
 * activity. The host must be a WelcomeActivity for the cast to succeed.
 */
package com.ixlario.customer.activity.welcome;

import android.view.View;

import com.ixlario.customer.activity.MainActivity;

class StartClickListener implements View.OnClickListener {

    final ThirdFragment fragment;

    StartClickListener(ThirdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((WelcomeActivity) fragment.getActivity()).startActivity(MainActivity.class, null);
        fragment.getActivity().finish();
    }
}
