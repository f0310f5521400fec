// Stand-in for the chat SDK's Jingle session handler (com.easemob.chat.JingleSessionHandler):
// picks the Jingle packets it takes and makes their session.
package com.easemob.chat;

import com.voice.jingle.JingleSession;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.JingleIQ;

import org.jivesoftware.smack.XMPPConnection;

public abstract class JingleSessionHandler {

    protected XMPPConnection connection;

    public JingleSessionHandler(XMPPConnection connection) {
        this.connection = connection;
    }

    protected abstract boolean matchesAction(JingleIQ jingleIQ);

    public abstract JingleSession createJingleSession(String sid, JingleIQ jingleIQ);
}
