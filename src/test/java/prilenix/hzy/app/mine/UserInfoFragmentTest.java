/*
 * Opens UserInfoActivity for an objectId the way the app does, takes UserInfoFragment from its
 * container and checks the profile against the backend data. open() returns once the user info has
 * loaded or a not-found text shows, so the missing-user test also goes through it. dialog() clears
 * the toasts before waiting for a dialog tag, so toast waits after it only match toasts shown
 * later. Header buttons, the more menu and the confirm dialogs are chained with tap, so each
 * step's looper work finishes before the next step starts.
 */
package prilenix.hzy.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import hzy.app.networklibrary.basbean.GiftListInfoBean;
import hzy.app.networklibrary.base.BaseActivity;
import hzy.app.networklibrary.base.BaseDialogFragment;
import hzy.app.networklibrary.base.BaseEmptyLayout;
import hzy.app.networklibrary.view.LayoutHeader;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import prilenix.hzy.app.R;
import prilenix.hzy.app.common.AppTipDialogFragment;
import prilenix.hzy.app.common.ViewPagerListActivity;
import prilenix.hzy.app.custom.ChatActivityCustom;
import prilenix.hzy.app.custom.SendGiftDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest extends MineTestBase {
  /**
   * Set by open() and used by every test and helper that follows.
   */
  UserInfoActivity a;
  UserInfoFragment f;
  View v;

  /** The profile of objectId, opened as the app opens it, once its user info has loaded. */
  void open(int objectId) {
    BaseActivity host = host();
    // newInstance only starts an intent on the host, and that recorded intent is then built into
    // the real activity.
    UserInfoActivity.Companion.newInstance(host, objectId);
    a = Robolectric.buildActivity(UserInfoActivity.class, next(host)).setup().get();
    // The fragment lives in fragment_layout, and getMView gives its root view, which all lookups
    // use.
    f = (UserInfoFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    v = f.getMView();
    waitFor(() -> f.getUserInfo() != null || shows(v, "不存在"));
  }

  DialogFragment dialog(Class<?> type) {
    ShadowToast.reset();
    waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
    return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(type.getName());
  }

  LayoutHeader header() {
    return v.findViewById(R.id.layout_header);
  }

  @Test
  public void loadsAnotherUsersProfileAndCp() {
    open(2);
    assertEquals("小雨", text(v, R.id.name_text));
    assertEquals("ID：100002", text(v, R.id.id_text));
    // For another user the more button and bottom bar show; the family title comes with the
    // profile, while the CP name loads later, hence the wait.
    assertEquals(View.VISIBLE, header().getMoreImg().getVisibility());
    assertEquals(View.GONE, header().getBianjiImg().getVisibility()); // already friends
    assertEquals(View.VISIBLE, v.findViewById(R.id.user_bot_layout).getVisibility());
    assertEquals("星光家族", text(v, R.id.title_tip_text_jiazu));
    waitFor(() -> text(v, R.id.name_text_qinmi2).equals("测试用户"));
    assertTrue(text(v, R.id.cp_tip_text).startsWith("在一起"));
    assertEquals(View.GONE, v.findViewById(R.id.xindong_supei_layout).getVisibility());
  }

  @Test
  public void addsFriend() {
    open(3);
    // User 3 is not user 1's friend, so the header's edit image shows and acts as add-friend.
    assertEquals(View.VISIBLE, header().getBianjiImg().getVisibility());
    tap(header().getBianjiImg());
    waitFor(() -> "添加好友成功".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void becomeCpOpensTheCpDialog() {
    // Viewed by user 2, user 3's page shows the match layout once it has loaded, and tapping it
    // opens the proposal dialog.
    login(2, 2, "token-test-2");
    open(3);
    waitFor(() -> v.findViewById(R.id.xindong_supei_layout).getVisibility() == View.VISIBLE);
    tap(v.findViewById(R.id.xindong_supei_layout));
    assertNotNull(dialog(QiuhunBuyDialogFragment.class));
  }

  @Test
  public void blocksAndUnblocksThroughTheServer() {
    open(3);
    tap(header().getMoreImg());
    // Blocking runs through the more menu and then the confirm dialog; isShield becomes 1 after
    // the server answers, and the menu label switches to unblock, which takes it back to 0.
    tap(dialog(UserMoreDialogFragment.class).getView().findViewById(R.id.heimingdan_text));
    tap(dialog(AppTipDialogFragment.class).getView().findViewById(R.id.home_tip_confirm_text));
    waitFor(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(1, f.isShield());
    tap(header().getMoreImg());
    DialogFragment more = dialog(UserMoreDialogFragment.class);
    assertEquals("解除黑名单", text(more.getView(), R.id.heimingdan_text));
    tap(more.getView().findViewById(R.id.heimingdan_text));
    tap(dialog(AppTipDialogFragment.class).getView().findViewById(R.id.home_tip_confirm_text));
    waitFor(() -> "已解除拉黑".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(0, f.isShield());
  }

  @Test
  public void moreMenuReportsAndCares() {
    open(3);
    tap(header().getMoreImg());
    // Report starts a screen titled through the intent extra, and care sets isCare to 1 after its
    // toast.
    tap(dialog(UserMoreDialogFragment.class).getView().findViewById(R.id.jubao_text));
    assertEquals("举报", next(a).getStringExtra("title"));
    tap(header().getMoreImg());
    tap(dialog(UserMoreDialogFragment.class).getView().findViewById(R.id.guanxin_text));
    waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(1, f.isCare());
  }

  @Test
  public void copiesIdChatsAndSendsGift() {
    open(2);
    // Tapping the ID copies only the number, without the prefix that is shown.
    tap(v.findViewById(R.id.id_text));
    ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("100002", cm.getPrimaryClip().getItemAt(0).getText().toString());
    tap(v.findViewById(R.id.message_img));
    assertEquals(ChatActivityCustom.class.getName(), next(a).getComponent().getClassName());
    tap(v.findViewById(R.id.songliwu_layout));
    // The gift dialog's confirm listener is called directly with a gift built here instead of a
    // pick in the dialog, after which the animation view must be visible.
    GiftListInfoBean.GiftListBean gift = new GiftListInfoBean.GiftListBean();
    gift.setGifUrl("stub://gift/1.svga");
    ((BaseDialogFragment) dialog(SendGiftDialogFragment.class)).mOnDismissListener.onConfirmClick(gift);
    assertEquals(View.VISIBLE, a.findViewById(R.id.gift_gif_img).getVisibility());
  }

  @Test
  public void giftWallListsTheGiftsTheUserReceived() throws Exception {
    // Sends one gift from user 1 to user 2 straight to the server with OkHttp before the profile
    // opens, so the wall has an entry; the response is closed to release its connection.
    Request send = new Request.Builder().url(server.getBaseUrl() + "app/api/message/giveGifts/v1_0_0").header("token", "token-test-1")
        .post(RequestBody.create(MediaType.get("application/json"), "{\"toUserId\":\"2\",\"giftId\":\"1\",\"num\":\"1\"}")).build();
    new OkHttpClient().newCall(send).execute().close();
    open(2);
    tap(v.findViewById(R.id.liwuqiang_tip_layout));
    // The wall is built from the intent the tap started and searched through its whole window,
    // since the gift text sits inside list rows.
    View wall = Robolectric.buildActivity(ViewPagerListActivity.class, next(a)).setup().get().getWindow().getDecorView();
    waitFor(() -> shows(wall, "玫瑰×1"));
    assertTrue(shows(wall, "小雨收到的礼物"));
  }

  @Test
  public void ownProfileOffersEditAndPublish() {
    open(1);
    // On one's own profile the more button is hidden and the own bottom bar shows; the publish
    // target is compared by class name string.
    assertEquals(View.GONE, header().getMoreImg().getVisibility());
    assertEquals(View.VISIBLE, v.findViewById(R.id.user_bot_layout_mine).getVisibility());
    tap(v.findViewById(R.id.bianji_ziliao_text));
    assertEquals(UpdateUserInfoActivity.class.getName(), next(a).getComponent().getClassName());
    tap(v.findViewById(R.id.fabu_dongtai_text));
    assertEquals("prilenix.hzy.app.shequ.FabuPhotoVodActivity", next(a).getComponent().getClassName());
  }

  @Test
  public void unknownUserShowsTheErrorOverThePage() {
    // User 999 is not in the seed, so the not-found text shows; the window is then laid out at
    // 720x1280 to check that the empty layout, the root's first child, is as tall as the root.
    open(999);
    assertTrue(shows(v, "用户不存在"));
    View page = a.getWindow().getDecorView();
    page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    page.layout(0, 0, 720, 1280);
    View layer = ((ViewGroup) v).getChildAt(0);
    assertTrue(layer instanceof BaseEmptyLayout);
    assertEquals(v.getHeight(), layer.getHeight());
  }
}
