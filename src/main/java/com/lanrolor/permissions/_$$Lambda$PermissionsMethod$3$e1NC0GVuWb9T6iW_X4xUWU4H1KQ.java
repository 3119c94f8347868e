package com.lanrolor.permissions;

import com.facebook.react.bridge.Promise;

/**
 * Resolves the captured promise with null once storage access is available, completing the JS call
 * without a value.
 */
public final class _$$Lambda$PermissionsMethod$3$e1NC0GVuWb9T6iW_X4xUWU4H1KQ implements PermissionsUtil.StorageCall {
    private final Promise promise;

    public _$$Lambda$PermissionsMethod$3$e1NC0GVuWb9T6iW_X4xUWU4H1KQ(Promise promise) {
        this.promise = promise;
    }

    @Override // com.lanrolor.permissions.PermissionsUtil.StorageCall
    public final void isStorage() {
        this.promise.resolve(null);
    }
}
