// Stand-in for the ALCT SDK, written for this project. It keeps everything in memory (static
// state): the open API URL given to initialize, the driver registered after it, per shipment the
// nodes reported in order (pickup, unload, sign, pod) and the images per node, and the driver
// invoice made when a shipment reaches pod. Nothing goes over the network. Every answer is posted
// to the main looper, as the real SDK answers on the main thread.
package com.alct.mdp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alct.mdp.callback.OnDownloadResultListener;
import com.alct.mdp.callback.OnResultListener;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.Identity;
import com.alct.mdp.model.Image;
import com.alct.mdp.model.Invoice;
import com.alct.mdp.model.Location;
import com.alct.mdp.model.ShipmentStatusEnum;
import com.alct.mdp.response.GetInvoicesResponse;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MDPLocationCollectionManager {

    private static final String NOT_INITIALIZED = "ALCT_NOT_INITIALIZED";
    private static final String NOT_REGISTERED = "ALCT_NOT_REGISTERED";
    private static final String INVALID_IDENTITY = "ALCT_INVALID_IDENTITY";
    private static final String EMPTY_SHIPMENT_CODE = "ALCT_EMPTY_SHIPMENT_CODE";
    private static final String MISSING_LOCATION = "ALCT_MISSING_LOCATION";
    private static final String MISSING_GOODS = "ALCT_MISSING_GOODS";
    private static final String NODE_OUT_OF_ORDER = "ALCT_NODE_OUT_OF_ORDER";
    private static final String INVALID_IMAGE = "ALCT_INVALID_IMAGE";
    private static final String IMAGE_NOT_FOUND = "ALCT_IMAGE_NOT_FOUND";
    private static final String NO_NODES = "ALCT_SHIPMENT_HAS_NO_NODES";
    private static final String INVALID_PAGE = "ALCT_INVALID_PAGE";
    private static final String INVOICE_NOT_FOUND = "ALCT_INVOICE_NOT_FOUND";
    private static final String INVOICE_ALREADY_CONFIRMED = "ALCT_INVOICE_ALREADY_CONFIRMED";

    /** Null until initialize is given a non-empty URL. */
    private static String openApiUrl;
    /** A copy of the identity last registered since initialize; null when none. */
    private static Identity driver;
    private static final Map<String, Shipment> shipments = new HashMap<>();
    /** Invoices of every driver, in creation order. */
    private static final List<Invoice> invoices = new ArrayList<>();

    private static class Shipment {
        /** Nodes are accepted only in enum order, so the EnumMap iterates in reporting order. */
        final Map<ShipmentStatusEnum, Location> nodes = new EnumMap<>(ShipmentStatusEnum.class);
        final Map<ShipmentStatusEnum, Map<String, Image>> images = new EnumMap<>(ShipmentStatusEnum.class);
        List<Goods> goods;
    }

    /** Records the URL and drops any registered driver, so register must follow. */
    public static synchronized void initialize(Context context, String openApiUrl) {
        MDPLocationCollectionManager.openApiUrl = isEmpty(openApiUrl) ? null : openApiUrl;
        driver = null;
    }

    public static synchronized void register(Context context, Identity identity, OnResultListener listener) {
        String[] error = openApiUrl == null ? notInitialized() : null;
        if (error == null) {
            String empty = identity == null ? " identity" : "";
            if (identity != null) {
                empty += isEmpty(identity.getEnterpriseCode()) ? " enterpriseCode" : "";
                empty += isEmpty(identity.getAppIdentity()) ? " appIdentity" : "";
                empty += isEmpty(identity.getAppKey()) ? " appKey" : "";
                empty += isEmpty(identity.getDriverIdentity()) ? " driverIdentity" : "";
            }
            if (!empty.isEmpty()) {
                error = error(INVALID_IDENTITY, "register needs non-empty:" + empty);
            }
        }
        if (error == null) {
            driver = new Identity();
            driver.setEnterpriseCode(identity.getEnterpriseCode());
            driver.setAppIdentity(identity.getAppIdentity());
            driver.setAppKey(identity.getAppKey());
            driver.setDriverIdentity(identity.getDriverIdentity());
        }
        answer(listener, error);
    }

    public static void pickup(Context context, String shipmentCode, Location location, OnResultListener listener) {
        report(shipmentCode, location, null, ShipmentStatusEnum.PICKUP, listener);
    }

    public static void unload(Context context, String shipmentCode, Location location, OnResultListener listener) {
        report(shipmentCode, location, null, ShipmentStatusEnum.UNLOAD, listener);
    }

    public static void sign(Context context, String shipmentCode, Location location, List<Goods> goodsList, OnResultListener listener) {
        report(shipmentCode, location, goodsList, ShipmentStatusEnum.SIGN, listener);
    }

    public static void pod(Context context, String shipmentCode, Location location, OnResultListener listener) {
        report(shipmentCode, location, null, ShipmentStatusEnum.POD, listener);
    }

    public static void uploadPickupImage(Context context, String shipmentCode, Image image, OnResultListener listener) {
        upload(shipmentCode, image, ShipmentStatusEnum.PICKUP, listener);
    }

    public static void uploadUnloadImage(Context context, String shipmentCode, Image image, OnResultListener listener) {
        upload(shipmentCode, image, ShipmentStatusEnum.UNLOAD, listener);
    }

    public static void uploadPODImage(Context context, String shipmentCode, Image image, OnResultListener listener) {
        upload(shipmentCode, image, ShipmentStatusEnum.POD, listener);
    }

    public static void deletePickupImage(Context context, String shipmentCode, String imageName, String fileExt, OnResultListener listener) {
        delete(shipmentCode, imageName, fileExt, ShipmentStatusEnum.PICKUP, listener);
    }

    public static void deleteUnloadImage(Context context, String shipmentCode, String imageName, String fileExt, OnResultListener listener) {
        delete(shipmentCode, imageName, fileExt, ShipmentStatusEnum.UNLOAD, listener);
    }

    public static void deletePODImage(Context context, String shipmentCode, String imageName, String fileExt, OnResultListener listener) {
        delete(shipmentCode, imageName, fileExt, ShipmentStatusEnum.POD, listener);
    }

    /** Answers the ShipmentStatusEnum of the last node reported for the shipment. */
    public static synchronized void getShipmentStatus(Context context, String shipmentCode, OnDownloadResultListener listener) {
        String[] error = check(shipmentCode);
        ShipmentStatusEnum status = null;
        if (error == null) {
            Shipment shipment = shipments.get(shipmentCode);
            if (shipment == null || shipment.nodes.isEmpty()) {
                error = error(NO_NODES, "shipment " + shipmentCode + " has no reported nodes");
            } else {
                status = ShipmentStatusEnum.values()[shipment.nodes.size() - 1];
            }
        }
        answer(listener, error, status);
    }

    /** Answers a GetInvoicesResponse holding page currentPage (1-based) of the registered driver's invoices. */
    public static synchronized void getInvoices(Context context, int pageSize, int currentPage, OnDownloadResultListener listener) {
        String[] error = checkDriver();
        if (error == null && (pageSize < 1 || currentPage < 1)) {
            error = error(INVALID_PAGE, "pageSize and currentPage must be at least 1, got pageSize="
                    + pageSize + ", currentPage=" + currentPage);
        }
        GetInvoicesResponse response = null;
        if (error == null) {
            List<Invoice> own = new ArrayList<>();
            for (Invoice invoice : invoices) {
                if (invoice.getDriverIdentity().equals(driver.getDriverIdentity())) {
                    own.add(invoice);
                }
            }
            int from = (int) Math.min((long) (currentPage - 1) * pageSize, own.size());
            int to = (int) Math.min((long) from + pageSize, own.size());
            List<Invoice> page = new ArrayList<>();
            for (Invoice invoice : own.subList(from, to)) {
                // Copies, so a later confirm does not change a page already answered.
                page.add(new Invoice(invoice.getDriverInvoiceCode(), invoice.getShipmentCode(),
                        invoice.getDriverIdentity(), invoice.isConfirmed()));
            }
            response = new GetInvoicesResponse(own.size(), pageSize, currentPage, page);
        }
        answer(listener, error, response);
    }

    public static synchronized void confirmInvoice(Context context, String driverInvoiceCode, OnResultListener listener) {
        String[] error = checkDriver();
        if (error == null) {
            Invoice found = null;
            for (Invoice invoice : invoices) {
                if (invoice.getDriverInvoiceCode().equals(driverInvoiceCode)
                        && invoice.getDriverIdentity().equals(driver.getDriverIdentity())) {
                    found = invoice;
                }
            }
            if (found == null) {
                error = error(INVOICE_NOT_FOUND, "driver " + driver.getDriverIdentity() + " has no invoice " + driverInvoiceCode);
            } else if (found.isConfirmed()) {
                error = error(INVOICE_ALREADY_CONFIRMED, "invoice " + driverInvoiceCode + " is already confirmed");
            } else {
                found.setConfirmed(true);
            }
        }
        answer(listener, error);
    }

    private static synchronized void report(String shipmentCode, Location location, List<Goods> goods,
                                            ShipmentStatusEnum node, OnResultListener listener) {
        String what = name(node) + " of shipment " + shipmentCode;
        String[] error = check(shipmentCode);
        if (error == null && location == null) {
            error = error(MISSING_LOCATION, what + " needs a location");
        }
        if (error == null && node == ShipmentStatusEnum.SIGN && (goods == null || goods.isEmpty())) {
            error = error(MISSING_GOODS, what + " needs at least one goods entry");
        }
        if (error == null) {
            Shipment shipment = shipments.get(shipmentCode);
            int done = shipment == null ? 0 : shipment.nodes.size();
            if (done > node.ordinal()) {
                error = error(NODE_OUT_OF_ORDER, what + " was already reported; the shipment has reached "
                        + name(ShipmentStatusEnum.values()[done - 1]));
            } else if (done < node.ordinal()) {
                error = error(NODE_OUT_OF_ORDER, what + " needs " + name(ShipmentStatusEnum.values()[done])
                        + " to be reported first");
            } else {
                shipment = shipment(shipmentCode);
                shipment.nodes.put(node, location);
                if (goods != null) {
                    shipment.goods = new ArrayList<>(goods);
                }
                if (node == ShipmentStatusEnum.POD) {
                    invoices.add(new Invoice("INV-" + shipmentCode, shipmentCode, driver.getDriverIdentity(), false));
                }
            }
        }
        answer(listener, error);
    }

    /** Keeps the image under its file name for the node; a second upload with that name replaces it. */
    private static synchronized void upload(String shipmentCode, Image image, ShipmentStatusEnum node, OnResultListener listener) {
        String[] error = check(shipmentCode);
        if (error == null && (image == null || isEmpty(image.getFileName()) || isEmpty(image.getFileData()))) {
            error = error(INVALID_IMAGE, name(node) + " image of shipment " + shipmentCode + " needs "
                    + (image == null ? "an image" : isEmpty(image.getFileName()) ? "a file name" : "file data"));
        }
        if (error == null) {
            Shipment shipment = shipment(shipmentCode);
            Map<String, Image> images = shipment.images.get(node);
            if (images == null) {
                images = new HashMap<>();
                shipment.images.put(node, images);
            }
            images.put(image.getFileName(), image);
        }
        answer(listener, error);
    }

    private static synchronized void delete(String shipmentCode, String imageName, String fileExt,
                                            ShipmentStatusEnum node, OnResultListener listener) {
        String[] error = check(shipmentCode);
        if (error == null) {
            Shipment shipment = shipments.get(shipmentCode);
            Map<String, Image> images = shipment == null ? null : shipment.images.get(node);
            Image image = images == null || imageName == null ? null : images.get(imageName);
            String ext = image == null || image.getFileExt() == null ? "" : image.getFileExt();
            if (image == null || !ext.equalsIgnoreCase(fileExt == null ? "" : fileExt)) {
                error = error(IMAGE_NOT_FOUND, "shipment " + shipmentCode + " has no " + name(node)
                        + " image " + imageName + "." + fileExt);
            } else {
                images.remove(imageName);
            }
        }
        answer(listener, error);
    }

    private static Shipment shipment(String shipmentCode) {
        Shipment shipment = shipments.get(shipmentCode);
        if (shipment == null) {
            shipment = new Shipment();
            shipments.put(shipmentCode, shipment);
        }
        return shipment;
    }

    private static String[] check(String shipmentCode) {
        String[] error = checkDriver();
        if (error == null && isEmpty(shipmentCode)) {
            error = error(EMPTY_SHIPMENT_CODE, "shipment code is empty");
        }
        return error;
    }

    private static String[] checkDriver() {
        if (openApiUrl == null) {
            return notInitialized();
        }
        if (driver == null) {
            return error(NOT_REGISTERED, "no driver registered since initialize(" + openApiUrl + ")");
        }
        return null;
    }

    private static String[] notInitialized() {
        return error(NOT_INITIALIZED, "call initialize(context, openApiUrl) with a non-empty URL first");
    }

    private static String[] error(String code, String message) {
        return new String[]{code, message};
    }

    private static String name(ShipmentStatusEnum node) {
        return node.name().toLowerCase();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static void answer(final OnResultListener listener, final String[] error) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(error[0], error[1]);
                }
            }
        });
    }

    private static void answer(final OnDownloadResultListener listener, final String[] error, final Object result) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(error[0], error[1]);
                }
            }
        });
    }
}
