/*
 * Holds one gift category as it arrives from the server: an id, a name and a list of GiftListBean
 * entries. Each entry carries a gift's display data and prices and, after a send, the details of
 * that send. Both classes only get and set values. The one piece of logic is in getGiftList, which
 * creates and keeps an empty list when none was set, so callers can iterate or add without a null
 * check.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * A gift category with its gifts.
 */
public class GiftListInfoBean extends BaseDataBean {

    private int categoryId;
    private String categoryName;
    /**
     * Stays null until it is set or until getGiftList first runs. After that, the getter's list is
     * the one stored here, so items added to the returned list are kept.
     */
    private ArrayList<GiftListBean> giftList;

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

    /** Never null. */
    public ArrayList<GiftListBean> getGiftList() {
        // If setGiftList(null) is followed by getGiftList(), the call yields a new empty list of
        // size 0. That list stays in the field, so a second call returns the same list object.
        if (giftList == null)
            giftList = new ArrayList<>();
        return giftList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show through getGiftList.
     */
    public void setGiftList(ArrayList<GiftListBean> giftList) {
        this.giftList = giftList;
    }

    /**
     * One gift (or backpack item). After a send, chatRoomId, num, giftCategoryId, toUserId and
     * toUserGetPrice describe that send.
     */
    public static class GiftListBean extends BaseDataBean {

        private int id;
        private String name;
        private String url;
        private String gifUrl;
        /**
         * Both prices are doubles and read 0.0 when never set.
         */
        private double price;
        private double presentMasonryPrice;
        private int categoryId;
        /**
         * A separate field from categoryId: setting one never changes the other, so the two can
         * differ on the same bean.
         */
        private int giftCategoryId;
        private int num;
        private int sumNum;
        private int sumCount;
        private int backpackId;
        /**
         * Unlike the String chatRoomId in JPushBean, this room id is an int, and an unset value
         * reads 0.
         */
        private int chatRoomId;
        private int toUserId;
        private double toUserGetPrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getGifUrl() {
            return gifUrl;
        }

        public void setGifUrl(String gifUrl) {
            this.gifUrl = gifUrl;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPresentMasonryPrice() {
            return presentMasonryPrice;
        }

        public void setPresentMasonryPrice(double presentMasonryPrice) {
            this.presentMasonryPrice = presentMasonryPrice;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getGiftCategoryId() {
            return giftCategoryId;
        }

        public void setGiftCategoryId(int giftCategoryId) {
            this.giftCategoryId = giftCategoryId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getSumNum() {
            return sumNum;
        }

        public void setSumNum(int sumNum) {
            this.sumNum = sumNum;
        }

        public int getSumCount() {
            return sumCount;
        }

        public void setSumCount(int sumCount) {
            this.sumCount = sumCount;
        }

        public int getBackpackId() {
            return backpackId;
        }

        public void setBackpackId(int backpackId) {
            this.backpackId = backpackId;
        }

        public int getChatRoomId() {
            return chatRoomId;
        }

        public void setChatRoomId(int chatRoomId) {
            this.chatRoomId = chatRoomId;
        }

        public int getToUserId() {
            return toUserId;
        }

        public void setToUserId(int toUserId) {
            this.toUserId = toUserId;
        }

        public double getToUserGetPrice() {
            return toUserGetPrice;
        }

        public void setToUserGetPrice(double toUserGetPrice) {
            this.toUserGetPrice = toUserGetPrice;
        }
    }
}
