/*
 * Returns the tag strings found by a tag search, alongside the shared BaseResponse fields.
 */
package huawei.mossel.winenotetest.bean.searchtaginfos;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.ArrayList;

/**
 * @Description : 填出响应的标签信息
 */
public class SearchTagInfosResponse extends BaseResponse {

    /** 标签列表*/
    private ArrayList<String> tagInfoList;

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this response. The list is null until set.
     */
    public ArrayList<String> getTagInfoList() {
        return tagInfoList;
    }

    public void setTagInfoList(ArrayList<String> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }
    
    @Override
    public String toString()
    {
        return "SearchTagInfosResponse ( " + super.toString() +
                "    tagInfoList = " + this.tagInfoList +
                "     )";
    }
}
