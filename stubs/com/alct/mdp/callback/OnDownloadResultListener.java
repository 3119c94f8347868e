// Stand-in for the ALCT SDK, written for this project: callback for queries that answer with a
// result object (a ShipmentStatusEnum or a GetInvoicesResponse).
package com.alct.mdp.callback;

public interface OnDownloadResultListener {

    void onSuccess(Object result);

    void onFailure(String errorCode, String errorMessage);
}
