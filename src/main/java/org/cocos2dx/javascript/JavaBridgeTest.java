/*
 * A bridge whose SDK hooks all succeed at once. Init reports success, login returns an empty JSON
 * object and pay reports success. All lifecycle, logout, service, user-center and event hooks are
 * left empty, so the base class drives every flow on its own.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 测试用对接类，直接模拟sdk的初始化、登录和支付结果
 */
public class JavaBridgeTest extends JavaBridgeTemplate {
  public JavaBridgeTest(AppActivityTemplate activity) {
    super(activity);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  @Override
  public void onActivityConfigurationChanged(Configuration newConfig) {

  }

  /**
   * Empty, so permission results are handled only by the base onRequestPermissionsResult.
   */
  @Override
  public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

  }

  @Override
  public void onActivityNewIntent(Intent intent) {

  }

  @Override
  public void onActivityCreate(Bundle savedInstanceState) {

  }

  @Override
  public void onActivityRestoreInstanceState(Bundle savedInstanceState) {

  }

  @Override
  public void onActivitySaveInstanceState(Bundle outState) {

  }

  @Override
  public void onActivityStart() {

  }

  @Override
  public void onActivityResume() {

  }

  @Override
  public void onActivityPause() {

  }

  @Override
  public void onActivityStop() {

  }

  @Override
  public void onActivityDestroy() {

  }

  @Override
  public void onActivityRestart() {

  }

  @Override
  public void onBackPressed() {

  }

  /**
   * Called synchronously from doInitSdk, so sdk_init_success is already true when initSdk returns.
   */
  @Override
  protected void onInitSdk(JavaBridgeTemplate.InitCallback callback) {
    // 假设初始化完成
    callback.onInitResult(true);
  }

  /**
   * An empty JSONObject is not null, so the base callback stores "{}" as login_result.
   */
  @Override
  protected void onShowLogin(JavaBridgeTemplate.LoginCallback callback) {
    // 假设用户点击登录
    callback.onLoginResult(new JSONObject());
  }

  /**
   * Reports through the inherited pay_callback field, which is the same object jsCallPay passes as
   * callback; success only logs, so script receives no payment notice.
   */
  @Override
  protected void onPay(String orderId, String productId, String productName, String productDesc, float price, String gameServerID, String gameServerName, String playerID, String playerName, String playerLevel, String playerVIP, String callbackInfo, PayCallback callback) {
    // 假设用户点击支付
    pay_callback.onSuccess();
  }

  @Override
  protected void onLogout() {

  }

  @Override
  protected void onOpenService() {

  }

  @Override
  protected void onOpenUserCenter() {

  }

  @Override
  protected void onEventFinishGuide() {

  }

  @Override
  protected void onEventRoleDataReport(RoleDataReportType type, String playerID, String playerName, String playerLevel, String playerVIP, String playerCreateTime, String playerBalance, String gameServerID, String gameServerName, String extraData) {

  }

  @Override
  protected void onEventHotUpdateStart() {

  }

  @Override
  protected void onEventHotUpdateFinish() {

  }
}
