/*
 * Declares one call for each shipment step, image upload or deletion, and status or invoice query;
 * each call takes all of its input as a single object of type T.
 */
package com.pritenia.hcdinterface;

/**
 * 运单节点上报
 */
public interface ReportNodeInterface<T> {

    void register(T t);

    void pickup(T t);

    void unload(T t);

    void sign(T t);

    void pod(T t);

    void uploadPickupImage(T t);

    void deletePickupImage(T t);

    void uploadUnloadImage(T t);

    void deleteUnloadImage(T t);

    void uploadPODImage(T t);

    void deletePODImage(T t);

    void getShipmentStatus(T t);

    void getInvoices(T t);

    void confirmInvoice(T t);
}
