/*
 * Seeds a family message from user 2, opens the group chat for family 1, checks the header, the
 * hidden more button and the sender's name on the left row, then sends a message and reopens the
 * screen to see it loaded back from the server.
 */
package prilenix.hzy.app.custom;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import prilenix.hzy.app.R;

@RunWith(RobolectricTestRunner.class)
public class ChatGroupActivityCustomTest extends ChatTestSupport {

  @Test
  public void familyChatShowsHistoryWithSenderNamesAndSends() throws Exception {
    Map<String, Object> m = new HashMap<>();
    // familyId addresses the message to the family instead of a receiveUserId.
    m.put("familyId", "1");
    m.put("msgType", "1");
    m.put("content", "家族的各位好");
    sendAs(2, m);
    ChatGroupActivityCustom a = open(ChatGroupActivityCustom.class, "星光家族", "1");
    waitFor(() -> !a.getMList().isEmpty() && "家族的各位好".equals(last(a).getContent()));
    assertEquals("星光家族", text(a.getWindow().getDecorView(), R.id.name_text));
    // The group screen hides the more menu that the one-to-one chat shows.
    assertEquals(View.GONE, a.findViewById(R.id.chat_more_img).getVisibility());
    RecyclerView list = a.findViewById(R.id.recycler_view);
    waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
    View row = list.findViewHolderForAdapterPosition(0).itemView;
    // Group rows show a name block with the sender's nickname, which one-to-one rows are not
    // checked for.
    assertEquals(View.VISIBLE, row.findViewById(R.id.name_text_chat_layout_left).getVisibility());
    assertEquals("小雨", text(row, R.id.name_text_chat_final_left));

    ((EditText) a.findViewById(R.id.chat_edit)).setText("大家好");
    tap(a.findViewById(R.id.chat_fasong_text));
    waitFor(() -> "大家好".equals(last(a).getContent()) && last(a).getMessageStatus() == 0 && last(a).getSendTime() != null);
    // The second activity reloads the history, proving the message reached the server.
    ChatGroupActivityCustom again = open(ChatGroupActivityCustom.class, "星光家族", "1");
    waitFor(() -> "大家好".equals(last(again).getContent()));
  }
}
