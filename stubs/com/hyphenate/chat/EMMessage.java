// Stand-in for the Hyphenate (Easemob) chat SDK's EMMessage (com.hyphenate; served, but it needs the vendor's chat server): one chat message of the in-memory chat service.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Parcelable {

    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    /** Numeric ids, time-ordered. */
    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis() * 1000);

    private String msgId;
    private Type type;
    private Direct direct;
    private Status status = Status.CREATE;
    private String from;
    private String to;
    private long msgTime;
    private boolean unread;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(Type type, Direct direct, String from, String to, EMMessageBody body) {
        this.msgId = String.valueOf(nextId.incrementAndGet());
        this.type = type;
        this.direct = direct;
        this.from = from;
        this.to = to;
        this.body = body;
        this.msgTime = System.currentTimeMillis();
    }

    private static EMMessage send(Type type, String to, EMMessageBody body) {
        return new EMMessage(type, Direct.SEND, EMClient.getInstance().getCurrentUser(), to, body);
    }

    /** A message that arrived for the current user. */
    static EMMessage received(Type type, String from, EMMessageBody body) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE, from, EMClient.getInstance().getCurrentUser(), body);
        message.unread = true;
        message.status = Status.SUCCESS;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return send(Type.TXT, username, new EMTextMessageBody(content));
    }

    /**
     * sendOriginalImage is ignored here; in the Hyphenate SDK it chooses whether the full-size
     * image is sent or a compressed one.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String username) {
        return send(Type.IMAGE, username, new EMImageMessageBody(new File(imagePath)));
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        return send(Type.LOCATION, username, new EMLocationMessageBody(locationAddress, latitude, longitude));
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return send(Type.VOICE, username, new EMVoiceMessageBody(new File(filePath), timeLength));
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The other party of the conversation. */
    public String getUserName() {
        return direct == Direct.RECEIVE ? from : to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void setAttribute(String attribute, long value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        Object value = attributes.get(attribute);
        return value instanceof String ? (String) value : defaultValue;
    }

    // ---- Parcelable: the chat broadcasts carry messages in intents ----

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(type.name());
        dest.writeString(direct.name());
        dest.writeString(status.name());
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(msgTime);
        dest.writeInt(unread ? 1 : 0);
        dest.writeMap(attributes);
        // Only text, image, location and voice bodies are written, so a video, file or command
        // message read back from the parcel has no body; the Hyphenate SDK's messages keep every
        // body type.
        if (body instanceof EMTextMessageBody) {
            dest.writeString(((EMTextMessageBody) body).getMessage());
        } else if (body instanceof EMImageMessageBody) {
            dest.writeString(((EMImageMessageBody) body).getLocalUrl());
        } else if (body instanceof EMLocationMessageBody) {
            EMLocationMessageBody location = (EMLocationMessageBody) body;
            dest.writeString(location.getAddress());
            dest.writeDouble(location.getLatitude());
            dest.writeDouble(location.getLongitude());
        } else if (body instanceof EMVoiceMessageBody) {
            dest.writeString(((EMVoiceMessageBody) body).getLocalUrl());
            dest.writeInt(((EMVoiceMessageBody) body).getLength());
        }
    }

    private EMMessage(Parcel in) {
        msgId = in.readString();
        type = Type.valueOf(in.readString());
        direct = Direct.valueOf(in.readString());
        status = Status.valueOf(in.readString());
        from = in.readString();
        to = in.readString();
        msgTime = in.readLong();
        unread = in.readInt() == 1;
        in.readMap(attributes, EMMessage.class.getClassLoader());
        switch (type) {
            case TXT:
                body = new EMTextMessageBody(in.readString());
                break;
            case IMAGE:
                body = new EMImageMessageBody(new File(in.readString()));
                break;
            case LOCATION:
                String address = in.readString();
                body = new EMLocationMessageBody(address, in.readDouble(), in.readDouble());
                break;
            case VOICE:
                String path = in.readString();
                body = new EMVoiceMessageBody(new File(path), in.readInt());
                break;
            default:
                break;
        }
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            return new EMMessage(source);
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
