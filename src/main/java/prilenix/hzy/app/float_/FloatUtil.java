package prilenix.hzy.app.float_;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.basbean.JPushBean;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import prilenix.hzy.app.chatroom.ChatRoomActivity;

/**
 * Keeps the minimised voice room (its info and comment list) and its small floating entry.
 */
public class FloatUtil {

    /** Comments of the current room; outlive the room screen while it is minimised. */
    public static final ArrayList<JPushBean> commentList = new ArrayList<>();

    private static DataInfoBean chatRoomInfo;

    private static WeakReference<View> floatView;

    public static ArrayList<JPushBean> getCommentList() {
        return commentList;
    }

    public static DataInfoBean getChatRoomInfo() {
        return chatRoomInfo;
    }

    public static void setChatRoomInfo(DataInfoBean info) {
        setChatRoomInfo(info, true);
    }

    /**
     * A null info means no room is minimised; with isClearComment its comments are dropped too.
     */
    public static void setChatRoomInfo(DataInfoBean info, boolean isClearComment) {
        chatRoomInfo = info;
        if (info == null && isClearComment) {
            commentList.clear();
        }
    }

    /**
     * Shows the minimised room's name at the bottom right of the activity; a tap reopens the room.
     */
    public static void startFloatView(final Activity activity) {
        stopFloatView();
        final DataInfoBean info = chatRoomInfo;
        if (info == null || activity == null || activity.isFinishing()) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText(info.getChatRoomDetails().getName());
        view.setBackgroundColor(0xCC000000);
        view.setTextColor(0xFFFFFFFF);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(v -> ChatRoomActivity.Companion.newInstance(activity, info.getChatRoomDetails().getChatRoomId()));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        params.bottomMargin = padding * 6;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
        floatView = new WeakReference<>(view);
    }

    public static void stopFloatView() {
        View view = floatView == null ? null : floatView.get();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        floatView = null;
    }
}
