// Stand-in for React Native's JSApplicationCausedNativeException, written for this project: a
// native failure caused by what JavaScript sent.
package com.facebook.react.bridge;

public class JSApplicationCausedNativeException extends RuntimeException {
    public JSApplicationCausedNativeException(String detailMessage) {
        super(detailMessage);
    }
}
