/*
 * Connects the game's bridge template to QuickSDK. onInitSdk registers the init, logout, login,
 * account-switch, pay and exit notifiers and only then calls Sdk init, so the login, pay, logout
 * and exit requests made later by other methods report back through those listeners. Login and
 * account-switch results are packed into one JSON shape (token, uid, channelCode) and handed to
 * login_callback, while pay failure and cancel both go to pay_callback. Activity lifecycle hooks
 * forward to the Sdk singleton, role reports become GameRoleInfo updates, and the back key leads
 * to an SDK exit that ends the process.
 */
package com.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.cocos2dx.javascript.AppActivityTemplate;
import org.cocos2dx.javascript.JavaBridgeTemplate;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaBridgeZihuo extends JavaBridgeTemplate {


    public JavaBridgeZihuo(AppActivityTemplate appActivity) {
        super(appActivity);
        // Assigned after super() returns, so whatever the base constructor set for
        // enable_request_permission is overwritten with false.
        enable_request_permission = false;
    }

    @Override
    protected void onInitSdk(InitCallback callback) {
        Log.d("JavaBridge", "开始初始化sdk");
        // Every notifier is registered before Sdk init runs at the end of this method, so a result
        // raised during or after init already has a listener.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            //初始化结果回调
            @Override
            public void onSuccess() {
                Log.d("JavaBridge", "初始化成功");
                // Only success changes sdk_init_success; onFailed below leaves it at whatever
                // value it already held.
                sdk_init_success = true;
            }

            @Override
            public void onFailed(String error, String msg) {
            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            //注销的回调处理
            @Override
            public void onSuccess() {
                Log.d("JavaBridge", "注销成功");
                // Passes false; the account-switch notifier makes the same call with true.
                callGameLogout(false);
            }

            @Override
            public void onFailed(String error, String msg) {
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            //登录结果回调
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d("JavaBridge", "登录成功");

                // Token and UID come from the SDK's UserInfo and the channel type from Extend;
                // these three are the only fields sent to the game.
                String token = userInfo.getToken();
                String uid = userInfo.getUID();
                final int channelCode = Extend.getInstance().getChannelType();

                JSONObject resultJsonObject = new JSONObject();
                try {
                    resultJsonObject.put("token", token);
                    resultJsonObject.put("uid", uid);
                    resultJsonObject.put("channelCode", channelCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses the inherited login_callback field rather than the callback passed to
                // onShowLogin.
                login_callback.onLoginResult(resultJsonObject);
            }

            // Cancel and failure return without touching login_callback, so the game gets no login
            // result for either.
            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(String error, String msg) {
            }
        });
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.d("JavaBridge", "切换账号成功");
                // Logs the game out first; when the switch carries a new user, the same JSON as a
                // normal login is reported right after, and a null userInfo leaves the game logged
                // out.
                callGameLogout(true);
                if (userInfo != null) {
                    Log.d("JavaBridge", "切换同时携带登录信息");
                    String token = userInfo.getToken();
                    String uid = userInfo.getUID();
                    final int channelCode = Extend.getInstance().getChannelType();

                    JSONObject resultJsonObject = new JSONObject();
                    try {
                        resultJsonObject.put("token", token);
                        resultJsonObject.put("uid", uid);
                        resultJsonObject.put("channelCode", channelCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    login_callback.onLoginResult(resultJsonObject);
                }
            }

            @Override
            public void onFailed(String error, String msg) {
            }

            @Override
            public void onCancel() {
            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                pay_callback.onFailed();
            }

            @Override
            public void onCancel(String cpOrderID) {
                pay_callback.onFailed();
            }
        });


        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Ends the process with status 0 once the SDK confirms exit, whether exit came
                // from the channel dialog or the game's own dialog in onBackPressed.
                System.exit(0);
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });

        // The SDK keys are looked up by the names Product_Code and Product_Key; Sdk init is the
        // last step so that the notifiers above are already in place.
        String product_code = getString("Product_Code");
        String product_key = getString("Product_Key");
        Sdk.getInstance().init(this.appActivity, product_code, product_key);
    }


    @Override
    protected void onShowLogin(LoginCallback callback) {
        // Login is started on the UI thread; its outcome is not returned here but arrives later
        // through the LoginNotifier set in onInitSdk.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(JavaBridgeZihuo.this.appActivity);
            }
        });
    }

    @Override
    protected void onPay(String pay_id, String goods_id, String goods_name, String goods_desc, float price, String server_id, String server_name, String role_id, String role_name, String role_level, String vip_level, String extra_data, PayCallback callback) {
        //设置上报的游戏角色数据
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(server_id); //角色所在服务器ID
        gameRoleInfo.setServerName(server_name); //角色所在服务器名称
        gameRoleInfo.setGameRoleName(role_name); //角色名
        gameRoleInfo.setGameRoleID(role_id); //角色ID
        // Creation time, balance and party name are sent empty for payments, unlike the role
        // report, which fills them from its arguments.
        gameRoleInfo.setRoleCreateTime("");//角色的创建时间
        gameRoleInfo.setGameUserLevel(role_level); //角色等级
        gameRoleInfo.setVipLevel(vip_level); //vip等级
        gameRoleInfo.setGameBalance(""); //角色拥有游戏币数量
        gameRoleInfo.setPartyName(""); //帮派名称

        //创建订单信息，发起支付请求
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(pay_id);//订单号，此处为游戏的订单系统生产的订单号
        orderInfo.setGoodsName(goods_name);//商品名称
        // With a count of 1, the total amount and the unit price below are set to the same value.
        orderInfo.setCount(1); //购买数量
        // Widened through the float's shortest decimal form, so 6.99f becomes 6.99, not 6.989999771118164.
        double amount = Double.parseDouble(Float.toString(price));
        orderInfo.setAmount(amount); //此次交易的实际金额
        orderInfo.setGoodsID(goods_id); //商品ID
        orderInfo.setGoodsDesc(goods_desc); //商品描述
        orderInfo.setPrice(amount); //商品单价
        // pay_id goes out both as the CP order ID and as the extras passthrough.
        orderInfo.setExtrasParams(pay_id); //透传参数
        Payment.getInstance().pay(appActivity, orderInfo, gameRoleInfo);//支付接口
    }

    @Override
    protected void onLogout() {
        // The result arrives through the LogoutNotifier, which calls callGameLogout(false).
        User.getInstance().logout(appActivity);
    }

    /**
     * This and the next three hooks have empty bodies, so guide, hot update, service and user
     * centre events make no SDK calls on this channel.
     */
    @Override
    protected void onEventFinishGuide() {

    }

    @Override
    protected void onEventHotUpdateStart() {

    }

    @Override
    protected void onEventHotUpdateFinish() {

    }

    @Override
    protected void onOpenService() {

    }

    @Override
    protected void onOpenUserCenter() {

    }

    @Override
    protected void onEventRoleDataReport(RoleDataReportType type, String role_id, String role_name, String role_level, String vip_level, String role_createTime, String role_balance, String server_id, String server_name, String extra_data) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(server_id); //角色所在服务器ID
        gameRoleInfo.setServerName(server_name); //角色所在服务器名称
        gameRoleInfo.setGameRoleName(role_name); //角色名
        gameRoleInfo.setGameRoleID(role_id); //角色ID
        gameRoleInfo.setGameBalance(role_balance); //角色拥有游戏币数量
        gameRoleInfo.setVipLevel(vip_level); //vip等级
        gameRoleInfo.setGameUserLevel(role_level); //角色等级
        gameRoleInfo.setRoleCreateTime(role_createTime);//角色的创建时间
        gameRoleInfo.setGameRoleGender("0"); //性别
        //上报角色战力
        try {
            // extra_data must be a JSON object holding roleFight, e.g. {"roleFight":"5300"} sets
            // power to "5300"; an empty string, as the short JavaBridge overloads pass, or a
            // missing key throws JSONException, which is printed and leaves power unset.
            JSONObject obj = new JSONObject(extra_data);
            String power = obj.getString("roleFight");
            gameRoleInfo.setGameRolePower(power);
            Log.d("JavaBridge", "report role fight " + power);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An app id of "13" gets "-1" in all four party fields; any other id gets "无" for the name
        // and "0" for the three IDs.
        if (jsCallGetAppid().equals("13")) {
            gameRoleInfo.setPartyName("-1"); //帮派名称
            gameRoleInfo.setPartyId("-1");//帮派ID
            gameRoleInfo.setPartyRoleId("-1");//帮派角色ID
            gameRoleInfo.setPartyRoleName("-1"); //帮派角色名称
        } else {
            gameRoleInfo.setPartyName("无"); //帮派名称
            gameRoleInfo.setPartyId("0");//帮派ID
            gameRoleInfo.setPartyRoleId("0");//帮派角色ID
            gameRoleInfo.setPartyRoleName("0"); //帮派角色名称
        }

        gameRoleInfo.setProfessionId("0"); //职业ID
        gameRoleInfo.setProfession("0");  //职业名称
        gameRoleInfo.setFriendlist("无"); //好友关系列表

        // Only RoleDataReportType.Create passes true as the last argument; any other report type
        // passes false.
        if (type == RoleDataReportType.Create) {
            User.getInstance().setGameRoleInfo(appActivity, gameRoleInfo, true);
        } else {
            User.getInstance().setGameRoleInfo(appActivity, gameRoleInfo, false);
        }

    }

    /**
     * Each lifecycle hook below forwards to the matching Sdk method with the activity; the
     * configuration-change and instance-state hooks have empty bodies.
     */
    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        Sdk.getInstance().onCreate(appActivity);
    }

    @Override
    public void onActivityStart() {
        Sdk.getInstance().onStart(appActivity);
    }

    @Override
    public void onActivityResume() {
        Sdk.getInstance().onResume(appActivity);
    }

    @Override
    public void onActivityPause() {
        Sdk.getInstance().onPause(appActivity);
    }

    @Override
    public void onActivityDestroy() {
        Sdk.getInstance().onDestroy(appActivity);
    }

    @Override
    public void onActivityRestart() {
        Sdk.getInstance().onRestart(appActivity);
    }

    @Override
    public void onActivityStop() {
        Sdk.getInstance().onStop(appActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(appActivity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityRestoreInstanceState(Bundle bundle) {

    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are handed to the SDK as well.
        Sdk.getInstance().onRequestPermissionsResult(appActivity, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // If the channel supplies its own exit dialog, Sdk exit shows it directly; otherwise the
        // game asks first and calls exit only on confirm, and cancel just dismisses. Either path
        // reaches System.exit through the ExitNotifier on success.
        if (QuickSDK.getInstance().isShowExitDialog()) {//展示渠道退出框
            Sdk.getInstance().exit(this.appActivity);
        } else {//展示游戏退出框
            new AlertDialog.Builder(this.appActivity).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Sdk.getInstance().exit(appActivity);
                }
            }).setNegativeButton("取消", null).show();
        }
    }
}
