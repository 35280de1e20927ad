/*
 * Serializable bean for the result code and description that a server reply carries, with plain
 * getters and setters. toString prints both fields after Object's default class-and-hash text.
 */
package huawei.mossel.winenote.common.bean;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    private static final long serialVersionUID = -6440644556676801373L;
    /**
     * 返回码
     */
    private String resultCode;
    /**
     * 描述
     */
    private String descrips;
    
    public String getResultCode() {
        return resultCode;
    }
    
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
    
    public String getDescrips() {
        return descrips;
    }
    
    public void setDescrips(String descrips) {
        this.descrips = descrips;
    }

	@Override
	public String toString() {
		return "BaseResponse ( " + super.toString() + "    resultCode = " + this.resultCode + "    descrips = "
				+ this.descrips + "     )";
	}
    
}
