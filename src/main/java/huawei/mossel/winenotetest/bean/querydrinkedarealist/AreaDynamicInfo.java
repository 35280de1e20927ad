/*
 * Pairs a dynamicid with an imageLittle string; it is the element type of AreaHistoryInfo's
 * noteImage list, and toString labels both fields after super.toString().
 */
package huawei.mossel.winenotetest.bean.querydrinkedarealist;

/**
 * 查询喝酒区域列表数据
 **/

public class AreaDynamicInfo {
    private String dynamicid;
    private String imageLittle;

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getImageLittle() {
        return imageLittle;
    }

    public void setImageLittle(String imageLittle) {
        this.imageLittle = imageLittle;
    }

    @Override
    public String toString() {
        // Null fields print as null, so unset values never make this throw.
        return "AreaDynamicInfo ( " +
                super.toString() +
                "    dynamicid = " + dynamicid +
                "    imageLittle = " + imageLittle +

                "     )";
    }
}
