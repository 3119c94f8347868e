// Stand-in for React Native's ReadableMap, written for this project: the map that JavaScript hands
// to a native call. A missing key throws NoSuchKeyException.
package com.facebook.react.bridge;

public interface ReadableMap {
    String getString(String name);

    int getInt(String name);

    double getDouble(String name);
}
