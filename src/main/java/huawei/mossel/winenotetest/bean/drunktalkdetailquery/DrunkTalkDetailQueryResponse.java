/*
 * Holds the result of a detail query on top of BaseResponse: question text, content, an award
 * picture, award content, an award rule and an on-look count. All six are plain strings, set and
 * read through matching accessors with no checks.
 */
package huawei.mossel.winenotetest.bean.drunktalkdetailquery;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

public class DrunkTalkDetailQueryResponse extends BaseResponse {
    private String question;
    private String content;
    private String awardPic;
    private String awardContent;
    private String awardRule;
    /**
     * Kept as a String, not a number, so a reader must parse it before doing arithmetic. A null or
     * non-numeric value is stored as given.
     */
    private String onLookNum;

    public String getOnLookNum() {
        return onLookNum;
    }

    public void setOnLookNum(String onLookNum) {
        this.onLookNum = onLookNum;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAwardPic() {
        return awardPic;
    }

    public void setAwardPic(String awardPic) {
        this.awardPic = awardPic;
    }

    public String getAwardContent() {
        return awardContent;
    }

    public void setAwardContent(String awardContent) {
        this.awardContent = awardContent;
    }

    public String getAwardRule() {
        return awardRule;
    }

    public void setAwardRule(String awardRule) {
        this.awardRule = awardRule;
    }

    @Override
    public String toString() {
        // Lists this class's six fields first, each in single quotes, then appends the
        // BaseResponse text after a space. For example, a null award rule shows as
        // awardRule='null'.
        return "DrunkTalkDetailQueryResponse{" +
                "question='" + question + '\'' +
                ", content='" + content + '\'' +
                ", awardPic='" + awardPic + '\'' +
                ", awardContent='" + awardContent + '\'' +
                ", awardRule='" + awardRule + '\'' +
                ", onLookNum='" + onLookNum + '\'' +
                '}' +" "+super.toString();
    }
}
