/*
 * Test-mode flag plus the charset RawProvinceUtils uses to decode its file.
 */
package huawei.mossel.winenote.common.utils;

/**
 * 常量配置
 */
public interface Config {
    static final boolean IS_TEST = false;
    // 统一编码格式
    static final String CHARSET = "UTF-8";
}
