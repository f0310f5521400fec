// Stand-in for the chat SDK's voice call (com.easemob.chat.JingleCall): the call's state and
// direction, each change told to its listener; no audio (the media engine is EIce's stand-in).
package com.easemob.chat;

import com.easemob.chat.CallListener.CallError;
import com.easemob.chat.CallListener.CallState;
import com.easemob.media.EIce;
import com.voice.jingle.JingleSession;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleAction;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQ;

import org.jivesoftware.smack.XMPPConnection;

public class JingleCall extends JingleSession {

    public enum CallDirection {
        INCOMING, OUTGOING
    }

    CallDirection direction = CallDirection.INCOMING;
    private CallListener listener;
    private CallState state;

    public JingleCall(JingleSessionHandler handler, String sid, XMPPConnection connection) {
        super(sid);
    }

    public JingleCall setCallListener(CallListener listener) {
        this.listener = listener;
        return this;
    }

    public synchronized CallState getCallState() {
        return state;
    }

    public CallDirection getCallDirection() {
        return direction;
    }

    /** A Jingle packet of this session from the peer: an offer rings, an accept connects. */
    synchronized void receive(JingleIQ iq) {
        JingleAction action = iq.getAction();
        if (state == null && (action == JingleAction.SESSION_INITIATE || action == JingleAction.CALLER_RELAY)) {
            change(CallState.RINGING, CallError.ERROR_NONE);
        } else if (state == null && (action == JingleAction.SESSION_ACCEPT || action == JingleAction.CALL_ACCEPT)) {
            accepted();
        }
    }

    public synchronized void answerCall() {
        if (state == CallState.RINGING) {
            accepted();
        }
    }

    public synchronized void rejectCall() {
        if (state == CallState.RINGING) {
            change(CallState.DISCONNNECTED, CallError.REJECTED);
        }
    }

    public synchronized void endCall() {
        if (state != CallState.DISCONNNECTED) {
            change(CallState.DISCONNNECTED, CallError.ERROR_NONE);
        }
    }

    public synchronized void handleTimeout() {
        change(CallState.DISCONNNECTED, CallError.NO_RESPONSE);
    }

    private void accepted() {
        EIce.startMedia(sid);
        change(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    private void change(CallState state, CallError error) {
        this.state = state;
        if (listener != null) {
            listener.onCallStateChanged(state, error);
        }
    }
}
