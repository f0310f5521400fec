/*
 * Handles jingle IQs whose action is CALL_ACCEPT or SESSION_ACCEPT by building a peer session for
 * the known remote party. The peer id, call info and session key captured at construction are
 * applied to each peer built, and the manager's call listener receives its state changes.
 */
package com.easemob.chat;

import com.voice.jingle.JingleSession;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleAction;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQ;

import org.jivesoftware.smack.XMPPConnection;

class JingleAcceptSession extends JingleSessionHandler{

    final CallManager manager;

    JingleAcceptSession(CallManager manager, XMPPConnection connection, final String peer, final CallInfo callInfo, final String sessionKey) {
        super(connection);
        this.manager = manager;
        this.peerId = peer;
        this.callInfo = callInfo;
        this.sessionKey = sessionKey;
    }

    private final String peerId;
    private final CallInfo callInfo;
    private final String sessionKey;

    @Override
    protected boolean matchesAction(JingleIQ jingleIQ) {
        JingleAction action = jingleIQ.getAction();
        return action == JingleAction.CALL_ACCEPT || action == JingleAction.SESSION_ACCEPT;
    }

    @Override
    public JingleSession createJingleSession(String sid, JingleIQ jingleIQ) {
        // The sid comes from the incoming IQ, but the IQ itself is not passed on to the builder.
        return new JinglePeerBuilder(this, sid, connection)
                .buildPeer(peerId)
                .setCallInfo(callInfo)
                .setSessionKey(sessionKey)
                .setCallListener(manager.callListener);
    }
}
