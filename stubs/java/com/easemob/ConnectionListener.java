// Stand-in for the chat SDK's connection listener (com.easemob.ConnectionListener): told when the
// link to the chat server comes up (again) and when it goes.
package com.easemob;

public interface ConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
