// Stand-in for the AMap (Gaode) track SDK, written for this project: success flag and error
// message shared by the stand-in query responses.
package com.amap.api.track.query.model;

public class BaseResponse {
    private final boolean success;
    private final String errorMsg;

    public BaseResponse(boolean success, String errorMsg) {
        this.success = success;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
