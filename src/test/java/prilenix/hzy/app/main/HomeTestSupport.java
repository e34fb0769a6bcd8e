package prilenix.hzy.app.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import hzy.app.networklibrary.base.BaseActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubserver.BackendServer;
import prilenix.hzy.app.TestBackend;

/** The backend stand-in in-process, a logged-in seeded user, waiting for answers, taps. */
final class HomeTestSupport {
  private HomeTestSupport() {}

  static BackendServer startServer() {
    return TestBackend.start();
  }

  /** The fragment of type that a shows (ImmersionBar adds one of its own). */
  static <T> T fragment(FragmentActivity a, Class<T> type) {
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  /** Logs in as a seeded user (userId 1: token-test-1 ...). */
  static void login(int userId) {
    Application app = RuntimeEnvironment.getApplication();
    app.getSharedPreferences("hzy_app_user", 0).edit()
        .putInt("userId", userId).putString("token", "token-test-" + userId).commit();
  }

  /** Runs the main looper until cond holds (the answers come from another thread); false on time-out. */
  static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (cond.getAsBoolean()) return true;
      Thread.sleep(25);
    }
    return false;
  }

  /** A tap, after the fast-tap guard's 500 ms. */
  static void tap(View v) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    v.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static Intent nextStarted() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** An activity hosting fragment, laid out. */
  static BaseActivity host(Fragment fragment) {
    BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
    a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    shadowOf(Looper.getMainLooper()).idle();
    return a;
  }

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /** True when some visible TextView under v shows text. */
  static boolean shows(View v, String text) {
    if (v.getVisibility() != View.VISIBLE) return false;
    if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
      }
    }
    return false;
  }
}
