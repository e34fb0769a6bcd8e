/*
 * Hosts MineFragment in a bare BaseActivity and checks what it renders from the backend for the
 * logged-in user, which screens its entries start, the state without VIP or title, and the error
 * answer. Any login() call in a test comes before open(), so the fragment's requests go out as
 * that user.
 */
package prilenix.hzy.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import hzy.app.networklibrary.base.BaseActivity;
import hzy.app.networklibrary.util.UserUtilKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import prilenix.hzy.app.R;
import prilenix.hzy.app.chatroom.ChatRoomActivity;
import prilenix.hzy.app.common.ViewPagerActivity;
import prilenix.hzy.app.common.ViewPagerListActivity;
import prilenix.hzy.app.main.VipInfoActivity;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends MineTestBase {
  /**
   * Set by open(): the host activity and the fragment's root layout, which all later lookups
   * search.
   */
  BaseActivity a;
  View v;

  void open() {
    a = host();
    // commitNow attaches the fragment synchronously, so root_layout exists by the next line.
    a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.Companion.newInstance(0)).commitNow();
    v = a.findViewById(R.id.root_layout);
  }

  @Test
  public void loadsProfileBalancesBadgesSkillFamilyAndRoom() {
    open();
    // Waits for three separate results together (the name, the chat room id stored for the user
    // and the skill text), since each can arrive before the others.
    waitFor(() -> text(v, R.id.name_text_mine).equals("测试用户") && UserUtilKt.getChatRoomId(a) == 101
        && !text(v, R.id.jineng_tip_text).isEmpty());
    assertEquals("ID：100001", text(v, R.id.id_text_mine));
    assertEquals("2099-12-31到期", text(v, R.id.vip_tip_text));
    // Robolectric's shadow reports which resource the VIP badge drawable was created from, proving
    // that the silver badge was chosen.
    assertEquals(R.drawable.ziliao_vip_baiyin, shadowOf(((ImageView) v.findViewById(R.id.vip_tip_img)).getDrawable()).getCreatedFromResId());
    assertEquals("骑士", text(v, R.id.juewei_tip_text));
    assertEquals("拳打脚踢Lv2", text(v, R.id.jineng_tip_text));
    // Balances are matched only by prefix, so any text shown after the number does not matter.
    assertTrue(text(v, R.id.zuanshi_text).startsWith("2000"));
    assertTrue(text(v, R.id.jintiao_text).startsWith("80"));
    assertTrue(text(v, R.id.jinbi_text).startsWith("500"));
    // The family id lands in the user preferences later than the views, so it gets a wait of its
    // own.
    waitFor(() -> a.getSharedPreferences("hzy_app_user", 0).getInt("familyId", 0) == 1);
  }

  @Test
  public void entriesOpenTheirScreens() {
    open();
    // The room entry is tapped last, so the test waits until the room id is known.
    waitFor(() -> UserUtilKt.getChatRoomId(a) == 101);
    tap(v.findViewById(R.id.user_info_layout));
    // Each tap is checked against the intent it started: the profile entry passes objectId 1, the
    // logged-in user, and the gold entry passes type 2.
    assertEquals(1, next(a).getIntExtra("objectId", 0));
    tap(v.findViewById(R.id.setting_img));
    assertEquals(SettingActivity.class.getName(), next(a).getComponent().getClassName());
    tap(v.findViewById(R.id.vip_info_layout));
    assertEquals(VipInfoActivity.class.getName(), next(a).getComponent().getClassName());
    tap(v.findViewById(R.id.jinbi_text_layout));
    assertEquals(2, next(a).getIntExtra("type", 0));
    tap(v.findViewById(R.id.fensibang));
    assertEquals(ViewPagerListActivity.class.getName(), next(a).getComponent().getClassName());
    tap(v.findViewById(R.id.shitu));
    assertEquals(ViewPagerActivity.class.getName(), next(a).getComponent().getClassName());
    tap(v.findViewById(R.id.paidui));
    assertEquals(ChatRoomActivity.class.getName(), next(a).getComponent().getClassName());
  }

  @Test
  public void withoutVipOrNobilityShowsTheVipCentre() {
    // User 3 has neither VIP nor a title, so the VIP-centre label and the open button show in
    // place of an expiry date.
    login(3, 1, "token-test-3");
    open();
    waitFor(() -> text(v, R.id.name_text_mine).equals("阿杰"));
    assertEquals("会员中心", text(v, R.id.vip_tip_text));
    assertEquals(View.VISIBLE, v.findViewById(R.id.vip_kaitong_text).getVisibility());
    assertEquals("暂无爵位", text(v, R.id.juewei_tip_text));
  }

  @Test
  public void errorAnswerIsToldAndStoresNoRoom() {
    // A token the backend does not accept yields an error answer, which the fragment shows as a
    // toast while the skill text falls back to its empty value.
    login(1, 1, "bad-token");
    open();
    waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    waitFor(() -> text(v, R.id.jineng_tip_text).equals("暂无技能"));
    // No room id is stored, and the name never becomes the logged-in user's.
    assertEquals(0, UserUtilKt.getChatRoomId(a));
    assertFalse(text(v, R.id.name_text_mine).equals("测试用户"));
  }
}
