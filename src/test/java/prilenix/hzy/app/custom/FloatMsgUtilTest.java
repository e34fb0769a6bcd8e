/*
 * Tests the floating message banner: FloatMsgUtil is initialised on the application before each
 * test, a chat push frame is posted on EventBus, and banner() picks the FloatMsgViewLayout out of
 * the views the shadow window manager holds for the front activity. The tests cover tap-to-open
 * with auto-hide, hiding by an upward drag, a message delivered through the real global socket,
 * and no banner while the sender's chat is open.
 */
package prilenix.hzy.app.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import hzy.app.networklibrary.base.BaseActivity;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import prilenix.hzy.app.websocket.WebSocketChatRoomUtil;
import prilenix.hzy.app.websocket.WebSocketEvent;

@RunWith(RobolectricTestRunner.class)
public class FloatMsgUtilTest extends ChatTestSupport {

  /** A global-socket frame carrying a private message from user 2. */
  private static WebSocketEvent message(String content) {
    // The push type is FloatMsgUtil.PUSH_TYPE_CHAT with sender 2 and receiver 1; content is
    // spliced into the JSON unescaped, so it must contain no quotes or backslashes.
    return new WebSocketEvent("{\"code\":0,\"msg\":\"\",\"data\":{\"pushType\":" + FloatMsgUtil.PUSH_TYPE_CHAT
        + ",\"details\":{\"sendUserId\":2,\"toUserId\":1,\"sendUserNickname\":\"小雨\",\"msgType\":1,\"content\":\"" + content + "\"}}}");
  }

  private static FloatMsgViewLayout banner(Activity a) {
    ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
    // Returns null when no banner has been attached to the window manager.
    for (View v : wm.getViews()) if (v instanceof FloatMsgViewLayout) return (FloatMsgViewLayout) v;
    return null;
  }

  @Before
  public void listen() {
    FloatMsgUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
  }

  @Test
  public void messageSlidesInTheBannerWhichHidesAndOpensTheChatOnTap() {
    BaseActivity front = Robolectric.buildActivity(BaseActivity.class).setup().get();
    EventBus.getDefault().post(message("在吗"));
    shadowOf(Looper.getMainLooper()).idle();
    FloatMsgViewLayout b = banner(front);
    assertEquals(View.VISIBLE, b.getFloatLayout().getVisibility());
    assertEquals("小雨", b.getFloatNameText().getText().toString());
    assertEquals("在吗", b.getFloatContentText().getText().toString());

    // Down and up at the same point form a tap, which starts the chat with the sender.
    b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
    b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0));
    Intent next = shadowOf(front).getNextStartedActivity();
    assertEquals(ChatActivityCustom.class.getName(), next.getComponent().getClassName());
    // The chat opens on the sender's id, 2, as the conversation.
    assertEquals("2", next.getStringExtra("conversationId"));

    // Seven seconds of main-looper time later the banner has hidden itself.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    assertEquals(View.GONE, b.getFloatLayout().getVisibility());
  }

  @Test
  public void aSlowUpwardDragHidesTheBannerWithoutOpeningTheChat() {
    BaseActivity front = Robolectric.buildActivity(BaseActivity.class).setup().get();
    EventBus.getDefault().post(message("在吗"));
    shadowOf(Looper.getMainLooper()).idle();
    FloatMsgViewLayout b = banner(front);
    b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 60, 0));
    // The pointer moves from y 60 up to 30 in 3-pixel steps, an upward drag that must hide the
    // banner rather than count as a tap.
    for (int y = 57; y >= 30; y -= 3) b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, y, 0));
    b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 30, 0));
    assertNull(shadowOf(front).getNextStartedActivity());
    // 300 ms of main-looper time after the drag the banner is hidden.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertEquals(View.GONE, b.getFloatLayout().getVisibility());
  }

  @Test
  public void messageSentToTheUserComesOverTheGlobalSocketAsTheBanner() throws Exception {
    BaseActivity front = Robolectric.buildActivity(BaseActivity.class).setup().get();
    // The global socket is closed in finally, so a failure does not leave it open for later tests.
    WebSocketChatRoomUtil.Companion.startWebSocketGlobal();
    try {
      // The real one-second sleep gives the socket time to connect before the server pushes the
      // message.
      Thread.sleep(1000);
      Map<String, Object> m = new HashMap<>();
      m.put("receiveUserId", "1");
      m.put("msgType", "1");
      m.put("content", "晚上好");
      sendAs(2, m);
      waitFor(() -> banner(front) != null && "晚上好".equals(banner(front).getFloatContentText().getText().toString()));
      assertEquals("小雨", banner(front).getFloatNameText().getText().toString());
    } finally {
      WebSocketChatRoomUtil.Companion.closeWebSocketGlobal();
    }
  }

  @Test
  public void openChatWithTheSenderShowsTheMessageInsteadOfTheBanner() {
    ChatActivityCustom chat = open(ChatActivityCustom.class, "小雨", "2");
    waitFor(() -> !chat.getMList().isEmpty());
    EventBus.getDefault().post(message("在吗"));
    shadowOf(Looper.getMainLooper()).idle();
    FloatMsgViewLayout b = banner(chat);
    // Either no banner was attached or it stays hidden.
    assertTrue(b == null || b.getFloatLayout().getVisibility() == View.GONE);
    // Instead, the message is appended to the open chat's list.
    assertEquals("在吗", last(chat).getContent());
  }
}
