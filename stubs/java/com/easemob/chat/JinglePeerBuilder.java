// Stand-in for the chat SDK's outgoing call session (com.easemob.chat.JinglePeerBuilder): the call
// to a peer, set up step by step once the peer accepts.
package com.easemob.chat;

import org.jivesoftware.smack.XMPPConnection;

public class JinglePeerBuilder extends JingleCall {

    String peer;
    CallInfo callInfo;
    String sessionKey;

    public JinglePeerBuilder(JingleSessionHandler handler, String sid, XMPPConnection connection) {
        super(handler, sid, connection);
        direction = CallDirection.OUTGOING;
    }

    public JinglePeerBuilder buildPeer(String peer) {
        this.peer = peer;
        return this;
    }

    public JinglePeerBuilder setCallInfo(CallInfo callInfo) {
        this.callInfo = callInfo;
        return this;
    }

    public JinglePeerBuilder setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
        return this;
    }
}
