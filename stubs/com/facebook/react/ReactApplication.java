// Stand-in for React Native's ReactApplication, written for this project: how the host reaches the
// application's ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
