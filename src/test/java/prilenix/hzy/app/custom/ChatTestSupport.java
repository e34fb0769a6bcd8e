/*
 * Base for the chat tests: before each test it starts the backend server and writes user id 1 with
 * its token into the hzy_app_user preferences, and it stops the server after each test. Static
 * helpers open a chat screen through its intent extras, pump the main looper while polling, tap
 * after the click guard has passed, and read view text.
 */
package prilenix.hzy.app.custom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.google.gson.Gson;
import hzy.app.networklibrary.basbean.ChatInfoBean;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubserver.BackendServer;
import prilenix.hzy.app.TestBackend;

/** The backend stand-in in-process, logged in as seeded user 1, and waiting for answers. */
public abstract class ChatTestSupport {
  BackendServer server;

  @Before
  public void startServer() {
    server = TestBackend.start();
    // commit writes synchronously, so the login values are stored before any screen reads them.
    RuntimeEnvironment.getApplication().getSharedPreferences("hzy_app_user", Context.MODE_PRIVATE).edit()
        .putInt("userId", 1).putString("token", "token-test-1").commit();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /** Sends a message straight to the server as another seeded user (token-test-N). */
  void sendAs(int userId, Map<String, Object> body) throws IOException {
    // The token header token-test-N decides which seeded user the server treats as the sender.
    Request request = new Request.Builder().url(server.getBaseUrl() + "app/api/message/sendMsg/v1_0_0")
        .header("token", "token-test-" + userId)
        .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build();
    // execute blocks until the server answers; closing the response frees its connection.
    new OkHttpClient().newCall(request).execute().close();
  }

  static <T extends ChatActivityCustom> T open(Class<T> cls, String name, String conversationId) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
        .putExtra("name", name).putExtra("conversationId", conversationId);
    // setup takes the activity through create, start and resume, so callers get a visible screen.
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  static void waitFor(BooleanSupplier done) {
    // At most 400 rounds with 25 ms sleeps, roughly 10 seconds of real time; each round first runs
    // queued main-thread work so results posted from background threads can land.
    for (int i = 0; i < 400; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) return;
      try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
    fail("timed out");
  }

  /** A tap after the fast-tap guard. */
  static void tap(View v) {
    // Moving the main clock forward one second first clears the fast-tap guard; the idle after the
    // click runs the work it posted.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    v.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  static ChatInfoBean last(ChatActivityCustom a) {
    // The list is assumed non-empty; an empty list makes get(-1) throw.
    return a.getMList().get(a.getMList().size() - 1);
  }
}
