// Stand-in for React Native's ReadableArray, written for this project: the array that JavaScript
// hands to a native call.
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    String getString(int index);
}
