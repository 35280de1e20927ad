package huawei.mossel.winenote.bean.deleteanswer;

import huawei.mossel.winenote.common.bean.BaseResponse;

/**
 * 删除对于某个酒说的某个答案的回应
 *
 */
public class DeleteAnswerResponse extends BaseResponse {
}
