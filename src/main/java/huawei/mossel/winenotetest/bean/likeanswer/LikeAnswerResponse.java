/*
 * Adds no fields, so it holds only what BaseResponse holds.
 */
package huawei.mossel.winenotetest.bean.likeanswer;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

public class LikeAnswerResponse extends BaseResponse {
}
