/*
 * Static helpers for alert dialogs, for a single shared progress dialog and for hiding the soft
 * keyboard. The progress dialog lives in a static field, so showProgressDialog first dismisses any
 * dialog already showing and then replaces it; dismissProgressDialog can be called safely any
 * number of times.
 */
package com.ixlario.customer.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixlario.customer.R;

/**
 * 对话框工具：确认对话框与唯一的进度对话框
 */
public class DialogUtil {

    /** The last progress dialog shown; it is kept after dismissal so callers may ask isShowing(). */
    public static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String msg) {
        showProgressDialog(context, null, msg);
    }

    public static void showProgressDialog(Context context, String title, String msg) {
        // Dismissing before replacing the static reference ensures an older dialog is never left
        // on screen with no reference to close it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        // Only touches outside are blocked; the back key can still cancel, because cancelable
        // keeps its default.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        // The isShowing check skips dialogs that were never shown or are already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException e) {
                // its window is already gone with its activity
                LogUtil.d("DialogUtil", "dismiss: " + e);
            }
        }
    }

    /** 确认对话框：确定执行listener，取消关闭 */
    public static AlertDialog showDialog(Context context, String title, String msg,
            DialogInterface.OnClickListener listener) {
        // The cancel button has no listener, so it only closes the dialog.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** 不可取消的对话框，只有确定 */
    public static AlertDialog showDialogNotCancel(Context context, String title, String msg,
            DialogInterface.OnClickListener listener) {
        // With cancelable false, back and outside touches do nothing, so OK is the only way out.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, listener).show();
    }

    /** 收起软键盘 */
    public static void collapseSoftInputMethod(Context context, View view) {
        // Any view in the window supplies the token, and flag 0 asks for the keyboard to be hidden
        // with no extra conditions.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
