/*
 * Tests JavaBridgeTemplate's shared behaviour through JavaBridgeTest, built on AppActivityTest.
 * One test covers test mode, where login answers at once with an empty JSON object and pay logs
 * success without sending any script. The others switch on the permission gate by setting the
 * bridge's public fields. They drive initSdk and onRequestPermissionsResult directly and read
 * call_init_sdk and sdk_init_success to see whether init ran.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JavaBridgeTemplateTest {

    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Test
    public void testModeLogsInAndPaysAtOnce() {
        Robolectric.buildActivity(AppActivityTest.class).setup();
        // Building AppActivityTest makes a JavaBridgeTest the bridge that JavaBridge's static
        // calls reach.
        assertTrue(JavaBridgeTemplate.instance instanceof JavaBridgeTest);
        assertEquals("0", JavaBridge.jsCallShowLogin());
        assertEquals("{}", JavaBridge.jsCallGetLoginResult());

        JavaBridge.jsCallPay("p1", "g1", "Gold", "100 gold", "6", "s1", "Server 1", "r1", "Hero", "10", "2", "extra");
        assertTrue(ShadowLog.getLogsForTag("JavaBridge").stream().anyMatch(item -> item.msg.equals("支付成功")));
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").isEmpty());
    }

    private static JavaBridgeTest permissionBridge() {
        JavaBridgeTest bridge = new JavaBridgeTest(Robolectric.buildActivity(AppActivityTest.class).setup().get());
        bridge.enable_request_permission = true;
        return bridge;
    }

    @Test
    public void permissionGatedInitAsksForWholeListFirst() {
        JavaBridgeTest bridge = permissionBridge();
        shadowOf(bridge.appActivity.getApplication()).grantPermissions(STORAGE);
        // STORAGE is already granted but added anyway, to show that the request covers the whole
        // list, not only what is missing.
        bridge.permissions.add(STORAGE);
        bridge.initSdkOnCreate();
        // With the gate on, initSdkOnCreate does not start init.
        assertFalse(bridge.call_init_sdk);

        bridge.initSdk();
        ShadowActivity.PermissionsRequest request = shadowOf(bridge.appActivity).getLastRequestedPermission();
        // The list starts as just READ_PHONE_STATE, as this request shows.
        assertArrayEquals(new String[] {PHONE, STORAGE}, request.requestedPermissions);
        assertEquals(bridge.permission_result_code, request.requestCode);
        assertFalse(bridge.sdk_init_success);

        // Another request code is not the init's answer.
        bridge.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(bridge.sdk_init_success);
        // A denial inits too when permission_grant_fail_exit is off.
        bridge.permission_grant_fail_exit = false;
        bridge.onRequestPermissionsResult(bridge.permission_result_code, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(bridge.sdk_init_success);
    }

    @Test
    public void permissionGatedInitRunsAtOnceWhenAllGranted() {
        JavaBridgeTest bridge = permissionBridge();
        shadowOf(bridge.appActivity.getApplication()).grantPermissions(PHONE);
        // Only PHONE is granted and it is the whole list, so no request is made and init runs at
        // once.
        bridge.initSdk();
        assertNull(shadowOf(bridge.appActivity).getLastRequestedPermission());
        assertTrue(bridge.sdk_init_success);
    }
}
