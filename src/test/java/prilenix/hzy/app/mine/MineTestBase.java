/*
 * Base for these Robolectric tests: before each test it starts a fresh TestBackend server and logs
 * in user 1, and after the test it stops the server. Logging in writes the user id, sex and token
 * to the hzy_app_user preferences, where screens built later read them. The static helpers drive
 * the main looper by hand: waitFor polls a condition while idling it, tap clicks and idles, and
 * next reads the activity a click started.
 */
package prilenix.hzy.app.mine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import hzy.app.networklibrary.base.BaseActivity;
import hzy.app.networklibrary.util.StringUtil;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import stubserver.BackendServer;
import prilenix.hzy.app.TestBackend;

/** The backend stand-in in-process, a logged-in user, and waiting for answers on the main looper. */
public abstract class MineTestBase {
  /**
   * Subclasses may replace this instance (FensiBangListTest restarts it with a new seed), and
   * stopServer stops whichever instance is current.
   */
  BackendServer server;

  @Before
  public void startServer() {
    server = TestBackend.start();
    login(1, 1, "token-test-1");
  }

  @After
  public void stopServer() {
    server.stop();
  }

  static void login(int userId, int sex, String token) {
    Context app = RuntimeEnvironment.getApplication();
    StringUtil.INSTANCE.init(app);
    // commit() writes synchronously, so a screen built right afterwards sees the new login.
    app.getSharedPreferences("hzy_app_user", Context.MODE_PRIVATE).edit()
        .putInt("userId", userId).putInt("userSex", sex).putString("token", token).commit();
  }

  static void waitFor(BooleanSupplier done) {
    // Polls every 20 ms for at most 10 seconds of wall time, idling the main looper each round so
    // that posted callbacks and delivered answers run; fail() ends the test on timeout.
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) fail("timed out");
      ShadowLooper.idleMainLooper();
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
  }

  /** A tap after the fast-click window. */
  static void tap(View v) {
    // One second of shadow time separates any two taps, and idling afterwards runs the work the
    // click posted.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    v.performClick();
    ShadowLooper.idleMainLooper();
  }

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** The next screen a tap opened, as its class name. */
  static Intent next(android.app.Activity a) {
    return shadowOf(a).getNextStartedActivity();
  }

  static BaseActivity host() {
    return Robolectric.buildActivity(BaseActivity.class).setup().get();
  }

  /** True when a visible text under v contains s. */
  static boolean shows(View v, String s) {
    // Hidden views are skipped together with their children, and the depth-first walk returns on
    // the first match.
    if (v.getVisibility() != View.VISIBLE) return false;
    if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return true;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
    }
    return false;
  }
}
