// Stand-in for React Native's Promise, written for this project: how a native call answers
// JavaScript.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
