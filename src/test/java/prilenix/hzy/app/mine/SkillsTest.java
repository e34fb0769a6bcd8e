/*
 * Covers the skill page, started as ViewPagerActivity type 7 for a user, and the heart dialog
 * XindongTabDialogFragment shown over a bare host. The skill tests read level, stone balance and
 * price from the page, tap upgrade or open, and then wait for both the toast and the refreshed
 * texts. The dialog tests reach through nested fragments: the dialog's first child is the tab
 * page, and that page's first child is the item list whose rows pick the skill. Logging in as user
 * 2 or 3 changes which levels and balances the backend returns.
 */
package prilenix.hzy.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import hzy.app.chatlibrary.chat.MessageEvent;
import hzy.app.networklibrary.base.BaseActivity;
import hzy.app.networklibrary.view.LayoutHeader;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import prilenix.hzy.app.R;
import prilenix.hzy.app.common.Star;
import prilenix.hzy.app.common.ViewPagerActivity;

/** My skills (from the mine tab) and the heart-skill dialog (from a profile). */
@RunWith(RobolectricTestRunner.class)
public class SkillsTest extends MineScreenTestBase {

  /**
   * Waits until the title carries a level and the opening price is filled, so both are in place
   * before any assertion.
   */
  View openSkills() {
    ViewPagerActivity a = start(ViewPagerActivity.class, h -> ViewPagerActivity.Companion.newInstance(h, 7, 1, 1));
    View v = view(page(a));
    waitFor(() -> text(v, R.id.title_text).contains("Lv.") && !text(v, R.id.price_text_kaitong).isEmpty());
    return v;
  }

  @Test
  public void upgradeSpendsStonesAndRaisesTheLevel() {
    View v = openSkills();
    assertEquals("拳打脚踢（Lv.2）", text(v, R.id.title_text));
    // User 1 holds 30 stones and the upgrade costs 10, so after upgrading Lv.2 becomes Lv.3 and 30
    // minus 10 leaves 20.
    assertEquals("30", text(v, R.id.price_text_dangqian));
    assertEquals("10", text(v, R.id.price_text_kaitong));
    assertEquals("升级", text(v, R.id.confirm_text));
    // The star widget's mark follows the level: 2 for Lv.2.
    assertEquals(2f, ((Star) v.findViewById(R.id.jineng_star)).getMark(), 0f);
    tap(v.findViewById(R.id.confirm_text_layout));
    waitToast("升级成功，当前等级Lv3");
    waitFor(() -> text(v, R.id.title_text).equals("拳打脚踢（Lv.3）") && text(v, R.id.price_text_dangqian).equals("20"));
  }

  @Test
  public void topGradeOffersNoUpgrade() {
    login(2, 2, "token-test-2");
    ViewPagerActivity a = start(ViewPagerActivity.class, h -> ViewPagerActivity.Companion.newInstance(h, 7, 2, 2));
    View v = view(page(a));
    // At Lv.30, the top grade, the page shows the maximum-level tip and hides the confirm layout.
    waitFor(() -> text(v, R.id.title_text).equals("拳打脚踢（Lv.30）"));
    assertEquals("恭喜你，已经到达最高级别", text(v, R.id.jineng_shengji_tip_text));
    assertEquals(View.GONE, v.findViewById(R.id.confirm_text_layout).getVisibility());
  }

  @Test
  public void secondTabOpensTheSkill() {
    View v = openSkills();
    // Row 1 of the list selects the second skill, which user 1 has not opened, so it shows level 0
    // and the open label until opening succeeds.
    tap(row(v, R.id.recycler_view, 1));
    waitFor(() -> text(v, R.id.title_text).equals("口吻生花（Lv.0）"));
    assertEquals("开通", text(v, R.id.confirm_text));
    tap(v.findViewById(R.id.confirm_text_layout));
    waitToast("开通成功");
    waitFor(() -> text(v, R.id.title_text).equals("口吻生花（Lv.1）") && text(v, R.id.confirm_text).equals("升级"));
  }

  @Test
  public void openingWithoutStonesIsRefused() {
    login(3, 1, "token-test-3");
    View v = openSkills();
    // User 3 has 0 stones, so opening is refused and the level stays at 0.
    assertEquals("0", text(v, R.id.price_text_dangqian));
    assertEquals("开通", text(v, R.id.confirm_text));
    tap(v.findViewById(R.id.confirm_text_layout));
    waitToast("技能石不足");
    assertEquals("拳打脚踢（Lv.0）", text(v, R.id.title_text));
  }

  @Test
  public void headerOpensTheMall() {
    View v = openSkills();
    // The header's publish text is the mall entry, and it starts type 8.
    tap(((LayoutHeader) v.findViewById(R.id.layout_header)).getFabiaoText());
    assertEquals(8, next((BaseActivity) v.getContext()).getIntExtra("type", 0));
  }

  @Test
  public void heartDialogUsesTheChosenSkillOnTheTarget() {
    BaseActivity h = host();
    // Targets user 2, and the dialog is shown under its class name as tag so that dialog() can
    // find it.
    XindongTabDialogFragment.Companion.newInstance(2, true).show(h.getSupportFragmentManager(), XindongTabDialogFragment.class.getName());
    waitFor(() -> dialog(h, XindongTabDialogFragment.class) != null
        && !dialog(h, XindongTabDialogFragment.class).getChildFragmentManager().getFragments().isEmpty());
    Fragment tab = dialog(h, XindongTabDialogFragment.class).getChildFragmentManager().getFragments().get(0);
    View v = tab.getView();
    // The levels arrive after the dialog appears, so both stars are awaited together before
    // anything is asserted.
    waitFor(() -> ((Star) v.findViewById(R.id.wofang_star)).getMark() == 2f
        && ((Star) v.findViewById(R.id.duifang_star)).getMark() == 5f); // user 2 is at the top grade
    assertEquals("基础闪避：30%", text(v, R.id.jichushanbi_duifang));
    // The item list sits one level deeper than the tab page, as the tab page's first child
    // fragment, and its first item reads 0 of 10.
    Fragment daoju = tab.getChildFragmentManager().getFragments().get(0);
    waitFor(() -> count(daoju.getView(), R.id.recycler_view) == 2);
    assertEquals("0/10", text(row(daoju.getView(), R.id.recycler_view, 0), R.id.price_text));
    ((ViewPager) v.findViewById(R.id.viewpager)).setCurrentItem(1);
    // Page 1 of the pager shows the diamond and gold balance text, and page 0 is restored before
    // using the skill.
    assertEquals(View.VISIBLE, v.findViewById(R.id.zuanshi_jinbi_yue_text).getVisibility());
    ((ViewPager) v.findViewById(R.id.viewpager)).setCurrentItem(0);

    FensiBangListTest.Messages m = new FensiBangListTest.Messages();
    EventBus.getDefault().register(m);
    try {
      // Using the skill posts one message event, shows a toast and dismisses the dialog, so
      // dialog() afterwards finds nothing.
      tap(v.findViewById(R.id.xindong_layout));
      waitToast("发送成功");
      assertEquals(1, m.count);
      assertNull(dialog(h, XindongTabDialogFragment.class));
    } finally {
      EventBus.getDefault().unregister(m);
    }
  }

  @Test
  public void pickingTheOtherSkillReloadsBothLevels() {
    BaseActivity h = host();
    // Targets user 3 this time.
    XindongTabDialogFragment.Companion.newInstance(3, true).show(h.getSupportFragmentManager(), XindongTabDialogFragment.class.getName());
    waitFor(() -> dialog(h, XindongTabDialogFragment.class) != null
        && !dialog(h, XindongTabDialogFragment.class).getChildFragmentManager().getFragments().isEmpty());
    Fragment tab = dialog(h, XindongTabDialogFragment.class).getChildFragmentManager().getFragments().get(0);
    View v = tab.getView();
    Fragment daoju = tab.getChildFragmentManager().getFragments().get(0);
    waitFor(() -> count(daoju.getView(), R.id.recycler_view) == 2 && ((Star) v.findViewById(R.id.wofang_star)).getMark() == 2f);
    // Picking the second skill reloads both levels: user 1 is at 0 and user 3 at 1 in it, so the
    // stars move from 2 to 0 and to 1.
    tap(row(daoju.getView(), R.id.recycler_view, 1));
    waitFor(() -> ((Star) v.findViewById(R.id.wofang_star)).getMark() == 0f && ((Star) v.findViewById(R.id.duifang_star)).getMark() == 1f);
  }
}
