/*
 * Carries one push message: integer push and type codes, the room id as text, a title and content,
 * the chat details, and a PersonInfoBean in ateUserInfo. It only gets and sets values, apart from
 * the lazy fallback in getDetails.
 */
package hzy.app.networklibrary.basbean;

/**
 * A push (room or global socket frame payload, or a room action response). chatRoomId is a
 * string, compared with the room id's text.
 */
public class JPushBean extends BaseDataBean {

    private int pushType;
    private int type;
    /**
     * Stored as a String, so an int room id must be turned into text before comparing. Room 12
     * matches "12" but not "012" or " 12".
     */
    private String chatRoomId;
    private String title;
    private String content;
    private ChatInfoBean details;
    private PersonInfoBean ateUserInfo;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Never null. */
    public ChatInfoBean getDetails() {
        if (details == null)
            details = new ChatInfoBean();
        return details;
    }

    public void setDetails(ChatInfoBean details) {
        this.details = details;
    }

    /**
     * Unlike getDetails, this getter has no fallback: it returns null until setAteUserInfo is
     * given a bean.
     */
    public PersonInfoBean getAteUserInfo() {
        return ateUserInfo;
    }

    public void setAteUserInfo(PersonInfoBean ateUserInfo) {
        this.ateUserInfo = ateUserInfo;
    }
}
