/*
 * One general-purpose record shared by many lists and configs, so any one instance fills only the
 * fields that apply to it and leaves the rest at null or 0. Entries can nest: items holds child
 * records of this same class, and getItems creates and keeps an empty list when none was set. A
 * GiftListInfoBean.GiftListBean can ride along in makeProposalGiftInfo. Beyond that lazy list, the
 * class has no logic.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * A kind or config entry: banner, sign-in calendar and its days, backpack category, skill kind,
 * red packet and summoned-cat kinds, and the CP / master / apprentice price configs.
 */
public class KindInfoBean extends BaseDataBean {

    /**
     * Declared apart from the other fields and read by getId at the end of the class. An unset id
     * reads 0, which callers cannot tell apart from an id that was set to 0.
     */
    private int id;

    private String name;
    private String title;
    private String content;
    private String url;
    /**
     * type, catId, categoryId, jumpType and skillType are plain ints with no range check here, so
     * any value the caller sets is kept as is.
     */
    private int type;
    private int catId;
    private int categoryId;
    private String categoryName;
    private int jumpType;
    private String jumpContent;
    private int todaySignInSumCount;
    /**
     * Has the same class as the parent, so a tree of any depth can be built. Null until it is set
     * or until getItems first runs.
     */
    private ArrayList<KindInfoBean> items;
    private int isSignIn;
    private String time;
    private double rockNum;
    private int skillType;
    /**
     * Stored as an int, unlike the String url, and reads 0 when unset.
     */
    private int imgResources;
    private int imgResourcesLeft;
    private String nameTitle;
    /**
     * price, rockNum and the two price configs below are doubles that read 0.0 when unset.
     */
    private double price;
    /**
     * Two separate int flags with nothing here tying them together, so isDrawDown can be set
     * without isCanDrawDown.
     */
    private int isCanDrawDown;
    private int isDrawDown;
    private double baiShiMasonryPrice;
    private double acceptStudentsMasonryPrice;
    /**
     * May be null: unlike items, its getter has no lazy fallback.
     */
    private GiftListInfoBean.GiftListBean makeProposalGiftInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpContent() {
        return jumpContent;
    }

    public void setJumpContent(String jumpContent) {
        this.jumpContent = jumpContent;
    }

    public int getTodaySignInSumCount() {
        return todaySignInSumCount;
    }

    public void setTodaySignInSumCount(int todaySignInSumCount) {
        this.todaySignInSumCount = todaySignInSumCount;
    }

    /** Never null. */
    public ArrayList<KindInfoBean> getItems() {
        // If setItems(null) is followed by getItems(), the call gives a new empty list of size 0.
        // That list is stored, so later calls return the same list.
        if (items == null)
            items = new ArrayList<>();
        return items;
    }

    /**
     * Keeps the caller's list object itself, so edits the caller makes afterward show through
     * getItems.
     */
    public void setItems(ArrayList<KindInfoBean> items) {
        this.items = items;
    }

    public int getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getRockNum() {
        return rockNum;
    }

    public void setRockNum(double rockNum) {
        this.rockNum = rockNum;
    }

    public int getSkillType() {
        return skillType;
    }

    public void setSkillType(int skillType) {
        this.skillType = skillType;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public int getImgResourcesLeft() {
        return imgResourcesLeft;
    }

    public void setImgResourcesLeft(int imgResourcesLeft) {
        this.imgResourcesLeft = imgResourcesLeft;
    }

    public String getNameTitle() {
        return nameTitle;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getIsCanDrawDown() {
        return isCanDrawDown;
    }

    public void setIsCanDrawDown(int isCanDrawDown) {
        this.isCanDrawDown = isCanDrawDown;
    }

    public int getIsDrawDown() {
        return isDrawDown;
    }

    public void setIsDrawDown(int isDrawDown) {
        this.isDrawDown = isDrawDown;
    }

    public double getBaiShiMasonryPrice() {
        return baiShiMasonryPrice;
    }

    public void setBaiShiMasonryPrice(double baiShiMasonryPrice) {
        this.baiShiMasonryPrice = baiShiMasonryPrice;
    }

    public double getAcceptStudentsMasonryPrice() {
        return acceptStudentsMasonryPrice;
    }

    public void setAcceptStudentsMasonryPrice(double acceptStudentsMasonryPrice) {
        this.acceptStudentsMasonryPrice = acceptStudentsMasonryPrice;
    }

    public GiftListInfoBean.GiftListBean getMakeProposalGiftInfo() {
        return makeProposalGiftInfo;
    }

    public void setMakeProposalGiftInfo(GiftListInfoBean.GiftListBean makeProposalGiftInfo) {
        this.makeProposalGiftInfo = makeProposalGiftInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
