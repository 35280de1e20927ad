/*
 * Response for setting a message status; it carries only the base response fields.
 */
package huawei.mossel.winenote.bean.setmessagestatus;

import huawei.mossel.winenote.common.bean.BaseResponse;

public class SetMessageStatusResponse extends BaseResponse {

}
