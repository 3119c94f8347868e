// Stand-in for React Native's NoSuchKeyException, written for this project: a key that the
// JavaScript map does not hold.
package com.facebook.react.bridge;

public class NoSuchKeyException extends RuntimeException {
    public NoSuchKeyException(String name) {
        super(name);
    }
}
