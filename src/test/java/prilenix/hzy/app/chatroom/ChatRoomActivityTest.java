/*
 * Drives ChatRoomActivity under Robolectric against a BackendServer started for each test, over
 * real HTTP and sockets. A test logs in a seeded user by storing its token and user id, and opens
 * a room through open, which waits until the room details are loaded and the room socket is open.
 * It then acts through taps, HTTP calls made as other users, or room frames posted straight onto
 * EventBus. Checks read FloatUtil.commentList, the fragment's state, toasts and started intents.
 * stopAll undoes the room, the sockets and the minimised room, which are static and would
 * otherwise reach the next test.
 */
package prilenix.hzy.app.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import hzy.app.networklibrary.basbean.JPushBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;
import hzy.app.networklibrary.base.BaseDialogFragment;
import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.util.StringUtil;
import hzy.app.networklibrary.util.UserUtilKt;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import prilenix.hzy.app.R;
import prilenix.hzy.app.common.AppTipDialogFragment;
import prilenix.hzy.app.common.ViewPagerActivity;
import prilenix.hzy.app.float_.FloatUtil;
import prilenix.hzy.app.video.comment.PinglunDialogFragment;
import prilenix.hzy.app.websocket.WebSocketChatRoomEvent;
import prilenix.hzy.app.websocket.WebSocketChatRoomUtil;
import stubserver.BackendServer;
import prilenix.hzy.app.TestBackend;

/**
 * The voice room (ChatRoomActivity) against the backend stand-in and its sockets. Seed: room 101
 * (owner 1, user 2 on seat 2, seats by application), users 1..3 with tokens token-test-N.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    private BackendServer server;
    /**
     * controller and activity are set by open; in a test that never opens a room they stay null.
     */
    private ActivityController<ChatRoomActivity> controller;
    private ChatRoomActivity activity;

    @Before
    public void startServer() {
        // TestBackend.start also resets the app's static state that survives between tests; the
        // minimised room is cleared here as well.
        server = TestBackend.start();
        FloatUtil.setChatRoomInfo(null);
    }

    @After
    public void stopAll() {
        // Only a screen that is still alive is taken through pause, stop and destroy; tests that
        // destroy it themselves skip this step.
        if (controller != null && !activity.isDestroyed()) controller.pause().stop().destroy();
        // Leaving the room and closing both sockets happen even when no room was opened, so no
        // socket or room carries over.
        ChatRoomInstance.INSTANCE.exitRoom(RuntimeEnvironment.getApplication());
        WebSocketChatRoomUtil.Companion.closeWebSocketGlobal();
        WebSocketChatRoomUtil util = WebSocketChatRoomUtil.Companion.getInstance();
        util.closeConnect();
        // lastZhiboId is cleared as well, because the shared instance outlives the test.
        util.setLastZhiboId(null);
        FloatUtil.setChatRoomInfo(null);
        server.stop();
    }

    // ---- helpers ----

    private void login(int userId) {
        Context app = RuntimeEnvironment.getApplication();
        // init comes before setToken, so the token is stored in this test's application;
        // "token-test-N" matches seeded user N.
        StringUtil.INSTANCE.init(app);
        StringUtil.INSTANCE.setToken("token-test-" + userId);
        PersonInfoBean me = new PersonInfoBean();
        me.setUserId(userId);
        // Only the user id is set on the stored user; its other fields keep their defaults.
        UserUtilKt.setUserInfo(app, me);
    }

    /** Opens room [roomId] as user [userId] and waits for the room to load. */
    private void open(int userId, int roomId) {
        login(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("chatRoomId", roomId);
        // setup() brings the activity to resumed, and that starts the room's requests.
        controller = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        activity = controller.get();
        // The room details are waited for first, then the room socket.
        waitFor(() -> fragment().getChatRoomInfo() != null);
        waitFor(() -> { // the room socket is open (the server then counts the user as present)
            WebSocketChatRoomUtil util = WebSocketChatRoomUtil.Companion.getInstance();
            return util.getClient() != null && util.getClient().isOpen();
        });
    }

    private ChatRoomFragment fragment() {
        // The room's state lives in the ChatRoomFragment placed in room_fragment_layout, and the
        // helpers below read it there.
        return (ChatRoomFragment) activity.getSupportFragmentManager().findFragmentById(R.id.room_fragment_layout);
    }

    private void waitFor(BooleanSupplier condition) {
        // Polls for up to 10 s of real time. Each round runs the main-looper tasks that are due,
        // then sleeps 20 ms so the network threads can answer.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so a condition met in the last round
            // still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A tap (past AppUtil's 500 ms fast-click guard). */
    private void click(View view) {
        // Moving the looper clock 600 ms also runs any delayed task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        // Runs what the tap posted, such as a dialog's fragment transaction, before the test looks
        // for the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean hasComment(String part) {
        // Matches any part of a line's content, so system lines and user messages are both found.
        for (JPushBean bean : FloatUtil.commentList) {
            if (bean.getContent() != null && bean.getContent().contains(part)) return true;
        }
        return false;
    }

    private Fragment dialog(Class<?> type) {
        // Dialogs are shown with their class name as the tag; null means that dialog is not
        // showing.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** An HTTP call of another client (user [userId]) to the stand-in; POST when json is given. */
    private String http(int userId, String path, String json) {
        // Each call uses a new OkHttpClient and user N's seeded token, so the server sees it as
        // that user and not as the app under test.
        Request.Builder b = new Request.Builder().url(server.getBaseUrl() + path).header("token", "token-test-" + userId);
        // With json null the request stays a GET.
        if (json != null) b.post(RequestBody.create(MediaType.get("application/json"), json));
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A room push as the room socket delivers it. */
    private void push(String data) {
        // The frame is wrapped in the server's envelope, code 0 with an empty msg, and posted on
        // the bus as the room socket would post it, with no socket involved.
        EventBus.getDefault().post(new WebSocketChatRoomEvent("{\"code\":0,\"msg\":\"\",\"data\":" + data + "}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int emptySeatPosition() {
        for (int i = 0; i < fragment().getMListRoom().size(); i++) {
            // A seat counts as empty when isEmpty is non-zero; the first empty seat found is
            // returned.
            if (fragment().getMListRoom().get(i).getIsEmpty() != 0) return i;
        }
        throw new AssertionError("no empty seat");
    }

    private void tapSeat(int position) {
        RecyclerView seats = activity.findViewById(R.id.recycler_view_room);
        // A view holder exists only for a row that has been bound, so the test waits until the
        // seat's row is laid out before tapping it.
        waitFor(() -> seats.findViewHolderForAdapterPosition(position) != null);
        click(seats.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.room_info_layout_list));
    }

    private boolean seated(int userId) {
        // True when any seat's user has the given id.
        for (PersonInfoBean p : fragment().getMListRoom()) if (p.getUserInfo().getUserId() == userId) return true;
        return false;
    }

    // ---- jobs ----

    @Test
    public void opensRoomWithHeaderSeatsAudienceAndComments() {
        // User 1 owns room 101.
        open(1, 101);
        assertEquals("测试的房间", text(R.id.name_text));
        assertEquals("ID：100001", text(R.id.id_tip_text));
        assertEquals(View.GONE, activity.findViewById(R.id.guanzhu_tip_text_layout).getVisibility()); // own room
        assertTrue(seated(2));
        // An item count above 1 means the seat list holds more than one seat.
        assertTrue(((RecyclerView) activity.findViewById(R.id.recycler_view_room)).getAdapter().getItemCount() > 1);
        assertFalse(text(R.id.person_num_text).isEmpty());
        // On entry the system tip and the room notice both go into commentList.
        assertTrue(hasComment("温馨提示"));
        assertTrue(hasComment("文明聊天")); // the notice
        // isOwner is 1 for the room's owner.
        assertEquals(1, fragment().isOwner());
    }

    @Test
    public void pushesOfOthersArriveOnTheRoomSocket() {
        // User 3 watches from the audience.
        open(3, 101);
        // User 2 speaks through its own HTTP call, and the server passes the line to room 101's
        // socket, where user 3's screen receives it.
        http(2, "app/api/chatRoom/chatRoomSendMsg/v1_0_0", "{\"chatRoomId\":\"101\",\"content\":\"大家好\"}");
        waitFor(() -> hasComment("大家好")); // speaks (and enters: push 1)
        assertTrue(hasComment("小雨 进入了房间"));
        // A pushType 16 frame, a gift from user 2 to user 1, is posted directly, and the newest
        // comment line must have that type.
        push("{\"pushType\":16,\"chatRoomId\":\"101\",\"content\":\"\",\"details\":{\"sendUserId\":2,"
                + "\"sendUserInfo\":{\"userId\":2,\"nickname\":\"小雨\"},\"toUserInfo\":{\"userId\":1,\"nickname\":\"测试用户\"},"
                + "\"giftInfo\":{\"name\":\"玫瑰\",\"gifUrl\":\"\"}}}");
        assertEquals(16, FloatUtil.commentList.get(FloatUtil.commentList.size() - 1).getPushType()); // gift line
        // A frame for room 102 must be ignored here, so its text never reaches the list.
        push("{\"pushType\":13,\"chatRoomId\":\"102\",\"content\":\"别的房间\"}");
        assertFalse(hasComment("别的房间"));
    }

    @Test
    public void kickedUserLeavesTheRoom() {
        open(3, 101);
        // A pushType 12 frame with toUserId 3 names this user as kicked; the screen toasts and
        // finishes.
        push("{\"pushType\":12,\"chatRoomId\":\"101\",\"content\":\"阿杰被踢出房间\",\"details\":{\"sendUserId\":1,\"toUserId\":3}}");
        assertEquals("你被踢出房间了", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownerLeavingStartsTheCountdownThatClosesTheRoom() {
        open(3, 101);
        // The owner closes the room over HTTP, and the audience's screen shows a countdown
        // starting at 60s.
        http(1, "app/api/chatRoom/closeChatRoom/v1_0_0", "{\"chatRoomId\":\"101\"}");
        waitFor(() -> activity.findViewById(R.id.tuichu_tip_text).getVisibility() == View.VISIBLE);
        assertTrue(text(R.id.tuichu_tip_text).contains("60s"));
        // Moving the looper clock 61 s runs the whole countdown without waiting in real time, and
        // a tip dialog is shown at the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        BaseDialogFragment closed = (BaseDialogFragment) dialog(AppTipDialogFragment.class);
        assertNotNull(closed);
        // The confirm callback is called directly, in place of a tap on the dialog's button.
        closed.mOnDismissListener.onConfirmClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void writesACommentAndAnAtMention() {
        open(3, 101);
        // Tapping the comment bar opens PinglunDialogFragment, found here by its tag.
        click(R.id.comment_text_layout);
        PinglunDialogFragment input = (PinglunDialogFragment) dialog(PinglunDialogFragment.class);
        ((EditText) input.getMView().findViewById(R.id.room_pinglun_edit)).setText("你好呀");
        // Send goes through the dialog's click listener, which reports the text to the room
        // screen, and the screen sends it.
        click(input.getMView().findViewById(R.id.room_send_text));
        waitFor(() -> hasComment("你好呀"));

        PersonInfoBean target = new PersonInfoBean();
        target.setUserId(2);
        target.setNickname("小雨");
        ChatRoomFragment.AteUserInfoEvent event = new ChatRoomFragment.AteUserInfoEvent();
        event.setUserInfo(target);
        // Posting an AteUserInfoEvent for user 2 opens a new input dialog with that user's mention
        // as the hint.
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        PinglunDialogFragment ate = (PinglunDialogFragment) dialog(PinglunDialogFragment.class);
        EditText edit = ate.getMView().findViewById(R.id.room_pinglun_edit);
        assertEquals("@小雨", edit.getHint().toString());
        edit.setText("来唱歌");
        click(ate.getMView().findViewById(R.id.room_send_text));
        waitFor(() -> hasComment("来唱歌"));
        // The newest line's content holds the whole sent message as JSON, which getJpushBean
        // parses back to check the mention and the text.
        JPushBean sent = AppUtil.INSTANCE.getJpushBean(FloatUtil.commentList.get(FloatUtil.commentList.size() - 1).getContent());
        assertEquals("小雨", sent.getAteUserInfo().getNickname());
        // Only "来唱歌" was typed; "@" plus user 2's nickname and a space were put in front by the
        // dialog.
        assertEquals("@小雨 来唱歌", sent.getContent());
        RecyclerView.Adapter comments = ((RecyclerView) activity.findViewById(R.id.recycler_view_comment)).getAdapter();
        int last = comments.getItemCount() - 1;
        // A holder for the last row is created and bound by hand, because that row need not be on
        // screen.
        RecyclerView.ViewHolder holder = comments.createViewHolder(activity.findViewById(R.id.recycler_view_comment), comments.getItemViewType(last));
        comments.bindViewHolder(holder, last);
        TextView row = holder.itemView.findViewById(R.id.content_text_ptxx_comment);
        assertEquals("@小雨 来唱歌", row.getText().toString());
        // "@" plus a two-character nickname covers characters 0 to 3, and exactly one colour span
        // must lie there.
        assertEquals(1, ((Spanned) row.getText()).getSpans(0, 3, ForegroundColorSpan.class).length);
    }

    @Test
    public void worldMessageStripShowsGlobalPushes() {
        open(3, 101);
        // The global socket is started by hand, since no MainActivity runs in this test.
        WebSocketChatRoomUtil.Companion.startWebSocketGlobal();
        // A condition that is already true just runs the main looper once.
        waitFor(() -> true);
        try {
            Thread.sleep(300); // the global socket connects
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // User 2's world message goes out on the global socket, so the world strip on this screen
        // shows its text and its sender's nickname.
        http(2, "app/api/worldChat/sendWorldMsg/v1_0_0", "{\"content\":\"世界你好\"}");
        waitFor(() -> text(R.id.content_text_sjlt_comment).equals("世界你好"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shijieliaotian_layout).getVisibility());
        assertEquals("小雨", text(R.id.name_text_sjlt_comment));
    }

    @Test
    public void worldSummonIsSentFromTheRoomAndCharged() {
        open(3, 103); // the owner of 深夜电台, with 50 diamonds; a world message costs 10
        WebSocketChatRoomUtil.Companion.startWebSocketGlobal();
        try {
            Thread.sleep(300); // the global socket connects
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // The world-summon entry is shown to user 3 in this room.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shijiezhaohuan_more).getVisibility());
        click(R.id.shijiezhaohuan_more);
        // Confirming the summon dialog sends the summon, and the strip then shows a text ending
        // with the room's name.
        click(((ShijiezhaohuanDialogFragment) dialog(ShijiezhaohuanDialogFragment.class)).getMView().findViewById(R.id.room_confirm_text));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(R.id.content_text_sjlt_comment).endsWith("立即传送。(来自深夜电台)"));
        // 50 − 10 = 40 diamonds are left after one summon.
        assertTrue(http(3, "app/api/user/getPresentUserInfo/v1_0_0", null).contains("\"masonryBalance\":40"));
        // Four more world messages cost 4 × 10 = 40 and leave 0, so the next summon is refused for
        // lack of diamonds.
        for (int i = 0; i < 4; i++) http(3, "app/api/worldChat/sendWorldMsg/v1_0_0", "{\"content\":\"hi\"}");
        click(R.id.shijiezhaohuan_more);
        click(((ShijiezhaohuanDialogFragment) dialog(ShijiezhaohuanDialogFragment.class)).getMView().findViewById(R.id.room_confirm_text));
        waitFor(() -> "钻石余额不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareOpensTheSharePage() {
        open(3, 101);
        click(R.id.fenxiang_text_more);
        // The share entry starts ViewPagerActivity in its TYPE_FENXIANG mode; the next started
        // intent shows this.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ViewPagerActivity.TYPE_FENXIANG, next.getIntExtra("type", 0));
    }

    @Test
    public void followsTheRoom() {
        open(2, 103); // user 2 does not follow user 3 yet
        assertEquals("关注", text(R.id.guanzhu_tip_text));
        click(R.id.guanzhu_tip_text_layout);
        // Both follow labels, the one at the top and the one at the bottom, must read "已关注" after
        // the server answers.
        waitFor(() -> text(R.id.guanzhu_tip_text).equals("已关注") && text(R.id.guanzhu_tip_text_bot).equals("已关注"));
    }

    @Test
    public void seatedUserTurnsOwnMicOffAndOn() {
        open(2, 101);
        View mic = activity.findViewById(R.id.shengyin_tip_img);
        // User 2 is seated in room 101, so the mic button is shown.
        assertEquals(View.VISIBLE, mic.getVisibility());
        click(mic);
        // The toast comes with the tap, but the selected state changes only after the server
        // answers, so the test waits for it.
        assertEquals("麦克风已关闭", ShadowToast.getTextOfLatestToast());
        waitFor(() -> activity.findViewById(R.id.shengyin_tip_img).isSelected());
        click(R.id.shengyin_tip_img);
        assertEquals("麦克风已打开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seatedUserSwitchesSeat() {
        open(2, 101);
        // Any empty seat will do; its wheatBit is kept to check afterwards that user 2 sits on
        // that seat.
        int position = emptySeatPosition();
        int wheatBit = fragment().getMListRoom().get(position).getWheatBit();
        tapSeat(position);
        waitFor(() -> "上麦成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> {
            for (PersonInfoBean p : fragment().getMListRoom()) if (p.getUserInfo().getUserId() == 2) return p.getWheatBit() == wheatBit;
            return false;
        });
    }

    @Test
    public void audienceAppliesForASeat() {
        open(3, 101);
        // Room 101 fills seats by application, so an audience member's tap on an empty seat first
        // asks for confirmation.
        tapSeat(emptySeatPosition());
        BaseDialogFragment confirm = (BaseDialogFragment) dialog(AppTipDialogFragment.class);
        confirm.mOnDismissListener.onConfirmClick();
        waitFor(() -> "申请已提交，请等待房主同意".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownerApprovesASeatApplication() {
        open(1, 101);
        // User 3 applies for seat 3 over HTTP. The owner's screen then shows a tip dialog, and
        // confirming it approves the application until user 3 appears on a seat.
        http(3, "app/api/chatRoom/oneselfWheatServing/v1_0_0", "{\"chatRoomId\":\"101\",\"wheatBit\":\"3\"}");
        waitFor(() -> dialog(AppTipDialogFragment.class) != null);
        ((BaseDialogFragment) dialog(AppTipDialogFragment.class)).mOnDismissListener.onConfirmClick();
        waitFor(() -> seated(3));
    }

    @Test
    public void ownerSetsMicMode() {
        open(1, 101);
        click(R.id.shangmaimoshi_more);
        ShangmaimoshiDialogFragment mode = (ShangmaimoshiDialogFragment) dialog(ShangmaimoshiDialogFragment.class);
        RadioGroup group = mode.getMView().findViewById(R.id.room_option_group);
        // The first option is 自由上麦; confirming sends it, and the server's answer is toasted.
        click(group.getChildAt(0)); // 自由上麦
        click(mode.getMView().findViewById(R.id.room_confirm_text));
        waitFor(() -> "已设为自由上麦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ownerChangesTheBackground() {
        open(1, 101);
        click(R.id.paiduibeijing_more);
        Fragment bgDialog = dialog(ChatRoomBgListDialogFragment.class);
        // The background list lives in the first child fragment of ChatRoomBgListDialogFragment.
        RecyclerView list = bgDialog.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.room_recycler_view);
        // Waits for the three seeded backgrounds to load and for row 1 to be bound.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Picking row 1 sets the room's backgroundUrl to that background's URL once the change is
        // saved.
        waitFor(() -> "stub://bg/2.png".equals(fragment().getChatRoomInfo().getChatRoomDetails().getBackgroundUrl()));
    }

    @Test
    public void summonsTheLuckyCat() {
        open(1, 101);
        click(R.id.zhaohuan_shenmao);
        // The tap opens the lucky-cat panel at once, and its list then loads from the server.
        assertTrue(fragment().isShowShenmaoInfoLayout());
        waitFor(() -> !fragment().getMListShenmao().isEmpty());
        click(R.id.zhaohuanshenmao_layout); // the preselected 银猫
        waitFor(() -> hasComment("召唤了银猫") && !fragment().isZhaohuanzhong()); // the push may come before the answer
    }

    @Test
    public void redPacketPulsesWhileClaimable() throws Exception {
        // User 2 sends a red packet of 2 shares before user 3 opens the room, so the packet is
        // already there when the room loads.
        http(2, "app/api/chatRoom/sendRedPacket/v1_0_0", "{\"chatRoomId\":\"101\",\"redPacketConfigId\":\"1\",\"num\":\"2\"}");
        open(3, 101);
        // viewAnimatorRedPacket is private, so reflection reads it; a non-null animator means the
        // packet button is pulsing.
        java.lang.reflect.Field pulse = ChatRoomFragment.class.getDeclaredField("viewAnimatorRedPacket");
        pulse.setAccessible(true);
        waitFor(() -> {
            try {
                return pulse.get(fragment()) != null;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(fragment().getRedPacketId() != 0);
        // Claimed by the others first: the refusal refreshes the packet, and the next tap opens its list.
        http(1, "app/api/chatRoom/drawDownRedPacket/v1_0_0", "{\"redPacketId\":\"" + fragment().getRedPacketId() + "\"}");
        // With num 2, these two claims by users 1 and 2 take both shares before user 3 taps.
        http(2, "app/api/chatRoom/drawDownRedPacket/v1_0_0", "{\"redPacketId\":\"" + fragment().getRedPacketId() + "\"}");
        // The tap asks for confirmation, and confirming tries to claim a share.
        click(R.id.hongbao_img);
        ((BaseDialogFragment) dialog(AppTipDialogFragment.class)).mOnDismissListener.onConfirmClick();
        waitFor(() -> "红包已被抢完".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the pulse stops, so the animator field becomes null.
        waitFor(() -> {
            try {
                return pulse.get(fragment()) == null;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        // With the packet empty, a tap opens its list of claims.
        click(R.id.hongbao_img);
        assertNotNull(dialog(HongbaoListDialogFragment.class));
    }

    @Test
    public void backMinimisesAndLeaveExits() {
        open(3, 101);
        // Back finishes the screen, yet the room info and the open room socket stay.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertNotNull(FloatUtil.getChatRoomInfo()); // minimised: room kept
        assertTrue(WebSocketChatRoomUtil.Companion.getInstance().getClient().isOpen());

        open(3, 101);
        // Opening the room again and using the audience's leave entry ends the stay, which clears
        // both the room info and the room socket.
        click(R.id.tuichu_text_by_guanzhong_more);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertNull(FloatUtil.getChatRoomInfo());
        assertNull(WebSocketChatRoomUtil.Companion.getInstance().getClient());
    }

    @Test
    public void ownerClosesTheRoom() {
        open(1, 101);
        // The owner's leave entry asks for confirmation, and confirming closes the room.
        click(R.id.tuichu_text_more);
        ((BaseDialogFragment) dialog(AppTipDialogFragment.class)).mOnDismissListener.onConfirmClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy(); // as the system ends a finished screen: it then reloads nothing that reopens the room
        // Checked through another user's HTTP call, because the server reports 房间已关闭 once the room
        // is closed.
        waitFor(() -> http(3, "app/api/chatRoom/getChatRoomDetails/v1_0_0?chatRoomId=101", null).contains("房间已关闭"));
    }

    @Test
    public void audienceReportsTheOwner() {
        open(3, 101);
        click(R.id.jubao_text_by_guanzhong_more);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The audience's report entry opens JubaoActivity, matched here by its class name.
        assertEquals("prilenix.hzy.app.mine.JubaoActivity", next.getComponent().getClassName());
    }
}
