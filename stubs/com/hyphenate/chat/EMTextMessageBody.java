// Stand-in for the Hyphenate (Easemob) chat SDK's text body (com.hyphenate; served, but it needs the vendor's chat server).
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
