package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK's pay result, which the game implements.
 */
public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String message, String trace);

    void onCancel(String cpOrderID);
}
