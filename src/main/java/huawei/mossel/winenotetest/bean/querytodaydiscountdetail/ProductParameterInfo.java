/*
 * Holds one name and value pair of product parameters as two strings. The class is Serializable so
 * instances can travel through Java serialization.
 */
package huawei.mossel.winenotetest.bean.querytodaydiscountdetail;

import java.io.Serializable;

/**
 * 产品参数
 */
public class ProductParameterInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps streams written by one build readable by another, as long as
     * the fields stay compatible. Changing the fields without reviewing this value can make
     * deserialization fail.
     */
    private static final long serialVersionUID = 7231370160207994816L;

    private String parameterName;
    private String parameterValue;

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    @Override
    public String toString() {
        return "ProductParameterInfo{" +
                "parameterName='" + parameterName + '\'' +
                ", parameterValue='" + parameterValue + '\'' +
                '}';
    }
}
