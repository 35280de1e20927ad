/*
 * Response for one drunk talk. It carries the title, the body, the prize picture, the prize text,
 * the prize rules and the current viewer count, each as a string set by whoever builds the reply.
 * It has no logic beyond getters, setters and a toString that adds the BaseResponse text at the
 * end.
 */
package huawei.mossel.winenote.bean.drunktalkdetailquery;

import huawei.mossel.winenote.common.bean.BaseResponse;

/**
 * 醉聊详情查询返回要素
 *
 */
public class DrunkTalkDetailQueryResponse extends BaseResponse {

    //醉聊标题
    private String question;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    //醉聊内容
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    //抽奖图片地址
    private String awardPic;

    public String getAwardPic() {
        return awardPic;
    }

    public void setAwardPic(String awardPic) {
        this.awardPic = awardPic;
    }

    //抽奖内容
    private String awardContent;

    public String getAwardContent() {
        return awardContent;
    }

    public void setAwardContent(String awardContent) {
        this.awardContent = awardContent;
    }

    //抽奖规则
    private String awardRule;

    public String getAwardRule() {
        return awardRule;
    }

    public void setAwardRule(String awardRule) {
        this.awardRule = awardRule;
    }

    //当前在看人数
    private String onLookNum;

    /**
     * The viewer count is kept as text rather than a number, so no arithmetic or range check
     * happens in this class.
     */
    public String getOnLookNum() {
        return onLookNum;
    }

    public void setOnLookNum(String onLookNum) {
        this.onLookNum = onLookNum;
    }

    @Override
    public String toString() {
        // Own fields come first, inside braces, with values in single quotes; the parent's text
        // follows after the closing brace.
        return "DrunkTalkDetailQueryResponse{" +
                "question='" + question + '\'' +
                ", content='" + content + '\'' +
                ", awardPic='" + awardPic + '\'' +
                ", awardContent='" + awardContent + '\'' +
                ", awardRule='" + awardRule + '\'' +
                ", onLookNum='" + onLookNum + '\'' +
                "} " + super.toString();
    }
}
