/*
 * Carries the result of a user info change; it adds no fields to the base response.
 */
package huawei.mossel.winenotetest.bean.userinfomodify;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

public class UserInfoModifyResponse extends BaseResponse
{

	@Override
	public String toString()
	{
		return "NickNameIsValidResponse ( " + super.toString() + "     )";
	}

}
