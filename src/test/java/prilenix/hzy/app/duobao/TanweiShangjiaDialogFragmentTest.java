/*
 * Tests the stall listing dialog against the server as user 1: setUp shows it, waits for the three
 * kinds and the price-rule text, checks the first kind's item, then selects the second kind so
 * every test starts on the item with two pieces priced 300. listed captures the bean the dialog
 * hands to its dismiss listener on confirm. The helpers come from FeedTestSupport by static
 * import.
 */
package prilenix.hzy.app.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static prilenix.hzy.app.shequ.FeedTestSupport.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import hzy.app.networklibrary.basbean.BaseDataBean;
import hzy.app.networklibrary.basbean.GiftListInfoBean;
import hzy.app.networklibrary.base.BaseDialogFragment;
import hzy.app.networklibrary.base.BaseRequestUtil;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import prilenix.hzy.app.R;
import prilenix.hzy.app.common.InputContentDialogFragment;
import stubserver.BackendServer;

/** The market stall dialog, opened by newInstance, as user 1 (头像框 x1 at 100, 跑车 x2 at 300, 气泡 x1 at 50). */
@RunWith(RobolectricTestRunner.class)
public class TanweiShangjiaDialogFragmentTest {
  private BackendServer server;
  private TanweiShangjiaDialogFragment d;
  private View v;
  private BaseDataBean listed;

  @Before
  public void setUp() throws Exception {
    server = startServerAsUser1();
    d = TanweiShangjiaDialogFragment.Companion.newInstance(true);
    // The listener only records the bean, so a test can tell whether confirmation succeeded.
    d.mOnDismissListener = new BaseDialogFragment.OnDismissListener() {
      @Override
      public void onConfirmClick(BaseDataBean info) {
        listed = info;
      }
    };
    show(d);
    v = d.getMView();
    RecyclerView kinds = v.findViewById(R.id.recycler_view_kind);
    // This waitFor returns a boolean, hence the assertTrue; the holder at position 1 must exist so
    // it can be tapped next.
    assertTrue(waitFor(() -> kinds.getAdapter().getItemCount() == 3 && kinds.findViewHolderForAdapterPosition(1) != null
        && text(R.id.dingjia_guize_tip_text).startsWith("上架价格不低于")));
    assertEquals("星光头像框", text(R.id.shangjiawupin_tip_text));
    // Pick the 座驾 kind: its one item, 跑车, is selected.
    tap(kinds.findViewHolderForAdapterPosition(1).itemView);
    assertEquals("跑车", text(R.id.shangjiawupin_tip_text));
    assertEquals("300", text(R.id.price_text));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private String text(int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  private void input(String value) {
    // The input dialog is looked up among the dialog's child fragments, filled, then confirmed.
    InputContentDialogFragment in = shown(d.getChildFragmentManager(), InputContentDialogFragment.class);
    ((EditText) in.getMView().findViewById(R.id.home_input_edit)).setText(value);
    tap(in.getMView().findViewById(R.id.home_input_confirm_text));
  }

  @Test
  public void quantityStaysWithinOneAndTheItemsCount() {
    // Minus at 1 leaves the quantity at 1.
    tap(v.findViewById(R.id.jian_img));
    assertEquals("1", text(R.id.num_text));
    tap(v.findViewById(R.id.jia_img));
    tap(v.findViewById(R.id.jia_img));
    assertEquals("2", text(R.id.num_text));
    // Total is quantity times price: 2 × 300 = 600.
    assertEquals("总计：600", text(R.id.select_total_text));
    // Back to 头像框 (one piece): the quantity follows its count.
    tap(((RecyclerView) v.findViewById(R.id.recycler_view_kind)).findViewHolderForAdapterPosition(0).itemView);
    assertEquals("1", text(R.id.num_text));
    tap(v.findViewById(R.id.jia_img));
    assertEquals("1", text(R.id.num_text));
    tap(v.findViewById(R.id.num_text));
    // Typing 3 over a count of 1 still leaves 1.
    input("3");
    assertEquals("1", text(R.id.num_text));
  }

  @Test
  public void listTheItem() throws Exception {
    tap(v.findViewById(R.id.jia_img));
    tap(v.findViewById(R.id.confirm_text));
    assertTrue(waitFor(() -> listed != null));
    // The listed bean is the item with backpackId 2.
    assertEquals(2, ((GiftListInfoBean.GiftListBean) listed).getBackpackId());
    // On success the dialog is removed.
    assertFalse(d.isAdded());
    // Both pieces are on the stall: 座驾 is empty now.
    List<GiftListInfoBean> kinds = BaseRequestUtil.getHttpApi().getGiftListAndKindListTanwei().toBlocking().first().getData();
    assertTrue(kinds.get(1).getGiftList().isEmpty());
  }

  @Test
  public void serverRefusesAPriceBelowTheRule() throws Exception {
    tap(v.findViewById(R.id.price_text));
    input("100");
    // The total follows the typed price: 1 × 100.
    assertEquals("总计：100", text(R.id.select_total_text));
    tap(v.findViewById(R.id.confirm_text));
    // The server rejects the price with a toast naming the minimum of 150, so no bean is reported
    // and the dialog stays open.
    assertTrue(waitFor(() -> "上架价格不能低于150钻石".equals(ShadowToast.getTextOfLatestToast())));
    assertNull(listed);
    assertNotNull(d.getDialog());
    assertTrue(d.isAdded());
  }
}
