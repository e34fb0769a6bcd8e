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

/** MineTestBase (server, user 1 logged in), plus screens started the way their openers start them, and their rows, dialogs and toasts. */
abstract class MineScreenTestBase extends MineTestBase {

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
