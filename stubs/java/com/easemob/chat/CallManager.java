// Stand-in for the chat SDK's voice call manager (com.easemob.chat.CallManager): takes the Jingle
// packets that reach the chat connection, keeps the active call, and answers, rejects, ends and
// times out calls on their own threads. No audio; the connection is ConnectionManager's.
package com.easemob.chat;

import com.easemob.exceptions.ChatException;
import com.easemob.media.EIce;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQ;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import java.util.Timer;

public class CallManager {

    static final String TAG = "CallManager";
    private static CallManager instance;

    volatile CallListener callListener;
    volatile JingleCall activeCall;
    volatile Thread callThread;
    PacketListener packetListener;
    /** How long an incoming call rings before it times out, in ms. */
    long callTimeout = 60000;
    private JingleSessionHandler incomingHandler;
    private JingleSessionHandler outgoingHandler;
    private Timer timer;

    /** An action run on a session's call (null when that session has no call) on its own thread. */
    public interface ActionCallback {
        void onAction(JingleCall call);
    }

    /** Hands the Jingle packets of the connection to the manager. */
    static class JinglePacketListener implements PacketListener {
        final CallManager manager;

        JinglePacketListener(CallManager manager) {
            this.manager = manager;
        }

        @Override
        public void processPacket(Packet packet) {
            manager.receive((JingleIQ) packet);
        }
    }

    CallManager() {
        ConnectionManager.getInstance().addConnectionListener(new ConnectionStateListener(this));
        EIce.setLogListener(new EiceLogListener(this));
    }

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    public void setCallListener(CallListener listener) {
        callListener = listener;
    }

    synchronized void registerPacketListener() throws ChatException {
        XMPPConnection connection = connection();
        incomingHandler = new JingleInitiateSession(this, connection);
        packetListener = new JinglePacketListener(this);
        connection.addPacketListener(packetListener, new PacketTypeFilter(JingleIQ.class));
    }

    /** Calls peer: the call becomes the active one when the peer's accept comes. */
    public synchronized void makeCall(String peer, CallInfo callInfo, String sessionKey) throws ChatException {
        outgoingHandler = new JingleAcceptSession(this, connection(), peer, callInfo, sessionKey);
    }

    private static XMPPConnection connection() throws ChatException {
        XMPPConnection connection = ConnectionManager.getInstance().getConnection();
        if (connection == null) {
            throw new ChatException("not connected to the chat server");
        }
        return connection;
    }

    synchronized void receive(JingleIQ iq) {
        // each IQ taken is answered with a result, as XMPP asks
        ConnectionManager.getInstance().getConnection().sendPacket(IQ.createResultIQ(iq));
        JingleCall call = activeCall;
        if (call == null || !call.getSid().equals(iq.getSID())) {
            JingleSessionHandler handler = null;
            if (incomingHandler != null && incomingHandler.matchesAction(iq)) {
                handler = incomingHandler;
            } else if (outgoingHandler != null && outgoingHandler.matchesAction(iq)) {
                handler = outgoingHandler;
                outgoingHandler = null;
            }
            if (handler == null) {
                return;
            }
            call = (JingleCall) handler.createJingleSession(iq.getSID(), iq);
            activeCall = call;
        }
        call.receive(iq);
        if (call.getCallState() == CallListener.CallState.RINGING) {
            cancelTimeout();
            timer = new Timer(true);
            timer.schedule(new CallTimeoutTask(this), callTimeout);
        }
    }

    private synchronized void cancelTimeout() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void answerCall() {
        cancelTimeout();
        callThread = new AnswerCallThread(this, activeCall);
        callThread.start();
    }

    public void rejectCall() {
        cancelTimeout();
        callThread = new RejectCallThread(this, activeCall);
        callThread.start();
    }

    public void endCall() {
        cancelTimeout();
        new Thread(new EndCallRunnable(this)).start();
    }

    public void runAction(String sessionId, ActionCallback callback) {
        new ActionCallbackThread(this, sessionId, callback).start();
    }

    void executeAction(String sessionId, ActionCallback callback) {
        JingleCall call = activeCall;
        callback.onAction(call != null && call.getSid().equals(sessionId) ? call : null);
    }
}
