// Stand-in for the ALCT SDK, written for this project: callback for calls that answer only
// success or failure.
package com.alct.mdp.callback;

public interface OnResultListener {

    void onSuccess();

    void onFailure(String errorCode, String errorMessage);
}
