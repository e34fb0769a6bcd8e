/*
 * Tests the family pages against seeded data where family 1 has two of fifty members. Covered are
 * the info page's chat, member, settings and tip entries, the member list with search, an
 * outsider's join request, an unknown family id, the level page, the title tip dialog and the
 * contact page. Intents the pages start are read with next. Where the target screen itself is
 * checked, the intent is rebuilt into an activity with Robolectric.
 */
package prilenix.hzy.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.base.BaseActivity;
import hzy.app.networklibrary.view.LayoutHeader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import prilenix.hzy.app.R;
import prilenix.hzy.app.common.ViewPagerListActivity;
import prilenix.hzy.app.custom.ChatGroupActivityCustom;

/** The family page, its level page, the title tip and the contact page. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest extends MineScreenTestBase {

  /**
   * Starts the family page through its newInstance, so the intent carries the extras the page
   * reads.
   */
  JiazuInfoMineActivity family(int familyId) {
    return start(JiazuInfoMineActivity.class, h -> JiazuInfoMineActivity.Companion.newInstance(h, familyId));
  }

  static String cls(Intent i) {
    return i.getComponent().getClassName();
  }

  @Test
  public void ownerSeesTheFamilyAndReachesChatMembersSettingsAndTip() {
    JiazuInfoMineActivity a = family(1);
    View v = a.findViewById(R.id.root_layout);
    // Waits on the title and on two member rows before the header texts and counts are read.
    waitFor(() -> text(v, R.id.title_tip_text_jiazu).equals("星光家族") && count(v, R.id.recycler_view_chengyuan) == 2);
    assertEquals("2/50", text(v, R.id.renshu_text_jiazu));
    assertEquals("ID:8001", text(v, R.id.id_tip_text));
    assertEquals("欢迎加入星光家族", text(v, R.id.content_tip_text_jiazu));
    assertEquals("家族成员（2/50）", text(v, R.id.jiazuchengyuan_text));
    assertEquals("进入聊天", text(v, R.id.confirm_text));
    tap(v.findViewById(R.id.confirm_text));
    Intent chat = next(a);
    assertEquals(ChatGroupActivityCustom.class.getName(), cls(chat));
    tap(row(v, R.id.recycler_view_chengyuan, 1));
    assertEquals(UserInfoActivity.class.getName(), cls(next(a)));
    tap(v.findViewById(R.id.jiazu_chengyuan_layout));
    Intent members = next(a);
    assertEquals(ViewPagerListActivity.class.getName(), cls(members));
    // Type 11 with objectId 1 is the member list of family 1, the page the next test builds.
    assertEquals(11, members.getIntExtra("type", 0));
    assertEquals(1, members.getIntExtra("objectId", 0));
    LayoutHeader header = a.findViewById(R.id.layout_header);
    // The more icon, which leads to settings, shows for this viewer and is hidden for the outsider
    // below.
    assertEquals(View.VISIBLE, header.getMoreImg().getVisibility());
    tap(header.getMoreImg());
    Intent settings = next(a);
    JiazuInfoSettingActivity s = Robolectric.buildActivity(JiazuInfoSettingActivity.class, settings).setup().get();
    assertTrue(shows(s.getWindow().getDecorView(), "家族设置"));
    tap(v.findViewById(R.id.chaimanghe_tip_img));
    JiazuBaoxiangTipDialogFragment tip = dialog(a, JiazuBaoxiangTipDialogFragment.class);
    assertEquals("累计拆盲盒", text(tip.getView(), R.id.tip_title));
    tap(tip.getView().findViewById(R.id.tip_confirm));
    assertNull(dialog(a, JiazuBaoxiangTipDialogFragment.class));
  }

  @Test
  public void memberListShowsTheFamilyAndSearchesByNicknameOrId() {
    JiazuInfoMineActivity a = family(1);
    waitFor(() -> text(a.findViewById(R.id.root_layout), R.id.title_tip_text_jiazu).equals("星光家族"));
    tap(a.findViewById(R.id.jiazu_chengyuan_layout));
    // Built from the intent the member entry started, so it carries type 11 and the family id.
    ViewPagerListActivity list = Robolectric.buildActivity(ViewPagerListActivity.class, next(a)).setup().get();
    View v = view(page(list));
    waitFor(() -> count(v, R.id.recycler_view) == 2);
    assertEquals("小雨", text(row(v, R.id.recycler_view, 1), R.id.name_text_fensi));
    EditText search = list.findViewById(R.id.home_search_edit);
    assertEquals("输入用户昵称/ID进行搜索", search.getHint().toString());
    // Searching by an id narrows the two members to one; the search is triggered by the IME search
    // action.
    search.setText("100001");
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    waitFor(() -> count(v, R.id.recycler_view) == 1);
    assertEquals("测试用户", text(row(v, R.id.recycler_view, 0), R.id.name_text_fensi));
    tap(row(v, R.id.recycler_view, 0));
    // Tapping the found row opens that member's profile, user 1.
    assertEquals(1, next(list).getIntExtra("objectId", 0));
  }

  @Test
  public void outsiderAppliesToJoin() {
    // User 3 is not in family 1, so the page offers to apply and hides the settings icon.
    login(3, 1, "token-test-3");
    JiazuInfoMineActivity a = family(1);
    View v = a.findViewById(R.id.root_layout);
    waitFor(() -> text(v, R.id.confirm_text).equals("申请加入"));
    assertEquals(View.GONE, ((LayoutHeader) a.findViewById(R.id.layout_header)).getMoreImg().getVisibility());
    tap(v.findViewById(R.id.confirm_text));
    waitToast("加入家族成功");
  }

  @Test
  public void unknownFamilyShowsTheServersAnswer() {
    JiazuInfoMineActivity a = family(99);
    // No family 99 exists, so the page shows the server's error message in place of the family.
    waitFor(() -> shows(a.getWindow().getDecorView(), "家族不存在"));
  }

  @Test
  public void levelPageShowsTheFamilyAndHowToLevelUp() {
    JiazuInfoDengjiActivity a = start(JiazuInfoDengjiActivity.class, h -> JiazuInfoDengjiActivity.Companion.newInstance(h, 1));
    View v = a.findViewById(R.id.root_layout);
    waitFor(() -> text(v, R.id.title_tip_text_jiazu).equals("星光家族"));
    assertEquals("30%", text(v, R.id.dangqian_progress_tip_text));
    // The level list holds five rows from the seeded level data.
    assertEquals(5, count(v, R.id.recycler_view));
    tap(v.findViewById(R.id.tisheng_dengji_tip_text));
    JiazuShengjiTipDialogFragment d = dialog(a, JiazuShengjiTipDialogFragment.class);
    assertEquals("如何提升家族等级", text(d.getView(), R.id.tip_title));
  }

  @Test
  public void titleTipShowsTheTitleAndCloses() {
    // The title tip needs no server: it is shown on a bare host with a DataInfoBean filled in by
    // the test.
    BaseActivity h = host();
    DataInfoBean t = new DataInfoBean();
    t.setTitleName("萌新");
    t.setGetWay("注册即可获得");
    t.setIcoUrl("stub://title/1.png");
    ChenghaoTipDialogFragment.Companion.newInstance(t, true).show(h.getSupportFragmentManager(), ChenghaoTipDialogFragment.class.getName());
    View d = dialog(h, ChenghaoTipDialogFragment.class).getView();
    assertEquals("萌新", text(d, R.id.name_text));
    assertEquals("注册即可获得", text(d, R.id.huoqufangshi_text));
    tap(d.findViewById(R.id.confirm_text_layout));
    assertNull(dialog(h, ChenghaoTipDialogFragment.class));
  }

  @Test
  public void contactPageShowsAndCopiesEachText() {
    LianxiwomenActivity a = start(LianxiwomenActivity.class, h -> LianxiwomenActivity.Companion.newInstance(h));
    View v = a.findViewById(R.id.root_layout);
    // Both contact texts come from the server, so this wait covers its answer before the web-site
    // row is read.
    waitFor(() -> text(v, R.id.youxiang_text).equals("service@example.com") && text(v, R.id.qq_text).equals("QQ：800000001"));
    assertEquals("www.example.com", text(v, R.id.guanwang_text));
    tap(v.findViewById(R.id.fuzhi_guanwang_text));
    ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
    // The copy button puts the shown site text into the clipboard as the primary clip's first
    // item.
    assertEquals("www.example.com", cm.getPrimaryClip().getItemAt(0).getText().toString());
    waitToast("已复制");
  }
}
