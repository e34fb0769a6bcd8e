/*
 * Base for the room dialog tests. Before each test it starts an in-process backend, stores user 1
 * as the logged-in user, and builds a plain activity to host dialogs. The helpers fall into two
 * groups. call() and its wrappers talk to the server directly over OkHttp to set up or check data.
 * The others drive the UI on Robolectric's paused main looper: they idle it repeatedly, and sleep
 * between rounds so that answers arriving on other threads can be delivered.
 */
package prilenix.hzy.app.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import hzy.app.networklibrary.util.StringUtil;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import prilenix.hzy.app.R;
import stubserver.BackendServer;
import prilenix.hzy.app.TestBackend;

/** The backend stand-in in-process and a plain screen to open the room dialogs from. */
public abstract class DialogsTestSupport {
    /**
     * Not final: a test may replace it through TestBackend.restart, and stopServer then stops the
     * replacement.
     */
    BackendServer server;
    DialogsTestActivity activity;

    @Before
    public void startServer() {
        server = TestBackend.start();
        // Login comes before the activity is built, so the screen starts with user 1's id and
        // token already stored.
        login(1);
        activity = Robolectric.buildActivity(DialogsTestActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores user [userId]'s id and token (token-test-N), as login does. */
    static void login(int userId) {
        // commit() writes synchronously, so the new id and token are stored before the next
        // request is made.
        Context app = RuntimeEnvironment.getApplication();
        StringUtil.INSTANCE.init(app);
        app.getSharedPreferences("hzy_app_user", Context.MODE_PRIVATE).edit()
                .putInt("userId", userId).putString("token", "token-test-" + userId).commit();
    }

    /** Calls the server straight as user [userId]; returns the answer's JSON. */
    JsonObject call(int userId, String path, String json) throws IOException {
        // The token follows the same token-test-N form as login(), so the request is made as that
        // user.
        Request.Builder b = new Request.Builder().url(server.getBaseUrl() + path).header("token", "token-test-" + userId);
        // A body makes it a POST; null leaves the builder's default GET.
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        // Try-with-resources closes the response after its body has been read.
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** User [userId] opens room [roomId] on the server (joins its online list). */
    void enterRoom(int userId, int roomId) throws IOException {
        call(userId, "app/api/chatRoom/getChatRoomDetails/v1_0_0?chatRoomId=" + roomId, null);
    }

    /** [userId]'s record in room [roomId] as the server keeps it (isAdmin, isBannedToPost...). */
    JsonObject record(int userId, int roomId) throws IOException {
        // The record is always read as user 1, whatever user is being inspected.
        return call(1, "app/api/chatRoom/getChatRoomUserDetails/v1_0_0?chatRoomId=" + roomId + "&toUserId=" + userId, null)
                .getAsJsonObject("data").getAsJsonObject("subjoinParameter").getAsJsonObject("chatRoomUserCurrentRecordsInfo");
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 seconds. Each round idles the main looper
     * first, so callbacks posted by network replies run before the condition is checked.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // Reached only when the condition never held within the limit.
        fail("timed out");
    }

    /** Lets pending answers arrive (about half a second). */
    static void settle() {
        // A fixed 20 rounds of 25 ms with no condition, for steps that have nothing to wait on.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** A tap after the fast-tap guard. */
    static void tap(View v) {
        // Advancing the looper clock by a second lets the app's guard against rapid repeat taps
        // pass before the click. The idle afterwards runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void show(DialogFragment dialog) {
        // The class name is the tag, and idling lets the dialog create its view before callers
        // read getView().
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getName());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown fragment of [type] in [fm] or its children (null: none). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // Fragments being removed are skipped, so a dismissed dialog counts as gone. The
            // search goes depth-first and returns the first match.
            if (type.isInstance(f) && !f.isRemoving()) return (T) f;
            // Only added fragments are searched for children, since their child managers are what
            // hold nested fragments such as a dialog's list.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    <T extends Fragment> T find(Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    /** Waits for the toast [text]. */
    static void waitToast(String text) {
        // Only the latest toast is compared, so an earlier toast with the same text does not
        // satisfy a later wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Confirms the confirm dialog showing [content]. */
    void confirm(String content) {
        waitFor(() -> find(prilenix.hzy.app.common.AppTipDialogFragment.class) != null);
        View v = find(prilenix.hzy.app.common.AppTipDialogFragment.class).getView();
        // The content is checked before confirming, so the wrong confirm dialog fails the test
        // instead of being accepted.
        assertEquals(content, text(v, R.id.home_tip_content_text));
        tap(v.findViewById(R.id.home_tip_confirm_text));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps row [position] of [recycler] once it shows [count] rows. */
    static void tapRow(RecyclerView recycler, int count, int position) {
        // Waits for exactly count rows, so a tap cannot land on a partly loaded list.
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == count);
        // Measuring and laying out at 1080 by 1920 makes the layout manager create row views.
        // findViewByPosition returns null for any position not laid out.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 1920);
        tap(recycler.getLayoutManager().findViewByPosition(position));
    }
}
