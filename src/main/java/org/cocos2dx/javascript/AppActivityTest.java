/*
 * Test activity that runs the shared template with JavaBridgeTest as its bridge.
 */
package org.cocos2dx.javascript;

public class AppActivityTest extends AppActivityTemplate {

    @Override
    protected JavaBridgeTemplate onCreateJavaBridge() {
        return new JavaBridgeTest(this);
    }
}
