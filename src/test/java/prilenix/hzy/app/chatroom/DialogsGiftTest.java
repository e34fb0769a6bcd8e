/*
 * Checks the gift sheet opened from a room and from a single user's screen: switching categories,
 * setting a quantity, choosing a recipient, sending, and being refused when the sender's balance
 * is too low. Each test opens the sheet through open(), which waits for the first category's three
 * gifts to load. The test then drives the views with the shared tap helpers. Results are checked
 * on the server: received() reads the recipient's gift wall over HTTP and returns the count for
 * one gift id.
 */
package prilenix.hzy.app.chatroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import prilenix.hzy.app.R;
import prilenix.hzy.app.common.InputContentDialogFragment;
import prilenix.hzy.app.custom.SendGiftDialogFragment;
import prilenix.hzy.app.custom.SendGiftPersonListDialogFragment;
import prilenix.hzy.app.mine.ZhanghuActivity;

/**
 * The gift sheet (SendGiftDialogFragment) and its seat picker. Seed gifts: 热门 (玫瑰 10, 棒棒糖 20,
 * 钻戒 520), 宝箱 (幸运宝箱 100, 城堡 1314); balances: user 1 2000, user 3 50 diamonds.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsGiftTest extends DialogsTestSupport {

    /** Room 101 as the room screen hands it over: user 2 on a seat. */
    private static DataInfoBean room() {
        // The room holds exactly one seat, with user 2 on it, so the seat picker shows a single
        // row and sending to everyone on the seats reaches only user 2.
        PersonInfoBean user = new PersonInfoBean();
        user.setUserId(2);
        user.setNickname("小雨");
        PersonInfoBean seat = new PersonInfoBean();
        seat.setUserInfo(user);
        DataInfoBean room = new DataInfoBean();
        room.setCurrentMaiweiPersonList(new ArrayList<>(java.util.Collections.singletonList(seat)));
        return room;
    }

    private View open(SendGiftDialogFragment dialog) {
        show(dialog);
        View v = find(SendGiftDialogFragment.class).getView();
        // Three items is the first category (热门), so once this count is reached the seed gifts
        // have loaded and rows can be tapped.
        waitFor(() -> ((RecyclerView) v.findViewById(R.id.recycler_view_gift)).getAdapter().getItemCount() == 3);
        return v;
    }

    /**
     * Returns the sumCount of the wall entry whose id equals giftId, or 0 when the user has never
     * received that gift, so a refused send reads as 0.
     */
    private int received(int userId, int giftId) throws Exception {
        JsonArray wall = call(userId, "app/api/user/getUserReceiveGiftList/v1_0_0", null).getAsJsonArray("data");
        for (int i = 0; i < wall.size(); i++) {
            if (wall.get(i).getAsJsonObject().get("id").getAsInt() == giftId) return wall.get(i).getAsJsonObject().get("sumCount").getAsInt();
        }
        return 0;
    }

    @Test
    public void categoriesQuantityAndSendInRoom() throws Exception {
        View v = open(SendGiftDialogFragment.Companion.newInstance(1, 101, 0, room(), null, true));
        RecyclerView kinds = v.findViewById(R.id.recycler_view_kind);
        // Tapping the second category should swap the gift list to its two items (幸运宝箱, 城堡) before
        // the label is checked.
        tapRow(kinds, 2, 1);
        waitFor(() -> ((RecyclerView) v.findViewById(R.id.recycler_view_gift)).getAdapter().getItemCount() == 2);
        assertEquals("宝箱", text(kinds.getLayoutManager().findViewByPosition(1), R.id.text_item_gift_kind));
        tapRow(kinds, 2, 0);
        tapRow(v.findViewById(R.id.recycler_view_gift), 3, 1); // 棒棒糖
        // Tapping the quantity opens an input dialog; entering 2 and confirming writes it back
        // into num_text on the sheet.
        tap(v.findViewById(R.id.num_text));
        View input = find(InputContentDialogFragment.class).getView();
        ((EditText) input.findViewById(R.id.home_input_edit)).setText("2");
        tap(input.findViewById(R.id.home_input_confirm_text));
        assertEquals("2", text(v, R.id.num_text));
        // With room data and no seat chosen, the recipient label defaults to everyone on the
        // seats, and the send goes to the one seated user.
        assertEquals("送给麦上所有人", text(v, R.id.select_name_text));
        tap(v.findViewById(R.id.confirm_text));
        waitFor(() -> find(SendGiftDialogFragment.class) == null); // sent: the sheet closes
        // User 2 received 2 of gift id 2, the 棒棒糖 picked from row 1 with quantity 2.
        assertEquals(2, received(2, 2));
    }

    @Test
    public void recipientPicker() throws Exception {
        View v = open(SendGiftDialogFragment.Companion.newInstance(1, 101, 0, room(), null, true));
        // The recipient row is shown because room data was passed in; sendToPerson checks that it
        // is GONE without it.
        assertEquals(View.VISIBLE, v.findViewById(R.id.select_name_text_layout).getVisibility());
        tap(v.findViewById(R.id.select_name_text_layout));
        View picker = find(SendGiftPersonListDialogFragment.class).getView();
        // The picker has one row, user 2 from room(); choosing it puts that nickname on the sheet.
        tapRow(picker.findViewById(R.id.recycler_view_gift_person), 1, 0);
        assertEquals("小雨", text(v, R.id.select_name_text));
        tap(v.findViewById(R.id.confirm_text));
        waitFor(() -> find(SendGiftDialogFragment.class) == null);
        // No gift or quantity was chosen, so the default selection is sent once and user 2 holds 1
        // of gift id 1.
        assertEquals(1, received(2, 1));
    }

    @Test
    public void sendToPerson() throws Exception {
        // No room and no room data, only target user 3: the gift goes straight to that user, with
        // no recipient choice.
        View v = open(SendGiftDialogFragment.Companion.newInstance(0, 0, 3, null, null, true));
        assertEquals(View.GONE, v.findViewById(R.id.select_name_text_layout).getVisibility());
        tap(v.findViewById(R.id.confirm_text));
        waitFor(() -> find(SendGiftDialogFragment.class) == null);
        assertEquals(1, received(3, 1));
    }

    @Test
    public void refusedForBalanceOpensTopUp() throws Exception {
        // User 3 has only 50 diamonds, so 钻戒 at 520 cannot be paid for.
        login(3);
        View v = open(SendGiftDialogFragment.Companion.newInstance(0, 0, 2, null, null, true));
        tapRow(v.findViewById(R.id.recycler_view_gift), 3, 2); // 钻戒 520
        tap(v.findViewById(R.id.confirm_text));
        waitToast("钻石余额不足");
        // After the low-balance toast the sheet starts the top-up screen, and nothing is credited
        // to user 2.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhanghuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, received(2, 3));
    }
}
