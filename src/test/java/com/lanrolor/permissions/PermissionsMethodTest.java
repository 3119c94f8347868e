/*
 * Drives PermissionsMethod through Host and checks each path from request to promise: an
 * explanation dialog with its icon, texts and two buttons, then the system prompt with request
 * code 100 answered by hand, then the settled promise. The test makes the dialog clicks, prompt
 * answers and returned settings results in the order a user would, and runs main-looper work in
 * between. The cases cover a grant, a denial, a cancel, permissions already held, a request with
 * no dialog, location providers switched off, and disabled notifications.
 */
package com.lanrolor.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.facebook.react.bridge.ReadableArray;
import com.pritenia.Host;
import com.pritenia.Host.RecordingPromise;
import com.pritenia.rnmethod.BaiduMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsMethodTest {
    /**
     * Shared by several tests and compared by content with assertArrayEquals, not by identity.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private Host host;
    private PermissionsMethod permissions;

    /**
     * PermissionsUtil.instance is static and stays between tests, so its stored dialog is cleared
     * before a fresh Host is made.
     */
    @Before
    public void setUp() {
        PermissionsUtil.instance.mRequestDialog = null;
        host = new Host();
        permissions = host.module("PermissionsMethod");
    }

    /** The explanation dialog now showing, checked for its icon, texts and both buttons. */
    private CommonDialog shownDialog(DialogEnum expected) {
        Host.idle();
        // The most recently shown dialog; the cast fails the test if something else was shown
        // last.
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.icon.getDrawable());
        assertEquals(expected.title, dialog.title.getText().toString());
        assertEquals(expected.describe, dialog.describe.getText().toString());
        assertEquals("取消", ((Button) dialog.findViewById(R.id.cancel)).getText().toString());
        assertEquals("允许", ((Button) dialog.findViewById(R.id.allow)).getText().toString());
        return dialog;
    }

    private void click(CommonDialog dialog, int id) {
        View button = dialog.findViewById(id);
        // performClick runs the listener even on a hidden view, so visibility is checked first to
        // be sure a user could press the button.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
    }

    /** The system prompt (request code 100) for these permissions, answered by the user. */
    private void answerSystemPrompt(String[] requested, int result) {
        // Every prompt must use request code 100 and list the permissions in exactly the order
        // requested.
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(requested, request.requestedPermissions);
        // Grants are recorded before the result arrives, so the permission state and the results
        // array agree when the result is handled.
        if (result == PackageManager.PERMISSION_GRANTED) {
            host.grant(requested);
        }
        // One result per permission, all the same value: three denied permissions give {-1, -1,
        // -1}, and granted ones give 0.
        int[] results = new int[requested.length];
        java.util.Arrays.fill(results, result);
        host.activity.onRequestPermissionsResult(100, requested, results);
    }

    @Test
    public void grantAfterTheDialogAndTheSystemPromptResolves() {
        RecordingPromise promise = new RecordingPromise();
        permissions.requestCameraPermissions(promise);
        click(shownDialog(DialogEnum.CAMERA), R.id.allow);
        // Allowing in the dialog only leads to the system prompt, and the promise stays open until
        // that prompt is answered.
        assertFalse(promise.resolved);
        answerSystemPrompt(CAMERA, PackageManager.PERMISSION_GRANTED);
        assertTrue(promise.resolved);
    }

    @Test
    public void denialInTheSystemPromptOrTheDialogsCancelRejectsCancel() {
        RecordingPromise denied = new RecordingPromise();
        permissions.requestCameraPermissions(denied);
        click(shownDialog(DialogEnum.CAMERA), R.id.allow);
        answerSystemPrompt(CAMERA, PackageManager.PERMISSION_DENIED);
        assertTrue(denied.rejected);
        assertEquals(PermissionsMethod.ERROR_CANCEL, denied.code);

        RecordingPromise cancelled = new RecordingPromise();
        permissions.requestGalleryPermissions(cancelled);
        // Cancelling the gallery dialog must close it and reject with ERROR_CANCEL, with no system
        // prompt in between.
        CommonDialog dialog = shownDialog(DialogEnum.Gallery);
        click(dialog, R.id.cancel);
        assertFalse(dialog.isShowing());
        assertTrue(cancelled.rejected);
        assertEquals(PermissionsMethod.ERROR_CANCEL, cancelled.code);
    }

    @Test
    public void phoneStateIsNotNeededAndGrantedPermissionsResolveWithoutADialog() {
        // Only these two are granted, not READ_PHONE_STATE, yet the request resolves at once with
        // neither a dialog nor a prompt.
        host.grant(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CALL_LOG);
        RecordingPromise promise = new RecordingPromise();
        permissions.requestPhonePermissions(promise);
        Host.idle();
        assertTrue(promise.resolved);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(host.activity).getLastRequestedPermission());
    }

    @Test
    public void anyPermissionsGoStraightToTheSystemPrompt() {
        String[] contacts = {Manifest.permission.READ_CONTACTS};
        RecordingPromise promise = new RecordingPromise();
        permissions.requestPermissions(new ReadableArray() { // as the bridge hands over a JavaScript array
            public int size() {
                return contacts.length;
            }

            public String getString(int index) {
                return contacts[index];
            }
        }, promise);
        // A request built from a list skips the explanation dialog and goes straight to the system
        // prompt.
        Host.idle();
        assertNull(ShadowDialog.getLatestDialog());
        answerSystemPrompt(contacts, PackageManager.PERMISSION_GRANTED);
        assertTrue(promise.resolved);
    }

    @Test
    public void locationWithGpsAndNetworkOffShowsTheGpsDialogThenAsksOnReturn() {
        LocationManager manager = (LocationManager) host.activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        RecordingPromise promise = new RecordingPromise();
        permissions.requestLocationPermissions(promise);
        // With both providers off, the GPS dialog comes first; allowing it opens the location
        // source settings for a result with request code 104.
        click(shownDialog(DialogEnum.GPS), R.id.allow);
        ShadowActivity.IntentForResult settings = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(104, settings.requestCode);

        // GPS is switched on before the settings screen returns, as the user would do there;
        // receiveResult then hands the result to the activity under code 104.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(host.activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        click(shownDialog(DialogEnum.LOCATION), R.id.allow);
        // The location prompt asks for coarse location, fine location and phone state, in that
        // order.
        answerSystemPrompt(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                PackageManager.PERMISSION_GRANTED);
        assertTrue(promise.resolved);
    }

    @Test
    public void notificationDialogOpensThisAppsPermissionPageWhenNoSettingsScreenAnswers() {
        NotificationManager notifications = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        // There is no idle here, because the notification dialog must already be showing when
        // startService returns.
        host.<BaiduMethod>module("BaiduMethod").startService(1, "川A12345", 5, 30, "title", "content",
                "", "", "token", "bill", "13800000000", "c1", 0, 0);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(DialogEnum.NOTIFICATION.title, dialog.title.getText().toString());
        click(dialog, R.id.allow);
        // The page opened is the app details screen with data package:com.pritenia, the same
        // action and data that PermissionPageUtils sets.
        Intent page = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:com.pritenia", page.getData().toString());
    }
}
