// Stand-in for the Jingle IQ of the Jabber protocol library
// (net.java.sip.communicator...jingle.JingleIQ): a Smack IQ with its action and session id, no
// media description.
package net.java.sip.communicator.impl.protocol.jabber.extensions.jingle;

import org.jivesoftware.smack.packet.IQ;

public class JingleIQ extends IQ {

    private final JingleAction action;
    private final String sid;

    public JingleIQ(JingleAction action, String sid) {
        this.action = action;
        this.sid = sid;
    }

    public JingleAction getAction() {
        return action;
    }

    public String getSID() {
        return sid;
    }

    @Override
    public String getChildElementXML() {
        return "<jingle xmlns=\"urn:xmpp:jingle:1\" action=\"" + action.name().toLowerCase().replace('_', '-')
                + "\" sid=\"" + sid + "\"/>";
    }
}
