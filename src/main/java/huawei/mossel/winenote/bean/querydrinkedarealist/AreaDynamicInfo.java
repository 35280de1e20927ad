/*
 * Holds one entry in an area's history: a dynamic's id paired with the path of its image. Both are
 * plain strings that stay null until their setters are called.
 */
package huawei.mossel.winenote.bean.querydrinkedarealist;

public class AreaDynamicInfo {
    /**
     * 动态ID
     */
    private String dynamicid;
    /**
     * 图片路径
     */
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

    /**
     * The output starts with super.toString(), which is Object's class-name-and-hash text, and
     * then lists the two fields.
     */
    @Override
    public String toString() {
        return "AreaDynamicInfo ( " + super.toString() + 
                "    dynamicid = " + dynamicid + 
                "    imageLittle = " + imageLittle + 
                "     )";
    }
}
