/*
 * Groups one area with its tastedNum count and a list of AreaDynamicInfo entries;
 * QueryDrinkedAreaListResponse carries a list of these. No code here ties tastedNum to the size of
 * noteImage.
 */
package huawei.mossel.winenotetest.bean.querydrinkedarealist;

import java.util.List;

/**
 * 查询喝酒区域列表数据
 **/

public class AreaHistoryInfo {
    private String area;
    /**
     * Boxed Integer, so it is null until set, and unboxing an unset value to int throws.
     */
    private Integer tastedNum;
    private List<AreaDynamicInfo> noteImage;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Integer getTastedNum() {
        return tastedNum;
    }

    public void setTastedNum(Integer tastedNum) {
        this.tastedNum = tastedNum;
    }

    public List<AreaDynamicInfo> getNoteImage() {
        return noteImage;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getNoteImage.
     */
    public void setNoteImage(List<AreaDynamicInfo> noteImage) {
        this.noteImage = noteImage;
    }

    @Override
    public String toString() {
        return "AreaHistoryInfo ( " +
                super.toString() +
                "    area = " + area +
                "    tastedNum = " + tastedNum +
                "    noteImage = " + noteImage +

                "     )";
    }
}
