/*
 * One-shot layout listener that, once the line count is known, cuts a description TextView to
 * three lines, ends it with "..." and an inline icon, and only in that case routes clicks on both
 * views to the activity.
 */
package com.ixlario.customer.activity.finddesigner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixlario.customer.R;

class ExpandTextListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DesignerDetailsActivity activity;

    final TextView contentView;
    final TextView expandView;

    ExpandTextListener(DesignerDetailsActivity activity, TextView contentView, TextView expandView) {
        this.activity = activity;
        this.contentView = contentView;
        this.expandView = expandView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first because the setText and append below trigger a new layout, which would
        // otherwise run the truncation again on the shortened text.
        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int totalLines = contentView.getLineCount();
        if (totalLines > 3) {
            // getLineEnd(2) is the end of the third line, and three characters are dropped to make
            // room for the ellipsis; a third line ending at offset 90 keeps 87 characters.
            int offset = contentView.getLayout().getLineEnd(2);
            String newContent = contentView.getText().subSequence(0, offset - 3) + "...";
            contentView.setText(newContent);
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.open);
            ImageSpan imgSpan = new ImageSpan(activity, bmp);
            SpannableString spanString = new SpannableString("icon");
            spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.append(spanString);
            expandView.setOnClickListener(activity);
            contentView.setOnClickListener(activity);
            activity.appendCloseIcon(expandView);
        }
    }
}
