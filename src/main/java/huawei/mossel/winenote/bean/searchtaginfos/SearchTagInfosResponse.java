/*
 * Response listing matching tag strings alongside the base response fields.
 */
package huawei.mossel.winenote.bean.searchtaginfos;

import huawei.mossel.winenote.common.bean.BaseResponse;

import java.util.ArrayList;

public class SearchTagInfosResponse extends BaseResponse {

    private ArrayList<String>	tagInfoList;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this response.
     */
    public ArrayList<String> getTagInfoList() {
        return tagInfoList;
    }

    public void setTagInfoList(ArrayList<String> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    @Override
    public String toString() {
        return "SearchTagInfosResponse ( "
                + super.toString()
                + "    tagInfoList = " + tagInfoList
                + "     )";
    }
}
