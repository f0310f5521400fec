/*
 * Shared singleton that shows a two-item choice dialog with a cancel button and reports the tapped
 * item's index to the caller's listener.
 */
package com.ixlario.customer.photodialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 选择头像来源的对话框：两个选项和一个取消按钮
 */
public class PhotoDialogHelper {

    /** 选中的选项：0 是第一项，1 是第二项 */
    public interface OnAlertSelectListener {
        void onSelected(int which);
    }

    /**
     * The helper holds no state, so one eager instance serves every caller.
     */
    private static final PhotoDialogHelper instance = new PhotoDialogHelper();

    public static PhotoDialogHelper getInstance() {
        return instance;
    }

    public AlertDialog showAlert(Activity activity, String first, String second, String cancel,
            boolean cancelable, final OnAlertSelectListener listener) {
        // Returns the dialog already shown, so the caller can dismiss it later.
        return new AlertDialog.Builder(activity)
                .setItems(new String[] { first, second }, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item's index: 0 for first and 1 for second. The dialog
                        // closes itself after an item is tapped.
                        listener.onSelected(which);
                    }
                })
                .setNegativeButton(cancel, null)
                .setCancelable(cancelable)
                .show();
    }
}
