/*
 * Tests the backpack list, opened through ViewPagerListActivity with type 13, against seeded
 * items. There are three category tabs with one item each: an item in use on the first, one owned
 * twice on the second, an expired one on the third. Use and stop-using go through
 * BeibaoShiyongDialogFragment, and stop-using also through an AppTipDialogFragment confirmation.
 * Each success is checked by its toast and the in-use label's visibility.
 */
package prilenix.hzy.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import hzy.app.networklibrary.base.BaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import prilenix.hzy.app.R;
import prilenix.hzy.app.common.AppTipDialogFragment;
import prilenix.hzy.app.common.ViewPagerListActivity;

/** The backpack (from the mine tab): category tabs, items, use, stop using, expired items. */
@RunWith(RobolectricTestRunner.class)
public class BeibaoTest extends MineScreenTestBase {
  /**
   * Set by open(), which every test calls first, since tab and item read these fields.
   */
  View v;
  BaseActivity a;

  void open() {
    a = start(ViewPagerListActivity.class, h -> ViewPagerListActivity.Companion.newInstance(h, 13, "背包", 0, 0, 0, ""));
    v = view(page(a));
    // Returns only once three category tabs and the first tab's single item are listed.
    waitFor(() -> count(v, R.id.recycler_view_kind) == 3 && count(v, R.id.recycler_view) == 1);
  }

  /** Picks category tab i and waits for its item. */
  void tab(int i, String name) {
    tap(row(v, R.id.recycler_view_kind, i));
    // Also waits on the item's name, since the list holds one row both before and after the switch
    // and the count alone would pass on the old item.
    waitFor(() -> count(v, R.id.recycler_view) == 1 && text(row(v, R.id.recycler_view, 0), R.id.name_text).equals(name));
  }

  View item() {
    return row(v, R.id.recycler_view, 0);
  }

  @Test
  public void tabsShowEachCategorysItems() {
    open();
    assertEquals("头像框", text(row(v, R.id.recycler_view_kind, 0), R.id.text_item_gift_kind));
    assertEquals(View.VISIBLE, row(v, R.id.recycler_view_kind, 0).findViewById(R.id.view_gift_kind_tip).getVisibility());
    assertEquals("星光头像框", text(item(), R.id.name_text));
    assertEquals("使用中", text(item(), R.id.shiyongzhong_tip_text));
    assertEquals("2099-12-31过期", text(item(), R.id.daoqishijian_tip_text));
    assertEquals(false, ((SmartRefreshLayout) v.findViewById(R.id.srl)).isEnableLoadmore());
    tab(1, "跑车");
    assertEquals(View.GONE, item().findViewById(R.id.shiyongzhong_tip_text).getVisibility());
    assertEquals("已获得 x2", text(item(), R.id.yihuode_tip_text));
  }

  @Test
  public void useAnItemFromItsDialog() {
    open();
    tab(1, "跑车");
    tap(item());
    BeibaoShiyongDialogFragment d = dialog(a, BeibaoShiyongDialogFragment.class);
    assertEquals("使用", text(d.getView(), R.id.beibao_confirm));
    tap(d.getView().findViewById(R.id.beibao_confirm));
    waitToast("使用成功");
    waitFor(() -> item().findViewById(R.id.shiyongzhong_tip_text).getVisibility() == View.VISIBLE);
    assertEquals("使用中", text(item(), R.id.shiyongzhong_tip_text));
    // dialog returns null once the fragment is gone, so this shows a successful use also closes
    // the dialog.
    assertNull(dialog(a, BeibaoShiyongDialogFragment.class));
  }

  @Test
  public void stopUsingAsksFirst() {
    open();
    tap(item());
    View d = dialog(a, BeibaoShiyongDialogFragment.class).getView();
    assertEquals("取消使用", text(d, R.id.beibao_confirm));
    tap(d.findViewById(R.id.beibao_confirm));
    // Stopping use asks again through a tip dialog naming the item before anything is sent.
    AppTipDialogFragment tip = dialog(a, AppTipDialogFragment.class);
    assertEquals("确定不使用星光头像框吗？", text(tip.getView(), R.id.home_tip_content_text));
    tap(tip.getView().findViewById(R.id.home_tip_confirm_text));
    waitToast("已取消使用");
    waitFor(() -> item().findViewById(R.id.shiyongzhong_tip_text).getVisibility() == View.GONE);
  }

  @Test
  public void expiredItemIsRefusedWithoutADialog() {
    open();
    tab(2, "粉色气泡");
    assertEquals("已过期", text(item(), R.id.shiyongzhong_tip_text));
    tap(item());
    waitToast("粉色气泡已过期");
    assertNull(dialog(a, BeibaoShiyongDialogFragment.class));
  }
}
