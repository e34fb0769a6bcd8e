/*
 * Shows LocationTipDialogFragment in each of its five entry types and checks the title and confirm
 * label each gets. It also checks that confirm calls onConfirmClick and removes the dialog. A
 * non-cancelable dialog must stay up on Back yet still close from its close icon. The show and tap
 * helpers come from FeedTestSupport.
 */
package prilenix.hzy.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static prilenix.hzy.app.shequ.FeedTestSupport.*;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import hzy.app.networklibrary.base.BaseDialogFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import prilenix.hzy.app.R;

/** The tip dialog, opened by newInstance (nothing in the app opens it yet), in its five cases. */
@RunWith(RobolectricTestRunner.class)
public class LocationTipDialogFragmentTest {

  private static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  @Test
  public void eachCaseShowsItsTipAndConfirmCallsBack() {
    String[][] cases = {{"头像上传失败", "重新上传"}, {"开启位置信息", "去设置"}, {"开启消息提醒", "去设置"},
        {"账号冻结提醒", "知道了"}, {"认证失败", "去认证"}};
    // The type number indexes cases, so the table's rows must stay in the order of types 0 to 4.
    for (int type = 0; type < 5; type++) {
      LocationTipDialogFragment d = LocationTipDialogFragment.Companion.newInstance(type, null, true);
      boolean[] confirmed = {false};
      d.mOnDismissListener = new BaseDialogFragment.OnDismissListener() {
        @Override
        public void onConfirmClick() {
          confirmed[0] = true;
        }
      };
      show(d);
      assertEquals(cases[type][0], text(d.getMView(), R.id.title_tip_text));
      assertEquals(cases[type][1], text(d.getMView(), R.id.confirm_text));
      tap(d.getMView().findViewById(R.id.confirm_text));
      assertTrue(confirmed[0]);
      assertFalse(d.isAdded());
    }
  }

  @Test
  public void notCancelableIgnoresBackButCloses() {
    LocationTipDialogFragment d = LocationTipDialogFragment.Companion.newInstance(LocationTipDialogFragment.ENTRY_TYPE_ZHANGHAO_DONGJIE, null, false);
    show(d);
    // A Back key-up on a dialog created with cancelable false must leave it showing.
    d.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(d.getDialog().isShowing());
    tap(d.getMView().findViewById(R.id.close_img));
    assertFalse(d.isAdded());
  }
}
