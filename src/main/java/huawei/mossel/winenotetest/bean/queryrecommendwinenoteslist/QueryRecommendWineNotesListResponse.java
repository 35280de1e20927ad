/*
 * Carries the result list of a recommended wine notes query on top of the fields that BaseResponse
 * holds.
 */
package huawei.mossel.winenotetest.bean.queryrecommendwinenoteslist;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

/**
 * 推荐酒记列表查询返回
 */
public class QueryRecommendWineNotesListResponse extends BaseResponse {

    /**
     * Stays null until setRecommendWineNotesList is called. The list is stored as passed, not
     * copied, so a caller that changes it later also changes this response.
     */
    private List<RecommendWineNoteInfo> recommendWineNotesList;

    public List<RecommendWineNoteInfo> getRecommendWineNotesList() {
        return recommendWineNotesList;
    }

    public void setRecommendWineNotesList(List<RecommendWineNoteInfo> recommendWineNotesList) {
        this.recommendWineNotesList = recommendWineNotesList;
    }

    @Override
    public String toString() {
        // The list's own toString renders each RecommendWineNoteInfo. A missing list prints as
        // "null".
        return "QueryRecommendWineNotesListResponse{" +
                "recommendWineNotesList=" + recommendWineNotesList +
                '}' + " " + super.toString();
    }
}
