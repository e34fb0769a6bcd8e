/*
 * Drives the home tab's screens under Robolectric against an in-process BackendServer. A new
 * server is started before each test and stopped after it, and seeded user 1 is written into the
 * shared preferences as the logged-in user. Each test either hosts MainFragment through homePage
 * or builds an activity directly. It then polls with waitFor while the main looper runs, taps
 * views, and reads the Intent the application started next. Expected names, counts and ids come
 * from the server's seeded data.
 */
package prilenix.hzy.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static prilenix.hzy.app.main.HomeTestSupport.*;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import hzy.app.networklibrary.view.LayoutBanner;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import prilenix.hzy.app.R;
import prilenix.hzy.app.chatroom.ChatRoomActivity;
import prilenix.hzy.app.chatroom.CreateChatRoomActivity;
import prilenix.hzy.app.common.SearchActivity;
import prilenix.hzy.app.common.ViewPagerActivity;
import prilenix.hzy.app.common.ViewPagerListActivity;
import prilenix.hzy.app.mine.JiazuInfoMineActivity;
import prilenix.hzy.app.mine.UserInfoActivity;
import stubserver.BackendServer;

/** The home tab's jobs against the backend stand-in, logged in as seeded user 1 (测试用户). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
  /**
   * Assigned in setUp and stopped in tearDown, so no server outlives the test that started it.
   */
  private BackendServer server;

  @Before
  public void setUp() {
    server = startServer();
    // Written before any screen is built, so every screen started later finds user 1's id and
    // token in the hzy_app_user preferences.
    login(1);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Hosts a fresh MainFragment in a laid-out BaseActivity and returns its view only once the room
   * list holds three items and position 0 has a view holder. Tests that read or tap row 0 need
   * that holder, which findViewHolderForAdapterPosition returns as null until layout binds it.
   */
  private View homePage() throws Exception {
    MainFragment f = MainFragment.Companion.newInstance(0, false);
    host(f);
    View v = f.getMView();
    RecyclerView rooms = v.findViewById(R.id.recycler_view);
    assertTrue(waitFor(() -> rooms.getAdapter().getItemCount() == 3 && rooms.findViewHolderForAdapterPosition(0) != null));
    return v;
  }

  @Test
  public void homePageShowsBannerRoomsTopThreeAndFamily() throws Exception {
    View v = homePage();
    RecyclerView fuhao = v.findViewById(R.id.recycler_view_fuhao);
    LayoutBanner banner = v.findViewById(R.id.layout_banner);
    // The rich list and the banner get their own wait rather than relying on the rooms being in:
    // it needs three rich-list rows and two children in the banner's point layout.
    assertTrue(waitFor(() -> fuhao.getAdapter().getItemCount() == 3 && banner.getPointLayout().getChildCount() == 2));
    // Rooms come hottest first; the row shows the host, as no greeting or notice is preferred to it.
    View row = ((RecyclerView) v.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
    assertEquals("小雨的歌房", text(row, R.id.title_text));
    assertEquals("[主播]小雨", text(row, R.id.content_text));
    assertEquals("980", text(row, R.id.redu_text));
    // User 1 created family 1: the entry opens it.
    assertTrue(waitFor(() -> v.findViewById(R.id.wodejiazu_layout).hasOnClickListeners()));
    tap(v.findViewById(R.id.wodejiazu_layout));
    Intent family = nextStarted();
    assertEquals(JiazuInfoMineActivity.class.getName(), family.getComponent().getClassName());
    assertEquals(1, family.getIntExtra("objectId", 0));
  }

  @Test
  public void eachShortcutOpensItsScreen() throws Exception {
    View v = homePage();
    // Pairs each shortcut's view id with the activity it must start; inside the loop, three of the
    // targets also have their extras checked.
    Object[][] shortcuts = {
        {R.id.search_layout, SearchActivity.class}, {R.id.qiandao_text, ViewPagerActivity.class},
        {R.id.renwu_text, RenwuActivity.class}, {R.id.paihangbang_text, PaihangbangActivity.class},
        {R.id.fuhaobang_layout, PaihangbangActivity.class}, {R.id.haoyouzaiwan_text, HaoyouzaiwanActivity.class},
        {R.id.yuyinfang_gengduo, ViewPagerListActivity.class}, {R.id.wodepaidui_text, ChatRoomActivity.class}};
    for (Object[] s : shortcuts) {
      // tap idles the looper 600 ms first, so the consecutive taps in this loop each clear the 500
      // ms fast-tap guard.
      tap(v.findViewById((Integer) s[0]));
      Intent started = nextStarted();
      assertEquals(((Class<?>) s[1]).getName(), started.getComponent().getClassName());
      if (s[1] == ViewPagerActivity.class) assertEquals(12, started.getIntExtra("type", 0));
      if (s[1] == ViewPagerListActivity.class) assertEquals("语音房", started.getStringExtra("title"));
      // My party: user 1's own room, 101, which the server names.
      if (s[1] == ChatRoomActivity.class) assertEquals(101, started.getIntExtra("chatRoomId", 0));
    }
    // A room of the list opens that room.
    tap(((RecyclerView) v.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView);
    // Row 0 is the hottest room, whose id here is 102, distinct from the 101 that my-party opened.
    assertEquals(102, nextStarted().getIntExtra("chatRoomId", 0));
    // The screens no first-commit file fills show their titles.
    assertTrue(shows(Robolectric.buildActivity(RenwuActivity.class).setup().get().getWindow().getDecorView(), "任务"));
    assertTrue(shows(Robolectric.buildActivity(HaoyouzaiwanActivity.class).setup().get().getWindow().getDecorView(), "好友在玩"));
    assertTrue(shows(Robolectric.buildActivity(CreateChatRoomActivity.class).setup().get().getWindow().getDecorView(), "创建派对"));
  }

  @Test
  public void rankingsShowThreeBoardsAndOpenAProfile() throws Exception {
    PaihangbangActivity a = Robolectric.buildActivity(PaihangbangActivity.class).setup().get();
    // fragment() picks the PaihangbangTabFragment out of the activity's fragments, skipping any
    // other fragment the activity also holds.
    Fragment tab = fragment(a, PaihangbangTabFragment.class);
    // The three boards are child fragments of the tab fragment, so waiting for all three ensures
    // the pager is filled before its titles and pages are read.
    assertTrue(waitFor(() -> tab.getChildFragmentManager().getFragments().size() == 3));
    ViewPager pager = tab.getView().findViewById(R.id.viewpager);
    assertEquals("富豪榜", pager.getAdapter().getPageTitle(0));
    assertEquals("狂徒榜", pager.getAdapter().getPageTitle(1));
    assertEquals("魅力榜", pager.getAdapter().getPageTitle(2));
    // On the dark page the header's title is white and the selected board gold.
    assertEquals(Color.WHITE, ((TextView) ((ViewGroup) tab.getView().findViewById(R.id.layout_header)).getChildAt(1)).getCurrentTextColor());
    // 0xFFFFC84B is an opaque ARGB gold; getCurrentTextColor returns the packed int, so the
    // comparison is exact.
    assertEquals(0xFFFFC84B, ((TextView) ((ViewGroup) tab.getView().findViewById(R.id.tab_layout_duobao)).getChildAt(0)).getCurrentTextColor());
    // Wealth 5000/1200/800, evil 120/40/10, charm 2600/900/300.
    String[][] podiums = {{"小雨", "测试用户", "阿杰"}, {"阿杰", "测试用户", "小雨"}, {"小雨", "阿杰", "测试用户"}};
    // Each board is selected without animation and its fragment fetched by index; the third-place
    // text is waited on before first and second are read, e.g. the 800 entry on the wealth board.
    for (int board = 0; board < 3; board++) {
      pager.setCurrentItem(board, false);
      View page = ((PaihangbangListFragment) tab.getChildFragmentManager().getFragments().get(board)).getMView();
      String[] podium = podiums[board];
      assertTrue("board " + board, waitFor(() -> text(page, R.id.tongpai_tip_text).equals(podium[2])));
      assertEquals(podium[0], text(page, R.id.jinpai_tip_text));
      assertEquals(podium[1], text(page, R.id.yinpai_tip_text));
    }
    // Back on board 0, the gold slot's layout opens the first-ranked user's profile, user id 2.
    tap(((PaihangbangListFragment) tab.getChildFragmentManager().getFragments().get(0)).getMView().findViewById(R.id.jinpai_tip_layout));
    Intent profile = nextStarted();
    assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
    assertEquals(2, profile.getIntExtra("objectId", 0));
  }

  @Test
  public void signInShowsTheMonthSignsInOnceAndShowsTheRefusal() throws Exception {
    // Type 12 is the same extra the sign-in shortcut sent, which makes ViewPagerActivity show the
    // sign-in page.
    Intent open = new Intent().putExtra("type", 12);
    ViewPagerActivity a = Robolectric.buildActivity(ViewPagerActivity.class, open).setup().get();
    View page = a.getWindow().getDecorView();
    Calendar c = Calendar.getInstance();
    int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
    int today = c.get(Calendar.DAY_OF_MONTH);
    // User 1 signed in 1 and 2 days ago; those within this month count.
    String signed = String.valueOf((today > 1 ? 1 : 0) + (today > 2 ? 1 : 0));
    RecyclerView grid = page.findViewById(R.id.recycler_view);
    // The grid can hold more than days items because blank cells before day 1 align it to the
    // weekday, so only a lower bound is checked here.
    assertTrue(waitFor(() -> grid.getAdapter().getItemCount() >= days && text(page, R.id.qianado_tianshu_tip_text).equals(signed)));
    assertEquals("签到", text(page, R.id.qiandao_tip_text_top));
    tap(page.findViewById(R.id.biqian_tip_layout));
    assertTrue(waitFor(() -> text(page, R.id.qiandao_tip_text_top).equals("已签到")));
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("签到成功"));
    // A second tap on the same day must be refused, and the server's refusal appears as the latest
    // toast.
    tap(page.findViewById(R.id.biqian_tip_layout));
    assertTrue(waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast())));
  }
}
