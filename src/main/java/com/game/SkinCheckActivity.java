/*
 * Supplies SplashActivity as the class that the inherited skin check starts once it has finished.
 */
package com.game;

import org.cocos2dx.javascript.SkinCheckActivityTemplate;

/**
 * Launcher activity: checks the skin, then opens the SDK splash.
 */
public class SkinCheckActivity extends SkinCheckActivityTemplate {

    @Override
    protected Class<?> getMainActivityCls() {
        return SplashActivity.class;
    }
}
