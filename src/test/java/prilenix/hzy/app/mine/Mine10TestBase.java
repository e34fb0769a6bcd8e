package prilenix.hzy.app.mine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import hzy.app.networklibrary.base.BaseActivity;
import hzy.app.networklibrary.base.BaseRequestUtil;
import hzy.app.networklibrary.base.HttpClient;
import hzy.app.networklibrary.util.StringUtil;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import stubserver.BackendServer;

/**
 * The backend stand-in in-process with the seeded user 1 logged in; screens started the way their
 * openers start them, and their rows, dialogs and toasts.
 */
abstract class Mine10TestBase {
  BackendServer server;

  @Before
  public void startServer() throws Exception {
    // The fast-click time is static and outlives the clock of an earlier test.
    java.lang.reflect.Field f = hzy.app.networklibrary.util.AppUtil.class.getDeclaredField("lastClickTime");
    f.setAccessible(true);
    f.setLong(null, -500L);
    server = new BackendServer(0).start();
    System.setProperty("app.baseUrl", server.getBaseUrl());
    BaseRequestUtil.httpApi = HttpClient.getApi();
    login(1, 1, "token-test-1");
  }

  @After
  public void stopServer() {
    server.stop();
  }

  static void login(int userId, int sex, String token) {
    Context app = RuntimeEnvironment.getApplication();
    StringUtil.INSTANCE.init(app);
    app.getSharedPreferences("hzy_app_user", Context.MODE_PRIVATE).edit()
        .putInt("userId", userId).putInt("userSex", sex).putString("token", token).commit();
  }

  /** Runs the main looper until done (answers come from the server's threads). */
  static void waitFor(BooleanSupplier done) {
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) fail("timed out");
      ShadowLooper.idleMainLooper();
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
  }

  /** A tap after the fast-click window. */
  static void tap(View v) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    v.performClick();
    ShadowLooper.idleMainLooper();
  }

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  static Intent next(Activity a) {
    return shadowOf(a).getNextStartedActivity();
  }

  static BaseActivity host() {
    return Robolectric.buildActivity(BaseActivity.class).setup().get();
  }

  /** True when a visible text under v contains s. */
  static boolean shows(View v, String s) {
    if (v.getVisibility() != View.VISIBLE) return false;
    if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return true;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
    }
    return false;
  }

  /** The screen the opener starts, built and shown. */
  static <T extends Activity> T start(Class<T> cls, Consumer<BaseActivity> opener) {
    BaseActivity h = host();
    opener.accept(h);
    return Robolectric.buildActivity(cls, next(h)).setup().get();
  }

  /** The page fragment a container shows. */
  static Fragment page(FragmentActivity a) {
    for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof hzy.app.networklibrary.base.BaseFragment) return f;
    return null;
  }

  static View view(Fragment f) {
    return f.getView();
  }

  static int count(View root, int recyclerId) {
    RecyclerView.Adapter<?> ad = ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
    return ad == null ? 0 : ad.getItemCount();
  }

  /** Row i of a list, laid out. */
  static View row(View root, int recyclerId, int i) {
    RecyclerView rv = root.findViewById(recyclerId);
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    rv.layout(0, 0, 1080, 4000);
    RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
    return h == null ? null : h.itemView;
  }

  static void waitToast(String s) {
    waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
  }

  /** The dialog shown under its class name as tag, or null. */
  static <T extends Fragment> T dialog(FragmentActivity a, Class<T> c) {
    ShadowLooper.idleMainLooper();
    return c.cast(a.getSupportFragmentManager().findFragmentByTag(c.getName()));
  }
}
