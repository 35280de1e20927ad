/*
 * Describes one member who wants to drink, by member id, nickName, face and gender, all as
 * strings; it is Serializable with a fixed serialVersionUID and prints every field in toString.
 */
package huawei.mossel.winenotetest.bean.common;

import java.io.Serializable;

/**
 * 想喝的人
 */
public class WantedPeople implements Serializable {

    private static final long serialVersionUID = 6003563023731533684L;

    private String memberid;
    /**
     * Spelled nickName here, while answer and the answer detail response use nickname; any mapping
     * keyed on property names has to follow each spelling.
     */
    private String nickName;
    private String face;
    private String gender;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        return "WantedPeople{" +
                "memberid='" + memberid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", face='" + face + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }
}
