/*
 * Drives ReportMethod's bridge methods as JavaScript would call them and checks both the promise
 * answers and the state held by MDPLocationCollectionManager, read through reflection on its
 * private fields. register grants the network-state permission and registers a driver so later
 * calls skip the permission dialog; the tests that go through the dialog call report.register
 * directly. call() runs a method with a map and idles the looper so the answer has arrived before
 * it returns. Failures come back as rejections carrying an ALCT_ code and a message, and node
 * reports, images, status and invoices are all keyed by this test's shipment code and driver.
 */
package com.pritenia.rnmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.alct.mdp.MDPLocationCollectionManager;
import com.alct.mdp.model.Goods;
import com.alct.mdp.model.Identity;
import com.alct.mdp.model.Image;
import com.alct.mdp.model.ShipmentStatusEnum;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.lanrolor.permissions.CommonDialog;
import com.lanrolor.permissions.R;
import com.pritenia.Host;
import com.pritenia.Host.RecordingPromise;
import com.pritenia.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ReportMethodTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;
    private ReportMethod report;
    /** Unique per test: the ALCT stand-in keeps its drivers, shipments and invoices across tests. */
    private final String driver = "D-" + UUID.randomUUID();
    private final String shipment = "S-" + UUID.randomUUID();

    @Before
    public void setUp() {
        host = new Host();
        report = host.module("ReportMethod");
    }

    // The LJ dialog, then the system prompt for the network state, then init and register.
    @Test
    public void registerAsksNetworkStateThenInitialisesTheSdkWithOpenApiUrlAndRegistersTheDriver() throws Exception {
        RecordingPromise promise = new RecordingPromise();
        // The network-state permission is not granted yet, so register first shows the permission
        // dialog.
        report.register(registration(driver, "http://127.0.0.1:18100/open/"), promise);
        Host.idle();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("权限申请", dialog.mTitle);
        dialog.findViewById(R.id.allow).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(host.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_NETWORK_STATE, asked.requestedPermissions[0]);

        // The permission is granted before the result is delivered, so the module's own check sees
        // it as granted.
        host.grant(Manifest.permission.ACCESS_NETWORK_STATE);
        host.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Host.idle();
        assertTrue(promise.resolved);
        // openApiUrl and driver are private static fields, read through sdk().
        assertEquals("http://127.0.0.1:18100/open/", sdk("openApiUrl"));
        assertEquals(driver, this.<Identity>sdk("driver").getDriverIdentity());
    }

    @Test
    public void registerRejectsAnEmptyIdentityFieldWithTheSdkCode() {
        // An empty driverIdentity is rejected with the SDK's code, and the message names the empty
        // field.
        RecordingPromise promise = register("");
        assertEquals("ALCT_INVALID_IDENTITY", promise.code);
        assertEquals("register needs non-empty: driverIdentity", promise.message);
    }

    @Test
    public void registerSkipsInitWhenIsInitALCDIsSet() throws Exception {
        // The first registration initialises the SDK with the first URL; once isInitALCD is set, a
        // second driver registers without init, so openApiUrl keeps the first URL.
        register(driver);
        PreferenceUtil.putBoolean("isInitALCD", true);
        try {
            host.grant(Manifest.permission.ACCESS_NETWORK_STATE);
            RecordingPromise promise = new RecordingPromise();
            report.register(registration("D-" + UUID.randomUUID(), "http://127.0.0.1:18101/other/"), promise);
            Host.idle();
            assertTrue(promise.resolved);
            assertEquals("http://127.0.0.1:18100/open/", sdk("openApiUrl"));
        } finally {
            // Cleared in finally so the flag is reset even when an assert fails.
            PreferenceUtil.putBoolean("isInitALCD", false);
        }
    }

    @Test
    public void registerCancelledAtTheDialogToastsAndRejectsCancel() {
        RecordingPromise promise = new RecordingPromise();
        report.register(registration(driver, "http://127.0.0.1:18100/open/"), promise);
        Host.idle();
        // Cancelling the dialog shows a toast and rejects with code "cancel".
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Host.idle();
        assertEquals("请授予权限后继续操作", ShadowToast.getTextOfLatestToast());
        assertTrue(promise.rejected);
        assertEquals("cancel", promise.code);
    }

    // Pickup, unload, sign (one goods line) and pod, in order.
    @Test
    public void nodesAreReportedInOrder() throws Exception {
        register(driver);
        assertTrue(call(report::pickup, located()).resolved);
        assertTrue(call(report::unload, located()).resolved);
        assertTrue(call(report::sign, signed()).resolved);
        assertTrue(call(report::pod, located()).resolved);
        // Only the sign step sends goods, so one line is expected with the values from signed():
        // item 7, 9 received and 1 lost.
        List<Goods> goods = field(shipmentState(), "goods");
        assertEquals(1, goods.size());
        assertEquals("钢材", goods.get(0).getGoodsName());
        assertEquals(7, goods.get(0).getItemNo());
        assertEquals(9, goods.get(0).getReceivedQuantity());
        assertEquals(1, goods.get(0).getLostQuantity());
        assertEquals("吨", goods.get(0).getUnit());
    }

    @Test
    public void aNodeOutOfOrderRejectsWithTheSdkCodeAndMessage() {
        register(driver);
        // Unloading before pickup is refused, and the message names the shipment and the node it
        // is waiting for.
        RecordingPromise early = call(report::unload, located());
        assertEquals("ALCT_NODE_OUT_OF_ORDER", early.code);
        assertEquals("unload of shipment " + shipment + " needs pickup to be reported first", early.message);
        call(report::pickup, located());
        // A second pickup is refused as well, with a message saying the shipment has already
        // reached pickup.
        RecordingPromise again = call(report::pickup, located());
        assertEquals("ALCT_NODE_OUT_OF_ORDER", again.code);
        assertEquals("pickup of shipment " + shipment + " was already reported; the shipment has reached pickup",
                again.message);
    }

    // Each node's image sent as Base64 (jpeg) and deleted by name.
    @Test
    public void imagesAreSentAsBase64AndDeletedByName() throws Exception {
        register(driver);
        File file = folder.newFile("photo.jpg");
        // These bytes are written to the file and expected back encoded with Base64 NO_WRAP for
        // each of the three nodes.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(file.toPath(), bytes);
        assertTrue(call(report::uploadPickupImage, image(file.getPath(), "pickup.jpg")).resolved);
        assertTrue(call(report::uploadUnloadImage, image(file.getPath(), "unload.jpg")).resolved);
        assertTrue(call(report::uploadPODImage, image(file.getPath(), "pod.jpg")).resolved);
        Map<ShipmentStatusEnum, Map<String, Image>> images = field(shipmentState(), "images");
        for (ShipmentStatusEnum status : new ShipmentStatusEnum[]{ShipmentStatusEnum.PICKUP,
                ShipmentStatusEnum.UNLOAD, ShipmentStatusEnum.POD}) {
            // Each status's map holds a single image here, so its first value is the one uploaded.
            Image image = images.get(status).values().iterator().next();
            assertEquals(Base64.encodeToString(bytes, Base64.NO_WRAP), image.getFileData());
            assertEquals("jpeg", image.getFileExt());
        }
        // Images are keyed by the fileName given on upload, which is also the name deletion uses.
        assertTrue(images.get(ShipmentStatusEnum.UNLOAD).containsKey("unload.jpg"));
        assertTrue(call(report::deletePickupImage, named("pickup.jpg")).resolved);
        assertTrue(call(report::deleteUnloadImage, named("unload.jpg")).resolved);
        assertTrue(call(report::deletePODImage, named("pod.jpg")).resolved);
        // After the three deletions every status's map is empty.
        for (Map<String, Image> left : images.values()) {
            assertTrue(left.isEmpty());
        }
    }

    @Test
    public void imageFileIsReadFromAFileUriAndAnUnreadablePathSendsNoData() throws Exception {
        register(driver);
        File file = folder.newFile("uri.jpg");
        Files.write(file.toPath(), new byte[]{4, 5, 6});
        // A path given as a file URI is read like a plain path.
        assertTrue(call(report::uploadPickupImage, image("file://" + file.getPath(), "uri.jpg")).resolved);
        Map<ShipmentStatusEnum, Map<String, Image>> images = field(shipmentState(), "images");
        assertEquals("BAUG", images.get(ShipmentStatusEnum.PICKUP).get("uri.jpg").getFileData());

        // A path with no file behind it is rejected with ALCT_INVALID_IMAGE.
        RecordingPromise missing = call(report::uploadPickupImage, image(folder.getRoot() + "/none.jpg", "none.jpg"));
        assertEquals("ALCT_INVALID_IMAGE", missing.code);
    }

    @Test
    public void deletingAnImageThatIsNotThereRejects() {
        register(driver);
        RecordingPromise promise = call(report::deletePODImage, named("absent.jpg"));
        // Deleting a name that was never uploaded is rejected.
        assertEquals("ALCT_IMAGE_NOT_FOUND", promise.code);
    }

    // Status of the last node, the invoice page as JSON and its confirmation.
    @Test
    public void statusInvoicesAndConfirmation() {
        register(driver);
        call(report::pickup, located());
        // After pickup the status is 1; after the last node, pod, it is 4.
        assertEquals(1, ((WritableNativeMap) call(report::getShipmentStatus, named(null)).value).getInt("status"));
        call(report::unload, located());
        call(report::sign, signed());
        call(report::pod, located());
        assertEquals(4, ((WritableNativeMap) call(report::getShipmentStatus, named(null)).value).getInt("status"));

        JSONObject page = invoices();
        // The page holds one invoice, coded "INV-" plus this shipment, for this driver, not yet
        // confirmed.
        assertEquals(1, page.getIntValue("total"));
        JSONObject invoice = page.getJSONArray("invoices").getJSONObject(0);
        assertEquals("INV-" + shipment, invoice.getString("driverInvoiceCode"));
        assertEquals(driver, invoice.getString("driverIdentity"));
        assertFalse(invoice.getBooleanValue("confirmed"));

        // Once confirmed, the same invoice reads back as confirmed on the next page request.
        assertTrue(confirm("INV-" + shipment).resolved);
        assertTrue(invoices().getJSONArray("invoices").getJSONObject(0).getBooleanValue("confirmed"));
    }

    @Test
    public void confirmingAnUnknownInvoiceRejects() {
        register(driver);
        RecordingPromise promise = confirm("INV-" + shipment);
        assertEquals("ALCT_INVOICE_NOT_FOUND", promise.code);
        // Confirming before any invoice exists is rejected, and the message names the driver and
        // the invoice code.
        assertEquals("driver " + driver + " has no invoice INV-" + shipment, promise.message);
    }

    // ---- helpers

    private static WritableNativeMap registration(String driverIdentity, String openApiUrl) {
        // The five fields register reads; driverIdentity is the one the empty-field test leaves
        // blank.
        WritableNativeMap map = new WritableNativeMap();
        map.putString("openApiUrl", openApiUrl);
        map.putString("enterpriseCode", "E001");
        map.putString("appIdentity", "app.driver");
        map.putString("appKey", "key-001");
        map.putString("driverIdentity", driverIdentity);
        return map;
    }

    private RecordingPromise register(String driverIdentity) {
        // Granting first means register goes straight to init and registration, without the
        // dialog.
        host.grant(Manifest.permission.ACCESS_NETWORK_STATE);
        RecordingPromise promise = new RecordingPromise();
        report.register(registration(driverIdentity, "http://127.0.0.1:18100/open/"), promise);
        Host.idle();
        Host.idle();
        return promise;
    }

    private WritableNativeMap located() {
        // Built on named(null), so every node report carries this test's shipment code.
        WritableNativeMap map = named(null);
        map.putDouble("latitude", 31.23);
        map.putDouble("longitude", 121.47);
        map.putString("location", "上海市黄浦区");
        return map;
    }

    private WritableNativeMap named(String imageName) {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("shipmentCode", shipment);
        map.putString("imageName", imageName);
        return map;
    }

    private WritableNativeMap image(String path, String fileName) {
        // Image uploads also carry the location fields.
        WritableNativeMap map = located();
        map.putString("path", path);
        map.putString("fileName", fileName);
        return map;
    }

    private WritableNativeMap signed() {
        WritableNativeMap map = located();
        // quantity 10 and damage 0 are sent but not checked; itemNo, goodsName, receivedQuantity,
        // lostQuantity and unit are.
        map.putInt("itemNo", 7);
        map.putString("goodsName", "钢材");
        map.putInt("quantity", 10);
        map.putInt("receivedQuantity", 9);
        map.putInt("damageQuantity", 0);
        map.putInt("lostQuantity", 1);
        map.putString("unit", "吨");
        return map;
    }

    private JSONObject invoices() {
        WritableNativeMap map = new WritableNativeMap();
        map.putInt("pageSize", 10);
        map.putInt("currentPage", 1);
        // getInvoices resolves a JSON string, parsed here with fastjson.
        return JSON.parseObject((String) call(report::getInvoices, map).value);
    }

    private RecordingPromise confirm(String code) {
        WritableNativeMap map = new WritableNativeMap();
        map.putString("driverInvoiceCode", code);
        return call(report::confirmInvoice, map);
    }

    /**
     * Matches the bridge methods' shape, so method references such as report::pickup fit call().
     */
    private interface Method {
        void call(ReadableMap map, Promise promise);
    }

    /** Calls a ReportMethod method as JavaScript does and runs the SDK's answer. */
    private static RecordingPromise call(Method method, WritableNativeMap map) {
        RecordingPromise promise = new RecordingPromise();
        method.call(map, promise);
        Host.idle();
        return promise;
    }

    /** The stand-in's record of this test's shipment. */
    private Object shipmentState() throws Exception {
        // The shipments map is keyed by shipment code, so this returns this test's record or null
        // if nothing was reported.
        Map<String, Object> shipments = sdk("shipments");
        return shipments.get(shipment);
    }

    private <T> T sdk(String name) throws Exception {
        return field(MDPLocationCollectionManager.class, name);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // A Class owner means a static field, read with a null instance; any other owner is read
        // as an instance of its own class.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner instanceof Class ? null : owner);
    }
}
