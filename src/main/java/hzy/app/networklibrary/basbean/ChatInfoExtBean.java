/*
 * Holds one chat payload as a plain mutable bean. Every field has a public getter and setter, and
 * no setter checks or changes its argument. Unset fields keep Java defaults: 0 for ints and null
 * for references. The chatRoomInfo field has this same class as its type, so one instance can
 * carry another as nested data.
 */
package hzy.app.networklibrary.basbean;

public class ChatInfoExtBean {

    private int chatRoomId;

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    private String avatarUrl;
    private String name;
    private JinengInfoBean jinengInfo;
    /**
     * Unlike the lazy getters in JinengInfoBean, getChatRoomInfo returns null when nothing was
     * set, so chained calls such as getChatRoomInfo().getName() need a null check first.
     */
    private ChatInfoExtBean chatRoomInfo;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JinengInfoBean getJinengInfo() {
        return jinengInfo;
    }

    public void setJinengInfo(JinengInfoBean jinengInfo) {
        this.jinengInfo = jinengInfo;
    }

    public ChatInfoExtBean getChatRoomInfo() {
        return chatRoomInfo;
    }

    public void setChatRoomInfo(ChatInfoExtBean chatRoomInfo) {
        this.chatRoomInfo = chatRoomInfo;
    }

    /**
     * seconds is a plain int that defaults to 0 and is never range-checked here.
     */
    private int seconds;

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    private String hisWxNo;
    private String wxNo;
    /**
     * Any int is accepted, and nothing in this class ties msgType to which of content, giftInfo or
     * addressInfo is filled in.
     */
    private int msgType;
    private String content;
    private GiftListInfoBean.GiftListBean giftInfo;

    public String getHisWxNo() {
        return hisWxNo;
    }

    public void setHisWxNo(String hisWxNo) {
        this.hisWxNo = hisWxNo;
    }

    public String getWxNo() {
        return wxNo;
    }

    public void setWxNo(String wxNo) {
        this.wxNo = wxNo;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public GiftListInfoBean.GiftListBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    private SearchAddressEvent addressInfo;

    public SearchAddressEvent getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(SearchAddressEvent addressInfo) {
        this.addressInfo = addressInfo;
    }
}
