/*
 * Performs the connection manager's synchronous logout on a separate thread once started, so the
 * starting thread is not blocked.
 */
package com.easemob.chat;

import com.easemob.util.Logger;

class SessionLogoutThread extends Thread {

    final ConnectionManager session;

    SessionLogoutThread(ConnectionManager session) {
        this.session = session;
    }

    @Override
    public void run() {
        Logger.d("Session", "Session logout");
        session.syncLogout();
    }
}
