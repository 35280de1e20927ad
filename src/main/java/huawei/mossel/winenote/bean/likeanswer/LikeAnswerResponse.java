package huawei.mossel.winenote.bean.likeanswer;

import huawei.mossel.winenote.common.bean.BaseResponse;

/**
 * 点赞，或者取消点赞一个醉聊活动的回答的返回要素
 */
public class LikeAnswerResponse extends BaseResponse {
}
