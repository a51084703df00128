package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK's exit result, which the game implements.
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
