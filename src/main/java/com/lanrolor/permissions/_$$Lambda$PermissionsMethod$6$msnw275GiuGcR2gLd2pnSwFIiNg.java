package com.lanrolor.permissions;

import com.facebook.react.bridge.Promise;

/**
 * Same as the other StorageCall adapter: resolves the captured promise with null when storage
 * access is available.
 */
public final class _$$Lambda$PermissionsMethod$6$msnw275GiuGcR2gLd2pnSwFIiNg implements PermissionsUtil.StorageCall {
    private final Promise promise;

    public _$$Lambda$PermissionsMethod$6$msnw275GiuGcR2gLd2pnSwFIiNg(Promise promise) {
        this.promise = promise;
    }

    @Override // com.lanrolor.permissions.PermissionsUtil.StorageCall
    public final void isStorage() {
        this.promise.resolve(null);
    }
}
