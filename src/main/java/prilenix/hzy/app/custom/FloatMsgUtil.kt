/*
 * Shows a chat banner at the top of the activity in front whenever a chat push arrives on the
 * socket event bus, and slides it away after a countdown or an upward swipe. `init` subscribes to
 * `WebSocketEvent` and tracks the last resumed activity. `eventInfo` stores the message in
 * `chatInfo` and calls `startFloatView`, which adds a `FloatMsgViewLayout` through that activity's
 * `WindowManager`, first removing one held by a different activity, and then `updateView` fills or
 * hides it. The singleton's fields (message, weak references, window params, animation and drag
 * flags) are shared with `FloatingOnTouchListener`, where a tap opens the matching chat screen.
 */
package prilenix.hzy.app.custom

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.contextIsActAndNoFinish
import hzy.app.networklibrary.util.image.setCircleImageUrl
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prilenix.hzy.app.R
import prilenix.hzy.app.websocket.WebSocketEvent

object FloatMsgUtil {
    /** pushType of a private or family message on the global socket; details is the message. */
    const val PUSH_TYPE_CHAT = 30

    /**
     * Counts timer callbacks since the last `startTimeUtil`. The banner slides out once it exceeds
     * 5, that is on the sixth callback.
     */
    private var totalTime: Int = 0
    /**
     * The delay and period are passed unchanged to `TimerUtil.startTimer` on every restart.
     */
    private val requestTimeDelayDuration: Long = 0L
    private var requestTimePeriodDuration: Long = 1000L
    /**
     * Created once by `initTimeUtil` and then reused. Each new message cancels and restarts it
     * rather than building another.
     */
    private var timerUtilTime: TimerUtil? = null
    /**
     * Taken from the activity that hosts the banner. `stopFloatView` clears it, so the next add
     * fetches the manager of the new activity.
     */
    private var windowManager: WindowManager? = null

    /**
     * Built by `initWindowParams` just before `addView`, and reused by every `updateViewLayout`.
     */
    private var params: WindowManager.LayoutParams? = null
    /**
     * True from the start of the slide-out until its `onStop`. `updateView` reads it to cancel the
     * slide-out, and the touch listener reads it so a drag does not start a second hide.
     */
    private var isAnimRunning = false
    private var hideAnimator: ViewAnimator? = null
    /**
     * Shared with the touch listener. It is set once a gesture passes the touch slop, so the
     * following `ACTION_UP` is not taken as a tap.
     */
    private var isMove = false

    /**
     * The activity whose window holds the banner, which can differ from `resumedAct`. Weak
     * references let the activity and view be collected without this object holding them.
     */
    private var weakReferenceAct: WeakReference<Activity>? = null
    private var weakReferenceFloatView: WeakReference<FloatMsgViewLayout>? = null
    /**
     * The message currently shown. `updateView` and the tap handler both read it through `!!`
     * after their own null checks.
     */
    var chatInfo: ChatInfoBean? = null

    /**
     * Nothing in this object changes these, so the banner sits at 0,0 from the top-left given by
     * the gravity.
     */
    private var floatX: Int = 0
    private var floatY: Int = 0

    /**
     * The slide distance: the layout moves between `translationY` -80dp and 0.
     */
    private val mHeight :Int = AppUtil.dp2px(80f)
    /**
     * Set on every resume and never cleared on pause. The weak reference yields null once the
     * activity has been collected.
     */
    private var resumedAct: WeakReference<Activity>? = null

    /**
     * Shows the banner over the activity in front for each chat message pushed on the global
     * socket, and removes it with its activity. Call once from App.onCreate.
     */
    fun init(app: Application) {
        // EventBus throws when one subscriber registers twice, so repeated `init` calls are
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                resumedAct = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Removes the banner while its host activity's window still exists. Activities
                // that never hosted it are ignored.
                if (activity == weakReferenceAct?.get()) stopFloatView()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * Delivered on the main thread, which the view and `WindowManager` calls below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        // If the bean or its data fails to parse, the result is null and the message is ignored.
        val data = AppUtil.getWebSocketBean(event.message)?.data
        val activity = resumedAct?.get()
        // Only chat pushes with details are shown, and only while a resumed activity is still
        // reachable. Everything else is dropped without changing `chatInfo`.
        if (data != null && data.pushType == PUSH_TYPE_CHAT && data.details != null && activity != null) {
            chatInfo = data.details
            startFloatView(activity)
        }
    }


    /**
     * One listener serves for the life of the object. It increments the shared count, and
     * `hideViewLayout` cancels the timer when it starts a slide-out.
     */
    private fun initTimeUtil() {
        if (timerUtilTime == null) {
            timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
                override fun periodTime() {
                    totalTime++
                    if (totalTime > 5) {
                        hideViewLayout()
                    }
                }
            })
        }
    }

    /**
     * The count is reset so each new message gets the full countdown, even if the banner was
     * already showing.
     */
    private fun startTimeUtil(mContext: Activity) {
        cancelTimeUtil()
        totalTime = 0
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    /**
     * Attaches the banner to `activity`'s window if it is not already there, then refreshes its
     * content.
     */
    fun startFloatView(activity: Activity) {
        initTimeUtil()

        try {
            if (contextIsActAndNoFinish(activity)) {
                LogUtil.show("activity:${activity}  weakReferenceAct:${weakReferenceAct} " +
                        "  weakReferenceAct?.get():${weakReferenceAct?.get()}" +
                        "    activity == weakReferenceAct.get()  ${activity == weakReferenceAct?.get()}", "floatUtil")
                // A banner living on another still-existing activity belongs to that window. It is
                // removed, and the null check below then adds a fresh one here.
                if (weakReferenceAct != null && weakReferenceAct?.get() != null) {
                    if (activity != weakReferenceAct?.get()) {
                        stopFloatView()
                    }
                }

                // An existing banner is reused. A new one is created only when none is held or the
                // old view was collected.
                if (weakReferenceFloatView?.get() == null) {
                    windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    initWindowParams()
                    weakReferenceAct = WeakReference(activity)
                    // The window manager holds the view after `addView`. The local
                    // `weakReferenceFloatViewT` keeps it alive until then.
                    weakReferenceFloatView = WeakReference(FloatMsgViewLayout(activity))
                    val weakReferenceFloatViewT = weakReferenceFloatView?.get()
                    weakReferenceFloatViewT?.setOnTouchListener(FloatingOnTouchListener())

                    weakReferenceFloatViewT?.let {
                        windowManager?.addView(it, params)
                    }

                }
                // Runs for both a newly added and a reused banner.
                updateView()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // A banner that could not be added is dropped, so the next message adds it again.
            weakReferenceFloatView = null
        }

    }

    /**
     * Decides whether to hide or show, fills in the name, avatar and text, then reapplies the
     * window params.
     */
    private fun updateView() {
        try {
            val weakReferenceFloatViewT = weakReferenceFloatView?.get()
            val activityT = weakReferenceAct?.get()
            if (weakReferenceFloatViewT != null && activityT != null) {
                if (contextIsActAndNoFinish(activityT)) {

                    //是否处于聊天页面
                    if (chatInfo == null
                            || (AppManager.isForeground(activityT, ChatActivityCustom::class.java.name)
                                    && chatInfo!!.sendUserId.toString() == ChatActivityCustom.conversationId)
                            || (AppManager.isForeground(activityT, ChatGroupActivityCustom::class.java.name)
                                    && chatInfo!!.familyId.toString() == ChatGroupActivityCustom.conversationId)) {
                        // The banner is hidden when there is no message, or when the user already
                        // has that chat open. For example, a message with `sendUserId` 42 while
                        // `ChatActivityCustom` is in front with `conversationId` "42" is hidden,
                        // and the countdown is cancelled because there is nothing to slide away.
                        weakReferenceFloatViewT.floatLayout.visibility = View.GONE
                        cancelTimeUtil()
                    } else {

                        // The slide-in runs only when the banner was hidden. A message arriving
                        // while it is visible just replaces the text and restarts the countdown;
                        // one arriving during the slide-out ends it (hidden) and slides in again.
                        if (isAnimRunning) hideAnimator?.cancel()
                        val showFloatLayout = weakReferenceFloatViewT.floatLayout.visibility == View.VISIBLE

                        if (!showFloatLayout) {
                            weakReferenceFloatViewT.floatLayout.visibility = View.VISIBLE

                            LogUtil.show("mHeight:${mHeight}","FloatMsgUtil")
                            // Slides the layout down from -`mHeight` to 0 in 100 ms.
                            ViewAnimator
                                    .animate(weakReferenceFloatViewT.floatLayout)
                                    .translationY(-(mHeight).toFloat(), 0f)
                                    .interpolator(LinearInterpolator())
                                    .duration(100)
                                    .start()

                        }
                        // Every shown message restarts the countdown, so a steady stream of
                        // messages keeps the banner up.
                        startTimeUtil(activityT)
                        //显示消息内容
                        if (chatInfo!!.msgType == 5) {
                            // For `msgType` 5 the content is parsed into the extension bean,
                            // replacing any bean already set.
                            chatInfo!!.chatInfoExtBean = AppUtil.getChatExtBean(chatInfo!!.content)
                        }

                        //消息具体内容
                        if (chatInfo!!.chatInfoExtBean != null) {
                            // With an extension bean, precedence runs gift label, then location
                            // label, then the bean's own content. Empty bean content falls back to
                            // the raw content, and null becomes "".
                            weakReferenceFloatViewT.floatContentText.text =
                                    if (null != chatInfo!!.chatInfoExtBean.giftInfo) {
                                        "[送你一份礼物希望你能喜欢]"
                                    } else if (null != chatInfo!!.chatInfoExtBean.addressInfo) {
                                        "[位置消息]"
                                    } else if (chatInfo!!.chatInfoExtBean.content.isNullOrEmpty()) {
                                        chatInfo!!.content ?: ""
                                    } else {
                                        chatInfo!!.chatInfoExtBean.content ?: ""
                                    }
                        } else {
                            // Without an extension bean, types 2, 3 and 4 get fixed labels. Any
                            // other type shows the raw content, or "" when it is null.
                            weakReferenceFloatViewT.floatContentText.text = when (chatInfo!!.msgType) {
                                2 -> "[图片消息]"
                                3 -> "[视频消息]"
                                4 -> "[语音消息]"
                                else -> chatInfo!!.content ?: ""
                            }
                        }

                        // A message counts as a family message only when both `isFamily` and
                        // `familyId` are nonzero. The avatar below and the tap handler use the
                        // same rule.
                        weakReferenceFloatViewT.floatNameText.text = if (chatInfo!!.isFamily != 0 && chatInfo!!.familyId != 0) {
                            chatInfo!!.familyName
                        } else {
                            chatInfo!!.sendUserNickname
                        }

                        // The default drawable is shown when the URL is missing or fails to load.
                        weakReferenceFloatViewT.floatImageView.setCircleImageUrl(if (chatInfo!!.isFamily != 0 && chatInfo!!.familyId != 0) {
                            chatInfo!!.familyHeadIcon
                        } else {
                            chatInfo!!.sendUserHeadIcon
                        }, R.drawable.morentouxiang_update)
                    }

                    // Reached on both the hidden and the shown branch, so the params are reapplied
                    // either way.
                    windowManager?.updateViewLayout(weakReferenceFloatViewT, params)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Cancels the timer, detaches the banner and forgets its activity. If either the manager or
     * the view is null, only the timer is cancelled. If `removeView` throws, the references stay
     * as they were.
     */
    fun stopFloatView() {
        cancelTimeUtil()
        val floatView = weakReferenceFloatView?.get()
        val isAllowRemove = windowManager != null && floatView != null
        LogUtil.show("isAllowRemove:$isAllowRemove  windowManager != null:${windowManager != null}   floatView != null:${floatView != null}", "floatUtil")
        if (isAllowRemove) {
            try {
                windowManager?.removeView(floatView)
                // Cleared so the next `startFloatView` fetches the `WindowManager` of whichever
                // activity comes next.
                windowManager = null
                params = null

                weakReferenceFloatView?.clear()
                weakReferenceFloatView = null
                weakReferenceAct?.clear()
                weakReferenceAct = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * `FLAG_NOT_FOCUSABLE` leaves key input with the activity, and `FLAG_NOT_TOUCH_MODAL` passes
     * touches outside the banner's window to the window behind it. The window spans the full
     * width, and its height wraps the content.
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams()
        params?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params?.format = PixelFormat.TRANSLUCENT
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT

        params?.gravity = Gravity.LEFT or Gravity.TOP //调整悬浮窗口至左上角

        params?.x = floatX//以屏幕左上角为原点，设置x,y初始值，相对于gravity
        params?.y = floatY
    }

    /**
     * Acts only while the layout is visible. It stops the countdown and slides the layout up over
     * 200 ms, then marks it `GONE`. The view stays attached to the window.
     */
    internal fun hideViewLayout() {
        weakReferenceFloatView?.get()?.let { floatView ->
            if (floatView.floatLayout.visibility == View.VISIBLE) {
                cancelTimeUtil()
                isAnimRunning = true
                hideAnimator = ViewAnimator.animate(floatView.floatLayout)
                        .translationY(0f, -(mHeight).toFloat())
                        .interpolator(LinearInterpolator())
                        .duration(200)
                        .onStop {
                            isAnimRunning = false
                            floatView.floatLayout.visibility = View.GONE
                        }
                        .start()

            }
        }
    }

    private
    /**
     * Tells a tap from a drag. A tap on the banner opens the sender's chat, and an upward drag
     * hides it.
     */
    class FloatingOnTouchListener : View.OnTouchListener {
        /**
         * The last raw position seen. `ACTION_UP` uses it for the hit test.
         */
        private var x: Float = 0f
        private var y: Float = 0f
        // Where the gesture went down: a slow drag counts by its whole distance, not per move.
        private var downX: Float = 0f
        private var downY: Float = 0f
        /**
         * A single rectangle reused by every `isClickView` call.
         */
        private var mClickRect: Rect? = null

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Each gesture starts counted as a tap, measured from its own down point.
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                    downX = x
                    downY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX
                    val nowY = event.rawY
                    val movedX = nowX - downX
                    val movedY = nowY - downY

                    LogUtil.show("movedX：${movedX}  movedY：${movedY}", "float")

                    // Once set, it stays set until the next `ACTION_DOWN`, so coming back near the
                    // start point does not turn the gesture into a tap.
                    if (!isMove) {
                        isMove = Math.abs(movedX) > ViewConfiguration.getTouchSlop() ||
                                Math.abs(movedY) > ViewConfiguration.getTouchSlop()
                    }

                    //向上滑动超过一定距离时隐藏
                    if (!isAnimRunning && Math.abs(movedY) > ViewConfiguration.getTouchSlop() && movedY < 0) {
                        // A negative `movedY` means the finger is above its down point. For
                        // example, down at rawY 300 and now at 280 gives -20, which hides the
                        // banner if the slop is smaller than 20.
                        hideViewLayout()
                    }

                    x = nowX
                    y = nowY
                }
                MotionEvent.ACTION_UP -> {
                    // Only an unmoved gesture counts as a tap. `x` and `y` then hold the down
                    // point or the last move within the slop.
                    if (!isMove) {
                        weakReferenceAct?.get()?.let { activityT ->
                            if (contextIsActAndNoFinish(activityT)) {
                                if (view is FloatMsgViewLayout && chatInfo != null) {
                                    // Taps on the window outside `floatLayout` do nothing.
                                    if (isClickView(view.floatLayout, x.toInt(), y.toInt())) {
                                        if (chatInfo!!.isFamily != 0 && chatInfo!!.familyId != 0) {
                                            ChatGroupActivityCustom.newInstance(activityT, chatInfo!!.familyName, chatInfo!!.familyId.toString())
                                        } else {
                                            ChatActivityCustom.newInstance(activityT, chatInfo!!.sendUserNickname, chatInfo!!.sendUserId.toString())
                                        }
                                    }

                                }
                            }
                        }
                    }


                }
            }

            // Returns false, so the view's own touch handling also runs.
            return false
        }


        /**
         * Builds the layout's on-screen rectangle and checks whether the raw point falls inside
         * it. For example, a view 1000×200 at screen (0,50) with no scroll gives (0,50,1000,250),
         * which contains (500,100).
         */
        private fun isClickView(view: View, x: Int, y: Int): Boolean {
            if (mClickRect == null) {
                mClickRect = Rect()
            }
            view.getDrawingRect(mClickRect)
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            mClickRect?.left = location[0]
            mClickRect?.top = location[1]
            mClickRect?.right = mClickRect?.right!! + location[0]
            mClickRect?.bottom = mClickRect?.bottom!! + location[1]
            return mClickRect!!.contains(x, y)
        }
    }

}
