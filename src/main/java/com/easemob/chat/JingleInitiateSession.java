/*
 * Handles incoming jingle IQs whose action is SESSION_INITIATE or CALLER_RELAY by creating a new
 * call session for that sid, wired to the manager's call listener.
 */
package com.easemob.chat;

import com.voice.jingle.JingleSession;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleAction;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQ;

import org.jivesoftware.smack.XMPPConnection;

class JingleInitiateSession extends JingleSessionHandler {

    final CallManager callManager;

    JingleInitiateSession(CallManager callManager, XMPPConnection connection) {
        super(connection);
        this.callManager = callManager;
    }

    @Override
    protected boolean matchesAction(JingleIQ jingleIQ) {
        JingleAction action = jingleIQ.getAction();
        return (action == JingleAction.SESSION_INITIATE || action == JingleAction.CALLER_RELAY);
    }

    @Override
    public JingleSession createJingleSession(String sid, JingleIQ jingleIQ) {
        // Unlike the accept handler, no peer, call info or key is set here; the call starts with
        // only its sid and connection.
        return new JingleCall(this, sid, connection).setCallListener(callManager.callListener);
    }
}
