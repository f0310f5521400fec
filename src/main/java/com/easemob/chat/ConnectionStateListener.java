/*
 * On each connection, replaces the manager's packet listener by detaching the old one from the
 * current connection and registering a fresh one; disconnects are ignored.
 */
package com.easemob.chat;

import com.easemob.ConnectionListener;
import com.easemob.exceptions.ChatException;
import com.easemob.util.Logger;

import org.jivesoftware.smack.XMPPConnection;

class ConnectionStateListener implements ConnectionListener {

    final CallManager manager;

    ConnectionStateListener(CallManager manager) {
        this.manager = manager;
    }


    @Override
    public void onConnected() {
        try {
        	ConnectionManager sessionManager = ConnectionManager.getInstance();
        	XMPPConnection connection = sessionManager.getConnection();
            if (connection != null && manager.packetListener != null) {
                connection.removePacketListener(manager.packetListener);
            }
            // Clearing the field comes before registering, so registerPacketListener starts from
            // an empty slot; a ChatException anywhere in this sequence is logged as a warning and
            // ends the handling.
            manager.packetListener = null;
            manager.registerPacketListener();
        } catch (ChatException e) {
            e.printStackTrace();
            Logger.w(CallManager.TAG, e.getMessage());
        }
    }

    @Override
    public void onDisconnected(int error) {
   }
}
