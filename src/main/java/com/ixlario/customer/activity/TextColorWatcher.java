/*
 * Tints the registration screen's rightText according to whether the watched field is empty.
 */
package com.ixlario.customer.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.ixlario.customer.R;

class TextColorWatcher implements TextWatcher {
    final RegistActivity activity;

    TextColorWatcher(RegistActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Color.parseColor reads #AARRGGBB. A non-empty field gives opaque red (alpha ff), and an
        // empty one gives the same red at alpha 0x88, about half opacity.
        if (s.length() > 0) {
            this.activity.getResources().getColor(R.color.mjk_color);
            this.activity.rightText.setTextColor(Color.parseColor("#ffff0000"));
            return;
        }
        this.activity.getResources().getColor(R.color.gray1_666666);
        this.activity.rightText.setTextColor(Color.parseColor("#88ff0000"));
    }
}
