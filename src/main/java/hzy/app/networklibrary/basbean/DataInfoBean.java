package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * General data holder: room, room details and current-user records, community post, backpack
 * item, family, title, and the small decoration infos (avatar frame, VIP, entry effect, mount, bubble).
 */
public class DataInfoBean extends BaseDataBean {

    private int id;
    private int userId;
    private String nickname;
    private String headIcon;
    private int sex;
    private int userAge;
    private String content;
    private String createTime;
    private String name;
    private int chatRoomId;
    private String avatarUrl;
    private String chatRoomTypeName;
    private int onlineUserCount;
    private String greetingText;
    private String noticeText;
    private int heat;
    private String backgroundUrl;
    private int redPacketId;
    private int wheatServingType;
    private PersonInfoBean houseUserInfo;
    private ArrayList<PersonInfoBean> microphoneUserList;
    private ArrayList<PersonInfoBean> onlineUserList;
    private ArrayList<PersonInfoBean> currentMaiweiPersonList;
    private DataInfoBean chatRoomDetails;
    private DataInfoBean chatRoomUserCurrentRecordsInfo;
    private JPushBean applyWheatServingRecords;
    private JPushBean inviteWheatServingRecords;
    private int isCare;
    private int isFriend;
    private int isAdmin;
    private boolean isHouse;
    private int isBlanking;
    private int isBannedToPost;
    private int isWheatServing;
    private int isJoin;
    private DataInfoBean avatarFrameInfo;
    private String pictureUrl;
    private boolean isExpand;
    private ArrayList<PersonInfoBean> atInfo;
    private int commentNum;
    private int praiseNum;
    private int isPraise;
    private int isPresentUser;
    private int imgResources;
    private int skillType;
    private int price;
    private String expiredTime;
    private String goodsImgUrl;
    private String goodsName;
    private int isExpired;
    private int isUseIn;
    private int sumNum;
    private int backpackId;
    private int familyId;
    private String familyName;
    private int peopleNum;
    private int maxPeopleNum;
    private String groupNumber;
    private String gifUrl;
    private String icoUrl;
    private String url;
    private String titleName;
    private String getWay;
    private String expireTime;
    private int vipType;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getChatRoomTypeName() {
        return chatRoomTypeName;
    }

    public void setChatRoomTypeName(String chatRoomTypeName) {
        this.chatRoomTypeName = chatRoomTypeName;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public String getGreetingText() {
        return greetingText;
    }

    public void setGreetingText(String greetingText) {
        this.greetingText = greetingText;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public int getHeat() {
        return heat;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public int getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public int getWheatServingType() {
        return wheatServingType;
    }

    public void setWheatServingType(int wheatServingType) {
        this.wheatServingType = wheatServingType;
    }

    /** Never null. */
    public PersonInfoBean getHouseUserInfo() {
        if (houseUserInfo == null)
            houseUserInfo = new PersonInfoBean();
        return houseUserInfo;
    }

    public void setHouseUserInfo(PersonInfoBean houseUserInfo) {
        this.houseUserInfo = houseUserInfo;
    }

    /** Seats of the room; never null. */
    public ArrayList<PersonInfoBean> getMicrophoneUserList() {
        if (microphoneUserList == null)
            microphoneUserList = new ArrayList<>();
        return microphoneUserList;
    }

    public void setMicrophoneUserList(ArrayList<PersonInfoBean> microphoneUserList) {
        this.microphoneUserList = microphoneUserList;
    }

    /** Never null. */
    public ArrayList<PersonInfoBean> getOnlineUserList() {
        if (onlineUserList == null)
            onlineUserList = new ArrayList<>();
        return onlineUserList;
    }

    public void setOnlineUserList(ArrayList<PersonInfoBean> onlineUserList) {
        this.onlineUserList = onlineUserList;
    }

    /** Never null. */
    public ArrayList<PersonInfoBean> getCurrentMaiweiPersonList() {
        if (currentMaiweiPersonList == null)
            currentMaiweiPersonList = new ArrayList<>();
        return currentMaiweiPersonList;
    }

    public void setCurrentMaiweiPersonList(ArrayList<PersonInfoBean> currentMaiweiPersonList) {
        this.currentMaiweiPersonList = currentMaiweiPersonList;
    }

    /** Never null. */
    public DataInfoBean getChatRoomDetails() {
        if (chatRoomDetails == null)
            chatRoomDetails = new DataInfoBean();
        return chatRoomDetails;
    }

    public void setChatRoomDetails(DataInfoBean chatRoomDetails) {
        this.chatRoomDetails = chatRoomDetails;
    }

    /** The user's own records in the room; never null. */
    public DataInfoBean getChatRoomUserCurrentRecordsInfo() {
        if (chatRoomUserCurrentRecordsInfo == null)
            chatRoomUserCurrentRecordsInfo = new DataInfoBean();
        return chatRoomUserCurrentRecordsInfo;
    }

    public void setChatRoomUserCurrentRecordsInfo(DataInfoBean chatRoomUserCurrentRecordsInfo) {
        this.chatRoomUserCurrentRecordsInfo = chatRoomUserCurrentRecordsInfo;
    }

    /** Pending mic request; never null (empty when none). */
    public JPushBean getApplyWheatServingRecords() {
        if (applyWheatServingRecords == null)
            applyWheatServingRecords = new JPushBean();
        return applyWheatServingRecords;
    }

    public void setApplyWheatServingRecords(JPushBean applyWheatServingRecords) {
        this.applyWheatServingRecords = applyWheatServingRecords;
    }

    /** Pending mic invite; never null (empty when none). */
    public JPushBean getInviteWheatServingRecords() {
        if (inviteWheatServingRecords == null)
            inviteWheatServingRecords = new JPushBean();
        return inviteWheatServingRecords;
    }

    public void setInviteWheatServingRecords(JPushBean inviteWheatServingRecords) {
        this.inviteWheatServingRecords = inviteWheatServingRecords;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isHouse() {
        return isHouse;
    }

    public void setHouse(boolean isHouse) {
        this.isHouse = isHouse;
    }

    public int getIsBlanking() {
        return isBlanking;
    }

    public void setIsBlanking(int isBlanking) {
        this.isBlanking = isBlanking;
    }

    public int getIsBannedToPost() {
        return isBannedToPost;
    }

    public void setIsBannedToPost(int isBannedToPost) {
        this.isBannedToPost = isBannedToPost;
    }

    public int getIsWheatServing() {
        return isWheatServing;
    }

    public void setIsWheatServing(int isWheatServing) {
        this.isWheatServing = isWheatServing;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public DataInfoBean getAvatarFrameInfo() {
        return avatarFrameInfo;
    }

    public void setAvatarFrameInfo(DataInfoBean avatarFrameInfo) {
        this.avatarFrameInfo = avatarFrameInfo;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    /** Users mentioned in the post (each in userInfo); never null. */
    public ArrayList<PersonInfoBean> getAtInfo() {
        if (atInfo == null)
            atInfo = new ArrayList<>();
        return atInfo;
    }

    public void setAtInfo(ArrayList<PersonInfoBean> atInfo) {
        this.atInfo = atInfo;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsPresentUser() {
        return isPresentUser;
    }

    public void setIsPresentUser(int isPresentUser) {
        this.isPresentUser = isPresentUser;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public int getSkillType() {
        return skillType;
    }

    public void setSkillType(int skillType) {
        this.skillType = skillType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public int getIsUseIn() {
        return isUseIn;
    }

    public void setIsUseIn(int isUseIn) {
        this.isUseIn = isUseIn;
    }

    public int getSumNum() {
        return sumNum;
    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    public int getBackpackId() {
        return backpackId;
    }

    public void setBackpackId(int backpackId) {
        this.backpackId = backpackId;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getMaxPeopleNum() {
        return maxPeopleNum;
    }

    public void setMaxPeopleNum(int maxPeopleNum) {
        this.maxPeopleNum = maxPeopleNum;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getGetWay() {
        return getWay;
    }

    public void setGetWay(String getWay) {
        this.getWay = getWay;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
