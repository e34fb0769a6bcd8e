/*
 * Exercises the room user card: each test may log in and enter a seeded room, opens the card
 * through card(), taps an action, answers its confirmation, waits for the toast and, where
 * checked, reads the stored room record for the target user. card() is the shared entry point: it
 * shows the outer dialog, polls until the nested card fragment has a view whose more_img is
 * visible, and returns the outer dialog's view for lookups. The helpers show, waitFor, find, tap,
 * confirm, waitToast, record, enterRoom, login and settle come from the DialogsTestSupport base.
 */
package prilenix.hzy.app.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import prilenix.hzy.app.R;

/**
 * The room user card (ChatRoomUserInfoDialogFragment hosting UserInfoDialogFragment). Seed: room 101
 * (owner 1, user 2 on seat 2, seats by application), room 102 (owner 2, admin 3, free seats).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsUserCardTest extends DialogsTestSupport {

    /** Opens the card of [userId] in [roomId] as seen with the given roles; waits for it to load. */
    private View card(int isOwner, int isAdmin, int userId, int roomId, int ownerId) {
        // Arguments are passed in the same order as card()'s parameters: viewer-is-owner flag,
        // viewer-is-admin flag, target user, room, room owner.
        show(ChatRoomUserInfoDialogFragment.Companion.newInstance(isOwner, isAdmin, userId, roomId, ownerId, null));
        waitFor(() -> {
            UserInfoDialogFragment card = find(UserInfoDialogFragment.class);
            // A visible more_img is taken as the sign that the card has filled in, so assertions
            // never run against an unloaded card.
            return card != null && card.getView() != null && card.getView().findViewById(R.id.more_img).getVisibility() == View.VISIBLE;
        });
        // The outer dialog's view is returned, and every test searches it for ids.
        return find(ChatRoomUserInfoDialogFragment.class).getView();
    }

    @Test
    public void cardLoads() throws Exception {
        enterRoom(2, 101);
        // Owner 1 of room 101 views user 2, who sits on seat 2 in the seed, so the management row,
        // the mic toggle and the admin button are all shown.
        View v = card(1, 0, 2, 101, 1);
        assertEquals("小雨", text(v, R.id.name_text));
        assertEquals(View.VISIBLE, v.findViewById(R.id.guanli_tip_layout).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.bimai_kaimai_layout).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.dlg_guanliyuan_text).getVisibility());
    }

    @Test
    public void ownerMutesBansAndTakesDown() throws Exception {
        enterRoom(2, 101);
        // Steps run on one open card in a fixed order: close the mic, ban posting, then take user
        // 2 off the seat, each confirmed and acknowledged by a toast.
        View v = card(1, 0, 2, 101, 1);
        tap(v.findViewById(R.id.bimai_kaimai_layout));
        confirm("确定把“小雨”闭麦吗？");
        waitToast("已闭麦");
        tap(v.findViewById(R.id.jinyan_layout));
        confirm("确定把“小雨”禁言吗？");
        waitToast("已禁言");
        // The ban is checked on the server record, not only through the toast.
        assertEquals(1, record(2, 101).get("isBannedToPost").getAsInt());
        tap(v.findViewById(R.id.shangmai_xiamai_layout));
        confirm("确定把“小雨”下麦吗？");
        waitToast("下麦成功");
        assertEquals(0, record(2, 101).get("isWheatServing").getAsInt());
    }

    @Test
    public void ownerInvitesToSeat() throws Exception {
        enterRoom(3, 101);
        // User 3 holds no seat in room 101, so the seat button offers an invitation rather than a
        // take-down.
        View v = card(1, 0, 3, 101, 1);
        tap(v.findViewById(R.id.shangmai_xiamai_layout));
        confirm("确定邀请“阿杰”上麦吗？");
        waitToast("邀请已发送");
    }

    @Test
    public void ownSeatUpAndDown() throws Exception {
        login(3);
        enterRoom(3, 102);
        // User 3 is an admin of room 102 and opens their own card, where the ban control is
        // INVISIBLE.
        View v = card(0, 1, 3, 102, 2);
        assertEquals(View.INVISIBLE, v.findViewById(R.id.jinyan_layout).getVisibility());
        tap(v.findViewById(R.id.shangmai_xiamai_layout));
        confirm("确定申请上麦吗？");
        // Room 102 has free seats, so applying seats the user at once instead of queuing a
        // request.
        waitToast("上麦成功");
        find(ChatRoomUserInfoDialogFragment.class).dismiss();
        // The card is reopened so the seat button reflects the new state and now offers to leave
        // the seat.
        v = card(0, 1, 3, 102, 2);
        tap(v.findViewById(R.id.shangmai_xiamai_layout));
        confirm("确定下麦吗？");
        waitToast("下麦成功");
    }

    @Test
    public void ownerSetsAndRemovesAdmin() throws Exception {
        enterRoom(3, 101);
        View v = card(1, 0, 3, 101, 1);
        tap(v.findViewById(R.id.dlg_guanliyuan_text));
        confirm("确定把“阿杰”设置为管理员吗？");
        waitToast("已设为管理员");
        assertFalse(activity.popWindow().isShowing());
        assertEquals(1, record(3, 101).get("isAdmin").getAsInt());
        // The card closes by itself after the admin change; the test waits for that before opening
        // a fresh card that reads the new role.
        waitFor(() -> find(ChatRoomUserInfoDialogFragment.class) == null);
        v = card(1, 0, 3, 101, 1);
        tap(v.findViewById(R.id.dlg_guanliyuan_text));
        confirm("确定把“阿杰”移除管理员吗？");
        waitToast("已取消管理员");
        assertFalse(activity.popWindow().isShowing());
        assertEquals(0, record(3, 101).get("isAdmin").getAsInt());
    }

    @Test
    public void adminBansButSetsNoAdmin() throws Exception {
        login(3);
        enterRoom(1, 102);
        // Admin 3 of room 102 (owner 2) views user 1: the admin button is GONE for a non-owner
        // while the kick button stays visible.
        View v = card(0, 1, 1, 102, 2);
        assertEquals(View.GONE, v.findViewById(R.id.dlg_guanliyuan_text).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.dlg_tichu_text).getVisibility());
        tap(v.findViewById(R.id.jinyan_layout));
        confirm("确定把“测试用户”禁言吗？");
        waitToast("已禁言");
        tap(v.findViewById(R.id.jinyan_layout)); // the card does not reload after a ban
        // The prompt still asks to ban, not to lift the ban, because the card keeps its old state.
        confirm("确定把“测试用户”禁言吗？");
        waitToast("已禁言");
    }

    @Test
    public void audienceSeesNoManagement() throws Exception {
        login(2);
        enterRoom(3, 101);
        // Logged in as user 2 with both role flags 0, the viewer is plain audience, so management
        // and kick are hidden.
        View v = card(0, 0, 3, 101, 1);
        assertEquals(View.GONE, v.findViewById(R.id.guanli_tip_layout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.dlg_tichu_text).getVisibility());
    }

    @Test
    public void blacklistOnAndOff() throws Exception {
        // No login or room entry is done here; the card opens with the base class's default state.
        View v = card(1, 0, 3, 101, 1);
        tap(v.findViewById(R.id.more_img));
        confirm("确定加入黑名单吗？");
        waitToast("拉黑成功");
        settle(); // the card reloads and learns the new state
        // After settle the same more_img tap offers removal from the blacklist instead.
        tap(v.findViewById(R.id.more_img));
        confirm("确定解除黑名单吗？");
        waitToast("已解除拉黑");
    }

    @Test
    public void addFriendThenRefused() throws Exception {
        View v = card(1, 0, 3, 101, 1);
        assertEquals(View.VISIBLE, v.findViewById(R.id.jiahaoyou_text).getVisibility());
        tap(v.findViewById(R.id.jiahaoyou_text));
        waitToast("添加好友成功");
        // A second tap on the still-open card is answered with the already-friends toast instead
        // of another add.
        tap(v.findViewById(R.id.jiahaoyou_text));
        waitToast("你们已经是好友了");
    }
}
