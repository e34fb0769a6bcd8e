/*
 * Drives FensiBangListFragment inside ViewPagerListActivity against the test backend, one list
 * mode per test, chosen by the type and entry-type integers passed to newInstance. Most tests go
 * through open(), which starts the activity from the intent a host recorded and waits until the
 * recycler has rows; rowOf then finds rows by nickname. Each action is a tap followed by a wait on
 * a toast, on a dialog found by its class-name tag, or on the EventBus count gathered by Messages.
 * The fans-paging test rebuilds the shared server from an edited seed before opening, because the
 * screen requests its data as soon as it is created.
 */
package prilenix.hzy.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import hzy.app.chatlibrary.chat.MessageEvent;
import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.base.BaseActivity;
import hzy.app.networklibrary.util.EventBusUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import prilenix.hzy.app.R;
import prilenix.hzy.app.common.ViewPagerListActivity;
import prilenix.hzy.app.TestBackend;

/** The person lists (fan ranking, fans, friends to invite, search, proposal, master/apprentice) from their openers. */
@RunWith(RobolectricTestRunner.class)
public class FensiBangListTest extends MineScreenTestBase {

  /**
   * Passes userId in both positions after entryType, then blocks until the first answer has put at
   * least one row in the recycler; a mode that loads an empty list would instead fail in waitFor
   * after ten seconds.
   */
  View open(int type, String title, int entryType, int userId, String hint) {
    ViewPagerListActivity a = start(ViewPagerListActivity.class,
        h -> ViewPagerListActivity.Companion.newInstance(h, type, title, entryType, userId, userId, hint));
    View v = view(page(a));
    waitFor(() -> count(v, R.id.recycler_view) > 0);
    return v;
  }

  /** The row showing the nickname. */
  static View rowOf(View v, String name) {
    // Walks adapter positions in order and returns the first row whose name text equals the
    // nickname exactly, so with duplicate nicknames the earliest row wins.
    for (int i = 0; i < count(v, R.id.recycler_view); i++) {
      View r = row(v, R.id.recycler_view, i);
      if (text(r, R.id.name_text).equals(name)) return r;
    }
    // Reached only when no position matches, failing the test with the nickname it looked for.
    throw new AssertionError("no row " + name);
  }

  @Test
  public void fanRankingFromMineShowsMedalsAndOpensAProfile() {
    // Type 2 with entry type 0 and user 1 is the fan ranking opened from the mine tab, and the
    // seeded data gives it two rows.
    View v = open(2, "粉丝榜", 0, 1, "");
    assertEquals(2, count(v, R.id.recycler_view));
    View first = row(v, R.id.recycler_view, 0);
    // Ranking rows show the position layout and medal image and hide the action button, whereas
    // the fans list in the next test hides the position layout.
    assertEquals(View.VISIBLE, first.findViewById(R.id.position_layout).getVisibility());
    assertEquals(View.VISIBLE, first.findViewById(R.id.position_img).getVisibility());
    assertEquals(View.GONE, first.findViewById(R.id.baishi_shoutu_text).getVisibility());
    assertTrue(text(rowOf(v, "阿杰"), R.id.content_tip_text).equals("ID：100003"));
    // The ranking is expected to have load-more switched off.
    assertFalse(((SmartRefreshLayout) v.findViewById(R.id.srl)).isEnableLoadmore());
    tap(rowOf(v, "小雨"));
    // Tapping a row starts that user's profile, and objectId 2 is the id behind that nickname in
    // the seed.
    assertEquals(2, next((BaseActivity) v.getContext()).getIntExtra("objectId", 0));
  }

  @Test
  public void fansListLoadsPagesUntilTheTotal() throws Exception {
    // Copies the third seeded user twelve times as ids 4 to 15, changing id, account, token,
    // nickname and code so that each copy is a distinct user.
    JsonObject seed = TestBackend.seed();
    JsonArray users = seed.getAsJsonArray("users");
    for (int id = 4; id <= 15; id++) {
      JsonObject u = users.get(2).getAsJsonObject().deepCopy();
      u.addProperty("userId", id);
      u.addProperty("account", "1390000" + id);
      u.addProperty("token", "token-test-" + id);
      u.addProperty("nickname", "粉丝" + id);
      u.addProperty("recodeCode", "2000" + id);
      users.add(u);
    }
    // The running server is replaced by one built from the edited seed; this has to happen before
    // open(), or the list would load the old data.
    server = TestBackend.restart(server, seed);

    View v = open(2, "Ta的粉丝", 1, 1, "");
    // The first page holds 10 rows, and with 14 fans in total load-more stays on.
    assertEquals(10, count(v, R.id.recycler_view));
    assertEquals(View.GONE, row(v, R.id.recycler_view, 0).findViewById(R.id.position_layout).getVisibility());
    SmartRefreshLayout srl = v.findViewById(R.id.srl);
    assertTrue(srl.isEnableLoadmore());
    ViewPagerListActivity a = (ViewPagerListActivity) v.getContext();
    ((FensiBangListFragment) page(a)).requestData(false);
    // requestData(false) appends the next page rather than reloading, as the count rising from 10
    // to 14 shows; once 14 reaches the total, load-more is switched off.
    waitFor(() -> count(v, R.id.recycler_view) == 14);
    assertFalse(srl.isEnableLoadmore());
  }

  /**
   * EventBus subscriber that only counts MessageEvent posts, registered around an action so that a
   * test can assert how many messages it sent; SkillsTest reuses it.
   */
  public static class Messages {
    int count;
    @Subscribe public void on(MessageEvent e) { count++; }
  }

  @Test
  public void inviteAFriendToMyRoomSendsTheInvitation() {
    // The invite mode takes the room from a sticky ChatRoomInfoYaoqingEvent, so the event is
    // posted before the screen opens, here with room id 101.
    DataInfoBean room = new DataInfoBean();
    room.getChatRoomDetails().setChatRoomId(101);
    FensiBangListFragment.ChatRoomInfoYaoqingEvent e = new FensiBangListFragment.ChatRoomInfoYaoqingEvent();
    e.setChatRoomInfo(room);
    EventBusUtil.INSTANCE.postSticky(e);
    Messages m = new Messages();
    // Registered before the tap and unregistered in finally, so a failing assertion never leaves
    // the subscriber on the default bus for later tests.
    EventBus.getDefault().register(m);
    try {
      // Type 20 with entry type 6 is invite-a-friend: its rows carry the invite button and hide
      // the ID line.
      View v = open(20, "邀请聊天", 6, 0, "");
      View r = rowOf(v, "小雨");
      assertEquals("邀请", text(r, R.id.baishi_shoutu_text));
      assertEquals(View.GONE, r.findViewById(R.id.content_tip_text).getVisibility());
      tap(r.findViewById(R.id.baishi_shoutu_text));
      waitToast("已邀请");
      // One invitation must produce exactly one message event.
      assertEquals(1, m.count);
    } finally {
      EventBus.getDefault().unregister(m);
    }
  }

  @Test
  public void searchAddsAFriendOnlyWhereNotYetFriends() {
    // Switches the stored login to user 3 before the fragment is created, so its requests carry
    // that user's token.
    login(3, 1, "token-test-3");
    BaseActivity h = host();
    // Adds the search fragment straight into a bare host, and commitNow attaches it synchronously
    // so the srl view can be looked up on the next line.
    h.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, FensiBangListFragment.Companion.newInstance(FensiBangListFragment.ENTRY_TYPE_SEARCH_PERSON_ADD_FRIEND, 0)).commitNow();
    View v = h.findViewById(R.id.srl);
    waitFor(() -> count(v, R.id.recycler_view) == 2);
    View r = rowOf(v, "测试用户");
    // Only a row that is not yet a friend carries the add-friend button, and tapping it must end
    // in the success toast.
    assertEquals("加好友", text(r, R.id.baishi_shoutu_text));
    tap(r.findViewById(R.id.baishi_shoutu_text));
    waitToast("添加好友成功");
  }

  @Test
  public void proposalFromTheCpPageListsTheOtherSexAndShowsTheRefusal() {
    // Type 22 is the proposal list, the same type the CP page starts for a user without a CP (see
    // RelationsTest); one user is listed.
    View v = open(22, "浪漫求婚", 0, 0, "输入用户昵称/ID进行搜索");
    assertEquals(1, count(v, R.id.recycler_view));
    View r = rowOf(v, "小雨");
    assertEquals("向Ta求婚", text(r, R.id.baishi_shoutu_text));
    tap(r.findViewById(R.id.baishi_shoutu_text));
    BaseActivity a = (BaseActivity) v.getContext();
    // The buy dialog is found by its class-name tag after idling the looper, and its item name and
    // price 520 come from the backend.
    waitFor(() -> dialog(a, QiuhunBuyDialogFragment.class) != null);
    View d = dialog(a, QiuhunBuyDialogFragment.class).getView();
    assertEquals("钻戒", text(d, R.id.name_text));
    assertEquals("520", text(d, R.id.price_text));
    tap(d.findViewById(R.id.confirm_text));
    // Confirming is refused with the already-CP toast, because user 1 already has a CP, as
    // RelationsTest's CP page shows.
    waitToast("你们已经是CP了");
  }

  @Test
  public void searchNarrowsByKeyword() {
    // Type 6 is the find-a-master search, which lists two candidates when no keyword is set.
    View v = open(6, "拜师", 0, 0, "输入用户昵称/ID进行搜索");
    assertEquals(2, count(v, R.id.recycler_view));
    ViewPagerListActivity a = (ViewPagerListActivity) v.getContext();
    FensiBangListFragment f = (FensiBangListFragment) page(a);
    // Sets the keyword field directly and calls requestSearchData(true) to search afresh, so the
    // count drops from 2 to the single matching row.
    f.keyWord = "阿杰";
    f.requestSearchData(true);
    waitFor(() -> count(v, R.id.recycler_view) == 1);
    assertEquals("阿杰", text(row(v, R.id.recycler_view, 0), R.id.name_text));
  }

  @Test
  public void becomeAnApprenticeThroughTheBuyDialog() {
    View v = open(6, "拜师", 0, 0, "输入用户昵称/ID进行搜索");
    View r = rowOf(v, "阿杰");
    assertEquals("拜师", text(r, R.id.baishi_shoutu_text));
    tap(r.findViewById(R.id.baishi_shoutu_text));
    BaseActivity a = (BaseActivity) v.getContext();
    // The price is part of the wait, so the assertions below run only once the dialog shows loaded
    // data, with 99 as the master price.
    waitFor(() -> dialog(a, BaishiShoutuBuyDialogFragment.class) != null
        && text(dialog(a, BaishiShoutuBuyDialogFragment.class).getView(), R.id.price_text).equals("99"));
    View d = dialog(a, BaishiShoutuBuyDialogFragment.class).getView();
    assertEquals("拜师", text(d, R.id.confirm_text));
    assertEquals("阿杰", text(d, R.id.name_text));
    tap(d.findViewById(R.id.confirm_text));
    waitToast("拜师成功");
  }

  @Test
  public void takingAnApprenticeWhoHasAMasterIsRefused() {
    // Type 7 is the take-an-apprentice search, which reuses the same dialog class with price 66
    // and its own confirm label.
    View v = open(7, "收徒", 0, 0, "输入用户昵称/ID进行搜索");
    tap(rowOf(v, "阿杰").findViewById(R.id.baishi_shoutu_text));
    BaseActivity a = (BaseActivity) v.getContext();
    waitFor(() -> dialog(a, BaishiShoutuBuyDialogFragment.class) != null
        && text(dialog(a, BaishiShoutuBuyDialogFragment.class).getView(), R.id.price_text).equals("66"));
    View d = dialog(a, BaishiShoutuBuyDialogFragment.class).getView();
    assertEquals("收徒", text(d, R.id.confirm_text));
    tap(d.findViewById(R.id.confirm_text));
    // The chosen user already has a master (user 2, as RelationsTest shows), so the backend
    // rejects the request with this toast.
    waitToast("对方已经有师父了");
  }
}
