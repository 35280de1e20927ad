/*
 * Adds no fields, so it holds only what BaseResponse holds.
 */
package huawei.mossel.winenotetest.bean.deleteanswer;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

public class DeleteAnswerResponse extends BaseResponse {
}
