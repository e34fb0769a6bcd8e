/*
 * Starts MainActivity under Robolectric and checks that the three tab labels read 首页, 动态 and 我的.
 */
package prilenix.hzy.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startShowsHomeAndMineTabs() {
    // setup() takes the activity through create, start, resume and visible before get() returns
    // it.
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals("首页", ((TextView) a.findViewById(R.id.tab_main_text)).getText().toString());
    assertEquals("动态", ((TextView) a.findViewById(R.id.tab_shequ_text)).getText().toString());
    assertEquals("我的", ((TextView) a.findViewById(R.id.tab_mine_text)).getText().toString());
  }
}
