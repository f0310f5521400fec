/*
 * Tests call handling by feeding Jingle packets into the connection manager singleton and checking
 * what the call listener hears. setUp installs a listener that appends each state, with any error
 * after a slash, to told. It also sets a 30000 timeout and connects. Each test then compares told
 * with the expected sequence, and waits through Driver.until where the change may arrive later.
 * Both managers are singletons, so state carries between the steps of a test.
 */
package com.easemob.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.easemob.chat.CallListener.CallError;
import com.easemob.chat.CallListener.CallState;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleAction;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQ;

import org.jivesoftware.smack.packet.Packet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Driver;

import java.util.List;

/** The SDK's call handlers, driven through the call manager as packets reach the chat link. */
@RunWith(RobolectricTestRunner.class)
public class CallHandlingTest {

    private final ConnectionManager link = ConnectionManager.getInstance();
    private CallManager manager;
    /** What the call listener was told, e.g. " RINGING ACCEPTED DISCONNNECTED/REJECTED". */
    private final StringBuffer told = new StringBuffer();

    @Before
    public void setUp() {
        manager = CallManager.getInstance();
        manager.setCallListener(new CallListener() {
            @Override
            public void onCallStateChanged(CallState state, CallError error) {
                told.append(' ').append(state).append(error == CallError.ERROR_NONE ? "" : "/" + error);
            }
        });
        // Large enough not to end calls in tests that do not wait for it; anUnansweredCallTimesOut
        // lowers it.
        manager.callTimeout = 30000;
        link.connect();
    }

    private void until(String expected) {
        // Waits, with a limit of 3000, until told equals the whole sequence, not just until it
        // ends with it.
        Driver.until(() -> expected.equals(told.toString()), 3000);
    }

    @Test
    public void answersAndEndsAnIncomingCall() {
        // A session offer makes the active call incoming and ringing, and the listener hears
        // RINGING at once.
        link.receive(new JingleIQ(JingleAction.SESSION_INITIATE, "in-1"));
        JingleCall call = manager.activeCall;
        assertEquals("in-1 INCOMING RINGING", call.getSid() + " " + call.getCallDirection() + " " + call.getCallState());
        assertEquals(" RINGING", told.toString());

        JingleCall[] acted = new JingleCall[1];
        // Checks that runAction finds the call by its sid; the result is awaited rather than read
        // right away.
        manager.runAction("in-1", c -> acted[0] = c);
        Driver.until(() -> acted[0] == call, 3000);

        manager.answerCall();
        until(" RINGING ACCEPTED");
        // Answering also logs the start of media for the session under the EICE tag.
        assertEquals("media of session in-1 started", ShadowLog.getLogsForTag("EICE").get(0).msg);
        // a timer that fires late leaves the answered call alone
        new CallTimeoutTask(manager).run();
        assertEquals(CallState.ACCEPTED, call.getCallState());

        manager.endCall();
        until(" RINGING ACCEPTED DISCONNNECTED");
        // ending with no call still tells the listener
        manager.activeCall = null;
        manager.endCall();
        until(" RINGING ACCEPTED DISCONNNECTED DISCONNNECTED");
    }

    @Test
    public void rejectsARelayedCall() {
        // A relayed offer also rings, and rejecting it reports DISCONNNECTED with the error
        // REJECTED.
        link.receive(new JingleIQ(JingleAction.CALLER_RELAY, "in-2"));
        manager.rejectCall();
        until(" RINGING DISCONNNECTED/REJECTED");
    }

    @Test
    public void anUnansweredCallTimesOut() {
        // A short timeout, well within the 3000 wait, so the ringing call ends with NO_RESPONSE.
        manager.callTimeout = 100;
        link.receive(new JingleIQ(JingleAction.SESSION_INITIATE, "in-3"));
        until(" RINGING DISCONNNECTED/NO_RESPONSE");
    }

    @Test
    public void aCallMadeStartsWhenThePeerAccepts() throws Exception {
        CallInfo info = new CallInfo();
        // makeCall records the peer, the info and the key. The accept packet with sid out-1 then
        // reports ACCEPTED without any ringing.
        manager.makeCall("designer-7", info, "key-7");
        link.receive(new JingleIQ(JingleAction.CALL_ACCEPT, "out-1"));
        JinglePeerBuilder call = (JinglePeerBuilder) manager.activeCall;
        assertEquals("out-1 OUTGOING designer-7 key-7", call.getSid() + " " + call.getCallDirection() + " "
                + call.peer + " " + call.sessionKey);
        // The very same CallInfo object, not merely an equal one.
        assertSame(info, call.callInfo);
        assertEquals(" ACCEPTED", told.toString());
    }

    @Test
    public void aReconnectKeepsOnePacketListener() {
        // A second connect after the one in setUp. If it added a second packet listener, the offer
        // would send back two results.
        link.connect();
        // sent records the packets the link sends out.
        List<Packet> sent = ((ConnectionManager.Link) link.getConnection()).sent;
        int before = sent.size();
        link.receive(new JingleIQ(JingleAction.SESSION_INITIATE, "in-4"));
        assertEquals(" RINGING", told.toString());
        // one listener took the offer: one result went back
        assertEquals(before + 1, sent.size());
    }

    @Test
    public void logoutDropsTheLink() {
        // After logout the link drops its connection, so a later offer reaches no handler and the
        // listener hears nothing.
        link.logout();
        Driver.until(() -> link.getConnection() == null, 3000);
        link.receive(new JingleIQ(JingleAction.SESSION_INITIATE, "in-5"));
        assertEquals("", told.toString());
    }
}
