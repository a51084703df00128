/*
 * Bridges the Cocos2d-x JavaScript layer to a platform SDK that subclasses supply. Script calls
 * the public jsCall* methods, and most of them post work to the UI thread and forward it to an
 * abstract on* hook. Results come back through the InitCallback, LoginCallback and PayCallback
 * objects that initSdk builds. Logout and failed payment are reported to script as delayed script
 * strings evaluated on the GL thread. Shared fields record whether init was requested, whether it
 * succeeded, whether an account-switch logout is pending, the last login JSON and the last order
 * id. The callbacks stay null until initSdk has run.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxVideoHelper;
import org.json.JSONObject;

/**
 * 对接类模板，子类实现具体sdk的初始化、登录、支付及Activity生命周期转发
 */
public abstract class JavaBridgeTemplate {
  protected final String TAG = "JavaBridge";

  /**
   * Set by the constructor, so the most recently constructed bridge replaces any earlier one.
   */
  public static JavaBridgeTemplate instance;

  /**
   * Used for permission checks, resource lookups and posting work to the UI and GL threads.
   */
  protected AppActivityTemplate appActivity;

  // 申请权限结果码
  protected int permission_result_code = 10001;
  // 初始化结果回调对象
  protected InitCallback init_callback;
  // sdk是否初始化成功
  protected boolean sdk_init_success = false;
  // 是否调用了初始化
  protected boolean call_init_sdk = false;
  // 启动初始化时，是否需要先申请权限
  protected boolean enable_request_permission = false;
  // 如果申请权限失败退出游戏，否则继续初始化sdk
  protected boolean permission_grant_fail_exit = true;
  // 需要申请的权限列表
  protected ArrayList<String> permissions;
  // 登录结果回调对象
  protected LoginCallback login_callback;
  // 支付结果回调对象
  protected PayCallback pay_callback;
  // 保存登录结果
  protected String login_result = null;
  // 是否切换账号
  protected boolean is_switch_account = false;
  // 上次订单号
  protected String order_id = null;

  /**
   * Passed to onEventRoleDataReport; each of the four role entry points below fixes one of these
   * values.
   */
  public enum RoleDataReportType {
    Create,
    Login,
    LevelUp,
    ChangeName,
  }

  /**
   * Registers this object as instance and builds the default permission list, which is consulted
   * only when enable_request_permission is true.
   */
  public JavaBridgeTemplate(AppActivityTemplate activity) {
    this.appActivity = activity;
    instance = this;

    // 准备权限数组 READ_PHONE_STATE
    permissions = new ArrayList<>();
    permissions.add("android.permission.READ_PHONE_STATE");

    // 安卓13
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      Log.d(TAG, "permission ignore WRITE_EXTERNAL_STORAGE & READ_EXTERNAL_STORAGE");
    } else {
      // External-storage read and write are added only below API 33 (TIRAMISU); from 33 on only
      // READ_PHONE_STATE is in the list.
      permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
      permissions.add("android.permission.READ_EXTERNAL_STORAGE");
    }
  }

  // AppActivity onCreate后调用
  public void initSdkOnCreate() {
    // When permissions must be requested first, init does not start here; jsCallShowLogin can
    // still start it through initSdk.
    if (enable_request_permission) return;

    Log.d(TAG, "initSdkOnCreate");
    this.initSdk();
  }

  public void initSdk() {
    // A second call returns at once, even if the first init failed, so sdk_init_success stays
    // whatever the first attempt left.
    if (call_init_sdk) return;

    Log.d(TAG, "initSdk");

    // Set before the SDK is called, so any re-entry during init returns early.
    call_init_sdk = true;

    // Only records the flag; jsCallShowLogin returns "1" while sdk_init_success is false.
    init_callback = new InitCallback() {
      @Override
      public void onInitResult(boolean success) {
        Log.d(TAG, "初始化完成" + success);
        sdk_init_success = success;
      }
    };

    // Null means failure and leaves login_result as is (null, because jsCallShowLogin clears it
    // first); otherwise the JSON text is stored for jsCallGetLoginResult.
    login_callback = new LoginCallback() {
      @Override
      public void onLoginResult(JSONObject json_obj) {
        // 空
        if (json_obj == null) {
          Log.d(TAG, "登录失败");
          return;
        }
        login_result = json_obj.toString();
        Log.d(TAG, "登录成功" + login_result);
      }
    };

    // Success only logs; failure and cancel both notify script through callGameCancelPay with the
    // last order id.
    pay_callback = new PayCallback() {
      @Override
      public void onSuccess() {
        Log.d(TAG, "支付成功");
      }

      @Override
      public void onFailed() {
        Log.d(TAG, "支付失败");
        callGameCancelPay();
      }

      @Override
      public void onCancel() {
        Log.d(TAG, "取消支付");
        callGameCancelPay();
      }
    };

    // With permission gating, doInitSdk runs now if everything is already granted, or later from
    // onRequestPermissionsResult.
    if (this.enable_request_permission) {
      this.initSdkPermission();
    } else {
      this.doInitSdk();
    }
  }

  protected void initSdkPermission() {
    String[] permission_array = this.permissions.toArray(new String[this.permissions.size()]);

    // The loop checks every entry instead of stopping at the first denial, so each missing
    // permission is logged.
    boolean has_all_permission = true;
    try {
      for (int i = 0; i < permission_array.length; ++i) {
        if (appActivity.checkSelfPermission(permission_array[i]) != PackageManager.PERMISSION_GRANTED) {
          Log.d(TAG, "initSdk permission " + permission_array[i] + " not granted");
          has_all_permission = false;
        }
      }
      if (!has_all_permission) {
        Log.d(TAG, "request permission 1");
        // Requests the whole list, not only the missing entries; init then waits for the result
        // that carries permission_result_code.
        appActivity.requestPermissions(permission_array, permission_result_code);
      } else {
        this.doInitSdk();
      }
    } catch (Exception e) {
      // Any exception while checking falls back to requesting the full list, which leaves init to
      // the permission result.
      Log.d(TAG, "request permission 2");
      appActivity.requestPermissions(permission_array, permission_result_code);
    }
  }

  protected void doInitSdk() {
    Log.d(TAG, "开始初始化");
    onInitSdk(init_callback);
  }

  /**
   * Notifies script of a logout. On the UI thread it records whether this was an account switch
   * and clears login_result. On the GL thread it then schedules window.platform.onLogout one
   * second later. With isSwitchAccount true, the next jsCallShowLogin returns "0" without opening
   * the SDK login.
   */
  public void callGameLogout(boolean isSwitchAccount) {
    appActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        is_switch_account = isSwitchAccount;
        Log.i(TAG, (is_switch_account ? "sdk切换帐号成功" : "sdk注销成功"));
        // 清空登陆结果
        login_result = null;
        // Script is evaluated from the GL thread, so this second hop follows the state change made
        // on the UI thread.
        appActivity.runOnGLThread(new Runnable() {
          @Override
          public void run() {
            Cocos2dxJavascriptJavaBridge.evalString("setTimeout(() => { window.platform.onLogout(); }, 1000);");
          }
        });
      }
    });
  }


  /**
   * Uses order_id from the latest jsCallPay, embedded as a single-quoted script literal and
   * delivered after 1000 ms; before any payment, order_id is null and the literal becomes 'null'.
   */
  public void callGameCancelPay() {
    appActivity.runOnGLThread(new Runnable() {
      @Override
      public void run() {
        Log.d(TAG, "取消订单 " + order_id);
        Cocos2dxJavascriptJavaBridge.evalString("setTimeout(() => { window.platform.onPayFailCallBack('" + order_id + "'); }, 1000);");
      }
    });
  }

  /**
   * 跳转登录，0成功并切换帐号调用 1失败
   */
  public String jsCallShowLogin() {
    // 未初始化
    if (!call_init_sdk) {
      // When called off the UI thread, the posted init runs asynchronously, so the check below may
      // still see false and return "1".
      appActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          initSdk();
        }
      });
    }
    if (!sdk_init_success) return "1";

    // Consumes a pending switch from callGameLogout(true): the flag is cleared and "0" is returned
    // without reopening login.
    if (is_switch_account) {
      Log.d(TAG, "注销并切换帐号的，不需要再调用sdk登录");
      is_switch_account = false;
      return "0";  // 该情况下不再调用登录sdk
    }

    Log.d(TAG, "弹出登录界面");
    // Cleared so that jsCallGetLoginResult yields null until the login callback stores a new
    // result.
    this.login_result = null;
    appActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onShowLogin(login_callback);
      }
    });
    // "0" means the login UI was requested, not that login succeeded; the outcome is read later
    // through jsCallGetLoginResult.
    return "0";
  }

  /**
   * Stores orderId for later failure and cancel notices, then forwards every field to onPay on the
   * UI thread together with the shared pay_callback.
   */
  public void jsCallPay(String orderId, String productId, String productName, String productDesc, String price, String gameServerID, String gameServerName, String playerID, String playerName, String playerLevel, String playerVIP, String callbackInfo) {
    Log.d(TAG, "jsCallPay");

    this.order_id = orderId;

    // Parsed on the calling thread: "6.00" becomes 6.0f, and a non-numeric string throws
    // NumberFormatException before onPay is posted, with order_id already set.
    final float pay_cost = Float.parseFloat(price);

    appActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onPay(orderId, productId, productName, productDesc, pay_cost, gameServerID, gameServerName, playerID, playerName, playerLevel, playerVIP, callbackInfo, pay_callback);
      }
    });
  }

  public void jsCallLogout() {
    Log.d(TAG, "jsCallLogout");

    // Only forwards the request; script hears about the logout through callGameLogout.
    appActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onLogout();
      }
    });
  }

  public void jsCallService(int type) {
    Log.d(TAG, "jsCallService");

    appActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onOpenService();
      }
    });
  }

  public void jsCallEnterUserCenter() {
    Log.d(TAG, "jsCallEnterUserCenter");

    appActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onOpenUserCenter();
      }
    });
  }


  /**
   * Like the service, user-center and hot-update entry points, this only logs and posts the
   * matching hook to the UI thread; nothing is returned to script.
   */
  public void jsCallFinishGuide() {
    Log.d(TAG, "jsCallFinishGuide");

    appActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onEventFinishGuide();
      }
    });
  }


  public void jsCallHotUpdateStart() {
    Log.d(TAG, "jsCallHotUpdateStart");

    appActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onEventHotUpdateStart();
      }
    });
  }

  public void jsCallHotUpdateFinish() {
    Log.d(TAG, "jsCallHotUpdateFinish");

    appActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onEventHotUpdateFinish();
      }
    });
  }


  /**
   * Each role entry point passes its nine string fields unchanged, plus its fixed
   * RoleDataReportType, to onEventRoleDataReport on the UI thread; level, VIP and balance stay
   * strings.
   */
  public void jsCallRoleCreate(String playerID, String playerName, String playerLevel, String playerVIP
      , String playerCreateTime, String playerBalance, String gameServerID, String gameServerName, String extraData) {
    Log.d(TAG, "jsCallRoleCreate");

    appActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onEventRoleDataReport(RoleDataReportType.Create, playerID, playerName, playerLevel, playerVIP, playerCreateTime, playerBalance, gameServerID, gameServerName, extraData);
      }
    });
  }

  public void jsCallRoleLogin(String playerID, String playerName, String playerLevel, String playerVIP
      , String playerCreateTime, String playerBalance, String gameServerID, String gameServerName, String extraData) {
    Log.d(TAG, "jsCallRoleLogin");
    appActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onEventRoleDataReport(RoleDataReportType.Login, playerID, playerName, playerLevel, playerVIP, playerCreateTime, playerBalance, gameServerID, gameServerName, extraData);
      }
    });
  }

  public void jsCallLevelUp(String playerID, String playerName, String playerLevel, String playerVIP
      , String playerCreateTime, String playerBalance, String gameServerID, String gameServerName, String extraData) {
    Log.d(TAG, "jsCallLevelUp");
    appActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onEventRoleDataReport(RoleDataReportType.LevelUp, playerID, playerName, playerLevel, playerVIP, playerCreateTime, playerBalance, gameServerID, gameServerName, extraData);
      }
    });
  }

  public void jsCallRoleNameChange(String playerID, String playerName, String playerLevel, String playerVIP
      , String playerCreateTime, String playerBalance, String gameServerID, String gameServerName, String extraData) {
    Log.d(TAG, "jsCallRoleNameChange");
    appActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onEventRoleDataReport(RoleDataReportType.ChangeName, playerID, playerName, playerLevel, playerVIP, playerCreateTime, playerBalance, gameServerID, gameServerName, extraData);
      }
    });
  }


  public String jsCallGetAppid() {
    Log.d(TAG, "jsCallGetAppid");
    // Looks up the string resource named app_id; see getString below for what happens when the
    // name is absent.
    return this.getString("app_id");
  }


  public String jsCallGetLoginResult() {
    // Null before any successful login, after jsCallShowLogin starts a new login, and after
    // callGameLogout clears it.
    return this.login_result;
  }

  public void jsCallSetVideoStayOnBottom(boolean flag) {
    Log.d(TAG, "jsCallSetVideoStayOnBottom" + flag);
    // A static field, so the setting is shared across the process rather than held per bridge.
    Cocos2dxVideoHelper.stayOnBottom = flag;
  }

  public String jsCallGetSkin() {
    // Empty string until SkinCheckActivityTemplate has stored a skin from a successful check.
    return SkinCheckActivityTemplate.skin;
  }

  public void jsCallRestartGame() {
    Log.d(TAG, "jsCallRestartGame");
    // Ends the process at once with status 0, without going through Activity finish or the
    // onActivity* hooks.
    System.exit(0);
  }

  /**
   * Lifecycle forwarding hooks for subclasses; of these, the base class itself calls only
   * onActivityRequestPermissionsResult.
   */
  abstract public void onActivityResult(int requestCode, int resultCode, Intent data);

  abstract public void onActivityConfigurationChanged(Configuration newConfig);

  abstract public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

  abstract public void onActivityNewIntent(Intent intent);

  abstract public void onActivityCreate(Bundle savedInstanceState);

  abstract public void onActivityRestoreInstanceState(Bundle savedInstanceState);

  abstract public void onActivitySaveInstanceState(Bundle outState);

  abstract public void onActivityStart();

  abstract public void onActivityResume();

  abstract public void onActivityPause();

  abstract public void onActivityStop();

  abstract public void onActivityDestroy();

  abstract public void onActivityRestart();

  abstract public void onBackPressed();


  // AppActivity权限回调
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    Log.d(TAG, "onRequestPermissionsResult " + requestCode);

    // The subclass sees every permission result first, including request codes this class ignores.
    this.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);

    // Continues only for the request made in initSdkPermission, and only while permission gating
    // is enabled.
    if (requestCode != permission_result_code) return;
    if (!this.enable_request_permission) return;

    boolean has_all_permission = true;
    // Any denied entry marks the set incomplete: {GRANTED, DENIED} gives false, so with
    // permission_grant_fail_exit true the process exits. An empty grantResults counts as all
    // granted, and init proceeds.
    for (int i = 0; i < grantResults.length; i++) {
      if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
        Log.d(TAG, "onRequestPermissionsResult " + permissions[i] + " not granted");
        has_all_permission = false;
      }
    }
    boolean exit = false;

    if (has_all_permission) {
      Log.d(TAG, "onRequestPermissionsResult success");
    } else {
      Log.d(TAG, "onRequestPermissionsResult failed");
      exit = this.permission_grant_fail_exit;
    }
    if (exit) {
      System.exit(0);
    } else {
      // Also reached after a denial when permission_grant_fail_exit is false, so init continues
      // without the permissions.
      this.doInitSdk();
    }
  }

  /**
   * Must eventually call callback.onInitResult; until it does, sdk_init_success stays false.
   */
  abstract protected void onInitSdk(InitCallback callback);

  /**
   * Reports a login with a JSON object, or a failure with null.
   */
  abstract protected void onShowLogin(LoginCallback callback);

  /**
   * Receives price already parsed to float; the outcome is reported through the given PayCallback.
   */
  abstract protected void onPay(final String orderId, final String productId, final String productName, final String productDesc
      , final float price, final String gameServerID, final String gameServerName, final String playerID
      , final String playerName, final String playerLevel, final String playerVIP, final String callbackInfo, final PayCallback callback);


  abstract protected void onLogout();

  abstract protected void onOpenService();

  abstract protected void onOpenUserCenter();


  abstract protected void onEventFinishGuide();


  abstract protected void onEventRoleDataReport(RoleDataReportType type, String playerID
      , String playerName, String playerLevel, String playerVIP, String playerCreateTime
      , String playerBalance, String gameServerID, String gameServerName, String extraData);


  abstract protected void onEventHotUpdateStart();

  abstract protected void onEventHotUpdateFinish();


  public interface PayCallback {
    // 支付成功
    void onSuccess();

    // 支付失败
    void onFailed();

    // 支付取消
    void onCancel();
  }

  public interface InitCallback {
    void onInitResult(boolean success);
  }

  public static interface LoginCallback {
    void onLoginResult(JSONObject json_obj);
  }

  public int getStringId(String name) {
    // getIdentifier returns 0 when no string resource with this name exists in the app package.
    return appActivity.getResources().getIdentifier(name, "string", appActivity.getPackageName());
  }

  public String getString(String name) {
    // With id 0, Activity.getString throws Resources.NotFoundException, so a missing name surfaces
    // as an exception rather than null.
    String ret = appActivity.getString(this.getStringId(name));
    Log.d(TAG, "getString " + name + "  " + ret);
    return ret;
  }

}
