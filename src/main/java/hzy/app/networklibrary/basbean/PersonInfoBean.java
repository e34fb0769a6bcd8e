/*
 * Describes a user, and because the class refers to itself it also nests other users: the master,
 * the apprentice list, a CP partner and, through userInfo, the seated or listed user. Profile
 * text, counters, balances and integer room flags sit side by side, so a given instance fills only
 * those its source sends. Four getters (subjoinParameter, photoAlbum, apprenticeUserList and
 * userInfo) build and store an empty object or list on first read. Every other reference getter
 * can return null.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * A user. The same class serves as a mic seat (seat flags plus userInfo for the seated user), a
 * CP or master/apprentice entry (userInfo, cpUserInfo) and a ranking row.
 */
public class PersonInfoBean extends BaseDataBean {

    /**
     * An int, so an id that was never set reads 0.
     */
    private int userId;
    private String headIcon;
    private String nickname;
    private String recodeCode;
    private int age;
    /**
     * age and sex are bare ints with no range check, and each reads 0 when unset.
     */
    private int sex;
    private String createTime;
    private String constellation;
    private String personalSignature;
    /**
     * Integer flags, like the seat flags further down. An unset flag reads 0, and this class holds
     * no mapping from values to meanings.
     */
    private int isShield;
    private int isFriend;
    /**
     * Typed as DataInfoBean, like the six DataInfoBean fields below, but only this one has a lazy
     * fallback in its getter.
     */
    private DataInfoBean subjoinParameter;
    private ArrayList<String> photoAlbum;
    private JueweiInfoBean titleNobilityIcoInfo;
    private DataInfoBean vipInfo;
    private DataInfoBean avatarFrameInfo;
    private DataInfoBean vfxInfo;
    private DataInfoBean mountInfo;
    private DataInfoBean bubbleInfo;
    private DataInfoBean joinFamilyVo;
    /**
     * Three separate balances, each a double that defaults to 0.0. None is derived from another
     * here.
     */
    private double masonryBalance;
    private double goldBarBalance;
    private double goldBalance;
    private double rankingValue;
    /**
     * The self-typed fields make the structure a graph: the master, the apprentices, the seated
     * user and the CP partner are all PersonInfoBean, and each can nest further.
     */
    private PersonInfoBean masterUserInfo;
    private ArrayList<PersonInfoBean> apprenticeUserList;
    private PersonInfoBean userInfo;
    /**
     * The field is named isHaveCp while the accessors are isHaveCp() and setHaveCp(boolean), so
     * the property name and the field name differ. It is set independently of cpUserInfo, so it
     * can be true while cpUserInfo is null.
     */
    private boolean isHaveCp;
    private PersonInfoBean cpUserInfo;
    private String cpCreateTime;
    /**
     * Seat state flags, all ints that read 0 when unset. No check ties them together or to
     * userInfo.
     */
    private int isEmpty;
    private int isVoiceing;
    private int isBlanking;
    private int isBannedToPost;
    private int isHouseUser;
    private int isAdmin;
    private int wheatBit;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRecodeCode() {
        return recodeCode;
    }

    public void setRecodeCode(String recodeCode) {
        this.recodeCode = recodeCode;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    /** Follow, friend and room flags toward this user; never null. */
    public DataInfoBean getSubjoinParameter() {
        // Creates and stores a new DataInfoBean on first read, so flags set on the returned object
        // stay with this user.
        if (subjoinParameter == null)
            subjoinParameter = new DataInfoBean();
        return subjoinParameter;
    }

    public void setSubjoinParameter(DataInfoBean subjoinParameter) {
        this.subjoinParameter = subjoinParameter;
    }

    /** Never null. */
    public ArrayList<String> getPhotoAlbum() {
        // If setPhotoAlbum(null) is followed by getPhotoAlbum(), the call yields a stored empty
        // list of size 0, and later calls return that same list.
        if (photoAlbum == null)
            photoAlbum = new ArrayList<>();
        return photoAlbum;
    }

    public void setPhotoAlbum(ArrayList<String> photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    public JueweiInfoBean getTitleNobilityIcoInfo() {
        return titleNobilityIcoInfo;
    }

    public void setTitleNobilityIcoInfo(JueweiInfoBean titleNobilityIcoInfo) {
        this.titleNobilityIcoInfo = titleNobilityIcoInfo;
    }

    public DataInfoBean getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(DataInfoBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    public DataInfoBean getAvatarFrameInfo() {
        return avatarFrameInfo;
    }

    public void setAvatarFrameInfo(DataInfoBean avatarFrameInfo) {
        this.avatarFrameInfo = avatarFrameInfo;
    }

    public DataInfoBean getVfxInfo() {
        return vfxInfo;
    }

    public void setVfxInfo(DataInfoBean vfxInfo) {
        this.vfxInfo = vfxInfo;
    }

    public DataInfoBean getMountInfo() {
        return mountInfo;
    }

    public void setMountInfo(DataInfoBean mountInfo) {
        this.mountInfo = mountInfo;
    }

    public DataInfoBean getBubbleInfo() {
        return bubbleInfo;
    }

    public void setBubbleInfo(DataInfoBean bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    public DataInfoBean getJoinFamilyVo() {
        return joinFamilyVo;
    }

    public void setJoinFamilyVo(DataInfoBean joinFamilyVo) {
        this.joinFamilyVo = joinFamilyVo;
    }

    public double getMasonryBalance() {
        return masonryBalance;
    }

    public void setMasonryBalance(double masonryBalance) {
        this.masonryBalance = masonryBalance;
    }

    public double getGoldBarBalance() {
        return goldBarBalance;
    }

    public void setGoldBarBalance(double goldBarBalance) {
        this.goldBarBalance = goldBarBalance;
    }

    public double getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(double goldBalance) {
        this.goldBalance = goldBalance;
    }

    public double getRankingValue() {
        return rankingValue;
    }

    public void setRankingValue(double rankingValue) {
        this.rankingValue = rankingValue;
    }

    /**
     * May be null, since this getter has no lazy fallback, unlike getUserInfo.
     */
    public PersonInfoBean getMasterUserInfo() {
        return masterUserInfo;
    }

    public void setMasterUserInfo(PersonInfoBean masterUserInfo) {
        this.masterUserInfo = masterUserInfo;
    }

    /** Never null. */
    public ArrayList<PersonInfoBean> getApprenticeUserList() {
        // Follows the same lazy rule as getPhotoAlbum, so an added apprentice goes into the stored
        // list itself.
        if (apprenticeUserList == null)
            apprenticeUserList = new ArrayList<>();
        return apprenticeUserList;
    }

    public void setApprenticeUserList(ArrayList<PersonInfoBean> apprenticeUserList) {
        this.apprenticeUserList = apprenticeUserList;
    }

    /** The seated or listed user; never null (an empty bean has userId 0). */
    public PersonInfoBean getUserInfo() {
        // The new bean has its own null userInfo, so getUserInfo().getUserInfo() builds one more
        // empty level per call in the chain. Nothing recurses on its own.
        if (userInfo == null)
            userInfo = new PersonInfoBean();
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isHaveCp() {
        return isHaveCp;
    }

    public void setHaveCp(boolean isHaveCp) {
        this.isHaveCp = isHaveCp;
    }

    /**
     * Has no fallback: returns null until setCpUserInfo is called, even when isHaveCp is true.
     */
    public PersonInfoBean getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(PersonInfoBean cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public String getCpCreateTime() {
        return cpCreateTime;
    }

    public void setCpCreateTime(String cpCreateTime) {
        this.cpCreateTime = cpCreateTime;
    }

    public int getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(int isEmpty) {
        this.isEmpty = isEmpty;
    }

    public int getIsVoiceing() {
        return isVoiceing;
    }

    public void setIsVoiceing(int isVoiceing) {
        this.isVoiceing = isVoiceing;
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

    public int getIsHouseUser() {
        return isHouseUser;
    }

    public void setIsHouseUser(int isHouseUser) {
        this.isHouseUser = isHouseUser;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getWheatBit() {
        return wheatBit;
    }

    public void setWheatBit(int wheatBit) {
        this.wheatBit = wheatBit;
    }
}
