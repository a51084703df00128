package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK's init result, which the game implements.
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
