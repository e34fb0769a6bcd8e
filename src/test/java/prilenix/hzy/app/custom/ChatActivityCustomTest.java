/*
 * Drives the one-to-one chat screen against the backend server: messages are seeded with sendAs,
 * the screen is opened with openLoaded, which waits until the header name and the message list are
 * filled, and assertions read the activity's mList and the rendered rows. Settings tests go
 * through choose, which opens the more menu, checks the item's label and taps it, and through
 * confirm, which answers the tip dialog by calling its listener directly.
 */
package prilenix.hzy.app.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import prilenix.hzy.app.R;
import prilenix.hzy.app.common.AppTipDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityCustomTest extends ChatTestSupport {

  /**
   * Builds a text message body (msgType "1") for receiveUserId; every value is sent as a string.
   */
  private Map<String, Object> text(String receiveUserId, String content) {
    Map<String, Object> m = new HashMap<>();
    m.put("receiveUserId", receiveUserId);
    m.put("msgType", "1");
    m.put("content", content);
    return m;
  }

  private ChatActivityCustom openLoaded(String userId) {
    ChatActivityCustom a = open(ChatActivityCustom.class, "", userId);
    // Both conditions are needed: even an empty chat gets a tip row, so a non-empty list alone
    // does not prove the header has loaded.
    waitFor(() -> !a.getToUserName().isEmpty() && !a.getMList().isEmpty());
    return a;
  }

  @Test
  public void opensChatWithHeaderAndHistoryNewestAtBottom() throws Exception {
    sendAs(2, text("1", "早上好"));
    sendAs(2, text("1", "在吗"));
    ChatActivityCustom a = openLoaded("2");
    // Two seeded messages keep their send order: the older one at index 0 and the newest last.
    waitFor(() -> a.getMList().size() == 2);
    assertEquals("小雨", text(a.getWindow().getDecorView(), R.id.name_text));
    assertEquals("早上好", a.getMList().get(0).getContent());
    assertEquals("在吗", last(a).getContent());
    RecyclerView list = a.findViewById(R.id.recycler_view);
    waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
    // Position 1 is user 2's second message, drawn in the left-hand content view.
    assertEquals("在吗", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.content_text_chat_left));
  }

  @Test
  public void emptyChatShowsTheTipRow() {
    ChatActivityCustom a = openLoaded("3");
    // The placeholder row is marked by sender id -999.
    assertEquals(-999, a.getMList().get(0).getSendUserId());
    assertEquals("快和TA认识下吧！", a.getMList().get(0).getContent());
  }

  @Test
  public void sendsTextThatThenStandsInTheList() {
    ChatActivityCustom a = openLoaded("2");
    View send = a.findViewById(R.id.chat_fasong_text);
    // The send button stays GONE until the input holds text.
    assertEquals(View.GONE, send.getVisibility());
    ((EditText) a.findViewById(R.id.chat_edit)).setText("晚上一起玩");
    assertEquals(View.VISIBLE, send.getVisibility());
    tap(send);
    // The wait also requires status 0 and a send time on the last entry, not just matching
    // content.
    waitFor(() -> "晚上一起玩".equals(last(a).getContent()) && last(a).getMessageStatus() == 0 && last(a).getSendTime() != null);
    // The sent message carries the logged-in user's id, 1, from the preferences written in setup.
    assertEquals(1, last(a).getSendUserId());
    assertEquals("", text(a.getWindow().getDecorView(), R.id.chat_edit));
    // A freshly opened screen loads the message again, which shows it was stored on the server.
    ChatActivityCustom again = openLoaded("2");
    waitFor(() -> "晚上一起玩".equals(last(again).getContent()));
  }

  @Test
  public void switchesBetweenVoiceAndTextInput() {
    // The recording permission is granted first, so the toggle to voice input runs with the
    // permission already held.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    // Opened with open rather than openLoaded: the input toggle does not wait for history.
    ChatActivityCustom a = open(ChatActivityCustom.class, "小雨", "2");
    View voice = a.findViewById(R.id.voice_text), edit = a.findViewById(R.id.chat_edit), yuyin = a.findViewById(R.id.yuyin_img);
    tap(yuyin);
    assertEquals(View.VISIBLE, voice.getVisibility());
    assertEquals(View.GONE, edit.getVisibility());
    tap(yuyin);
    assertEquals(View.GONE, voice.getVisibility());
    assertEquals(View.VISIBLE, edit.getVisibility());
  }

  private void choose(ChatActivityCustom a, int item, String label) {
    tap(a.findViewById(R.id.chat_more_img));
    ChatSettingDialogFragment menu = (ChatSettingDialogFragment) a.getSupportFragmentManager()
        .findFragmentByTag(ChatSettingDialogFragment.class.getName());
    // The label is checked before the tap because the same menu item switches between adding and
    // removing depending on the current state.
    assertEquals(label, text(menu.getMView(), item));
    tap(menu.getMView().findViewById(item));
  }

  private void confirm(ChatActivityCustom a) {
    ((AppTipDialogFragment) a.getSupportFragmentManager().findFragmentByTag(AppTipDialogFragment.class.getName()))
        .mOnDismissListener.onConfirmClick();
  }

  @Test
  public void settingsMenuBlocksAndUnblocksThroughTheServer() throws Exception {
    ChatActivityCustom a = openLoaded("2");
    choose(a, R.id.chat_setting_heimingdan_text, "加入黑名单");
    confirm(a);
    // The block is confirmed by isShield turning 1, which happens only after the server responds.
    waitFor(() -> a.isShield() == 1);
    assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
    choose(a, R.id.chat_setting_heimingdan_text, "解除黑名单");
    confirm(a);
    waitFor(() -> a.isShield() == 0);
    assertEquals("已解除拉黑", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void settingsMenuAddsAndDeletesAFriend() {
    ChatActivityCustom a = openLoaded("3");
    choose(a, R.id.chat_setting_haoyou_text, "添加好友");
    // Adding a friend needs no confirmation; deleting one goes through the tip dialog.
    waitFor(() -> a.isFriend() == 1);
    choose(a, R.id.chat_setting_haoyou_text, "删除好友");
    confirm(a);
    waitFor(() -> a.isFriend() == 0);
  }
}
