/*
 * Keeps the last order and role passed to pay and calls the pay notifier's onFailed before pay
 * returns.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for QuickSDK's billing: it keeps the order and role, and every pay goes unpaid.
 */
public class Payment {

    private static final String TAG = "Payment";
    private static final Payment instance = new Payment();

    private OrderInfo orderInfo;
    private GameRoleInfo gameRoleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(TAG, "pay " + activity + " " + orderInfo.getCpOrderID());
        this.orderInfo = orderInfo;
        this.gameRoleInfo = gameRoleInfo;
        QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "");
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
}
