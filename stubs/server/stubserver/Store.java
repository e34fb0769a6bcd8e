// Stand-in for the app's backend server (not available): the in-memory state, loaded from
// seed.json, and the JSON shapes answered to the app (field names of hzy.app.networklibrary.basbean).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.*;

class Store {
    static class User {
        int userId, sex, age, vipType, familyId, rockCount;
        String account, password, token, nickname, headIcon, recodeCode, personalSignature, constellation, createTime;
        String vipIcoUrl, vipExpireTime, nobilityName, nobilityIcoUrl, vfxGifUrl;
        double goldBalance, goldBarBalance, masonryBalance, wealthValue, charmValue, evilValue;
        List<Integer> follows = new ArrayList<>(), friends = new ArrayList<>(), blocks = new ArrayList<>(), signInDaysAgo = new ArrayList<>();
        Map<String, Integer> skills = new HashMap<>();
        transient Set<String> signIns = new TreeSet<>();
    }

    static class Room {
        int chatRoomId, ownerId, wheatServingType, seatCount = 8;
        String name, avatarUrl, chatRoomTypeName, backgroundUrl, greetingText, noticeText;
        double heat;
        List<Integer> admins = new ArrayList<>();
        TreeMap<Integer, Integer> seats = new TreeMap<>(); // wheatBit -> userId
        transient boolean closed;
        transient int redPacketId;
        transient Set<Integer> online = new LinkedHashSet<>(), blanking = new HashSet<>(), banned = new HashSet<>();
        transient Map<Integer, Integer> applies = new LinkedHashMap<>(); // applicant -> wheatBit
        transient Set<Integer> invites = new LinkedHashSet<>();
        transient List<Map<String, Object>> messages = new ArrayList<>();
    }

    static class Gift { int id, giftCategoryId, categoryId; String name, url, gifUrl; double price; }
    static class GiftCategory { int categoryId; String categoryName; List<Gift> gifts = new ArrayList<>(); }
    static class GoodsCategory { int categoryId; String categoryName, effect; }
    static class Item { int backpackId, userId, categoryId, sumNum, isUseIn; String goodsName, goodsImgUrl, gifUrl, expiredTime; double price; }
    static class Family { int familyId, userId, maxPeopleNum; String familyName, headIcon, greetingText, groupNumber; List<Integer> members = new ArrayList<>(); }
    static class Link { int a, b; String createTime; }
    static class Banner { int id, jumpType; String name, url, jumpContent; }
    static class RedPacketConfig { int id; String name; double price; }
    static class LuckyCat { int catId; String name, gifUrl; double price, reward; }
    static class Config {
        int cpGiftId, skillRocksPerLevel = 10, skillMaxGrade = 30;
        double baiShiMasonryPrice, acceptStudentsMasonryPrice, worldMsgPrice, broadcastPrice, giftRewardRate;
        String pricingRule;
        Map<String, String> texts = new HashMap<>();
    }
    static class Post { int id, userId, commentNum; String content, pictureUrl, createTime; List<Integer> likes = new ArrayList<>(); }
    static class RedPacket { int id, roomId, senderId, count; double amount; Map<Integer, Double> claims = new LinkedHashMap<>(); }

    // seed.json fields
    List<User> users = new ArrayList<>();
    List<Room> rooms = new ArrayList<>();
    List<GiftCategory> giftCategories = new ArrayList<>();
    List<GoodsCategory> goodsCategories = new ArrayList<>();
    List<Item> backpack = new ArrayList<>();
    List<Family> families = new ArrayList<>();
    List<Link> cps = new ArrayList<>(), masters = new ArrayList<>(); // masters: a = master, b = apprentice
    List<Banner> banners = new ArrayList<>();
    List<Post> posts = new ArrayList<>();
    List<RedPacketConfig> redPacketConfigs = new ArrayList<>();
    List<LuckyCat> luckyCats = new ArrayList<>();
    List<String> roomBackgrounds = new ArrayList<>();
    Config config = new Config();

    // state built while running
    transient Map<Integer, RedPacket> redPackets = new HashMap<>();
    transient Map<Integer, Map<Integer, Integer>> giftWall = new HashMap<>();     // receiver -> giftId -> count
    transient Map<Integer, Map<Integer, Double>> contributions = new HashMap<>(); // receiver -> sender -> value
    transient List<Map<String, Object>> worldMessages = new ArrayList<>(), privateMessages = new ArrayList<>(), familyMessages = new ArrayList<>(), market = new ArrayList<>();
    transient int nextId = 1000;

    /** Fills the derived state after Gson has read the seed. */
    void init() {
        Calendar c = Calendar.getInstance();
        for (User u : users) {
            for (int ago : u.signInDaysAgo) {
                Calendar d = (Calendar) c.clone();
                d.add(Calendar.DAY_OF_MONTH, -ago);
                u.signIns.add(day(d.getTime()));
            }
        }
        for (GiftCategory gc : giftCategories) for (Gift g : gc.gifts) g.categoryId = gc.categoryId;
    }

    static String day(Date d) { return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d); }
    static String today() { return day(new Date()); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()); }
    int newId() { return ++nextId; }

    User user(int id) { for (User u : users) if (u.userId == id) return u; return null; }
    User userByToken(String t) { if (t == null || t.isEmpty()) return null; for (User u : users) if (t.equals(u.token)) return u; return null; }
    Room room(int id) { for (Room r : rooms) if (r.chatRoomId == id) return r; return null; }
    Gift gift(int id) { for (GiftCategory gc : giftCategories) for (Gift g : gc.gifts) if (g.id == id) return g; return null; }
    Family family(int id) { for (Family f : families) if (f.familyId == id) return f; return null; }
    Item item(int id) { for (Item i : backpack) if (i.backpackId == id) return i; return null; }
    GoodsCategory goodsCategory(int id) { for (GoodsCategory g : goodsCategories) if (g.categoryId == id) return g; return null; }
    Integer seatOf(Room r, int userId) { for (Map.Entry<Integer, Integer> e : r.seats.entrySet()) if (e.getValue() == userId) return e.getKey(); return null; }
    Integer freeSeat(Room r) { for (int b = 1; b <= r.seatCount; b++) if (!r.seats.containsKey(b)) return b; return null; }
    boolean isAdmin(Room r, int userId) { return r.ownerId == userId || r.admins.contains(userId); }
    List<Link> cpsOf(int userId) { List<Link> l = new ArrayList<>(); for (Link k : cps) if (k.a == userId || k.b == userId) l.add(k); return l; }
    Link masterLink(int apprentice) { for (Link k : masters) if (k.b == apprentice) return k; return null; }

    /** The backpack item of this effect (avatarFrame, mount, bubble) the user has in use, if any. */
    Item inUse(int userId, String effect) {
        for (Item i : backpack) {
            GoodsCategory gc = goodsCategory(i.categoryId);
            if (i.userId == userId && i.isUseIn == 1 && gc != null && effect.equals(gc.effect) && !expired(i)) return i;
        }
        return null;
    }
    static boolean expired(Item i) { return i.expiredTime != null && i.expiredTime.compareTo(now()) < 0; }

    // ---- JSON shapes ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> gifUrl(String url) { return url == null || url.isEmpty() ? null : map("gifUrl", url); }

    /** PersonInfoBean of user u as the viewer sees it; room adds the viewer-independent room record of u. */
    Map<String, Object> person(User u, User viewer, Room room) {
        Map<String, Object> m = map("userId", u.userId, "nickname", u.nickname, "headIcon", u.headIcon, "sex", u.sex, "age", u.age,
                "recodeCode", u.recodeCode, "personalSignature", u.personalSignature, "constellation", u.constellation,
                "createTime", u.createTime, "photoAlbum", new ArrayList<String>());
        if (viewer != null && viewer.userId == u.userId) {
            m.put("masonryBalance", u.masonryBalance);
            m.put("goldBarBalance", u.goldBarBalance);
            m.put("goldBalance", u.goldBalance);
        }
        if (u.nobilityIcoUrl != null) m.put("titleNobilityIcoInfo", map("currentIcoUrl", u.nobilityIcoUrl, "currentName", u.nobilityName));
        if (u.vipIcoUrl != null) m.put("vipInfo", map("icoUrl", u.vipIcoUrl, "expireTime", u.vipExpireTime, "vipType", u.vipType));
        m.put("vfxInfo", gifUrl(u.vfxGifUrl));
        Item frame = inUse(u.userId, "avatarFrame"), mount = inUse(u.userId, "mount"), bubble = inUse(u.userId, "bubble");
        if (frame != null) m.put("avatarFrameInfo", gifUrl(frame.gifUrl));
        if (mount != null) m.put("mountInfo", gifUrl(mount.gifUrl));
        if (bubble != null) m.put("bubbleInfo", map("url", bubble.goodsImgUrl));
        int isFriend = viewer != null && viewer.friends.contains(u.userId) ? 1 : 0;
        int isCare = viewer != null && viewer.follows.contains(u.userId) ? 1 : 0;
        int isShield = viewer != null && viewer.blocks.contains(u.userId) ? 1 : 0;
        m.put("isFriend", isFriend);
        m.put("isCare", isCare);
        m.put("isShield", isShield);
        Map<String, Object> record = roomRecord(room, u.userId);
        m.put("subjoinParameter", map("isFriend", isFriend, "isCare", isCare, "isHouse", room != null && room.ownerId == u.userId,
                "isAdmin", record.get("isAdmin"), "chatRoomUserCurrentRecordsInfo", record));
        Family f = family(u.familyId);
        if (f != null) m.put("joinFamilyVo", map("familyId", f.familyId, "familyName", f.familyName, "headIcon", f.headIcon,
                "peopleNum", f.members.size(), "maxPeopleNum", f.maxPeopleNum, "greetingText", f.greetingText,
                "isJoin", viewer != null && f.members.contains(viewer.userId) ? 1 : 0));
        return m;
    }

    /** A user's record in a room (chatRoomUserCurrentRecordsInfo). */
    Map<String, Object> roomRecord(Room r, int userId) {
        boolean in = r != null;
        return map("userId", userId, "chatRoomId", in ? r.chatRoomId : 0,
                "isAdmin", in && isAdmin(r, userId) ? 1 : 0,
                "isBlanking", in && r.blanking.contains(userId) ? 1 : 0,
                "isBannedToPost", in && r.banned.contains(userId) ? 1 : 0,
                "isWheatServing", in && seatOf(r, userId) != null ? 1 : 0,
                "isJoin", in && r.online.contains(userId) ? 1 : 0);
    }

    /** One mic seat (PersonInfoBean used as a seat; userInfo.userId 0 = empty). */
    Map<String, Object> seat(Room r, int wheatBit, User viewer) {
        Integer id = r.seats.get(wheatBit);
        User u = id == null ? null : user(id);
        return map("wheatBit", wheatBit, "isEmpty", u == null ? 1 : 0, "isVoiceing", 0,
                "isBlanking", u != null && r.blanking.contains(u.userId) ? 1 : 0,
                "isBannedToPost", u != null && r.banned.contains(u.userId) ? 1 : 0,
                "isHouseUser", u != null && u.userId == r.ownerId ? 1 : 0,
                "isAdmin", u != null && r.admins.contains(u.userId) ? 1 : 0,
                "userInfo", u == null ? map("userId", 0) : person(u, viewer, r));
    }

    /** chatRoomDetails of a room (also the room-list item fields). */
    Map<String, Object> roomDetails(Room r, User viewer) {
        User owner = user(r.ownerId);
        List<Object> onlineList = new ArrayList<>(), seats = new ArrayList<>();
        for (int id : r.online) onlineList.add(person(user(id), viewer, r));
        for (int b = 1; b <= r.seatCount; b++) seats.add(seat(r, b, viewer));
        return map("chatRoomId", r.chatRoomId, "name", r.name, "avatarUrl", r.avatarUrl, "backgroundUrl", r.backgroundUrl,
                "chatRoomTypeName", r.chatRoomTypeName, "greetingText", r.greetingText, "noticeText", r.noticeText, "heat", Math.round(r.heat),
                "redPacketId", r.redPacketId, "wheatServingType", r.wheatServingType,
                "isBlanking", r.blanking.contains(r.ownerId) ? 1 : 0,
                "isCare", viewer != null && viewer.follows.contains(r.ownerId) ? 1 : 0,
                "onlineUserCount", r.online.size(), "onlineUserList", onlineList, "microphoneUserList", seats,
                "houseUserInfo", person(owner, viewer, r));
    }

    /** Room-list item (DataInfoBean). */
    Map<String, Object> roomItem(Room r) {
        User owner = user(r.ownerId);
        return map("chatRoomId", r.chatRoomId, "name", r.name, "avatarUrl", r.avatarUrl, "chatRoomTypeName", r.chatRoomTypeName,
                "onlineUserCount", r.online.size(), "nickname", owner.nickname, "headIcon", owner.headIcon, "userId", owner.userId,
                "greetingText", r.greetingText, "noticeText", r.noticeText, "heat", Math.round(r.heat),
                "chatRoomDetails", map("chatRoomId", r.chatRoomId, "name", r.name, "avatarUrl", r.avatarUrl));
    }

    /** JPushBean: pushType, chatRoomId (string), title, content, details (sender, receiver, gift...). */
    Map<String, Object> push(int pushType, Room r, User from, User to, String content) {
        Map<String, Object> details = map("chatRoomId", r == null ? 0 : r.chatRoomId,
                "sendUserId", from == null ? 0 : from.userId, "toUserId", to == null ? 0 : to.userId,
                "sendUserInfo", from == null ? map("userId", 0) : person(from, null, r),
                "toUserInfo", to == null ? map("userId", 0) : person(to, null, r), "num", 0);
        return map("pushType", pushType, "chatRoomId", r == null ? "" : String.valueOf(r.chatRoomId),
                "title", "", "content", content, "details", details, "createTime", now());
    }

    Map<String, Object> giftBean(Gift g) {
        return map("id", g.id, "giftId", g.id, "categoryId", g.categoryId, "giftCategoryId", g.giftCategoryId, "name", g.name,
                "url", g.url, "gifUrl", g.gifUrl, "price", g.price);
    }

    Map<String, Object> family(Family f, User viewer) {
        return map("familyId", f.familyId, "userId", f.userId, "familyName", f.familyName, "headIcon", f.headIcon,
                "greetingText", f.greetingText, "groupNumber", f.groupNumber, "peopleNum", f.members.size(),
                "maxPeopleNum", f.maxPeopleNum, "isJoin", viewer != null && f.members.contains(viewer.userId) ? 1 : 0);
    }

    Map<String, Object> chatInfo(User from, String content, int msgType, int receiveUserId) {
        Map<String, Object> sender = person(from, null, null);
        return map("id", newId(), "sendUserId", from.userId, "sendUserNickname", from.nickname, "sendUserHeadIcon", from.headIcon,
                "avatarFrameInfo", sender.get("avatarFrameInfo"), "titleNobilityIcoInfo", sender.get("titleNobilityIcoInfo"),
                "vipInfo", sender.get("vipInfo"), "receiveUserId", receiveUserId, "content", content, "msgType", msgType,
                "sendTime", now(), "isRead", 0);
    }
}
