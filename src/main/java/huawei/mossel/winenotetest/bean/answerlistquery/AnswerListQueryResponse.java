/*
 * Returns answers for a talk in two lists of the answer type from the same package, one for hot
 * answers and one for the requested page, plus a total on top of the common response fields.
 */
package huawei.mossel.winenotetest.bean.answerlistquery;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

/**
 * 回答列表查询返回：热门回答和分页的回答列表
 */
public class AnswerListQueryResponse extends BaseResponse {

    /**
     * Set independently of both lists; nothing here ties it to their sizes, and it is null until
     * set.
     */
    private Integer total;
    private List<answer> hotAnswerList;
    private List<answer> answerList;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<answer> getHotAnswerList() {
        return hotAnswerList;
    }

    public void setHotAnswerList(List<answer> hotAnswerList) {
        this.hotAnswerList = hotAnswerList;
    }

    public List<answer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<answer> answerList) {
        this.answerList = answerList;
    }

    @Override
    public String toString() {
        return "AnswerListQueryResponse{" +
                "total=" + total +
                ", hotAnswerList=" + hotAnswerList +
                ", answerList=" + answerList +
                '}' + " " + super.toString();
    }
}
