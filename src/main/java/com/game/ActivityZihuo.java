/*
 * Launch activity for this channel build: it runs the shared Cocos activity template with
 * JavaBridgeZihuo as the bridge.
 */
package com.game;

import org.cocos2dx.javascript.AppActivityTemplate;
import org.cocos2dx.javascript.JavaBridgeTemplate;

public class ActivityZihuo extends AppActivityTemplate {

    @Override
    protected JavaBridgeTemplate onCreateJavaBridge() {
        return new JavaBridgeZihuo(this);
    }
}
