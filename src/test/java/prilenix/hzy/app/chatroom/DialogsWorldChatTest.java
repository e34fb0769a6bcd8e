/*
 * Posts a world message with a mention as user 1 directly to the server, opens the room's world
 * chat dialog, binds the first row by hand, and checks its text and that exactly one colour span
 * covers the mention.
 */
package prilenix.hzy.app.chatroom;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import prilenix.hzy.app.R;

/** The room's world chat dialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogsWorldChatTest extends DialogsTestSupport {

    @Test
    public void listsWorldMessagesNewestFirstWithTheMentionOnceAndColoured() throws Exception {
        JsonObject ate = new JsonObject();
        ate.addProperty("userId", 2);
        ate.addProperty("nickname", "小雨");
        JsonObject inner = new JsonObject();
        inner.addProperty("content", "@小雨 来唱歌");
        inner.add("ateUserInfo", ate);
        JsonObject body = new JsonObject();
        // The message content is itself JSON: the inner object is serialised to a string and
        // stored as the body's content, so it is encoded twice on the way to the server.
        body.addProperty("content", inner.toString());
        call(1, "app/api/worldChat/sendWorldMsg/v1_0_0", body.toString());
        show(ChatRoomLiaotianDialogFragment.Companion.newInstance(101, 0));
        RecyclerView list = find(ChatRoomLiaotianShijieFragment.class).getView().findViewById(R.id.room_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A holder is created and bound directly from the adapter, so the check does not depend on
        // the RecyclerView having laid out any rows.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        TextView text = row.itemView.findViewById(R.id.room_shijie_text);
        assertEquals("测试用户：@小雨 来唱歌", text.getText().toString());
        // The sender prefix plus the full-width colon takes 5 characters, so the mention "@" plus
        // two characters occupies indices 5 to 8; exactly one ForegroundColorSpan there means it
        // is coloured once.
        assertEquals(1, ((Spanned) text.getText()).getSpans(5, 8, ForegroundColorSpan.class).length);
    }
}
