/*
 * Adds no fields, so it holds only what BaseResponse holds.
 */
package huawei.mossel.winenotetest.bean.count;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

public class CountResponse extends BaseResponse {
}
