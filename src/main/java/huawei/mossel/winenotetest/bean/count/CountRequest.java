/*
 * Carries a member id, a count type and a count id as a request bean built on BaseRequest. All
 * three are plain strings with no checks, so null or empty values pass through unchanged.
 */
package huawei.mossel.winenotetest.bean.count;

import huawei.mossel.winenotetest.common.bean.BaseRequest;

public class CountRequest extends BaseRequest {
    private String memberid;
    private String countType;
    private String countid;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getCountType() {
        return countType;
    }

    public void setCountType(String countType) {
        this.countType = countType;
    }

    public String getCountid() {
        return countid;
    }

    public void setCountid(String countid) {
        this.countid = countid;
    }

    @Override
    public String toString() {
        // Quotes each field in single quotes, so a null prints as 'null'. The BaseRequest part is
        // left out of the text.
        return "CountRequest{" +
                "memberid='" + memberid + '\'' +
                ", countType='" + countType + '\'' +
                ", countid='" + countid + '\'' +
                '}';
    }
}
