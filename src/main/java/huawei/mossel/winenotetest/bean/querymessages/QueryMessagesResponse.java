/*
 * Returns a list of Message entries and a queryTime string on top of the common response fields;
 * the list is kept by reference, and toString prints both before the parent's string after a
 * space.
 */
package huawei.mossel.winenotetest.bean.querymessages;

import huawei.mossel.winenotetest.common.bean.BaseResponse;

import java.util.List;

/**
 * 查询消息返回
 */
public class QueryMessagesResponse extends BaseResponse {

    private String queryTime;
    private List<Message> messages;

    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    public String toString() {
        return "QueryMessagesResponse{" +
                "queryTime='" + queryTime + '\'' +
                ", messages=" + messages +
                '}' + " " + super.toString();
    }
}
