/*
 * Shared settings: the charset name for text and a test-build switch.
 */
package huawei.mossel.winenotetest.common.utils;

/**
 * 参数配置
 * 
 */
public interface Config {
    String CHARSET = "UTF-8";

    /** 正式发布切换 **/
    boolean IS_TEST = true;
}
