// Stand-in for the AMap (Gaode) track SDK, written for this project: carries the id of a newly
// created track.
package com.amap.api.track.query.model;

public class AddTrackResponse extends BaseResponse {
    private final long trid;

    public AddTrackResponse(boolean success, String errorMsg, long trid) {
        super(success, errorMsg);
        this.trid = trid;
    }

    public long getTrid() {
        return trid;
    }
}
