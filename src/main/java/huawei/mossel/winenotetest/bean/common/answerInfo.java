/*
 * Holds one body segment as four strings; the class itself does not check that word or picUrl
 * matches type, so a segment can carry both or neither.
 */
package huawei.mossel.winenotetest.bean.common;

import java.io.Serializable;

/**
 * 回答正文的一段：type 为 "1" 文字，"2" 图片
 */
public class answerInfo implements Serializable {

    private static final long serialVersionUID = 6237154061097213746L;

    private String type;
    private String word;
    private String picUrl;
    /**
     * Kept as a string, so readers must parse it themselves; a null or non-numeric value is not
     * rejected here.
     */
    private String imageRate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getImageRate() {
        return imageRate;
    }

    public void setImageRate(String imageRate) {
        this.imageRate = imageRate;
    }

    @Override
    public String toString() {
        return "answerInfo{" +
                "type='" + type + '\'' +
                ", word='" + word + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", imageRate='" + imageRate + '\'' +
                '}';
    }
}
