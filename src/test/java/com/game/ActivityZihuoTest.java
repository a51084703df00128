/*
 * Robolectric tests of ActivityZihuo and its JavaBridgeZihuo bridge, run against the QuickSDK
 * classes on the test path. Each test starts from an activity that setUp brings up and calls
 * JavaBridge's static entry points as the game's scripts would. It plays the SDK's side by
 * fetching a notifier from the QuickSDK singleton and invoking it. Results are read back from the
 * state that Payment and User keep, and from ShadowLog messages compared as exact strings, often
 * including the activity's own toString. A test that builds a new JavaBridgeZihuo relies on the
 * static calls then reaching that bridge.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;

import org.cocos2dx.javascript.JavaBridge;
import org.cocos2dx.javascript.JavaBridgeTemplate;
import org.cocos2dx.lib.Cocos2dxVideoHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class ActivityZihuoTest {

    /**
     * Expected text of the script sent on logout; it is compared character for character, so any
     * change to the delay or spacing that the bridge writes fails both logout tests.
     */
    private static final String LOGOUT_JS = "setTimeout(() => { window.platform.onLogout(); }, 1000);";

    private ActivityController<ActivityZihuo> controller;
    private ActivityZihuo activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume and makes the window visible, so each test begins
        // with the bridge made and the SDK init already logged.
        controller = Robolectric.buildActivity(ActivityZihuo.class).setup();
        activity = controller.get();
    }

    private static List<String> log(String tag) {
        // Keeps only the message text, in the order logged; since callers compare whole lists, one
        // extra record under the tag fails the assertion.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    // What the game's JS would have run.
    private static List<String> js() {
        return log("Cocos2dxJavascriptJavaBridge");
    }

    // JS calls Java on the GL thread, which is not the UI thread.
    private static String fromGlThread(Callable<String> call) throws Exception {
        // task.get blocks until the call returns on the new thread and rethrows anything it
        // throws, wrapped in an ExecutionException, so the bridge really sees a caller off the
        // main thread.
        FutureTask<String> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    private static UserInfo user(String token, String uid) {
        // Builds the UserInfo that the login and switch-account notifiers receive; only token and
        // uid are set.
        UserInfo userInfo = new UserInfo();
        userInfo.setToken(token);
        userInfo.setUID(uid);
        return userInfo;
    }

    @Test
    public void startShowsGameAndInitsSdkWithProductKeys() {
        // The GL view must be the content root's first child and hold focus right after setup.
        assertSame(activity.getGLSurfaceView(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(activity.getGLSurfaceView().isFocused());
        assertTrue(JavaBridgeTemplate.instance instanceof JavaBridgeZihuo);
        // The first two Sdk lines must be init with the activity and both product keys, then
        // onCreate; later lines are not checked.
        assertEquals(Arrays.asList("init " + activity + " product_code product_key", "onCreate " + activity),
                log("Sdk").subList(0, 2));
        // Init is done during setup, so showLogin answers 0 at once.
        assertEquals("0", JavaBridge.jsCallShowLogin());
    }

    @Test
    public void loginWaitsForInitThenOpensSdkLogin() throws Exception {
        // Clears setUp's logs so that the Sdk count below sees only what the fresh bridge causes.
        ShadowLog.clear();
        new JavaBridgeZihuo(activity);
        // A fresh bridge has not finished init, so showLogin answers 1. After two such calls and
        // an idle main looper there is only one Sdk line, so the second call started no further
        // init, and no login was opened.
        assertEquals("1", fromGlThread(JavaBridge::jsCallShowLogin));
        assertEquals("1", fromGlThread(JavaBridge::jsCallShowLogin));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, log("Sdk").size());
        assertTrue(log("User").isEmpty());

        // Once init has run, showLogin answers 0 and posts the SDK login, which appears in the
        // User log only after the looper idles; the result stays null until the login notifier
        // fires.
        assertEquals("0", fromGlThread(JavaBridge::jsCallShowLogin));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("login " + activity), log("User"));
        assertNull(JavaBridge.jsCallGetLoginResult());

        QuickSDK.getInstance().getLoginNotifier().onSuccess(user("t1", "u1"));
        JSONObject result = new JSONObject(JavaBridge.jsCallGetLoginResult());
        assertEquals("t1", result.getString("token"));
        assertEquals("u1", result.getString("uid"));
        // Extend on the test path never assigns its channel type, so channelCode is expected to be
        // 0 here.
        assertEquals(Extend.getInstance().getChannelType(), result.getInt("channelCode"));
    }

    @Test
    public void logoutClearsLoginAndTellsJs() {
        // Logs in first so the stored result is not already null; the logout must then clear it
        // and send exactly one logout script.
        JavaBridge.jsCallShowLogin();
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user("t1", "u1"));
        JavaBridge.jsCallLogout();
        assertNull(JavaBridge.jsCallGetLoginResult());
        assertEquals(Arrays.asList(LOGOUT_JS), js());
    }

    @Test
    public void switchAccountLogsOutKeepsNewAccountAndSkipsOneLogin() throws Exception {
        // A switch counts as a logout for the scripts, yet it keeps the new account as the login
        // result.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user("t2", "u2"));
        assertEquals(Arrays.asList(LOGOUT_JS), js());
        assertEquals("u2", new JSONObject(JavaBridge.jsCallGetLoginResult()).getString("uid"));

        // The first showLogin after a switch answers 0 without opening the SDK login and leaves u2
        // stored, so the game picks up the switched account.
        assertEquals("0", JavaBridge.jsCallShowLogin());
        assertTrue(log("User").isEmpty());
        assertEquals("u2", new JSONObject(JavaBridge.jsCallGetLoginResult()).getString("uid"));

        // Only the next call opens the SDK login and clears the stored result, so a switch skips
        // exactly one login. Called from the test's own thread, the login shows in the User log
        // without idling the looper, unlike the GL-thread calls in the login test.
        assertEquals("0", JavaBridge.jsCallShowLogin());
        assertEquals(Arrays.asList("login " + activity), log("User"));
        assertNull(JavaBridge.jsCallGetLoginResult());
    }

    @Test
    public void payHandsOrderToSdkAndReportsUnpaid() {
        // Arguments run in this order: order id, goods id, name, description, price, server id and
        // name, role id and name, level, VIP level, extra.
        JavaBridge.jsCallPay("p1", "g1", "Gold", "100 gold", "6.99", "s1", "Server 1", "r1", "Hero", "10", "2", "extra");
        OrderInfo order = Payment.getInstance().getOrderInfo();
        assertEquals("p1", order.getCpOrderID());
        // The order id also fills the extras params; the last argument is not what fills them.
        assertEquals("p1", order.getExtrasParams());
        assertEquals("g1", order.getGoodsID());
        assertEquals("Gold", order.getGoodsName());
        assertEquals("100 gold", order.getGoodsDesc());
        // Count is fixed at 1, and amount and price both take the parsed price, 6.99.
        assertEquals(1, order.getCount());
        assertEquals(6.99, order.getAmount(), 0);
        assertEquals(6.99, order.getPrice(), 0);
        GameRoleInfo role = Payment.getInstance().getGameRoleInfo();
        assertEquals("s1", role.getServerID());
        assertEquals("Server 1", role.getServerName());
        assertEquals("r1", role.getGameRoleID());
        assertEquals("Hero", role.getGameRoleName());
        assertEquals("10", role.getGameUserLevel());
        assertEquals("2", role.getVipLevel());
        String failJs = "setTimeout(() => { window.platform.onPayFailCallBack('p1'); }, 1000);";
        // Payment here fails every pay at once, so the bridge's failure script for p1 has already
        // been sent when jsCallPay returns.
        assertEquals(Arrays.asList(failJs), js());

        // A cancel reaches JS as a failure.
        QuickSDK.getInstance().getPayNotifier().onCancel("p1");
        assertEquals(Arrays.asList(failJs, failJs), js());

        try {
            // A price that is not a number throws before anything reaches Payment: the stored
            // order is still p1's and no script is added.
            JavaBridge.jsCallPay("p2", "g1", "Gold", "100 gold", "six", "s1", "Server 1", "r1", "Hero", "10", "2", "extra");
            fail();
        } catch (NumberFormatException expected) {
        }
        assertSame(order, Payment.getInstance().getOrderInfo());
        assertEquals(2, js().size());
    }

    @Test
    public void roleReportsCarryRoleAndPower() {
        // The ninth argument is JSON whose roleFight becomes the role power as a string, 1234
        // here; the party fields get fixed defaults for this appid.
        JavaBridge.jsCallRoleCreate("r1", "Hero", "10", "2", "1700000000", "500", "s1", "Server 1", "{\"roleFight\":1234}");
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertTrue(User.getInstance().isCreate());
        assertEquals("r1", role.getGameRoleID());
        assertEquals("Hero", role.getGameRoleName());
        assertEquals("10", role.getGameUserLevel());
        assertEquals("2", role.getVipLevel());
        assertEquals("1700000000", role.getRoleCreateTime());
        assertEquals("500", role.getGameBalance());
        assertEquals("s1", role.getServerID());
        assertEquals("Server 1", role.getServerName());
        assertEquals("1234", role.getGameRolePower());
        assertEquals("无", role.getPartyName());
        assertEquals("0", role.getPartyId());
        assertEquals("0", role.getPartyRoleId());
        assertEquals("0", role.getPartyRoleName());

        // Without extra_data the report still goes, with no power.
        JavaBridge.jsCallRoleLogin("r1", "Hero", "10", "2", "1700000000", "500", "s1", "Server 1");
        // Only a create report sets isCreate; login, level-up and rename reports clear it.
        assertFalse(User.getInstance().isCreate());
        assertEquals("r1", User.getInstance().getGameRoleInfo().getGameRoleID());
        assertNull(User.getInstance().getGameRoleInfo().getGameRolePower());

        JavaBridge.jsCallRoleCreate("r2", "Hero", "10", "2", "1700000000", "500", "s1", "Server 1");
        assertTrue(User.getInstance().isCreate());
        JavaBridge.jsCallLevelUp("r1", "Hero", "11", "2", "1700000000", "500", "s1", "Server 1", "{\"roleFight\":1300}");
        assertFalse(User.getInstance().isCreate());
        JavaBridge.jsCallRoleNameChange("r1", "Hero2", "11", "2", "1700000000", "500", "s1", "Server 1", "{\"roleFight\":1300}");
        assertFalse(User.getInstance().isCreate());
        assertEquals("Hero2", User.getInstance().getGameRoleInfo().getGameRoleName());
    }

    @Test
    public void appId13ReportsPartyAsMinusOne() {
        // Overriding jsCallGetAppid is enough to change the party defaults, so the bridge reads
        // the appid through that method when it builds the role.
        JavaBridgeZihuo bridge = new JavaBridgeZihuo(activity) {
            @Override
            public String jsCallGetAppid() {
                return "13";
            }
        };
        // An empty extra string is accepted without an exception.
        bridge.jsCallRoleLogin("r1", "Hero", "10", "2", "1700000000", "500", "s1", "Server 1", "");
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertEquals("-1", role.getPartyName());
        assertEquals("-1", role.getPartyId());
        assertEquals("-1", role.getPartyRoleId());
        assertEquals("-1", role.getPartyRoleName());
    }

    @Test
    public void appIdIsTheResource() {
        // The appid is 9 in the test build's resources.
        assertEquals("9", JavaBridge.jsCallGetAppid());
    }

    @Test
    public void videoStayOnBottomSetsEngineFlag() {
        JavaBridge.jsCallSetVideoStayOnBottom(true);
        assertTrue(Cocos2dxVideoHelper.stayOnBottom);
        JavaBridge.jsCallSetVideoStayOnBottom(false);
        assertFalse(Cocos2dxVideoHelper.stayOnBottom);
    }

    // Records Sdk.exit's answer in place of ending the process.
    private List<String> exits() {
        // The notifier adds to the list that this method returns, so an entry shows up only after
        // the SDK reports a successful exit; onFailed records nothing.
        List<String> exits = new ArrayList<>();
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                exits.add("exit");
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });
        return exits;
    }

    @Test
    public void backReleaseOpensGameExitDialog() {
        List<String> exits = exits();
        // Key down is consumed but opens nothing; the dialog appears only on key up.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        // The negative button dismisses the dialog without asking the SDK to exit.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(exits.isEmpty());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // On the second back press, the positive button leads to Sdk.exit, whose success reaches
        // the recording notifier once the looper idles.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("exit"), exits);
    }

    @Test
    public void backWithSdkExitDialogExitsAtOnce() {
        List<String> exits = exits();
        // The QuickSDK singleton keeps this flag, so finally clears it even if the key event
        // throws, which leaves later code with the game's own dialog.
        QuickSDK.getInstance().setShowExitDialog(true);
        try {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } finally {
            QuickSDK.getInstance().setShowExitDialog(false);
        }
        // With the channel's dialog on, exit succeeds at once and the game's dialog never shows.
        assertEquals(Arrays.asList("exit"), exits);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void lifecycleReachesSdk() {
        Intent data = new Intent("data");
        Intent newIntent = new Intent("new");
        String[] permissions = {"android.permission.READ_PHONE_STATE"};
        // The grant value 0 is PackageManager.PERMISSION_GRANTED.
        int[] grants = {0};
        // Drops the setup calls so that the list below holds only what this test drives.
        ShadowLog.clear();
        controller.pause().stop().restart().resume();
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, data);
        controller.newIntent(newIntent);
        activity.onRequestPermissionsResult(8, permissions, grants);
        controller.pause().stop().destroy();
        // Each callback logs the activity except onNewIntent, which logs only the intent; the
        // arrays appear as Arrays.toString renders them.
        assertEquals(Arrays.asList("onPause " + activity, "onStop " + activity, "onRestart " + activity,
                "onStart " + activity, "onResume " + activity,
                "onActivityResult " + activity + " 7 " + Activity.RESULT_OK + " " + data,
                "onNewIntent " + newIntent,
                "onRequestPermissionsResult " + activity + " 8 " + Arrays.toString(permissions) + " " + Arrays.toString(grants),
                "onPause " + activity, "onStop " + activity, "onDestroy " + activity), log("Sdk"));
    }

    @Test
    public void instanceThatIsNotTaskRootCreatesNoBridgeAndEnds() {
        JavaBridgeTemplate bridge = JavaBridgeTemplate.instance;
        // Built without create, so that task-root status can be set before onCreate runs.
        ActivityController<ActivityZihuo> second = Robolectric.buildActivity(ActivityZihuo.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        // The second instance finishes and leaves the first bridge in place as the instance.
        assertSame(bridge, JavaBridgeTemplate.instance);
    }
}
