/*
 * Holds one tag's ImageTagInfo in a private field with no accessors.
 */
package huawei.mossel.winenotetest.business.winenote.bean;

import huawei.mossel.winenotetest.bean.common.ImageTagInfo;

public class ImageTagViewInfo {

    /**
     * 标签信息
     */
    private ImageTagInfo imageTagInfo;
}
