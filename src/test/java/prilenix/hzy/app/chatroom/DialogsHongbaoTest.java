/*
 * Checks room red packets through their dialogs. The list dialog shows the packet kinds, marks a
 * row as grabbed after a tap, and hands off to the send dialog. With no kinds configured, the list
 * ends its loading state and shows the empty tip. Sending a packet is checked by reading the
 * room's current packet from the server. Claiming runs in a real ChatRoomActivity, where a packet
 * of count 1 lets only the first claimant succeed. Users are switched with login() between steps,
 * so the stored id and token decide who each request is made as.
 */
package prilenix.hzy.app.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import prilenix.hzy.app.R;
import prilenix.hzy.app.common.AppTipDialogFragment;
import prilenix.hzy.app.TestBackend;

/** Room red packets: the list, sending one, claiming the room's packet (seed kinds: 100 and 500 diamonds). */
@RunWith(RobolectricTestRunner.class)
public class DialogsHongbaoTest extends DialogsTestSupport {

    @Test
    public void listGrabsLocallyAndOpensSend() {
        show(HongbaoListDialogFragment.Companion.newInstance(101, 0, true));
        View v = find(HongbaoListDialogFragment.class).getView();
        RecyclerView recycler = v.findViewById(R.id.recycler_view);
        // Two rows, one per seed kind; tapping the first opens the open-packet tip and flags that
        // row as grabbed without any server check here.
        tapRow(recycler, 2, 0);
        assertNotNull(find(HongbaoOpenTipDialogFragment.class));
        assertEquals(View.VISIBLE, recycler.getLayoutManager().findViewByPosition(0).findViewById(R.id.yiqiangwan_tip_text).getVisibility());
        // The send entry replaces the list: the send dialog appears and the list dialog is no
        // longer found.
        tap(v.findViewById(R.id.fahongbao_tip_layout));
        assertNotNull(find(HongbaoListSendDialogFragment.class));
        assertNull(find(HongbaoListDialogFragment.class));
    }

    @Test
    public void noKindsEndTheLoadingWithTheTip() throws Exception {
        JsonObject seed = TestBackend.seed();
        // An empty redPacketConfigs array replaces the seed kinds, and the server is restarted so
        // the list request sees it.
        seed.add("redPacketConfigs", new JsonArray());
        server = TestBackend.restart(server, seed);
        show(HongbaoListDialogFragment.Companion.newInstance(101, 0, true));
        HongbaoListDialogFragment d = find(HongbaoListDialogFragment.class);
        waitFor(() -> d.getView().findViewById(R.id.no_hongbao_tip_text).getVisibility() == View.VISIBLE);
        // The empty tip alone is not enough: the empty layout must also have left its loading
        // state.
        assertFalse(d.laidEmptyLayout().isLoading());
    }

    @Test
    public void sendsPacket() throws Exception {
        show(HongbaoListSendDialogFragment.Companion.newInstance(101));
        View v = find(HongbaoListSendDialogFragment.class).getView();
        // Row 1 is the second seed kind; 2 is the number of packets to split it into.
        tapRow(v.findViewById(R.id.dlg_hongbao_recycler), 2, 1);
        ((EditText) v.findViewById(R.id.dlg_hongbao_num_edit)).setText("2");
        tap(v.findViewById(R.id.dlg_hongbao_send_text));
        waitToast("红包已发出");
        // The new packet is reached through the room details, then its own details must report num
        // 2.
        int id = call(1, "app/api/chatRoom/getChatRoomDetails/v1_0_0?chatRoomId=101", null)
                .getAsJsonObject("data").getAsJsonObject("chatRoomDetails").get("redPacketId").getAsInt();
        assertEquals(2, call(1, "app/api/chatRoom/getRedPacketDetails/v1_0_0?redPacketId=" + id, null)
                .getAsJsonObject("data").get("num").getAsInt());
        waitFor(() -> find(HongbaoListSendDialogFragment.class) == null);
    }


    @Test
    public void claimsLimitedToCount() throws Exception {
        // User 1 sends a packet of count 1 from kind 1 directly over the API, so the room already
        // has a packet when user 2 opens it.
        call(1, "app/api/chatRoom/sendRedPacket/v1_0_0", "{\"chatRoomId\":\"101\",\"redPacketConfigId\":\"1\",\"num\":\"1\"}");
        login(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("chatRoomId", 101);
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        ChatRoomActivity room = controller.get();
        ChatRoomFragment fragment = (ChatRoomFragment) room.getSupportFragmentManager().findFragmentById(R.id.room_fragment_layout);
        // The claim can only run once the fragment has loaded the room and learned the packet id.
        waitFor(() -> fragment.getRedPacketId() > 0);
        claim(room, fragment);
        waitToast("领取成功，获得100钻石");
        login(3);
        // The same packet claimed again as user 3 is refused, because its single share went to
        // user 2.
        claim(room, fragment);
        waitToast("红包已被抢完");
        // The activity is torn down and ChatRoomInstance.exitRoom is called so this room session
        // does not stay open after the test.
        controller.pause().stop().destroy();
        ChatRoomInstance.INSTANCE.exitRoom(RuntimeEnvironment.getApplication());
    }

    /** What the room's confirm does (ChatRoomFragment.requestLingquHongbao). */
    private static void claim(ChatRoomActivity room, ChatRoomFragment fragment) {
        // Builds the same confirm dialog the room screen shows and attaches the fragment's dismiss
        // listener, so confirming runs the fragment's claim request. The looper is idled before
        // the tap so the dialog's view exists.
        AppTipDialogFragment dialog = AppTipDialogFragment.Companion.newInstance("确定领取房间内红包吗？", "领取红包", R.color.gray_3, true, true, "确定", "取消", 0, 0, 0, 0, false);
        dialog.mOnDismissListener = new LingquHongbaoDismissListener(fragment);
        dialog.show(room.getSupportFragmentManager(), "claim");
        shadowOf(Looper.getMainLooper()).idle();
        tap(dialog.getView().findViewById(R.id.home_tip_confirm_text));
    }
}
