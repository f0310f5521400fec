// Stand-in for the chat SDK's message (com.easemob.chat): type, direction, sender, receiver,
// body and attributes of one message, kept on the device.
package com.easemob.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMMessage {

    /**
     * This stub defines only TXT, while the SDK's Type also has image, voice, video, location,
     * file and command messages.
     */
    public enum Type {
        TXT
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public final Type type;
    public Direct direct;
    private String from;
    private String to;
    private MessageBody body;
    final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, org.json.JSONObject value) {
        attributes.put(name, value);
    }
}
