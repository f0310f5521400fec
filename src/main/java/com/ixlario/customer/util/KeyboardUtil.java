/*
 * Hides the soft keyboard by passing the activity window's token to the input method service taken
 * from the given context.
 */
package com.ixlario.customer.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixlario.customer.activity.BaseActivity;

/**
 * 强制关闭软键盘。
 */
public class KeyboardUtil {

    /**
     * 关闭键盘.
     * 
     * @param context
     * @param activity
     */
    public static void closeInput(Context context, BaseActivity activity) {
        // peekDecorView does not create the decor view; it returns the existing one, or null if
        // none has been created yet.
        View decorView = activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);

    }

}
