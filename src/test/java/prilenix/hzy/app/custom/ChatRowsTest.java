/*
 * Checks that each message kind is drawn with its own view type on the one-to-one chat screen:
 * row() replaces the activity's list with a single bean, refreshes the adapter and waits until
 * position 0 is bound with the expected type, and check() then compares one text view. Two further
 * tests cover tapping a video row and a picture-size lookup that finishes after another row is
 * inserted above it.
 */
package prilenix.hzy.app.custom;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import hzy.app.networklibrary.basbean.ChatInfoBean;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import prilenix.hzy.app.R;

/** Each kind of message is drawn in its own row. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest extends ChatTestSupport {

  /**
   * The sender id picks the side: 1, the logged-in user, draws on the right, other ids on the
   * left, and -999 gives the tip row.
   */
  private static ChatInfoBean msg(int sendUserId, int msgType, String content) {
    ChatInfoBean b = new ChatInfoBean();
    b.setSendUserId(sendUserId);
    b.setMsgType(msgType);
    b.setContent(content);
    b.setSendTime("2024-05-01 10:00:00");
    return b;
  }

  /** Draws the one message, checks its row code, and returns the row. */
  private View row(ChatActivityCustom a, ChatInfoBean bean, int rowType) {
    // Clearing first makes position 0 hold only this bean.
    a.getMList().clear();
    a.getMList().add(bean);
    a.getMAdapter().notifyDataSetChanged();
    RecyclerView list = a.findViewById(R.id.recycler_view);
    // The view type is waited on too, because the holder at position 0 may still belong to the
    // previous message until it is rebound.
    waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
        && list.findViewHolderForAdapterPosition(0).getItemViewType() == rowType);
    return list.findViewHolderForAdapterPosition(0).itemView;
  }

  private void check(ChatActivityCustom a, ChatInfoBean bean, int rowType, int id, String shown) {
    assertEquals(shown, text(row(a, bean, rowType), id));
  }

  /** The tap hands the video to DownloadUtil; without storage it reports the failure (the
   *  download service of FileDownloader does not run under Robolectric). */
  @Test
  public void tappingAVideoRowDownloadsTheVideo() {
    // With storage reported as removed, the download fails at once and the error toast appears.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    ChatActivityCustom a = open(ChatActivityCustom.class, "阿杰", "3");
    waitFor(() -> !a.getMList().isEmpty());
    // msgType 3 from another user is view type 8; the same kind sent by user 1 is type 9 below.
    View row = row(a, msg(3, 3, "{\"seconds\":5,\"content\":\"http://127.0.0.1/vod/1.mp4\"}"), 8);
    tap(row.findViewById(R.id.vod_layout_chat));
    assertEquals("下载报错", ShadowToast.getTextOfLatestToast());
  }

  /** The picture's size is looked up off the main thread; a row inserted above meanwhile must not take the refresh.
   *  The picture's server holds the lookup until the row is inserted. */
  @Test
  public void aPictureRowTakesItsSizeAfterARowIsInsertedAbove() throws Exception {
    ChatActivityCustom a = open(ChatActivityCustom.class, "阿杰", "3");
    waitFor(() -> !a.getMList().isEmpty());
    RecyclerView list = a.findViewById(R.id.recycler_view);
    // Port 0 gives a free local port; nothing is accepted until after the insert, so the size
    // lookup stays held.
    ServerSocket pictures = new ServerSocket(0);
    a.getMList().clear();
    a.getMList().add(msg(3, 2, "http://127.0.0.1:" + pictures.getLocalPort() + "/1.png"));
    a.getMAdapter().notifyDataSetChanged();
    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
    // Measuring and laying out by hand binds the picture row now rather than on a later frame.
    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom()); // binds the picture: its lookup starts
    // Before the size arrives the picture view has width 0.
    assertEquals(0, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_chat).getLayoutParams().width);
    a.getMList().add(0, msg(3, 1, "你好"));
    a.getMAdapter().notifyItemInserted(0);
    // Accepting and closing the connection releases the held lookup after the row has moved to
    // position 1.
    pictures.accept().close();
    pictures.close();
    // The width must land on the picture, now at position 1, and not on the text row inserted at
    // 0.
    waitFor(() -> list.findViewHolderForAdapterPosition(1) != null
        && list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo_chat).getLayoutParams().width > 0);
  }

  @Test
  public void everyMessageTypeHasItsRow() {
    ChatActivityCustom a = open(ChatActivityCustom.class, "阿杰", "3");
    waitFor(() -> !a.getMList().isEmpty());
    check(a, msg(-999, 1, "快和TA认识下吧！"), 1, R.id.tip_text_chat, "快和TA认识下吧！");
    check(a, msg(3, 1, "你好"), 2, R.id.content_text_chat_left, "你好");
    check(a, msg(1, 1, "你也好"), 3, R.id.content_text_chat_right, "你也好");
    assertEquals(View.VISIBLE, row(a, msg(3, 2, "stub://photo/1.png"), 4).findViewById(R.id.photo_chat).getVisibility());
    // A 3-second voice clip is shown as 3 followed by a double prime.
    check(a, msg(3, 4, "{\"seconds\":3,\"content\":\"stub://voice/1.mp3\"}"), 6, R.id.voice_time_text_chat_left, "3″");
    // 65 seconds is formatted as minutes and seconds: 65 = 1×60 + 5, giving 01:05.
    check(a, msg(1, 3, "{\"seconds\":65,\"content\":\"stub://vod/1.mp4\"}"), 9, R.id.vod_time_chat_text, "01:05");
    // For msgType 5 the row type depends on what the content holds: addressInfo gives 10, giftInfo
    // 18, inner msgType 2 with jinengInfo 20, inner msgType 3 with chatRoomInfo 23.
    check(a, msg(3, 5, "{\"addressInfo\":{\"addressName\":\"人民广场\",\"address\":\"上海市\"}}"), 10,
        R.id.location_chat_name, "人民广场");
    // The gift text uses the num field (2) and the gift name.
    check(a, msg(3, 5, "{\"giftInfo\":{\"name\":\"玫瑰\",\"url\":\"stub://gift/1.png\",\"price\":10,\"num\":2,"
        + "\"giftCategoryId\":1,\"toUserGetPrice\":5}}"), 18, R.id.time_text_chat_gift_baoxiang, "送你2个玫瑰，希望你喜欢");
    check(a, msg(3, 5, "{\"msgType\":2,\"content\":\"[拳打脚踢]\",\"jinengInfo\":{\"skillType\":1}}"), 20,
        R.id.content_text_jineng, "Ta向你使用了拳打脚踢，被踢出当前聊天室15分钟。");
    check(a, msg(1, 5, "{\"msgType\":3,\"content\":\"[邀请聊天]\",\"chatRoomInfo\":{\"chatRoomId\":101,"
        + "\"name\":\"测试的房间\",\"avatarUrl\":\"stub://room/101.png\"}}"), 23,
        R.id.content_text_yaoqing_room, "我在【测试的房间】玩的很开心，快来和我聊天吧");
  }
}
