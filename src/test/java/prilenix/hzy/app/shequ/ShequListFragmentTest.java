/*
 * Drives the community feed fragment end to end against the in-process backend. Each test logs in
 * as user 1, hosts a fresh ShequListFragment in an activity and waits until the first page of 10
 * rows is in the adapter and row 1 is laid out. Tests act through the rows' own views, using tap
 * so the fast-click guard lets each tap through. They poll with waitFor because server answers
 * arrive on another thread. Several tests then reload with requestData(true) to check that the
 * server kept the change, and tearDown stops the server after every test.
 */
package prilenix.hzy.app.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prilenix.hzy.app.shequ.FeedTestSupport.*;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import prilenix.hzy.app.R;
import prilenix.hzy.app.common.AppTipDialogFragment;
import prilenix.hzy.app.common.InputContentDialogFragment;
import stubserver.BackendServer;

/** The community feed against the backend stand-in, as user 1 (12 seeded posts, newest first: 912 is mine). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measuring, for the 5-line fold
public class ShequListFragmentTest {
  private BackendServer server;
  private ShequListFragment f;
  private RecyclerView list;

  @Before
  public void setUp() throws Exception {
    server = startServerAsUser1();
    f = ShequListFragment.Companion.newInstance(false);
    host(f);
    list = f.getMView().findViewById(R.id.recycler_view);
    // Both conditions are needed: the count shows the page arrived, and a non-null holder at
    // position 1 shows layout has run, which row() relies on.
    assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(1) != null));
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private View row(int position) {
    // Throws NullPointerException if that position has no laid-out holder; the tests only read
    // rows 0 and 1.
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  @Test
  public void feedLoadsFirstPageThenPagesToTheEnd() throws Exception {
    SmartRefreshLayout srl = f.getMView().findViewById(R.id.srl);
    assertEquals("第11条动态", text(row(1), R.id.content_text));
    assertEquals("2", text(row(1), R.id.pinglun_text));
    assertEquals("点赞", text(row(1), R.id.dianzan_text));
    assertTrue(srl.isEnableLoadmore());
    // false asks for the next page; the 12 posts split into 10 + 2, and the short second page is
    // expected to turn load-more off.
    f.requestData(false);
    assertTrue(waitFor(() -> f.getMList().size() == 12));
    assertEquals(12, list.getAdapter().getItemCount());
    assertFalse(srl.isEnableLoadmore());
  }

  @Test
  public void followAnAuthor() throws Exception {
    // Post 911 is user 3's, whom user 1 does not follow; my own post has no button.
    assertEquals(View.GONE, row(0).findViewById(R.id.guanzhu_text).getVisibility());
    assertEquals("关注", text(row(1), R.id.guanzhu_text));
    // No waitFor here: the label is expected to change as soon as the tap has run, before any
    // server answer.
    tap(row(1).findViewById(R.id.guanzhu_text));
    assertEquals("已关注", text(row(1), R.id.guanzhu_text));
    // The server keeps it: a reload shows the author followed.
    f.requestData(true);
    // true reloads from page one, so row 1 must now carry isCare == 1 from the server.
    assertTrue(waitFor(() -> f.getMList().get(1).getIsCare() == 1));
  }

  @Test
  public void expandLongText() throws Exception {
    TextView content = row(0).findViewById(R.id.content_text);
    assertTrue(content.getText().toString().endsWith("展开"));
    Spanned s = (Spanned) content.getText();
    // Calls the first ClickableSpan, the 展开 link, directly instead of simulating a touch on its
    // text.
    s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(content);
    assertTrue(f.getMList().get(0).isExpand());
    // A rebind keeps it open.
    list.getAdapter().notifyItemChanged(0);
    // Runs the rebind that notifyItemChanged posted before the row is read again.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(text(row(0), R.id.content_text).endsWith("收起"));
  }

  @Test
  public void deleteMyPost() throws Exception {
    assertEquals(View.VISIBLE, row(0).findViewById(R.id.more_layout).getVisibility());
    assertEquals(View.GONE, row(1).findViewById(R.id.more_layout).getVisibility());
    tap(row(0).findViewById(R.id.more_layout));
    // The confirm dialog belongs to the fragment's child manager; a null here makes the next line
    // fail.
    AppTipDialogFragment confirm = shown(f.getChildFragmentManager(), AppTipDialogFragment.class);
    tap(confirm.getMView().findViewById(R.id.home_tip_confirm_text));
    // The data changes first: 10 rows minus post 912 leaves 9, with 911 now first.
    assertTrue(waitFor(() -> f.getMList().size() == 9));
    assertEquals("第11条动态", f.getMList().get(0).getContent());
    // Lets 600 ms of delayed main-thread work run before the adapter count is checked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    assertEquals(9, list.getAdapter().getItemCount());
    // The server dropped it too.
    f.requestData(true);
    // 12 - 1 = 11 posts remain, so page one is full again at 10 and starts with 911.
    assertTrue(waitFor(() -> f.getMList().size() == 10 && f.getMList().get(0).getId() == 911));
  }

  @Test
  public void likeAndCommentUpdateTheRow() throws Exception {
    tap(row(1).findViewById(R.id.dianzan_layout));
    // The like count goes from none (shown as 点赞) to 1 once the server answers.
    assertTrue(waitFor(() -> "1".equals(text(row(1), R.id.dianzan_text))));
    assertTrue(row(1).findViewById(R.id.dianzan_layout).isSelected());
    tap(row(1).findViewById(R.id.pinglun_layout));
    InputContentDialogFragment in = shown(f.getChildFragmentManager(), InputContentDialogFragment.class);
    ((EditText) in.getMView().findViewById(R.id.home_input_edit)).setText("写得好");
    tap(in.getMView().findViewById(R.id.home_input_confirm_text));
    // Post 911's comment count goes from 2 to 3 after the server accepts the comment.
    assertTrue(waitFor(() -> "3".equals(text(row(1), R.id.pinglun_text))));
  }
}
