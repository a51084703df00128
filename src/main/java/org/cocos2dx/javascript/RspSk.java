/*
 * Plain holder whose public fields carry the parsed skin check reply.
 */
package org.cocos2dx.javascript;

/**
 * The skin check response; data is read only when errorCode is 0.
 */
public class RspSk {
  public int errorCode;
  public RspSkData data;
}
