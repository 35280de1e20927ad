package huawei.mossel.winenotetest.bean.setmessagestatus;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

/**
 * @Description : 置符合条件的所有消息的处理状态为已读响应
 */
public class SetMessageStatusResponse extends BaseResponse {
}
