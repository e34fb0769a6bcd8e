/*
 * Covers the rules the home tab rests on: where the family and my-party entries lead for different
 * users, the login gate, the tip dialog's callbacks, a page type that only shows a title, and the
 * sign-in calendar's layout and reloads. Unlike HomeJobsTest, setUp logs no one in, so each test
 * that needs a user calls login itself. The home page helper here waits only for three room items,
 * without requiring a bound row.
 */
package prilenix.hzy.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilenix.hzy.app.main.HomeTestSupport.*;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import hzy.app.networklibrary.base.BaseActivity;
import hzy.app.networklibrary.base.BaseDialogFragment;
import hzy.app.networklibrary.basbean.KindInfoBean;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import prilenix.hzy.app.R;
import prilenix.hzy.app.chatroom.CreateChatRoomActivity;
import prilenix.hzy.app.common.AppTipDialogFragment;
import prilenix.hzy.app.common.ViewPagerActivity;
import prilenix.hzy.app.common.ViewPagerListActivity;
import prilenix.hzy.app.login.LoginActivity;
import prilenix.hzy.app.util.AppExtKt;
import stubserver.BackendServer;

/** The rules the home tab's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
  private BackendServer server;

  @Before
  public void setUp() {
    server = startServer();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  /**
   * Returns the hosted MainFragment's view once three rooms are listed; callers needing a bound
   * row must wait for it themselves.
   */
  private View homePage() throws Exception {
    MainFragment f = MainFragment.Companion.newInstance(0, false);
    host(f);
    RecyclerView rooms = f.getMView().findViewById(R.id.recycler_view);
    assertTrue(waitFor(() -> rooms.getAdapter().getItemCount() == 3));
    return f.getMView();
  }

  @Test
  public void withoutAFamilyOfHisOwnTheFamilyEntryOpensTheFamilyList() throws Exception {
    login(2); // a member of family 1, which user 1 created
    View v = homePage();
    assertTrue(waitFor(() -> v.findViewById(R.id.wodejiazu_layout).hasOnClickListeners()));
    tap(v.findViewById(R.id.wodejiazu_layout));
    Intent list = nextStarted();
    assertEquals(ViewPagerListActivity.class.getName(), list.getComponent().getClassName());
    // Type 10 is the list page ViewPagerListActivity opens for a user who owns no family.
    assertEquals(10, list.getIntExtra("type", 0));
    // His own room is 102.
    tap(v.findViewById(R.id.wodepaidui_text));
    assertEquals(102, nextStarted().getIntExtra("chatRoomId", 0));
  }

  @Test
  public void whenTheServerNamesNoRoomMyPartyOpensCreate() throws Exception {
    // Not logged in: the server refuses the user's room (401), so no room is stored.
    View v = homePage();
    tap(v.findViewById(R.id.wodepaidui_text));
    // With no room stored, the my-party shortcut starts CreateChatRoomActivity in place of a room.
    assertEquals(CreateChatRoomActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void loginIsRequiredAndOpenedWhenMissing() {
    BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
    // isNoLoginToLogin returns false and starts LoginActivity while no user is stored, and returns
    // true after login(1) has written one.
    assertFalse(AppExtKt.isNoLoginToLogin(a));
    assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    login(1);
    assertTrue(AppExtKt.isNoLoginToLogin(a));
  }

  @Test
  public void theTipDialogFiresBothListenerFormsForConfirmAndCancel() {
    BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
    List<String> heard = new ArrayList<>();
    BaseDialogFragment.OnDismissListener listener = new BaseDialogFragment.OnDismissListener() {
      @Override public void onConfirmClick() { heard.add("confirm"); }
      @Override public void onDismissClick() { heard.add("cancel"); }
      @Override public void onDismiss(boolean isOk, int selectPosition) { heard.add("dismiss " + isOk); }
    };
    // A fresh dialog per button, since each tap dismisses it; confirm is tapped first, then
    // cancel, which fixes the order of the expected list.
    for (int button : new int[] {R.id.home_tip_confirm_text, R.id.home_tip_cancel_text}) {
      AppTipDialogFragment d = AppTipDialogFragment.Companion.newInstance("确定下麦吗？", "下麦", R.color.gray_3,
          true, true, "确定", "取消", 0, 0, 0, 0, false);
      d.setMOnDismissListener(listener);
      d.show(a.getSupportFragmentManager(), "tip");
      // Makes the show take effect at once, so getMView is set before its text is read.
      a.getSupportFragmentManager().executePendingTransactions();
      assertEquals("确定下麦吗？", text(d.getMView(), R.id.home_tip_content_text));
      tap(d.getMView().findViewById(button));
    }
    // Each button fires its own callback first and then onDismiss, with true for confirm and false
    // for cancel.
    assertEquals(java.util.Arrays.asList("confirm", "dismiss true", "cancel", "dismiss false"), heard);
  }

  @Test
  public void aTypeNoPageServesShowsItsTitle() {
    Intent mall = new Intent().putExtra("type", ViewPagerActivity.TYPE_SHANGCHENG);
    // Only the title is looked for, as this type serves no page of its own.
    assertTrue(shows(Robolectric.buildActivity(ViewPagerActivity.class, mall).setup().get().getWindow().getDecorView(), "商城"));
  }

  @Test
  public void theCalendarPutsDayOneUnderItsWeekdayMondayFirst() throws Exception {
    login(1);
    ViewPagerActivity a = Robolectric.buildActivity(ViewPagerActivity.class, new Intent().putExtra("type", 12)).setup().get();
    RecyclerView grid = a.getWindow().getDecorView().findViewById(R.id.recycler_view);
    int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    Calendar first = Calendar.getInstance();
    first.set(Calendar.DAY_OF_MONTH, 1);
    // Calendar numbers Sunday 1 to Saturday 7, so adding 5 mod 7 maps Monday (2) to 0 and Sunday
    // (1) to 6; a month starting on a Wednesday (4) gets 2 blank cells before day 1.
    int blanks = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday 0 ... Sunday 6
    assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == blanks + days));
    QiandaoListFragment f = fragment(a, QiandaoListFragment.class);
    // The entry right after the blanks is day 1, whose name is its day number.
    KindInfoBean dayOne = f.getMList().get(blanks);
    assertEquals("1", dayOne.getName());
    // A second load before the first answer: each day still shows once.
    f.requestData(true);
    f.requestData(true);
    Thread.sleep(500);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(blanks + days, f.getMList().size());
    // A load that fails leaves the blanks, and the grid shows just those.
    server.stop();
    f.requestData(true);
    assertTrue(waitFor(() -> grid.getChildCount() == blanks));
  }
}
