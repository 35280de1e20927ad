/*
 * Request that submits a note-style dynamic post: the member id, a note type, the note text, a
 * list of NotesImageInfo entries and a list of wine cards, on top of the base request fields.
 * toString joins the base output with each field, and the two lists print through their elements'
 * own toString.
 */
package huawei.mossel.winenote.bean.submitdynamicinfo;

import huawei.mossel.winenote.bean.common.WineCard;
import huawei.mossel.winenote.common.bean.BaseRequest;

import java.util.List;

public class SubmitDynamicInfoRequest extends BaseRequest {

    /**
     * "memberid":"用户的唯一标识",
     */
    private String					memberid;

    /**
     * "notesType":"在笔记中的类型",
     */
    private String					notesType;

    /**
     * "notesImageList":"笔记图片列表:详见结构体
     */
    private List<NotesImageInfo>	notesImageList;

    /**
     * "notes":"笔记内容"
     */
    private String					notes;

    /**
     * "wineCardList":"包含的酒卡列表"
     */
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
     * Returns and stores the caller's list reference, so edits made after setting change what this
     * request holds; either list is null when unset.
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

    public List<WineCard> getWineCardList() {
        return wineCardList;
    }

    public void setWineCardList(List<WineCard> wineCardList) {
        this.wineCardList = wineCardList;
    }

    /**
     * A null list prints as the text null; a long image or card list makes this output long.
     */
    @Override
    public String toString() {
        return "SubmitDynamicInfoRequest ( "
                + super.toString()
                + "    memberid = " + memberid
                + "    notesType = " + notesType
                + "    notesImageList = " + notesImageList
                + "    notes = " + notes
                + "    wineCardList = " + wineCardList
                + "     )";
    }
}
