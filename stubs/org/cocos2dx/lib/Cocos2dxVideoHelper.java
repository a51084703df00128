package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x video helper: only the flag that keeps videos below the GL view.
 */
public class Cocos2dxVideoHelper {

    public static boolean stayOnBottom = false;
}
