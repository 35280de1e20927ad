/*
 * Adds no fields, so it holds only what BaseResponse holds.
 */
package huawei.mossel.winenotetest.bean.deletereply;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

public class DeleteReplyResponse extends BaseResponse {
}
