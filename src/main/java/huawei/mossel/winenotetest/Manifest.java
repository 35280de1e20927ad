/*
 * Holds the JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package huawei.mossel.winenotetest;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "huawei.mossel.winenotetest.permission.JPUSH_MESSAGE";
  }
}
