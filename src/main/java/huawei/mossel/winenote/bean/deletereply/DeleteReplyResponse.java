package huawei.mossel.winenote.bean.deletereply;

import huawei.mossel.winenote.common.bean.BaseResponse;

/**
 * 删除对于某个评论的回复列表中的某赖回复
 *
 */
public class DeleteReplyResponse extends BaseResponse {
}
