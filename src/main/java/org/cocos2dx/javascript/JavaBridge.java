/*
 * Each static method forwards to JavaBridgeTemplate.instance, so the outcome depends on whichever
 * bridge object that static field holds at call time. Methods returning a String hand the
 * template's value straight back to the JS caller. The role report methods come in pairs, where
 * the overload without extra_data passes an empty string; in JavaBridgeZihuo that empty string
 * fails JSON parsing, so no role power is reported. Price arrives from JS as a String and is
 * passed on in that form.
 */
package org.cocos2dx.javascript;

/**
 * 供JS调用的静态入口，转调JavaBridgeTemplate实现类方法。
 */
public class JavaBridge {

    /**
     * Returns whatever string the bridge's jsCallShowLogin gives, with nothing added here.
     */
    public static String jsCallShowLogin() {
        return JavaBridgeTemplate.instance.jsCallShowLogin();
    }

    /**
     * price stays the String received from JS at this layer.
     */
    public static void jsCallPay(String pay_id, String goods_id, String goods_name, String goods_desc, String price, String server_id, String server_name, String role_id, String role_name, String role_level, String vip_level, String extra_data) {
        JavaBridgeTemplate.instance.jsCallPay(pay_id, goods_id, goods_name, goods_desc, price, server_id, server_name, role_id, role_name, role_level, vip_level, extra_data);
    }

    public static void jsCallLogout() {
        JavaBridgeTemplate.instance.jsCallLogout();
    }

    /**
     * source is passed through unchanged.
     */
    public static void jsCallService(int source) {
        JavaBridgeTemplate.instance.jsCallService(source);
    }

    public static void jsCallEnterUserCenter() {
        JavaBridgeTemplate.instance.jsCallEnterUserCenter();
    }

    public static void jsCallFinishGuide() {
        JavaBridgeTemplate.instance.jsCallFinishGuide();
    }

    public static void jsCallHotUpdateStart() {
        JavaBridgeTemplate.instance.jsCallHotUpdateStart();
    }

    public static void jsCallHotUpdateFinish() {
        JavaBridgeTemplate.instance.jsCallHotUpdateFinish();
    }

    /**
     * Full form: extra_data is forwarded exactly as given.
     */
    public static void jsCallRoleCreate(String role_id, String role_name, String role_level, String vip_level, String role_createTime, String role_balance, String server_id, String server_name, String extra_data) {
        JavaBridgeTemplate.instance.jsCallRoleCreate(role_id, role_name, role_level, vip_level, role_createTime, role_balance, server_id, server_name, extra_data);
    }

    /**
     * Short form for callers that omit extra_data; it calls the full overload with an empty
     * string.
     */
    public static void jsCallRoleCreate(String role_id, String role_name, String role_level, String vip_level, String role_createTime, String role_balance, String server_id, String server_name) {
        jsCallRoleCreate(role_id, role_name, role_level, vip_level, role_createTime, role_balance, server_id, server_name, "");
    }

    public static void jsCallRoleLogin(String role_id, String role_name, String role_level, String vip_level, String role_createTime, String role_balance, String server_id, String server_name, String extra_data) {
        JavaBridgeTemplate.instance.jsCallRoleLogin(role_id, role_name, role_level, vip_level, role_createTime, role_balance, server_id, server_name, extra_data);
    }

    /**
     * Same pairing as jsCallRoleCreate: this short form fills extra_data with an empty string.
     */
    public static void jsCallRoleLogin(String role_id, String role_name, String role_level, String vip_level, String role_createTime, String role_balance, String server_id, String server_name) {
        jsCallRoleLogin(role_id, role_name, role_level, vip_level, role_createTime, role_balance, server_id, server_name, "");
    }

    public static void jsCallLevelUp(String role_id, String role_name, String role_level, String vip_level, String role_createTime, String role_balance, String server_id, String server_name, String extra_data) {
        JavaBridgeTemplate.instance.jsCallLevelUp(role_id, role_name, role_level, vip_level, role_createTime, role_balance, server_id, server_name, extra_data);
    }

    /**
     * Short form again, with extra_data set to an empty string.
     */
    public static void jsCallLevelUp(String role_id, String role_name, String role_level, String vip_level, String role_createTime, String role_balance, String server_id, String server_name) {
        jsCallLevelUp(role_id, role_name, role_level, vip_level, role_createTime, role_balance, server_id, server_name, "");
    }

    public static void jsCallRoleNameChange(String role_id, String role_name, String role_level, String vip_level, String role_createTime, String role_balance, String server_id, String server_name, String extra_data) {
        JavaBridgeTemplate.instance.jsCallRoleNameChange(role_id, role_name, role_level, vip_level, role_createTime, role_balance, server_id, server_name, extra_data);
    }

    /**
     * Short form again, with extra_data set to an empty string.
     */
    public static void jsCallRoleNameChange(String role_id, String role_name, String role_level, String vip_level, String role_createTime, String role_balance, String server_id, String server_name) {
        jsCallRoleNameChange(role_id, role_name, role_level, vip_level, role_createTime, role_balance, server_id, server_name, "");
    }

    /**
     * JavaBridgeZihuo compares the result of this same template method with "13" when filling
     * party fields in role reports.
     */
    public static String jsCallGetAppid() {
        return JavaBridgeTemplate.instance.jsCallGetAppid();
    }

    /**
     * Returns the template's login result string unchanged.
     */
    public static String jsCallGetLoginResult() {
        return JavaBridgeTemplate.instance.jsCallGetLoginResult();
    }

    /**
     * is_stay is passed through; its effect is left to the template.
     */
    public static void jsCallSetVideoStayOnBottom(boolean is_stay) {
        JavaBridgeTemplate.instance.jsCallSetVideoStayOnBottom(is_stay);
    }

    public static String jsCallGetSkin() {
        return JavaBridgeTemplate.instance.jsCallGetSkin();
    }

    /**
     * Only requests the restart on the bridge; nothing else happens here.
     */
    public static void jsCallRestartGame() {
        JavaBridgeTemplate.instance.jsCallRestartGame();
    }
}
