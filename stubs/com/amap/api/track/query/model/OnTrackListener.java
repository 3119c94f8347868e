// Stand-in for the AMap (Gaode) track SDK, written for this project: answers to the query
// calls of the stand-in AMapTrackClient.
package com.amap.api.track.query.model;

public interface OnTrackListener {
    void onQueryTerminalCallback(QueryTerminalResponse response);

    void onCreateTerminalCallback(AddTerminalResponse response);

    void onAddTrackCallback(AddTrackResponse response);

    void onLatestPointCallback(LatestPointResponse response);
}
