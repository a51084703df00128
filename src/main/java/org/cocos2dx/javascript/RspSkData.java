/*
 * Holds the data part of the skin-check reply; sk becomes the skin.
 */
package org.cocos2dx.javascript;

public class RspSkData {
  public String rca;
  public String sk;
}
