package prilenix.hzy.app.shequ;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import hzy.app.networklibrary.base.BaseActivity;
import hzy.app.networklibrary.util.AppUtil;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubserver.BackendServer;
import prilenix.hzy.app.TestBackend;

/** The backend stand-in in-process, logged in as seeded user 1, waiting for answers, taps. */
public final class FeedTestSupport {
  private FeedTestSupport() {}

  public static BackendServer startServerAsUser1() {
    BackendServer server = TestBackend.start();
    RuntimeEnvironment.getApplication().getSharedPreferences("hzy_app_user", 0).edit()
        .putInt("userId", 1).putString("token", "token-test-1").commit();
    return server;
  }

  /** Runs the main looper until cond holds (answers come from another thread); false on time-out. */
  public static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (cond.getAsBoolean()) return true;
      Thread.sleep(25);
    }
    return false;
  }

  /** A tap, past the fast-tap guard (its last time outlives the clock, which each test resets). */
  public static void tap(View v) {
    try {
      java.lang.reflect.Field last = AppUtil.class.getDeclaredField("lastClickTime");
      last.setAccessible(true);
      last.setLong(null, -1000L);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
    v.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static BaseActivity host(Fragment fragment) {
    BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
    a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    shadowOf(Looper.getMainLooper()).idle();
    return a;
  }

  public static BaseActivity show(DialogFragment dialog) {
    BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
    dialog.show(a.getSupportFragmentManager(), "dialog");
    shadowOf(Looper.getMainLooper()).idle();
    return a;
  }

  /** The dialog of class c shown in fm, or null. */
  public static <T extends Fragment> T shown(FragmentManager fm, Class<T> c) {
    for (Fragment f : fm.getFragments()) if (c.isInstance(f)) return c.cast(f);
    return null;
  }
}
