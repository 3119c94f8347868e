/*
 * Adapts the report-node interface onto static MDPLocationCollectionManager calls, one call per
 * interface method. Every method ignores the argument itself and reads its getParam() result, cast
 * to ReportParamImpl, then forwards that object's context, shipment code, location, image or
 * paging fields to the manager together with a listener. Results arrive only through those
 * listeners, so no method returns a value or waits. Most calls pass the plain listener field; the
 * two query calls, shipment status and invoices, pass getDownloadResultListener() instead.
 * register is the only method that changes the parameter object before forwarding it.
 */
package com.pritenia.impl;

import com.alct.mdp.MDPLocationCollectionManager;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Identity;
import com.pritenia.hcdinterface.ReportNodeInterface;

public class ALCT_Channel implements ReportNodeInterface<ReportParamImpl> {

    @Override
    public void register(ReportParamImpl t) {
        // The cast throws ClassCastException if getParam() returns anything other than a
        // ReportParamImpl; the same holds for every method below.
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        OnResultListener listener = param.listener;
        Identity identity = param.identity;
        // The driver identity is copied onto the shared Identity object before registering, so the
        // manager receives an identity that already carries it; the change stays on that object
        // after the call.
        identity.setDriverIdentity(param.getDriverIdentity());
        MDPLocationCollectionManager.register(param.context, identity, listener);
    }

    @Override
    public void unload(ReportParamImpl t) {
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        MDPLocationCollectionManager.unload(param.context, param.shipmentCode, param.location, param.listener);
    }

    @Override
    public void pickup(ReportParamImpl t) {
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        MDPLocationCollectionManager.pickup(param.context, param.shipmentCode, param.location, param.listener);
    }

    @Override
    public void sign(ReportParamImpl t) {
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        MDPLocationCollectionManager.sign(param.context, param.shipmentCode, param.location, param.goodsList, param.listener);
    }

    @Override
    public void pod(ReportParamImpl t) {
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        MDPLocationCollectionManager.pod(param.context, param.shipmentCode, param.location, param.listener);
    }

    @Override
    public void uploadPickupImage(ReportParamImpl t) {
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        MDPLocationCollectionManager.uploadPickupImage(param.context, param.shipmentCode, param.image, param.listener);
    }

    @Override
    public void deletePickupImage(ReportParamImpl t) {
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        // Deletion names the image by imageName plus the fixed type string "jpeg", while the
        // upload methods pass the image object itself.
        MDPLocationCollectionManager.deletePickupImage(param.context, param.shipmentCode, param.imageName, "jpeg", param.listener);
    }

    @Override
    public void uploadUnloadImage(ReportParamImpl t) {
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        MDPLocationCollectionManager.uploadUnloadImage(param.context, param.shipmentCode, param.image, param.listener);
    }

    @Override
    public void deleteUnloadImage(ReportParamImpl t) {
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        MDPLocationCollectionManager.deleteUnloadImage(param.context, param.shipmentCode, param.imageName, "jpeg", param.listener);
    }

    @Override
    public void uploadPODImage(ReportParamImpl t) {
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        MDPLocationCollectionManager.uploadPODImage(param.context, param.shipmentCode, param.image, param.listener);
    }

    @Override
    public void deletePODImage(ReportParamImpl t) {
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        MDPLocationCollectionManager.deletePODImage(param.context, param.shipmentCode, param.imageName, "jpeg", param.listener);
    }

    @Override
    public void getShipmentStatus(ReportParamImpl t) {
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        MDPLocationCollectionManager.getShipmentStatus(param.context, param.shipmentCode, param.getDownloadResultListener());
    }

    @Override
    public void getInvoices(ReportParamImpl t) {
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        // Invoices are fetched one page at a time, using the pageSize and currentPage held on the
        // parameter object.
        MDPLocationCollectionManager.getInvoices(param.context, param.pageSize, param.currentPage, param.getDownloadResultListener());
    }

    @Override
    public void confirmInvoice(ReportParamImpl t) {
        ReportParamImpl param = (ReportParamImpl) t.getParam();
        MDPLocationCollectionManager.confirmInvoice(param.context, param.driverInvoiceCode,param.listener);
    }

}
