// Stand-in for the Jingle action enum of the Jabber protocol library
// (net.java.sip.communicator...jingle.JingleAction), with the actions the call handlers match.
package net.java.sip.communicator.impl.protocol.jabber.extensions.jingle;

public enum JingleAction {
    SESSION_INITIATE, SESSION_ACCEPT, CALL_ACCEPT, CALLER_RELAY
}
