// Stand-in for the voice library's Jingle session (com.voice.jingle.JingleSession): one session,
// known by its id.
package com.voice.jingle;

public class JingleSession {

    protected final String sid;

    public JingleSession(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }
}
