/*
 * Checks the room's online list: three users open room 101 on the server, the dialog's title
 * counts them, and the hosted list fragment shows all three rows on one page with load-more turned
 * off. Tapping a row must start the profile screen with a positive objectId.
 */
package prilenix.hzy.app.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import prilenix.hzy.app.R;
import prilenix.hzy.app.mine.UserInfoActivity;

/** The online list of a room (ChatRoomPersonListDialogFragment hosting ChatRoomPersonListFragment). */
@RunWith(RobolectricTestRunner.class)
public class DialogsPersonListTest extends DialogsTestSupport {

    @Test
    public void listsOnlineUsersAndOpensProfile() throws Exception {
        // Fetching room details as each user puts that user on the room's online list, so the
        // count reaches 3.
        enterRoom(1, 101);
        enterRoom(2, 101);
        enterRoom(3, 101);
        show(ChatRoomPersonListDialogFragment.Companion.newInstance(101, 0, 1, 0, 1, null));
        View dialog = find(ChatRoomPersonListDialogFragment.class).getView();
        // The title is filled from the server answer, so the test waits for it instead of reading
        // it once.
        waitFor(() -> text(dialog, R.id.dlg_person_title_text).equals("在线用户（3）"));
        ChatRoomPersonListFragment list = find(ChatRoomPersonListFragment.class);
        RecyclerView recycler = list.getView().findViewById(R.id.recycler_view);
        assertEquals(3, recycler.getAdapter().getItemCount());
        // one page holds all three: no more pages to load
        assertFalse(((SmartRefreshLayout) list.getView().findViewById(R.id.srl)).isEnableLoadmore());
        // Any row opens the profile; row 1 is just one of the three.
        tapRow(recycler, 3, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getIntExtra("objectId", 0) > 0);
    }
}
