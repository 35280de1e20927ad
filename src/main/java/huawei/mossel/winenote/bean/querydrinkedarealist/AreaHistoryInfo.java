/*
 * Groups one area's history: the area name, how many wines were tasted there, and a list of
 * AreaDynamicInfo entries that pair note ids with images. QueryDrinkedAreaListResponse carries a
 * list of these records.
 */
package huawei.mossel.winenote.bean.querydrinkedarealist;

import java.util.List;

public class AreaHistoryInfo {
    /**
     * 地区名
     */
    private String area;
    /**
     * 喝过的酒的数量
     */
    private Integer tastedNum;
    /**
     * 地区对应的note和图片
     */
    private List<AreaDynamicInfo> noteImage;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * tastedNum is a boxed Integer, so it reads as null when never set, not as zero.
     */
    public Integer getTastedNum() {
        return tastedNum;
    }

    public void setTastedNum(Integer tastedNum) {
        this.tastedNum = tastedNum;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it are seen by
     * this object.
     */
    public List<AreaDynamicInfo> getNoteImage() {
        return noteImage;
    }

    public void setNoteImage(List<AreaDynamicInfo> noteImage) {
        this.noteImage = noteImage;
    }

    @Override
    public String toString() {
        return "AreaHistoryInfo ( " + super.toString() + 
                "    area = " + area + 
                "    tastedNum = " + tastedNum + 
                "    noteImage = " + noteImage + 
                "     )";
    }
}
