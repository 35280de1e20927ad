/*
 * Common base for response bodies, holding the server's result code and its description text as
 * strings.
 */
package huawei.mossel.winenotetest.common.bean;

import java.io.Serializable;

public class BaseResponse implements Serializable{
    private static final long serialVersionUID = -6440644556676801373L;

    private String resultCode;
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

    /**
     * super.toString() inserts Object's default class name and hash code, so the text differs
     * between instances with equal fields.
     */
    @Override
    public String toString() {
        return "BaseResponse" +
                " ( " +
                super.toString() +
                "    resultCode = " + resultCode +
                "    descrips = " + descrips +
                "     )";
    }
}
