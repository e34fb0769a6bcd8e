/*
 * Checks the CP page, the master/apprentice page and the invite page, each started through its
 * opener's newInstance and then read from the first BaseFragment page. cpPage and shitu wait for
 * both list contents and header texts before returning, so assertions never see a half-filled
 * page. Tests on users 2 and 3 log in as them before opening where the page belongs to the viewer.
 */
package prilenix.hzy.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import hzy.app.networklibrary.base.BaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import prilenix.hzy.app.R;
import prilenix.hzy.app.common.ViewPagerActivity;
import prilenix.hzy.app.common.ViewPagerListActivity;

/** The CP page, the master/apprentice page and the invite page, each from its opener. */
@RunWith(RobolectricTestRunner.class)
public class RelationsTest extends MineScreenTestBase {

  /**
   * Type 8 shows the CP pairs for userId, and the wait needs one pair row plus both the count text
   * and the CP text.
   */
  View cpPage(int userId) {
    ViewPagerListActivity a = start(ViewPagerListActivity.class, h -> ViewPagerListActivity.Companion.newInstance(h, 8, "cp", 0, userId, userId, ""));
    View v = view(page(a));
    waitFor(() -> count(v, R.id.recycler_view) == 1 && !text(v, R.id.qianshou_tip_text).isEmpty() && !text(v, R.id.cp_tip_text).isEmpty());
    return v;
  }

  @Test
  public void myCpPageShowsTheCountMyCpAndThePairs() {
    View v = cpPage(1);
    // The backend holds one pair: user 1 and the user named in the second slot.
    assertEquals("目前已经有 1 对牵手成功", text(v, R.id.qianshou_tip_text));
    assertEquals("测试用户", text(v, R.id.name_text_qinmi));
    assertEquals("小雨", text(v, R.id.name_text_qinmi2));
    // The days together depend on the current date, so only the pattern is checked.
    assertTrue(text(v, R.id.cp_tip_text).matches("在一起\\d+天"));
    View r = row(v, R.id.recycler_view, 0);
    assertEquals("小雨", text(r, R.id.name_text_left));
    assertEquals("测试用户", text(r, R.id.name_text_right));
  }

  @Test
  public void anotherUsersCpPageWithoutCpOffersTheProposal() {
    // User 3 has no CP, so placeholder texts show and confirm starts the proposal list, type 22.
    View v = cpPage(3);
    assertEquals("暂无CP", text(v, R.id.name_text_qinmi2));
    assertEquals("Ta还没有CP哦", text(v, R.id.cp_tip_text));
    tap(v.findViewById(R.id.confirm_text));
    Intent i = next((BaseActivity) v.getContext());
    assertEquals(22, i.getIntExtra("type", 0));
  }

  /**
   * Type 6 on ViewPagerActivity is the master/apprentice page, and the wait needs the name plus at
   * least one item in the apprentice grid.
   */
  View shitu(int userId) {
    ViewPagerActivity a = start(ViewPagerActivity.class, h -> ViewPagerActivity.Companion.newInstance(h, 6, userId, userId));
    View v = view(page(a));
    waitFor(() -> !text(v, R.id.name_text).isEmpty() && count(v, R.id.recycler_view_tudi) > 0);
    return v;
  }

  @Test
  public void masterPageWithoutMasterOrApprenticesLeadsToTheSearches() {
    View v = shitu(1);
    BaseActivity a = (BaseActivity) v.getContext();
    assertEquals("ID：100001", text(v, R.id.id_text));
    assertEquals("我的师傅", text(v, R.id.shitu_tip_text));
    // With no apprentices, the grid holds a single take-apprentice placeholder item.
    assertEquals(6, count(v, R.id.recycler_view));
    assertEquals(1, count(v, R.id.recycler_view_tudi));
    assertEquals("收徒", text(row(v, R.id.recycler_view_tudi, 0), R.id.name_text_tudi));
    // Without a master, the avatar opens the type-6 search, the placeholder opens type 7 and the
    // manage entry opens type 15.
    tap(v.findViewById(R.id.header_icon_img_shifu));
    assertEquals(6, next(a).getIntExtra("type", 0));
    tap(row(v, R.id.recycler_view_tudi, 0).findViewById(R.id.tudi_info_layout));
    assertEquals(7, next(a).getIntExtra("type", 0));
    tap(v.findViewById(R.id.guanli_tip_layout));
    assertEquals(15, next(a).getIntExtra("type", 0));
  }

  @Test
  public void masterPageListsApprenticesAndOpensTheirProfiles() {
    // User 2 has two apprentices; the first is user 3, whose profile opens from that row.
    login(2, 2, "token-test-2");
    View v = shitu(2);
    assertEquals(2, count(v, R.id.recycler_view_tudi));
    assertEquals("阿杰", text(row(v, R.id.recycler_view_tudi, 0), R.id.name_text_tudi));
    tap(row(v, R.id.recycler_view_tudi, 0).findViewById(R.id.tudi_info_layout));
    assertEquals(3, next((BaseActivity) v.getContext()).getIntExtra("objectId", 0));
  }

  @Test
  public void apprenticeSeesAndOpensTheMaster() {
    login(3, 1, "token-test-3");
    View v = shitu(3);
    tap(v.findViewById(R.id.header_icon_img_shifu));
    // User 3's master is user 2, so here the avatar opens a profile instead of a search.
    assertEquals(2, next((BaseActivity) v.getContext()).getIntExtra("objectId", 0));
  }

  @Test
  public void invitePageSharesAndCopiesTheCode() {
    // Type 11 is the invite page, whose code and six-item list are already in place when setup
    // returns, so no wait is needed.
    ViewPagerActivity a = start(ViewPagerActivity.class, h -> ViewPagerActivity.Companion.newInstance(h, 11, 0, 0));
    View v = view(page(a));
    assertEquals("4567RV", text(v, R.id.yaoqingma_text));
    assertEquals(6, count(v, R.id.recycler_view));
    tap(v.findViewById(R.id.fuzhi_yaoqingma_text));
    // Copying puts the code on the Robolectric clipboard and shows a toast.
    ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("4567RV", cm.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    tap(v.findViewById(R.id.weixin_text));
    // getLastShare() returns the most recent share the page built, so the platform and link can be
    // checked for WeChat and then QQ.
    assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().getPlatform());
    assertEquals("https://www.baidu.com", ShareAction.getLastShare().getWeb().toUrl());
    tap(v.findViewById(R.id.qq_text));
    assertEquals(SHARE_MEDIA.QQ, ShareAction.getLastShare().getPlatform());
  }
}
