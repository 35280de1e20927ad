/*
 * Asks to publish a dynamic for a member, on top of BaseRequest. It carries the note type and
 * text, one NotesImageInfo per uploaded image with that image's paths and tags, and a list of
 * WineCard entries. Both lists are held by reference and may be null, and nothing here checks that
 * any images or wines are present.
 */
package huawei.mossel.winenotetest.bean.submitdynamicinfo;

import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.common.bean.BaseRequest;

import java.util.List;

/**
 * @Description : 发布动态信息请求
 */
public class SubmitDynamicInfoRequest extends BaseRequest {

    /** 用户ID */
    private String memberid;

    /** 动态类型 */
    private String notesType;

    /** 用户所提交图片的路径列表和每张图片的标签列表 */
    private List<NotesImageInfo> notesImageList;
    /** 用户在该笔记中提交的信息 */
    private String notes;

    /** 葡萄酒列表 */
    private List<WineCard> wineCardList;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNotesType() {
        return notesType;
    }

    public void setNotesType(String notesType) {
        this.notesType = notesType;
    }

    /**
     * Each entry pairs one image's small and large paths with the tags on that image, so the list
     * order is the image order the caller supplied.
     */
    public List<NotesImageInfo> getNotesImageList() {
        return notesImageList;
    }

    public void setNotesImageList(List<NotesImageInfo> notesImageList) {
        this.notesImageList = notesImageList;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Wine cards are stored apart from the images, so this class does not link an image's tags to
     * any entry in this list.
     */
    public List<WineCard> getWineCardList() {
        return wineCardList;
    }

    public void setWineCardList(List<WineCard> wineCardList) {
        this.wineCardList = wineCardList;
    }
    
    @Override
    public String toString()
    {
        // Nested lists print through their elements' own toString, so each image entry appears
        // inline with its Object-style prefix and fields.
        return "SubmitDynamicInfoRequest ( " + super.toString() +
                "    memberid = " + this.memberid +
                "    notesType = " + this.notesType +
                "    notesImageList = " + this.notesImageList +
                "    notes = " + this.notes +
                "    wineCardList = " + this.wineCardList +
                "     )";
    }
}
