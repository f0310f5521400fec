package com.ixlario.customer.activity.welcome;

import com.ixlario.customer.activity.MainActivity;
import com.ixlario.customer.util.DialogUtil;

/**
 * Runs after a failed chat login, or conversations that fail to load: closes the progress dialog
 * and still opens the main screen.
 */
class LoginErrorRunnable implements Runnable {

    final EaseLoginListener loginListener;

    LoginErrorRunnable(EaseLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void run() {
        DialogUtil.dismissProgressDialog();
        loginListener.activity.startActivity(MainActivity.class, null);
        loginListener.activity.finish();
    }
}
