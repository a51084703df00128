package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Stand-in for QuickSDK's User: login opens the SDK's login (logged here; the sign-in comes back
 * through the login notifier), logout succeeds, and the last role report is kept.
 */
public class User {

    private static final String TAG = "User";
    private static final User instance = new User();

    private GameRoleInfo gameRoleInfo;
    private boolean isCreate;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        Log.d(TAG, "login " + activity);
    }

    public void logout(Activity activity) {
        Log.d(TAG, "logout " + activity);
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
        Log.d(TAG, "setGameRoleInfo " + activity + " " + isCreate);
        this.gameRoleInfo = gameRoleInfo;
        this.isCreate = isCreate;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreate() {
        return isCreate;
    }
}
