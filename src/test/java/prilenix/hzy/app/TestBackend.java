package prilenix.hzy.app;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import hzy.app.networklibrary.base.BaseRequestUtil;
import hzy.app.networklibrary.base.HttpClient;
import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.util.StringUtil;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import stubserver.BackendServer;

/**
 * Starts the backend stand-in in-process for one test, points the app at it, and clears what the
 * app keeps in static fields, which outlive a test under Robolectric.
 */
public final class TestBackend {
  private TestBackend() {}

  public static BackendServer start() {
    BackendServer server = new BackendServer(0).start();
    System.setProperty("app.baseUrl", server.getBaseUrl());
    // The API is made once per class loader: point it at this server.
    BaseRequestUtil.httpApi = HttpClient.getApi();
    // Each test has a new application: the stored user is read from this one's.
    StringUtil.INSTANCE.init(RuntimeEnvironment.getApplication());
    // The fast-tap guard keeps the last tap of an earlier test, whose clock may have run further.
    setStatic(AppUtil.class, "lastClickTime", -1000L);
    // EventBus's main-thread poster may still wait on a message that Robolectric cleared from the
    // looper, and would then deliver nothing more: each test gets a new bus.
    setStatic(EventBus.class, "defaultInstance", null);
    return server;
  }

  /** stubs/server/seed.json, to change before {@link #restart}. */
  public static JsonObject seed() throws IOException {
    return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
  }

  /** Stops [old] and starts the stand-in from [seed] instead, with the app pointed at it. */
  public static BackendServer restart(BackendServer old, JsonObject seed) throws IOException {
    File f = File.createTempFile("seed", ".json");
    Files.write(f.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
    old.stop();
    BackendServer server = new BackendServer(0, f).start();
    System.setProperty("app.baseUrl", server.getBaseUrl());
    BaseRequestUtil.httpApi = HttpClient.getApi();
    return server;
  }

  private static void setStatic(Class<?> owner, String name, Object value) {
    try {
      Field field = owner.getDeclaredField(name);
      field.setAccessible(true);
      field.set(null, value);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
