// Stand-in for vivo push's pass-through message (not served here): carries the message.
package com.vivo.push.model;

public class UnvarnishedMessage {
    private final String mMessage;

    public UnvarnishedMessage(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
