// Stand-in for the chat SDK's connection manager (com.easemob.chat.ConnectionManager): the link to
// the chat server is a Smack connection that never leaves this device; packets from the server
// are handed in by receive(). connect() brings the link up, or up again, and tells the listeners.
package com.easemob.chat;

import com.easemob.ConnectionListener;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Packet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectionManager {

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private final List<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();
    private volatile Link link;

    /**
     * The link: what reaches it goes to its packet listeners, as Smack's reader hands it on; what
     * is sent is kept in sent, as the server would get it.
     */
    static class Link extends XMPPConnection {
        final List<Packet> sent = new CopyOnWriteArrayList<Packet>();

        Link() {
            super(new ConnectionConfiguration("localhost", 5222, "localhost"));
        }

        /**
         * Here sendPacket only adds the packet to sent, with no check that a link is up; Smack's
         * XMPPConnection writes it to the server and throws IllegalStateException when not
         * connected.
         */
        @Override
        public void sendPacket(Packet packet) {
            sent.add(packet);
        }

        void receive(Packet packet) {
            for (ListenerWrapper wrapper : new ArrayList<ListenerWrapper>(getPacketListeners().values())) {
                wrapper.notifyListener(packet);
            }
        }
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public XMPPConnection getConnection() {
        return link;
    }

    public void addConnectionListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void connect() {
        if (link == null) {
            link = new Link();
        }
        for (ConnectionListener listener : listeners) {
            listener.onConnected();
        }
    }

    /** A packet from the chat server. */
    public void receive(Packet packet) {
        Link current = link;
        if (current != null) {
            current.receive(packet);
        }
    }

    public void logout() {
        new SessionLogoutThread(this).start();
    }

    public void syncLogout() {
        link = null;
        for (ConnectionListener listener : listeners) {
            listener.onDisconnected(0);
        }
    }
}
