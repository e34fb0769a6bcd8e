/*
 * Runs the app once to look at its first screen. It starts a BackendServer on port 0, points the
 * app at it through the app.baseUrl property, then starts MainActivity. After about three seconds
 * of letting answers arrive, it prints every visible text and saves a 720×1280 PNG of the window.
 */
package prilenix.hzy.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import stubserver.BackendServer;

/** The start (README): the backend stand-in on a free port of 127.0.0.1 and MainActivity under Robolectric; prints the texts shown and writes a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    BackendServer server = new BackendServer(0);
    server.start();
    // The property is set before the activity starts, so the app's first requests already go to
    // this server.
    System.setProperty("app.baseUrl", server.getBaseUrl());
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    // 30 rounds of 100 ms real time, each running whatever the server's answers have posted to the
    // main looper.
    for (int i = 0; i < 30; i++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
    View root = a.getWindow().getDecorView();
    print(root);
    // The window is measured and laid out at a fixed exact size by hand, and drawn into a bitmap
    // of the same size.
    root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 720, 1280);
    Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bmp));
    try (FileOutputStream o = new FileOutputStream("target/start.png")) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    System.out.println("Wrote target/start.png");
    server.stop();
  }

  private static void print(View v) {
    // A hidden view ends the walk down its branch, so texts inside a GONE or INVISIBLE group are
    // not printed.
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      System.out.println("TEXT: " + ((TextView) v).getText());
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
    }
  }
}
