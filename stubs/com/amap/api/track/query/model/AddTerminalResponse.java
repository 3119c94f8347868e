// Stand-in for the AMap (Gaode) track SDK, written for this project: carries the id of a newly
// created terminal.
package com.amap.api.track.query.model;

public class AddTerminalResponse extends BaseResponse {
    private final long tid;

    public AddTerminalResponse(boolean success, String errorMsg, long tid) {
        super(success, errorMsg);
        this.tid = tid;
    }

    public long getTid() {
        return tid;
    }
}
