/*
 * Checks the login screen against an in-process BackendServer with no stored user. A wrong
 * password leaves the activity open and toasts the server's refusal; the right one finishes the
 * activity and stores the token and user id.
 */
package prilenix.hzy.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static prilenix.hzy.app.main.HomeTestSupport.*;

import android.view.View;
import android.widget.EditText;
import hzy.app.networklibrary.util.StringUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import prilenix.hzy.app.R;
import prilenix.hzy.app.login.LoginActivity;
import stubserver.BackendServer;

/** The login screen that isNoLoginToLogin opens (needs LoginBody account/password, LoginInfoBean token/userInfo). */
@RunWith(RobolectricTestRunner.class)
public class HomeLoginTest {
  private BackendServer server;

  @Before
  public void setUp() {
    server = startServer();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void aWrongPasswordIsRefusedAndTheRightOneStoresTheUser() throws Exception {
    LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) a.findViewById(R.id.home_login_account_edit)).setText("13800000001");
    ((EditText) a.findViewById(R.id.home_login_password_edit)).setText("000000");
    // The same button view is tapped twice; only the password field changes between the taps.
    View login = a.findViewById(R.id.home_login_confirm_text);
    tap(login);
    assertTrue(waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
    ((EditText) a.findViewById(R.id.home_login_password_edit)).setText("123456");
    tap(login);
    // Finishing is the sign of a successful login, so the token and the stored userId are read
    // only after it.
    assertTrue(waitFor(a::isFinishing));
    assertEquals("token-test-1", StringUtil.INSTANCE.getToken());
    assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("hzy_app_user", 0).getInt("userId", 0));
  }
}
