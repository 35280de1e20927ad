/*
 * Holds one private ImageTagInfo reference, with no accessors or behavior.
 */
package huawei.mossel.winenote.business.winenote.bean;

import huawei.mossel.winenote.bean.common.ImageTagInfo;

public class ImageTagViewInfo {

    private ImageTagInfo imageTagInfo;

}
