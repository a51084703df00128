/*
 * Singleton whose channel type is never assigned here, so getChannelType always returns 0.
 */
package com.quicksdk;

/**
 * Stand-in for QuickSDK's Extend: the channel type that it holds.
 */
public class Extend {

    private static final Extend instance = new Extend();

    private int channelType;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return channelType;
    }
}
