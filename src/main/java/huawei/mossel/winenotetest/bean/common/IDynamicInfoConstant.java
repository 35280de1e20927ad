/*
 * Groups the string codes that tell personal wine notes from feed posts, and the allowed picture
 * count, one to six.
 */
package huawei.mossel.winenotetest.bean.common;

public interface IDynamicInfoConstant {
    public static interface NoteType {
        public static final String NOTE = "1";// 个人酒笔记
        public static final String DYNAMIC_INFO = "2";// 动态信息
    }

    public static interface SubmitLimit {
        public static final int PIC_MIN = 1;
        public static final int PIC_MAX = 6;
    }

}
