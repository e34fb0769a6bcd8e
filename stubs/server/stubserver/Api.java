// Stand-in for the app's backend server (not available): the endpoints of
// hzy.app.networklibrary.base.API that the app calls, each computed from the Store and the request.
// The current user is the one whose token the `token` header carries.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.Store.*;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.*;

import static stubserver.Store.map;

class Api {
    /** Failure answered as {"code":code,"msg":msg}. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    interface Handler { Object run(Req r); }

    class Req {
        Map<String, String> q;
        JsonObject body;
        User user;
        String msg = "操作成功";
        Integer total;

        String s(String... keys) {
            for (String k : keys) {
                String v = q.get(k);
                if (v == null && body != null && body.has(k) && !body.get(k).isJsonNull()) {
                    JsonElement e = body.get(k);
                    v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
                if (v != null && !v.isEmpty() && !v.equals("null")) return v;
            }
            return null;
        }
        int i(String... keys) { return toInt(s(keys)); }
        User me() { if (user == null) throw new Fail(401, "请先登录"); return user; }
        User userArg(String... keys) { User u = store.user(i(keys)); if (u == null) throw new Fail(1, "用户不存在"); return u; }
        Room roomArg(String... keys) { Room rm = store.room(i(keys)); if (rm == null) throw new Fail(1, "房间不存在"); return rm; }
        /** The page of list chosen by page (1-based) and size; sets total. */
        <T> List<T> page(List<T> all) {
            int size = q.containsKey("size") ? i("size") : 10, page = Math.max(1, q.containsKey("page") ? i("page") : 1);
            total = all.size();
            if (size <= 0) return all;
            int from = Math.min(all.size(), (page - 1) * size);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    private final Store store;
    private final BackendServer server;
    private final Map<String, Handler> routes = new HashMap<>();

    Api(Store store, BackendServer server) {
        this.store = store;
        this.server = server;
        users();
        rooms();
        mic();
        gifts();
        social();
        things();
        community();
    }

    static int toInt(String s) {
        if (s == null) return 0;
        try { return (int) Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            int eq = p.indexOf('=');
            if (eq <= 0) continue;
            try { m.put(URLDecoder.decode(p.substring(0, eq), "UTF-8"), URLDecoder.decode(p.substring(eq + 1), "UTF-8")); }
            catch (UnsupportedEncodingException ignored) { }
        }
        return m;
    }

    String handle(String method, String target, String token, String body) {
        URI uri = URI.create(target);
        String path = uri.getPath().replaceFirst("^/+", "");
        Map<String, Object> out;
        synchronized (store) {
            Req r = new Req();
            r.q = query(uri.getRawQuery());
            if (body != null && body.trim().startsWith("{")) r.body = JsonParser.parseString(body).getAsJsonObject();
            else if (body != null && !body.isEmpty()) r.q.putAll(query(body)); // form posts
            r.user = store.userByToken(token);
            Handler h = routes.get(path);
            try {
                if (h == null) throw new Fail(404, "接口不存在：" + path);
                Object data = h.run(r);
                out = map("code", 0, "msg", r.msg, "data", data);
                if (r.total != null) out.put("total", r.total);
            } catch (Fail f) {
                out = map("code", f.code, "msg", f.getMessage(), "data", null);
            } catch (RuntimeException e) {
                out = map("code", 500, "msg", "请求参数错误：" + e, "data", null);
            }
        }
        return BackendServer.GSON.toJson(out);
    }

    private void on(String path, Handler h) { routes.put(path, h); }

    private void pay(User u, double cost) {
        if (u.masonryBalance < cost) throw new Fail(2, "钻石余额不足");
        u.masonryBalance -= cost;
        u.wealthValue += cost;
    }

    private List<Object> persons(Collection<Integer> ids, User viewer, Room room) {
        List<Object> l = new ArrayList<>();
        for (int id : ids) { User u = store.user(id); if (u != null) l.add(store.person(u, viewer, room)); }
        return l;
    }

    /** Stores a room message and pushes it to the room's sockets. */
    private Map<String, Object> pushRoom(int type, Room room, User from, User to, String content) {
        Map<String, Object> p = store.push(type, room, from, to, content);
        room.messages.add(p);
        server.pushRoom(room.chatRoomId, 0, p);
        return p;
    }

    // ---- users, login, profile, sign-in, skills, rankings ----

    private void users() {
        on("app/auth/toLogin/v1_0_0", r -> {
            String account = r.s("account", "phone", "mobile", "userName"), password = r.s("password", "pwd");
            for (User u : store.users) {
                if (u.account.equals(account)) {
                    if (!u.password.equals(password)) throw new Fail(1, "密码错误");
                    r.msg = "登录成功";
                    return map("userId", u.userId, "token", u.token, "sex", u.sex, "nickname", u.nickname, "headIcon", u.headIcon,
                            "userInfo", store.person(u, u, null));
                }
            }
            throw new Fail(1, "账号不存在");
        });
        on("app/api/user/getPresentUserInfo/v1_0_0", r -> store.person(r.me(), r.user, null));
        on("app/api/user/viewUserInformation/v1_0_0", r -> store.person(r.userArg("viewUserId"), r.user, null));
        on("app/api/chatRoom/getChatRoomUserDetails/v1_0_0", r -> store.person(r.userArg("toUserId"), r.user, r.roomArg("chatRoomId")));
        on("app/api/user/getUserListByKeyword/v1_0_0", r -> {
            User me = r.user;
            String kw = r.s("keyword");
            List<Object> l = new ArrayList<>();
            for (User u : store.users) {
                if (me != null && (u.userId == me.userId || u.blocks.contains(me.userId))) continue;
                if (kw != null && !u.nickname.contains(kw) && !u.recodeCode.equals(kw)) continue;
                if (r.i("isQueryIsomerism") == 1 && me != null && u.sex == me.sex) continue;
                l.add(store.person(u, me, null));
            }
            return r.page(l);
        });
        on("app/api/leaderboard/getLeaderboardList/v1_0_0", r -> {
            final int type = r.i("queryType");
            List<User> l = new ArrayList<>(store.users);
            l.sort((a, b) -> Double.compare(rank(b, type), rank(a, type)));
            List<Object> out = new ArrayList<>();
            for (User u : l) {
                Map<String, Object> p = store.person(u, r.user, null);
                p.put("rankingValue", rank(u, type));
                out.add(p);
            }
            return out;
        });
        on("app/api/user/getSignInMonthCalendarList/v1_0_0", r -> {
            User me = r.me();
            Calendar c = Calendar.getInstance();
            int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            List<Object> items = new ArrayList<>();
            for (int d = 1; d <= days; d++) {
                c.set(Calendar.DAY_OF_MONTH, d);
                String day = Store.day(c.getTime());
                items.add(map("time", day, "isSignIn", me.signIns.contains(day) ? 1 : 0, "rockNum", signInReward(d)));
            }
            int todayCount = 0;
            for (User u : store.users) if (u.signIns.contains(Store.today())) todayCount++;
            return map("todaySignInSumCount", todayCount, "items", items);
        });
        on("app/api/user/toSignIn/v1_0_0", r -> {
            User me = r.me();
            if (me.signIns.contains(Store.today())) throw new Fail(1, "今天已经签到过了");
            me.signIns.add(Store.today());
            int reward = signInReward(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            me.rockCount += reward;
            r.msg = "签到成功，获得" + reward + "个技能石";
            return reward;
        });
        on("app/api/skill/getUserIsOpenSkillName/v1_0_0", r -> {
            List<String> names = new ArrayList<>();
            for (Map.Entry<String, Integer> e : new TreeMap<>(r.me().skills).entrySet())
                if (e.getValue() > 0) names.add(skillName(toInt(e.getKey())) + "Lv" + e.getValue());
            return String.join("、", names);
        });
        on("app/api/skill/getUserSkillInfo/v1_0_0", r -> {
            User u = r.s("viewUserId") == null ? r.me() : r.userArg("viewUserId");
            int type = r.i("skillType"), grade = grade(u, type);
            Map<String, Object> m = skillGrade(u, type, grade);
            m.put("isOpen", grade > 0 ? 1 : 0);
            m.put("currentSkillGradeInfo", skillGrade(u, type, grade));
            m.put("nextSkillGradeInfo", skillGrade(u, type, grade < store.config.skillMaxGrade ? grade + 1 : 0));
            return m;
        });
        on("app/api/skill/getUserSkillRockCount/v1_0_0", r -> r.me().rockCount);
        on("app/api/skill/getUpgradesRockValue/v1_0_0", r -> store.config.skillRocksPerLevel);
        on("app/api/skill/openSkill/v1_0_0", r -> {
            User me = r.me();
            int type = r.i("skillType");
            if (type < 1 || type > 6) throw new Fail(1, "技能不存在");
            if (grade(me, type) > 0) throw new Fail(1, "技能已开通");
            useRocks(me);
            me.skills.put(String.valueOf(type), 1);
            r.msg = "开通成功";
            return skillName(type);
        });
        on("app/api/skill/upgradesSkill/v1_0_0", r -> {
            User me = r.me();
            int type = r.i("skillType"), grade = grade(me, type);
            if (grade <= 0) throw new Fail(1, "请先开通技能");
            if (grade >= store.config.skillMaxGrade) throw new Fail(1, "技能已满级");
            useRocks(me);
            me.skills.put(String.valueOf(type), grade + 1);
            r.msg = "升级成功，当前等级Lv" + (grade + 1);
            return skillName(type);
        });
        on("app/api/common/getHtmlContentByType/v1_0_0", r -> store.config.texts.get(String.valueOf(r.i("type"))));
        on("app/api/common/getSlideshowList", r -> {
            List<Object> l = new ArrayList<>();
            for (Banner b : store.banners) l.add(map("id", b.id, "name", b.name, "url", b.url, "jumpType", b.jumpType, "jumpContent", b.jumpContent));
            return l;
        });
    }

    private static double rank(User u, int type) { return type == 1 ? u.evilValue : type == 2 ? u.charmValue : u.wealthValue; }
    private static int signInReward(int dayOfMonth) { return 1 + dayOfMonth % 3; }
    private static String skillName(int type) {
        String[] n = {"", "拳打脚踢", "口吻生花", "暗皇冠", "盾牌", "白天使", "暗天使"};
        return type >= 1 && type <= 6 ? n[type] : "技能" + type;
    }
    private static int grade(User u, int type) { Integer g = u.skills.get(String.valueOf(type)); return g == null ? 0 : g; }
    private void useRocks(User u) {
        if (u.rockCount < store.config.skillRocksPerLevel) throw new Fail(2, "技能石不足");
        u.rockCount -= store.config.skillRocksPerLevel;
    }
    private Map<String, Object> skillGrade(User u, int type, int grade) {
        int cost = store.config.skillRocksPerLevel;
        return map("skillType", type, "grade", grade, "gradeSize", grade, "gradeName", skillName(type) + "Lv" + grade,
                "kickOutTargetMinutes", grade, "addTargetEvilValue", grade * 10, "addTargetCharmValue", grade * 5,
                "rockValue", cost, "haveRockValue", u.rockCount, "nextDifferRockValue", Math.max(0, cost - u.rockCount));
    }

    // ---- rooms: list, details, messages, notice, close ----

    private void rooms() {
        on("app/api/chatRoom/getChatRoomList/v1_0_0", r -> {
            String kw = r.s("keyWord");
            List<Room> l = new ArrayList<>();
            for (Room rm : store.rooms) if (!rm.closed && (kw == null || rm.name.contains(kw))) l.add(rm);
            l.sort((a, b) -> Double.compare(b.heat, a.heat));
            List<Object> out = new ArrayList<>();
            for (Room rm : l) out.add(store.roomItem(rm));
            return r.page(out);
        });
        on("app/api/chatRoom/getUserLastCreateChatRoomInfo/v1_0_0", r -> {
            User me = r.me();
            for (Room rm : store.rooms) if (rm.ownerId == me.userId) return store.roomItem(rm);
            r.msg = "暂无房间";
            return null;
        });
        on("app/api/chatRoom/getChatRoomDetails/v1_0_0", r -> {
            Room rm = r.roomArg("chatRoomId");
            User me = r.user;
            if (rm.closed) {
                if (me == null || me.userId != rm.ownerId) throw new Fail(1, "房间已关闭");
                rm.closed = false;
            }
            if (me != null) enter(rm, me);
            Map<String, Object> none = store.push(0, null, null, null, "");
            Map<String, Object> apply = none, invite = none;
            if (me != null && store.isAdmin(rm, me.userId) && !rm.applies.isEmpty()) {
                User applicant = store.user(rm.applies.keySet().iterator().next());
                apply = store.push(19, rm, applicant, null, applicant.nickname + "申请上麦");
            }
            if (me != null && rm.invites.contains(me.userId)) invite = store.push(17, rm, store.user(rm.ownerId), me, "房主邀请你上麦");
            return map("chatRoomId", rm.chatRoomId, "chatRoomDetails", store.roomDetails(rm, me),
                    "chatRoomUserCurrentRecordsInfo", store.roomRecord(rm, me == null ? 0 : me.userId),
                    "currentMaiweiPersonList", new ArrayList<>(), "applyWheatServingRecords", apply, "inviteWheatServingRecords", invite);
        });
        on("app/api/chatRoom/getChatRoomOnlineUserList/v1_0_0", r -> {
            Room rm = r.roomArg("chatRoomId");
            List<Integer> ids = new ArrayList<>();
            for (int id : rm.online) if (r.i("queryAdmin") != 1 || store.isAdmin(rm, id)) ids.add(id);
            return r.page(persons(ids, r.user, rm));
        });
        on("app/api/chatRoom/chatRoomSendMsg/v1_0_0", r -> {
            User me = r.me();
            Room rm = r.roomArg("chatRoomId");
            if (rm.banned.contains(me.userId)) throw new Fail(1, "您已被禁言");
            String content = r.s("content");
            if (content == null) throw new Fail(1, "消息内容不能为空");
            enter(rm, me);
            r.msg = "发送成功";
            return pushRoom(3, rm, me, null, content);
        });
        on("app/api/chatRoom/updateChatRoomInfo/v1_0_0", r -> {
            User me = r.me();
            Room rm = r.s("chatRoomId") != null ? r.roomArg("chatRoomId") : currentRoom(me);
            if (rm.ownerId != me.userId) throw new Fail(1, "只有房主可以修改房间");
            if (r.s("backgroundUrl") != null) rm.backgroundUrl = r.s("backgroundUrl");
            if (r.s("name") != null) rm.name = r.s("name");
            if (r.s("greetingText") != null) rm.greetingText = r.s("greetingText");
            pushRoom(2, rm, me, null, "房间信息已更新");
            r.msg = "修改成功";
            return "修改成功";
        });
        on("app/api/chatRoom/updNotice/v1_0_0", r -> {
            User me = r.me();
            Room rm = r.roomArg("chatRoomId");
            if (!store.isAdmin(rm, me.userId)) throw new Fail(1, "只有房主和管理员可以修改公告");
            rm.noticeText = r.s("noticeText") == null ? "" : r.s("noticeText");
            r.msg = "公告已更新";
            return pushRoom(15, rm, me, null, rm.noticeText);
        });
        on("app/api/chatRoom/closeChatRoom/v1_0_0", r -> {
            User me = r.me();
            Room rm = r.roomArg("chatRoomId");
            if (rm.ownerId != me.userId) {
                leave(rm, me.userId);
                r.msg = "已退出房间";
                return pushRoom(2, rm, me, null, me.nickname + "离开了房间");
            }
            Map<String, Object> p = pushRoom(21, rm, me, null, "房主已退出，房间即将关闭");
            rm.closed = true;
            rm.seats.clear();
            rm.online.clear();
            rm.applies.clear();
            rm.invites.clear();
            r.msg = "房间已关闭";
            return p;
        });
        on("app/api/worldChat/getWorldChatRecordList/v1_0_0", r -> {
            List<Map<String, Object>> l = new ArrayList<>(store.worldMessages);
            Collections.reverse(l);
            return r.page(l);
        });
        on("app/api/worldChat/sendWorldMsg/v1_0_0", r -> {
            User me = r.me();
            String content = r.s("content");
            if (content == null) throw new Fail(1, "消息内容不能为空");
            pay(me, store.config.worldMsgPrice);
            Map<String, Object> msg = store.chatInfo(me, content, 1, 0);
            store.worldMessages.add(msg);
            server.pushGlobal(store.push(11, null, me, null, content));
            r.msg = "发送成功";
            return msg;
        });
        on("app/api/chatRoom/getChatRoomBackgroundList/v1_0_0", r -> store.roomBackgrounds);
        on("app/api/chatRoom/getLuckyCatList/v1_0_0", r -> {
            List<Object> l = new ArrayList<>();
            for (LuckyCat c : store.luckyCats) l.add(map("catId", c.catId, "name", c.name, "price", c.price, "gifUrl", c.gifUrl));
            return l;
        });
        on("app/api/chatRoom/summonLuckyCat/v1_0_0", r -> {
            User me = r.me();
            Room rm = r.roomArg("chatRoomId");
            LuckyCat cat = null;
            for (LuckyCat c : store.luckyCats) if (c.catId == r.i("catId")) cat = c;
            if (cat == null) throw new Fail(1, "招财猫不存在");
            pay(me, cat.price);
            me.goldBalance += cat.reward;
            pushRoom(22, rm, me, null, me.nickname + "召唤了" + cat.name + "，获得" + (int) cat.reward + "金币");
            r.msg = "召唤成功，获得" + (int) cat.reward + "金币";
            return map("catId", cat.catId, "name", cat.name, "gifUrl", cat.gifUrl, "price", cat.reward);
        });
    }

    private Room currentRoom(User me) {
        for (Room rm : store.rooms) if (rm.online.contains(me.userId) && rm.ownerId == me.userId) return rm;
        for (Room rm : store.rooms) if (rm.ownerId == me.userId) return rm;
        throw new Fail(1, "房间不存在");
    }

    /** Joins the online list; the first time, everyone in the room gets push 1 (entry). */
    private void enter(Room rm, User u) {
        if (rm.online.add(u.userId)) {
            rm.heat += 1;
            pushRoom(1, rm, u, null, u.nickname + " 进入了房间");
        }
    }

    private void leave(Room rm, int userId) {
        rm.online.remove(userId);
        Integer seat = store.seatOf(rm, userId);
        if (seat != null) rm.seats.remove(seat);
        rm.applies.remove(userId);
        rm.invites.remove(userId);
    }

    void socketOpened(int roomId, int userId) {
        synchronized (store) {
            Room rm = store.room(roomId);
            User u = store.user(userId);
            if (rm != null && u != null && !rm.closed) enter(rm, u);
        }
    }

    void socketClosed(int roomId, int userId, BackendServer s) {
        synchronized (store) {
            for (BackendServer.Socket o : s.sockets) if (o.roomId == roomId && o.userId == userId) return;
            Room rm = store.room(roomId);
            User u = store.user(userId);
            if (rm != null && u != null && rm.online.remove(userId)) pushRoom(2, rm, u, null, u.nickname + "离开了房间");
        }
    }

    // ---- mic seats and room moderation ----

    private void mic() {
        on("app/api/chatRoom/oneselfWheatServing/v1_0_0", r -> { // apply for a seat
            User me = r.me();
            Room rm = r.roomArg("chatRoomId", "id");
            if (store.seatOf(rm, me.userId) != null) throw new Fail(1, "您已在麦上");
            Integer bit = r.s("wheatBit") != null ? r.i("wheatBit") : store.freeSeat(rm);
            checkSeat(rm, bit);
            enter(rm, me);
            if (rm.wheatServingType == 0 || store.isAdmin(rm, me.userId)) {
                rm.seats.put(bit, me.userId);
                r.msg = "上麦成功";
                Map<String, Object> p = pushRoom(4, rm, me, null, me.nickname + "上麦了");
                p.put("type", 1);
                return p;
            }
            rm.applies.put(me.userId, bit);
            r.msg = "申请已提交，请等待房主同意";
            Map<String, Object> p = pushRoom(19, rm, me, null, me.nickname + "申请上" + bit + "号麦");
            p.put("type", 2);
            return p;
        });
        on("app/api/chatRoom/agreeOrRefuseUserWheatServingApply/v1_0_0", r -> { // owner/admin decides
            User me = r.me();
            Room rm = r.roomArg("chatRoomId");
            if (!store.isAdmin(rm, me.userId)) throw new Fail(1, "只有房主和管理员可以审核");
            User applicant = r.userArg("applyUserId");
            Integer bit = rm.applies.remove(applicant.userId);
            if (bit == null) throw new Fail(1, "该申请已处理");
            if (r.i("isAgree") != 1) { r.msg = "已拒绝"; return pushRoom(2, rm, me, applicant, "拒绝了" + applicant.nickname + "的上麦申请"); }
            if (rm.seats.containsKey(bit)) bit = store.freeSeat(rm);
            checkSeat(rm, bit);
            rm.seats.put(bit, applicant.userId);
            r.msg = "已同意";
            return pushRoom(4, rm, applicant, null, applicant.nickname + "上麦了");
        });
        on("app/api/chatRoom/inviteWheatServing/v1_0_0", r -> invite(r, r.roomArg("chatRoomId", "id"), r.userArg("toUserId", "userId")));
        on("app/api/chatRoom/userAgreeOrRefuseWheatServing/v1_0_0", r -> { // invitee answers
            User me = r.me();
            Room rm = r.roomArg("chatRoomId");
            if (!rm.invites.remove(me.userId)) throw new Fail(1, "邀请已失效");
            if (r.i("isAgree") != 1) { r.msg = "已拒绝"; return pushRoom(2, rm, me, null, me.nickname + "拒绝了上麦邀请"); }
            if (store.seatOf(rm, me.userId) != null) throw new Fail(1, "您已在麦上");
            Integer bit = store.freeSeat(rm);
            checkSeat(rm, bit);
            rm.seats.put(bit, me.userId);
            r.msg = "上麦成功";
            return pushRoom(4, rm, me, null, me.nickname + "上麦了");
        });
        on("app/api/chatRoom/switchoverWheatBit/v1_0_0", r -> {
            User me = r.me();
            Room rm = r.roomArg("chatRoomId");
            int bit = r.i("wheatBit");
            checkSeat(rm, bit);
            Integer old = store.seatOf(rm, me.userId);
            if (old == null && rm.wheatServingType != 0 && !store.isAdmin(rm, me.userId)) throw new Fail(1, "请先申请上麦");
            if (old != null) rm.seats.remove(old);
            rm.seats.put(bit, me.userId);
            pushRoom(old == null ? 4 : 2, rm, me, null, me.nickname + (old == null ? "上麦了" : "换到了" + bit + "号麦"));
            r.msg = "上麦成功";
            return "上麦成功";
        });
        on("app/api/chatRoom/oneselfThreshing/v1_0_0", r -> offMic(r, r.roomArg("chatRoomId", "id"), r.me(), false));
        on("app/api/chatRoom/adminThreshing/v1_0_0", r -> offMic(r, r.roomArg("id", "chatRoomId"), r.userArg("userId", "toUserId"), true));
        on("app/api/chatRoom/oneselfOpenMicOrBlanking/v1_0_0", r -> {
            User me = r.me();
            Room rm = r.roomArg("chatRoomId");
            User target = r.s("toUserId") == null ? me : r.userArg("toUserId");
            if (target != me && !store.isAdmin(rm, me.userId)) throw new Fail(1, "无权限操作");
            boolean closed = !rm.blanking.remove(target.userId);
            if (closed) rm.blanking.add(target.userId);
            r.msg = closed ? "麦克风已关闭" : "麦克风已打开";
            pushRoom(closed ? 6 : 7, rm, me, target, target.nickname + r.msg);
            return r.msg;
        });
        on("app/api/chatRoom/adminBlanking/v1_0_0", r -> blank(r, true));
        on("app/api/chatRoom/adminOpenMic/v1_0_0", r -> blank(r, false));
        on("app/api/chatRoom/updWheatServingType/v1_0_0", r -> {
            User me = r.me();
            Room rm = r.roomArg("chatRoomId");
            if (rm.ownerId != me.userId && !rm.admins.contains(me.userId)) throw new Fail(1, "只有房主和管理员可以设置");
            rm.wheatServingType = r.i("wheatServingType");
            r.msg = rm.wheatServingType == 0 ? "已设为自由上麦" : "已设为申请上麦";
            return pushRoom(2, rm, me, null, r.msg);
        });
        on("app/api/chatRoom/bannedToPostUser/v1_0_0", r -> ban(r, true));
        on("app/api/chatRoom/relieveBannedToPostUser/v1_0_0", r -> ban(r, false));
        on("app/api/chatRoom/addAdmin/v1_0_0", r -> admin(r, true));
        on("app/api/chatRoom/delAdmin/v1_0_0", r -> admin(r, false));
        on("app/api/chatRoom/kickOutChatRoom/v1_0_0", r -> { // owner/admin removes someone from the room
            Room rm = r.roomArg("chatRoomId", "id");
            User me = r.me(), target = r.userArg("toUserId", "userId");
            if (!store.isAdmin(rm, me.userId) || target.userId == rm.ownerId) throw new Fail(1, "无权限操作");
            Integer bit = store.seatOf(rm, target.userId);
            if (bit != null) rm.seats.remove(bit);
            rm.online.remove(target.userId);
            r.msg = "已踢出房间";
            return pushRoom(12, rm, me, target, target.nickname + "被踢出了房间");
        });
    }

    private void checkSeat(Room rm, Integer bit) {
        if (bit == null) throw new Fail(1, "麦位已满");
        if (bit < 1 || bit > rm.seatCount) throw new Fail(1, "麦位不存在");
        if (rm.seats.containsKey(bit)) throw new Fail(1, "该麦位已有人");
    }

    private Object invite(Req r, Room rm, User target) {
        User me = r.me();
        if (!store.isAdmin(rm, me.userId)) throw new Fail(1, "只有房主和管理员可以邀请上麦");
        if (store.seatOf(rm, target.userId) != null) throw new Fail(1, "对方已在麦上");
        if (!rm.online.contains(target.userId)) throw new Fail(1, "对方不在房间内");
        rm.invites.add(target.userId);
        Map<String, Object> p = store.push(17, rm, me, target, me.nickname + "邀请你上麦");
        server.pushRoom(rm.chatRoomId, target.userId, p); // only the invitee gets the prompt
        r.msg = "邀请已发送";
        return p;
    }

    private Object offMic(Req r, Room rm, User target, boolean byAdmin) {
        User me = r.me();
        if (byAdmin && !store.isAdmin(rm, me.userId)) throw new Fail(1, "无权限操作");
        Integer bit = store.seatOf(rm, target.userId);
        if (bit == null) throw new Fail(1, byAdmin ? "对方不在麦上" : "您不在麦上");
        rm.seats.remove(bit);
        r.msg = "下麦成功";
        return pushRoom(5, rm, me, target, target.nickname + (byAdmin ? "被抱下麦" : "下麦了"));
    }

    private Object blank(Req r, boolean on) {
        User me = r.me();
        Room rm = r.roomArg("id", "chatRoomId");
        User target = r.userArg("userId", "toUserId");
        if (target != me && !store.isAdmin(rm, me.userId)) throw new Fail(1, "无权限操作");
        if (on) rm.blanking.add(target.userId); else rm.blanking.remove(target.userId);
        r.msg = on ? "已闭麦" : "已开麦";
        return pushRoom(on ? 6 : 7, rm, me, target, target.nickname + (on ? "被闭麦" : "被开麦"));
    }

    private Object ban(Req r, boolean on) {
        User me = r.me();
        Room rm = r.roomArg("chatRoomId", "id");
        User target = r.userArg("userId", "toUserId");
        if (!store.isAdmin(rm, me.userId)) throw new Fail(1, "只有房主和管理员可以禁言");
        if (target.userId == rm.ownerId) throw new Fail(1, "不能禁言房主");
        if (on) rm.banned.add(target.userId); else rm.banned.remove(target.userId);
        r.msg = on ? "已禁言" : "已解除禁言";
        return pushRoom(on ? 8 : 9, rm, me, target, target.nickname + (on ? "被禁言" : "被解除禁言"));
    }

    private Object admin(Req r, boolean on) {
        User me = r.me();
        Room rm = r.roomArg("id", "chatRoomId");
        User target = r.userArg("userId", "toUserId");
        if (rm.ownerId != me.userId) throw new Fail(1, "只有房主可以设置管理员");
        if (on && !rm.admins.contains(target.userId)) rm.admins.add(target.userId);
        if (!on) rm.admins.remove(Integer.valueOf(target.userId));
        r.msg = on ? "已设为管理员" : "已取消管理员";
        return pushRoom(on ? 10 : 11, rm, me, target, target.nickname + (on ? "成为了管理员" : "被取消了管理员"));
    }

    // ---- gifts, gift wall, red packets ----

    private void gifts() {
        Handler kinds = r -> {
            List<Object> l = new ArrayList<>();
            for (GiftCategory gc : store.giftCategories) {
                List<Object> gifts = new ArrayList<>();
                for (Gift g : gc.gifts) gifts.add(store.giftBean(g));
                l.add(map("categoryId", gc.categoryId, "categoryName", gc.categoryName, "giftList", gifts));
            }
            return l;
        };
        on("app/api/chatRoom/getGiftAndCategoryList/v1_0_0", kinds);
        on("app/api/message/getGiftAndCategoryList/v1_0_0", kinds);
        on("app/api/chatRoom/giveGifts/v1_0_0", r -> {
            User me = r.me();
            Room rm = r.roomArg("chatRoomId");
            List<User> to = new ArrayList<>();
            if (r.s("toUserId") != null) to.add(r.userArg("toUserId"));
            else for (int id : rm.seats.values()) if (id != me.userId) to.add(store.user(id));
            if (to.isEmpty()) throw new Fail(1, "麦上暂无可送礼的用户");
            return sendGift(r, me, to, rm);
        });
        on("app/api/message/giveGifts/v1_0_0", r -> sendGift(r, r.me(), Collections.singletonList(r.userArg("toUserId")), null));
        on("app/api/user/getUserReceiveGiftList/v1_0_0", r -> {
            User u = r.s("viewUserId") == null ? r.me() : r.userArg("viewUserId");
            List<Object> l = new ArrayList<>();
            Map<Integer, Integer> wall = store.giftWall.get(u.userId);
            if (wall != null) for (Map.Entry<Integer, Integer> e : wall.entrySet()) {
                Map<String, Object> g = store.giftBean(store.gift(e.getKey()));
                g.put("sumCount", e.getValue());
                g.put("num", e.getValue());
                l.add(g);
            }
            return r.page(l);
        });
        on("app/api/chatRoom/getRedPacketConfigList/v1_0_0", r -> {
            List<Object> items = new ArrayList<>();
            for (RedPacketConfig c : store.redPacketConfigs) items.add(map("id", c.id, "name", c.name, "price", c.price));
            return items.isEmpty() ? Collections.emptyList() : Collections.singletonList(map("type", 2, "name", "房间红包", "items", items));
        });
        on("app/api/chatRoom/sendRedPacket/v1_0_0", r -> {
            User me = r.me();
            Room rm = r.roomArg("chatRoomId");
            RedPacketConfig cfg = null;
            for (RedPacketConfig c : store.redPacketConfigs) if (c.id == r.i("redPacketConfigId")) cfg = c;
            if (cfg == null) throw new Fail(1, "红包不存在");
            int count = Math.max(1, r.i("num"));
            pay(me, cfg.price);
            RedPacket p = new RedPacket();
            p.id = store.newId();
            p.roomId = rm.chatRoomId;
            p.senderId = me.userId;
            p.amount = cfg.price;
            p.count = count;
            store.redPackets.put(p.id, p);
            rm.redPacketId = p.id;
            r.msg = "红包已发出";
            Map<String, Object> push = pushRoom(18, rm, me, null, me.nickname + "发了一个" + cfg.name + "，快来抢");
            push.put("redPacketId", p.id);
            return push;
        });
        on("app/api/chatRoom/getRedPacketDetails/v1_0_0", r -> {
            RedPacket p = store.redPackets.get(r.i("redPacketId"));
            if (p == null) throw new Fail(1, "红包不存在");
            boolean mine = r.user != null && p.claims.containsKey(r.user.userId);
            return map("id", p.id, "redPacketId", p.id, "price", p.amount, "num", p.count, "drawDownNum", p.claims.size(),
                    "isCanDrawDown", p.claims.size() < p.count && !mine ? 1 : 0, "isDrawDown", mine ? 1 : 0,
                    "nickname", store.user(p.senderId).nickname);
        });
        on("app/api/chatRoom/drawDownRedPacket/v1_0_0", r -> {
            User me = r.me();
            RedPacket p = store.redPackets.get(r.i("redPacketId"));
            if (p == null) throw new Fail(1, "红包不存在");
            if (p.claims.containsKey(me.userId)) throw new Fail(1, "您已领取过该红包");
            if (p.claims.size() >= p.count) throw new Fail(1, "红包已被抢完");
            double taken = 0;
            for (double v : p.claims.values()) taken += v;
            double share = p.claims.size() == p.count - 1 ? p.amount - taken : Math.floor(p.amount / p.count);
            p.claims.put(me.userId, share);
            me.masonryBalance += share;
            Room rm = store.room(p.roomId);
            r.msg = "领取成功，获得" + (int) share + "钻石";
            Map<String, Object> push = pushRoom(20, rm, me, store.user(p.senderId), me.nickname + "领取了红包，获得" + (int) share + "钻石");
            push.put("redPacketId", p.id);
            return push;
        });
    }

    private Object sendGift(Req r, User me, List<User> to, Room rm) {
        Gift g = store.gift(r.i("giftId"));
        if (g == null) throw new Fail(1, "礼物不存在");
        int num = Math.max(1, r.i("num"));
        for (User u : to) if (u.userId == me.userId) throw new Fail(1, "不能给自己送礼物");
        pay(me, g.price * num * to.size());
        double get = g.price * num * store.config.giftRewardRate;
        for (User u : to) {
            u.charmValue += g.price * num;
            if (g.giftCategoryId == 1) u.goldBarBalance += get; else u.masonryBalance += get;
            Map<Integer, Integer> wall = store.giftWall.computeIfAbsent(u.userId, k -> new LinkedHashMap<>());
            wall.put(g.id, wall.getOrDefault(g.id, 0) + num);
            Map<Integer, Double> c = store.contributions.computeIfAbsent(u.userId, k -> new HashMap<>());
            c.put(me.userId, c.getOrDefault(me.userId, 0.0) + g.price * num);
            if (rm != null) {
                rm.heat += g.price * num;
                Map<String, Object> p = store.push(16, rm, me, u, me.nickname + "送给" + u.nickname + num + "个" + g.name);
                @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) p.get("details");
                d.put("giftInfo", store.giftBean(g));
                d.put("num", num);
                rm.messages.add(p);
                server.pushRoom(rm.chatRoomId, 0, p);
                if (g.price * num >= store.config.broadcastPrice)
                    server.pushGlobal(store.push(10, rm, me, u, me.nickname + "在【" + rm.name + "】送给" + u.nickname + num + "个" + g.name + "，快来围观"));
            }
        }
        Map<String, Object> out = store.giftBean(g);
        out.put("num", num);
        out.put("chatRoomId", rm == null ? 0 : rm.chatRoomId);
        out.put("toUserGetPrice", get);
        out.put("toUserId", to.size() == 1 ? to.get(0).userId : 0);
        r.msg = "赠送成功";
        return out;
    }

    // ---- follows, friends, blocks, fans, CP, master/apprentice, private and family ----

    private void social() {
        on("app/api/user/followOrCancelFollow/v1_0_0", r -> {
            User me = r.me(), u = r.userArg("toUserId", "userId", "objectId", "followUserId", "id");
            if (u == me) throw new Fail(1, "不能关注自己");
            boolean care = !me.follows.remove(Integer.valueOf(u.userId));
            if (care) me.follows.add(u.userId);
            r.msg = care ? "关注成功" : "已取消关注";
            return map("isCare", care ? 1 : 0, "isFollow", care ? 1 : 0);
        });
        on("app/api/user/getUserVermicelliList/v1_0_0", r -> {
            User u = r.s("viewUserId") == null ? r.me() : r.userArg("viewUserId");
            final Map<Integer, Double> c = store.contributions.getOrDefault(u.userId, new HashMap<Integer, Double>());
            Set<Integer> ids = new LinkedHashSet<>(c.keySet());
            for (User f : store.users) if (f.follows.contains(u.userId)) ids.add(f.userId);
            List<Integer> l = new ArrayList<>(ids);
            l.sort((a, b) -> Double.compare(c.getOrDefault(b, 0.0), c.getOrDefault(a, 0.0)));
            List<Object> out = new ArrayList<>();
            for (int id : l) {
                Map<String, Object> p = store.person(store.user(id), r.user, null);
                p.put("rankingValue", c.getOrDefault(id, 0.0));
                out.add(p);
            }
            return r.page(out);
        });
        on("app/api/message/applyAddFriend/v1_0_0", r -> {
            User me = r.me(), u = r.userArg("toUserId", "userId");
            if (u == me) throw new Fail(1, "不能添加自己为好友");
            if (u.blocks.contains(me.userId)) throw new Fail(1, "对方已将你拉黑");
            if (me.blocks.contains(u.userId)) throw new Fail(1, "你已将对方拉黑");
            if (me.friends.contains(u.userId)) throw new Fail(1, "你们已经是好友了");
            me.friends.add(u.userId);
            u.friends.add(me.userId);
            r.msg = "添加好友成功";
            return store.push(0, null, me, u, "添加好友成功");
        });
        on("app/api/message/getMyFriendList/v1_0_0", r -> r.page(persons(r.me().friends, r.user, null)));
        Handler block = r -> {
            User me = r.me(), u = r.userArg("toUserId", "userId");
            if (u == me) throw new Fail(1, "不能拉黑自己");
            if (!me.blocks.contains(u.userId)) me.blocks.add(u.userId);
            me.friends.remove(Integer.valueOf(u.userId));
            u.friends.remove(Integer.valueOf(me.userId));
            me.follows.remove(Integer.valueOf(u.userId));
            r.msg = "拉黑成功";
            return store.push(0, null, me, u, "拉黑成功");
        };
        Handler unblock = r -> {
            User me = r.me(), u = r.userArg("toUserId", "userId");
            if (!me.blocks.remove(Integer.valueOf(u.userId))) throw new Fail(1, "对方不在黑名单中");
            r.msg = "已解除拉黑";
            return store.push(0, null, me, u, "已解除拉黑");
        };
        on("app/api/message/shieldUser/v1_0_0", block);
        on("app/api/message/relieveShield/v1_0_0", unblock);
        on("app/api/message/sendMsg/v1_0_0", r -> {
            User me = r.me();
            String familyId = r.s("familyId");
            Map<String, Object> msg;
            List<Integer> to = new ArrayList<>();
            if (familyId != null && !familyId.isEmpty()) {
                Family f = store.family(r.i("familyId"));
                if (f == null || !f.members.contains(me.userId)) throw new Fail(1, "您不是该家族成员");
                msg = store.chatInfo(me, r.s("content"), r.i("msgType"), 0);
                msg.put("isFamily", 1);
                msg.put("familyId", f.familyId);
                msg.put("familyName", f.familyName);
                msg.put("familyHeadIcon", f.headIcon);
                store.familyMessages.add(msg);
                to.addAll(f.members);
            } else {
                User u = r.userArg("receiveUserId", "toUserId");
                if (u.blocks.contains(me.userId)) throw new Fail(1, "对方已将你拉黑");
                msg = store.chatInfo(me, r.s("content"), r.i("msgType"), u.userId);
                msg.put("toUserId", u.userId);
                store.privateMessages.add(msg);
                to.add(u.userId);
            }
            Map<String, Object> push = map("pushType", 30, "type", 30, "chatRoomId", "", "title", "", "content", r.s("content"), "details", msg);
            for (int id : to) if (id != me.userId) server.pushUser(id, push);
            r.msg = "发送成功";
            return msg;
        });
        on("app/api/message/getChattingRecordsList/v1_0_0", r -> {
            int me = r.me().userId, other = r.i("receiveUserId");
            List<Object> l = new ArrayList<>();
            for (int i = store.privateMessages.size() - 1; i >= 0; i--) {
                Map<String, Object> m = store.privateMessages.get(i);
                int s = ((Number) m.get("sendUserId")).intValue(), t = ((Number) m.get("receiveUserId")).intValue();
                if ((s == me && t == other) || (s == other && t == me)) l.add(m);
            }
            return r.page(l);
        });
        on("app/api/message/getFamilyChattingRecordsList/v1_0_0", r -> {
            r.me();
            int familyId = r.i("familyId");
            List<Object> l = new ArrayList<>();
            for (int i = store.familyMessages.size() - 1; i >= 0; i--) {
                Map<String, Object> m = store.familyMessages.get(i);
                if (((Number) m.get("familyId")).intValue() == familyId) l.add(m);
            }
            return r.page(l);
        });
        on("app/api/message/delFriend/v1_0_0", r -> {
            User me = r.me(), u = r.userArg("toUserId", "userId");
            if (!me.friends.remove(Integer.valueOf(u.userId))) throw new Fail(1, "你们还不是好友");
            u.friends.remove(Integer.valueOf(me.userId));
            r.msg = "已删除好友";
            return store.push(0, null, me, u, r.msg);
        });
        on("app/api/cp/getMakeProposalConfigInfo/v1_0_0", r -> map("makeProposalGiftInfo", store.giftBean(store.gift(store.config.cpGiftId))));
        on("app/api/cp/getBaiShiConfigInfo/v1_0_0", r -> map("baiShiMasonryPrice", store.config.baiShiMasonryPrice));
        on("app/api/cp/getAcceptStudentsConfigInfo/v1_0_0", r -> map("acceptStudentsMasonryPrice", store.config.acceptStudentsMasonryPrice));
        on("app/api/cp/applyAddFriend/v1_0_0", r -> {
            User me = r.me(), u = r.userArg("toUserId");
            if (u == me) throw new Fail(1, "不能向自己求婚");
            for (Link k : store.cpsOf(me.userId)) if (k.a == u.userId || k.b == u.userId) throw new Fail(1, "你们已经是CP了");
            Gift g = store.gift(store.config.cpGiftId);
            pay(me, g.price);
            u.charmValue += g.price;
            Link k = new Link();
            k.a = me.userId;
            k.b = u.userId;
            k.createTime = Store.now();
            store.cps.add(k);
            r.msg = "求婚成功，你们已结为CP";
            return store.push(0, null, me, u, r.msg);
        });
        on("app/api/cp/getCpList/v1_0_0", r -> {
            User me = r.me();
            List<Object> l = new ArrayList<>();
            for (Link k : store.cpsOf(me.userId)) l.add(cpInfo(me, k, r.user));
            return r.page(l);
        });
        on("app/api/cp/getUserCpInfo/v1_0_0", r -> {
            User u = r.userArg("viewUserId");
            List<Link> l = store.cpsOf(u.userId);
            return cpInfo(u, l.isEmpty() ? null : l.get(0), r.user);
        });
        on("app/api/cp/getSumCpCount/v1_0_0", r -> store.cpsOf(r.me().userId).size());
        on("app/api/cp/toBaiShi/v1_0_0", r -> {
            User me = r.me(), u = r.userArg("toUserId");
            if (u == me) throw new Fail(1, "不能拜自己为师");
            if (store.masterLink(me.userId) != null) throw new Fail(1, "您已经有师父了");
            if (store.masterLink(u.userId) != null && store.masterLink(u.userId).a == me.userId) throw new Fail(1, "对方是您的徒弟");
            return link(r, u, me, store.config.baiShiMasonryPrice, "拜师成功");
        });
        on("app/api/cp/toAcceptStudents/v1_0_0", r -> {
            User me = r.me(), u = r.userArg("toUserId");
            if (u == me) throw new Fail(1, "不能收自己为徒");
            if (store.masterLink(u.userId) != null) throw new Fail(1, "对方已经有师父了");
            if (store.masterLink(me.userId) != null && store.masterLink(me.userId).a == u.userId) throw new Fail(1, "对方是您的师父");
            return link(r, me, u, store.config.acceptStudentsMasonryPrice, "收徒成功");
        });
        on("app/api/cp/getUserTeacherPupil/v1_0_0", r -> {
            User u = r.userArg("viewUserId");
            Link m = store.masterLink(u.userId);
            List<Integer> pupils = new ArrayList<>();
            for (Link k : store.masters) if (k.a == u.userId) pupils.add(k.b);
            Map<String, Object> out = store.person(u, r.user, null);
            out.put("masterUserInfo", m == null ? null : store.person(store.user(m.a), r.user, null));
            out.put("apprenticeUserList", persons(pupils, r.user, null));
            return out;
        });
        on("app/api/family/getFamilyDetails/v1_0_0", r -> store.family(familyArg(r), r.user));
        on("app/api/family/getFamilyMemberList/v1_0_0", r -> {
            Family f = familyArg(r);
            String kw = r.s("keyword");
            List<Integer> ids = new ArrayList<>();
            for (int id : f.members) if (kw == null || store.user(id).nickname.contains(kw) || kw.equals(store.user(id).recodeCode)) ids.add(id);
            List<Object> l = persons(ids, r.user, null);
            for (Object o : l) {
                @SuppressWarnings("unchecked") Map<String, Object> p = (Map<String, Object>) o;
                p.put("isHouseUser", ((Integer) p.get("userId")) == f.userId ? 1 : 0);
            }
            return l;
        });
        on("app/api/family/getPresentUserCreateFamilyId/v1_0_0", r -> {
            User me = r.me();
            for (Family f : store.families) if (f.userId == me.userId) return f.familyId;
            return 0;
        });
        on("app/api/family/applyJoinFamily/v1_0_0", r -> {
            User me = r.me();
            Family f = familyArg(r);
            if (f.members.contains(me.userId)) throw new Fail(1, "您已是该家族成员");
            if (store.family(me.familyId) != null) throw new Fail(1, "您已加入其他家族");
            if (f.members.size() >= f.maxPeopleNum) throw new Fail(1, "家族人数已满");
            f.members.add(me.userId);
            me.familyId = f.familyId;
            r.msg = "加入家族成功";
            return store.family(f, me);
        });
        on("app/api/family/quitFamily/v1_0_0", r -> {
            User me = r.me();
            Family f = familyArg(r);
            if (!f.members.contains(me.userId)) throw new Fail(1, "您不是该家族成员");
            if (f.userId == me.userId) {
                for (int id : f.members) store.user(id).familyId = 0;
                store.families.remove(f);
                r.msg = "家族已解散";
            } else {
                f.members.remove(Integer.valueOf(me.userId));
                me.familyId = 0;
                r.msg = "已退出家族";
            }
            return store.family(f, me);
        });
    }

    private Family familyArg(Req r) {
        Family f = store.family(r.i("familyId"));
        if (f == null) throw new Fail(1, "家族不存在");
        return f;
    }

    private Map<String, Object> cpInfo(User u, Link k, User viewer) {
        Map<String, Object> m = map("userInfo", store.person(u, viewer, null), "isHaveCp", k != null);
        if (k != null) {
            m.put("cpUserInfo", store.person(store.user(k.a == u.userId ? k.b : k.a), viewer, null));
            m.put("cpCreateTime", k.createTime);
        }
        return m;
    }

    private Object link(Req r, User master, User apprentice, double price, String msg) {
        pay(r.me(), price);
        Link k = new Link();
        k.a = master.userId;
        k.b = apprentice.userId;
        k.createTime = Store.now();
        store.masters.add(k);
        r.msg = msg;
        return store.push(0, null, r.me(), r.me() == master ? apprentice : master, msg);
    }

    // ---- backpack, mounts, market stall ----

    private void things() {
        on("app/api/mall/getMallGoodsCategoryList/v1_0_0", r -> {
            List<Object> l = new ArrayList<>();
            for (GoodsCategory c : store.goodsCategories) l.add(map("categoryId", c.categoryId, "categoryName", c.categoryName, "name", c.categoryName));
            return l;
        });
        on("app/api/mall/getUserBackpackGoodsList/v1_0_0", r -> {
            User me = r.me();
            List<Object> l = new ArrayList<>();
            for (Item i : store.backpack)
                if (i.userId == me.userId && i.sumNum > 0 && (r.s("categoryId") == null || i.categoryId == r.i("categoryId"))) l.add(item(i));
            return r.page(l);
        });
        on("app/api/user/useBackpackGoods/v1_0_0", r -> {
            Item i = ownItem(r);
            if (Store.expired(i)) throw new Fail(1, "道具已过期");
            for (Item o : store.backpack) if (o.userId == i.userId && o.categoryId == i.categoryId) o.isUseIn = 0;
            i.isUseIn = 1;
            r.msg = "使用成功";
            return item(i);
        });
        on("app/api/user/notUseBackpackGoods/v1_0_0", r -> {
            Item i = ownItem(r);
            i.isUseIn = 0;
            r.msg = "已取消使用";
            return item(i);
        });
        on("app/api/user/getUserMountList/v1_0_0", r -> {
            User u = r.s("viewUserId") == null ? r.me() : r.userArg("viewUserId");
            List<Object> l = new ArrayList<>();
            for (Item i : store.backpack) {
                GoodsCategory gc = store.goodsCategory(i.categoryId);
                if (i.userId == u.userId && i.sumNum > 0 && gc != null && "mount".equals(gc.effect))
                    l.add(map("id", i.backpackId, "name", i.goodsName, "url", i.goodsImgUrl, "gifUrl", i.gifUrl, "sumCount", i.sumNum, "price", i.price));
            }
            return r.page(l);
        });
        on("app/api/duobaoCourt/getUserBackpackCategoryList/v1_0_0", r -> {
            User me = r.me();
            List<Object> l = new ArrayList<>();
            for (GoodsCategory c : store.goodsCategories) {
                List<Object> goods = new ArrayList<>();
                for (Item i : store.backpack)
                    if (i.userId == me.userId && i.categoryId == c.categoryId && i.sumNum > 0)
                        goods.add(map("id", i.backpackId, "backpackId", i.backpackId, "categoryId", c.categoryId, "name", i.goodsName,
                                "url", i.goodsImgUrl, "gifUrl", i.gifUrl, "sumNum", i.sumNum, "price", i.price, "presentMasonryPrice", i.price));
                l.add(map("categoryId", c.categoryId, "categoryName", c.categoryName, "giftList", goods));
            }
            return l;
        });
        on("app/api/duobaoCourt/getMarketPricingRule/v1_0_0", r -> store.config.pricingRule);
        on("app/api/duobaoCourt/listingGoods/v1_0_0", r -> {
            Item i = ownItem(r);
            int num = Math.max(1, r.i("num"));
            double price = r.s("price") == null ? 0 : Double.parseDouble(r.s("price").replace(",", ""));
            if (i.sumNum < num) throw new Fail(1, "道具数量不足");
            if (price < i.price * 0.5) throw new Fail(1, "上架价格不能低于" + (int) (i.price * 0.5) + "钻石");
            i.sumNum -= num;
            if (i.sumNum == 0) i.isUseIn = 0;
            store.market.add(map("id", store.newId(), "userId", i.userId, "backpackId", i.backpackId, "goodsName", i.goodsName, "num", num, "price", price));
            r.msg = "上架成功";
            return store.push(0, null, r.me(), null, "上架成功");
        });
    }

    private Item ownItem(Req r) {
        Item i = store.item(r.i("backpackId"));
        if (i == null || i.userId != r.me().userId) throw new Fail(1, "道具不存在");
        return i;
    }

    private Map<String, Object> item(Item i) {
        GoodsCategory gc = store.goodsCategory(i.categoryId);
        return map("backpackId", i.backpackId, "id", i.backpackId, "categoryId", i.categoryId, "categoryName", gc == null ? "" : gc.categoryName,
                "goodsName", i.goodsName, "goodsImgUrl", i.goodsImgUrl, "gifUrl", i.gifUrl, "sumNum", i.sumNum, "price", i.price,
                "expiredTime", i.expiredTime, "isExpired", Store.expired(i) ? 1 : 0, "isUseIn", i.isUseIn);
    }

    // ---- community feed ----

    private void community() {
        on("app/api/community/getCommunityPostList/v1_0_0", r -> {
            List<Object> l = new ArrayList<>();
            for (int k = store.posts.size() - 1; k >= 0; k--) l.add(post(store.posts.get(k), r.user));
            return r.page(l);
        });
        on("app/api/community/delCircle/v1_0_0", r -> {
            Post p = postArg(r);
            if (p.userId != r.me().userId) throw new Fail(1, "只能删除自己的动态");
            store.posts.remove(p);
            r.msg = "删除成功";
            return null;
        });
        on("app/api/community/giveLikePost/v1_0_0", r -> {
            Post p = postArg(r);
            Integer me = r.me().userId;
            boolean like = !p.likes.remove(me);
            if (like) p.likes.add(me);
            return map("isPraise", like ? 1 : 0);
        });
        on("app/api/community/submitPostComment/v1_0_0", r -> {
            Post p = postArg(r);
            r.me();
            if (r.s("content") == null) throw new Fail(1, "评论内容不能为空");
            p.commentNum++;
            r.msg = "评论成功";
            return post(p, r.user);
        });
    }

    private Post postArg(Req r) {
        int id = r.i("postId", "id");
        for (Post p : store.posts) if (p.id == id) return p;
        throw new Fail(1, "动态不存在");
    }

    private Map<String, Object> post(Post p, User viewer) {
        User u = store.user(p.userId);
        Map<String, Object> m = store.person(u, viewer, null);
        m.put("id", p.id);
        m.put("userAge", u.age);
        m.put("content", p.content);
        m.put("pictureUrl", p.pictureUrl);
        m.put("createTime", p.createTime);
        m.put("commentNum", p.commentNum);
        m.put("praiseNum", p.likes.size());
        m.put("isPraise", viewer != null && p.likes.contains(viewer.userId) ? 1 : 0);
        m.put("isPresentUser", viewer != null && viewer.userId == p.userId ? 1 : 0);
        return m;
    }
}
