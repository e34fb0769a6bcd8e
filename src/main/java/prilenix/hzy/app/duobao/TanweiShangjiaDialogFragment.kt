/*
 * Shows a bottom dialog where the user picks one item from server-supplied categories, sets a
 * quantity and a unit price, and submits it with shangjiaGoodTanwei. Loading starts in
 * onCreateView: requestKindList fetches the rules text and the category list, the first category's
 * gift list goes to requestData, and requestData selects the first item and calls calcPrice to
 * fill in the name, price and total. State is shared through mList, mListKind and maxNum, and the
 * text of num_text, which every handler re-parses with toInt. A successful submit passes the
 * selected item to mOnDismissListener, posts PaySuccessEvent and dismisses; isCancel from the
 * arguments decides whether the back key, outside touches and the backdrop can close the dialog.
 */
package prilenix.hzy.app.duobao

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import prilenix.hzy.app.R
import prilenix.hzy.app.common.InputContentDialogFragment
import prilenix.hzy.app.util.isNoLoginToLogin

class TanweiShangjiaDialogFragment : BaseDialogFragment() {

    /**
     * Hands root_layout to the base class as the view it uses for its empty and loading states,
     * which showEmptyLoading in initData relies on.
     */
    override fun getEmptyLayout(): View {
        return mView?.findViewById(R.id.root_layout) as View
    }

    /**
     * Defaults to true and is replaced in onCreate by the "isCancel" argument; it is read by the
     * outside-touch flag, the back-key listener and the backdrop touch listener.
     */
    private var isCancel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If arguments exist but lack the key, getBoolean gives false, not this field's
            // default of true.
            isCancel = it.getBoolean("isCancel")
        }
    }

    /**
     * Lazy path: initializes only once the view exists and only if the root has not yet been
     * built, so it does nothing after onCreateView has already run initRootLayout.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds the root and starts loading right away instead of waiting for a visibility hint, so
     * data requests start as soon as the view is created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()

        return mView
    }

    /**
     * Runs against a freshly built view: it attaches both adapters, fixes the list heights,
     * measures the whole root into totalHeight, and wires every control.
     */
    override fun initView(mView: View) {
        val recycleView: RecyclerView = mView.findViewById(R.id.recycler_view_gift)
        mAdapter = initGiftRecyclerAdapter(recycleView, mList)

        val recycleViewKind: RecyclerView = mView.findViewById(R.id.recycler_view_kind)
        mAdapterKind = initMainKindRecyclerAdapter(recycleViewKind, mListKind)

        // Caps the rules text at the display width, so long text wraps instead of widening the
        // dialog.
        mView.findViewById<TextViewApp>(R.id.dingjia_guize_tip_text).setMaxWidth(AppUtil.getDisplayW())

        // A throwaway item view is measured with an unspecified (0) spec so its natural height can
        // size the list before any data arrives.
        val tempGiftView = LayoutInflater.from(mContext).inflate(R.layout.duobao_item_gift_shangjia_list, null)
        tempGiftView.measure(0, 0)
        // Width -1 means match parent; the height fits two item rows plus 20dp, e.g. 150px items
        // and 40px for 20dp give 340px.
        viewSetLayoutParamsWh(mView.findViewById(R.id.recycler_view_gift), -1, (tempGiftView.measuredHeight * 2) + AppUtil.dp2px(20f))

        val tempKindView = LayoutInflater.from(mContext).inflate(R.layout.duobao_item_shangjia_kind_list, null)
        tempKindView.measure(0, 0)
        // The category strip is sized to exactly one row of its item layout.
        viewSetLayoutParamsWh(mView.findViewById(R.id.recycler_view_kind), -1, tempKindView.measuredHeight)

        (mView.findViewById(R.id.root_layout) as FrameLayout).measure(0, 0)
        // Measured after both lists have fixed heights, so totalHeight includes them; onStart
        // later applies it to content_root_layout.
        totalHeight = mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight

        dialog?.setCanceledOnTouchOutside(isCancel)

        // Returning true consumes the back key, so a non-cancelable dialog stays open; other keys
        // pass through.
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return !isCancel
                }
                return false
            }
        })

        // Tapping the backdrop dismisses on ACTION_DOWN only when cancelable; returning false lets
        // the event continue to other handlers.
        mView.findViewById<View>(R.id.view_temp_gift_dialog).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (isCancel) {
                        dismiss()
                    }
                }
                return false
            }
        })

        // Swallows clicks so that taps on the content do not reach the backdrop
        mView.findViewById<LinearLayout>(R.id.content_root_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })

        // The close icon dismisses regardless of isCancel.
        mView.findViewById<ImageView>(R.id.close_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        mView.findViewById<TextViewApp>(R.id.num_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The fast-click guard stops a double tap from opening two input dialogs.
                if (AppUtil.isFastClick()) return

                // Seeds the input with the current quantity and passes maxNum (possibly -1.0) as
                // the final argument.
                val inputContentDialog = InputContentDialogFragment.newInstance("", "输入数量", mView.findViewById<TextViewApp>(R.id.num_text).text.toString(), 6, true, false, false, true, 1, maxNum.toDouble())
                inputContentDialog.setClearAlpha(false)
                inputContentDialog.mOnDismissListener = object : OnDismissListener {
                    override fun onConfirmClick(content: String) {
                        // An empty confirmation resets the quantity to 1 rather than leaving the
                        // field blank.
                        if (content.isEmpty()) {
                            mView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                        } else {
                            // 最大数量判断
                            if (maxNum != -1 && content.toInt() > maxNum) {
                                mContext.showToast("最大数量不能大于" + maxNum);
                                return
                            }
                            mView.findViewById<TextViewApp>(R.id.num_text).text = content
                        }

                        // Re-reads the field so calcPrice receives whichever value was actually
                        // stored.
                        val num = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
                        calcPrice(num)
                    }
                }
                inputContentDialog.show(childFragmentManager, InputContentDialogFragment::class.java.name)
            }
        })

        // Decrement keeps a floor of 1; calcPrice still runs at the floor, which refreshes the
        // labels without changing the count.
        mView.findViewById<ImageButton>(R.id.jian_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var num = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
                if (num > 1) {
                    num--
                    mView.findViewById<TextViewApp>(R.id.num_text).text = num.toString()
                }

                calcPrice(num)
            }
        })

        mView.findViewById<ImageButton>(R.id.jia_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var num = mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt()
                // Increment stops at maxNum unless it is -1: with maxNum 3 and quantity 3 the
                // click returns early and nothing is recalculated.
                if (maxNum != -1 && num >= maxNum) return
                num++
                mView.findViewById<TextViewApp>(R.id.num_text).text = num.toString()

                calcPrice(num)
            }
        })

        // Submit checks that an item is selected and its price is above zero, then sends the
        // backpack id, the parsed quantity and the formatted price.
        mView.findViewById<LinearLayout>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return

                var selectList: GiftListInfoBean.GiftListBean? = null
                // Keeps the last selected item found; the selection handlers clear every other
                // flag, so at most one is expected.
                for (item: GiftListInfoBean.GiftListBean in mList) {
                    if (item.isSelectBase()) {
                        selectList = item
                    }
                }

                if (selectList == null) {
                    mContext.showToast("请选择要上架的物品")
                } else {
                    // A price of zero or below is rejected here, although calcPrice normally
                    // replaces a zero price with the default price first.
                    if (selectList.price <= 0) {
                        mContext.showToast("集市定价须大于0")
                    } else {
                        requestSendGift(selectList.backpackId, mView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt(), AppUtil.formatPrice(selectList.price))
                    }
                }
            }
        })
    }

    /**
     * Recomputes every price label from the selected item and the given quantity, and rebinds the
     * price editor to that item; it does nothing when no item is selected.
     */
    internal fun calcPrice(num: Int) {
        var selectList: GiftListInfoBean.GiftListBean? = null
        for (item: GiftListInfoBean.GiftListBean in mList) {
            if (item.isSelectBase()) {
                selectList = item
            }
        }

        if (selectList != null) {
            val item = selectList

            // Zero is treated as unset and is replaced by getPresentMasonryPrice, so clearing the
            // price input restores the default price instead of showing 0.
            if (item.getPrice() == 0.0) {
                item.setPrice(item.getPresentMasonryPrice())
            }

            mView?.findViewById<TextViewApp>(R.id.shangjiawupin_tip_text)?.text = item.getName()
            mView?.findViewById<TextViewApp>(R.id.price_text)?.text = AppUtil.formatPrice(item.getPrice())
            mView?.findViewById<TextViewApp>(R.id.price_tip_text)?.text =
                    mView?.findViewById<TextViewApp>(R.id.price_text)?.text.toString()
            // The total is unit price times quantity, formatted by AppUtil.formatPrice: a price of
            // 2.5 with a quantity of 4 shows the formatted value of 10.0.
            mView?.findViewById<TextViewApp>(R.id.select_total_text)?.text = "总计：" +
                    AppUtil.formatPrice(item.getPrice() * num)

            // The listener is replaced on every call, so it always captures the item that is
            // selected at that moment.
            mView?.findViewById<TextViewApp>(R.id.price_text)?.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener

                // Unlike the quantity editor, this passes -1 as the final argument.
                val inputContentDialog = InputContentDialogFragment.newInstance("", "输入价格", mView?.findViewById<TextViewApp>(R.id.price_text)?.text.toString(), 6, true, false, false, true, -1)
                inputContentDialog.setClearAlpha(false)
                inputContentDialog.mOnDismissListener = object : OnDismissListener {
                    override fun onConfirmClick(content: String) {
                        if (content.isEmpty()) {
                            // An empty entry stores 0.00, which the calcPrice call below turns
                            // back into getPresentMasonryPrice.
                            item.setPrice(0.00)
                        } else {
                            item.setPrice(content.toDouble())
                        }
                        mView?.findViewById<TextViewApp>(R.id.price_text)?.text = AppUtil.formatPrice(item.getPrice())
                        mView?.findViewById<TextViewApp>(R.id.price_tip_text)?.text =
                                mView?.findViewById<TextViewApp>(R.id.price_text)?.text.toString()

                        // Re-entering calcPrice refreshes the total with the new price and rebinds
                        // this listener.
                        calcPrice(mView?.findViewById<TextViewApp>(R.id.num_text)?.text.toString().toInt())
                    }
                }
                inputContentDialog.show(childFragmentManager, InputContentDialogFragment::class.java.name)
            }
        }
    }

    /**
     * Filled in initView from the measured root and applied in onStart, which runs after the view
     * is built.
     */
    private var totalHeight = 0

    /**
     * The content area gets the measured height, and the dialog window gets the full-screen
     * content height so the backdrop covers the rest.
     */
    override fun onStart() {
        super.onStart()

        viewSetLayoutParamsWh(mView?.findViewById(R.id.content_root_layout), -1, totalHeight)

        setDialogHeight(AppUtil.getRealFullScreenContentHeight())
    }

    /**
     * The two adapters are kept so the network callbacks and requestData can call
     * notifyDataSetChanged.
     */
    private var mAdapter: BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>? = null
    private var mAdapterKind: BaseRecyclerAdapter<GiftListInfoBean>? = null
    /**
     * -1 means no upper limit. Otherwise the selected gift's getSumNum.
     */
    internal var maxNum = -1
    /**
     * Holds the items of the selected category; the network observers and calcPrice read it
     * directly, which is why it is internal.
     */
    internal val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Categories returned by the server; the first one is selected once the list loads.
     */
    private val mListKind = ArrayList<GiftListInfoBean>()

    /**
     * Shows the empty-state loading view, then starts both network requests.
     */
    private fun initData() {
        showEmptyLoading()

        requestKindList()
    }

    /**
     * The base class retry reruns the full load, including the rules text.
     */
    override fun retry() {
        initData()
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot()) {

        }
    }

    /**
     * Item grid: 16dp side and bottom padding, with each cell a third of the padded width, e.g.
     * (1080 - 96) / 3 = 328px when 16dp equals 48px.
     */
    private fun initGiftRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean.GiftListBean>): BaseRecyclerAdapter<GiftListInfoBean.GiftListBean> {
        val padding = AppUtil.dp2px(16f)
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(padding, 0, padding, padding)
        val giftW = (AppUtil.getDisplayW() - padding * 2) / 3

        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(R.layout.duobao_item_gift_shangjia_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = list[position]
                    val itemView = holder.itemView
                    viewSetLayoutParamsWh(itemView.findViewById(R.id.gift_layout), giftW, -2)
                    itemView.findViewById<ImageView>(R.id.img_gift).setImageURL(item.getUrl())
                    // The selected flag drives the cell's selected drawable state.
                    itemView.findViewById<FrameLayout>(R.id.gift_layout).setSelected(item.isSelectBase())
                    itemView.findViewById<TextViewApp>(R.id.gift_name).text = item.getName()
                    itemView.findViewById<TextViewApp>(R.id.gift_num).visibility = View.VISIBLE
                    // Shows the remaining count from getSumNum and hides the price view for every
                    // cell.
                    itemView.findViewById<TextViewApp>(R.id.gift_num).text = "剩余" + item.getSumNum() + "个"
                    itemView.findViewById<TextViewApp>(R.id.gift_price).visibility = View.GONE
                }
            }
        }

        // Selecting a new item clears all the other flags, takes its getSumNum as the new maxNum,
        // clamps the quantity to it and refreshes the totals; tapping the selected item does
        // nothing.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val item = list[position]

                if (item.isSelectBase()) return

                for (itemBase: GiftListInfoBean.GiftListBean in list) {
                    itemBase.setSelectBase(false)
                }

                item.setSelectBase(true)
                maxNum = item.getSumNum()
                val numText = mView?.findViewById<TextViewApp>(R.id.num_text)
                // Clamp example: a quantity of 5 with a new item whose sumNum is 3 becomes "3"
                // before calcPrice runs.
                if (numText != null && numText.text.toString().toInt() > maxNum) numText.text = maxNum.toString()

                adapter.notifyDataSetChanged()

                calcPrice(mView?.findViewById<TextViewApp>(R.id.num_text)?.text.toString().toInt())
            }

        })

        // Initial layout of two horizontal rows; requestData swaps the layout manager once it
        // knows how many items there are.
        val layoutManager: GridLayoutManager = GridLayoutManager(mContext, 2)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = layoutManager

        recyclerView.addItemDecoration(HorizontalScrollBarDecoration())

        val defaultAnimator = recyclerView.itemAnimator
        if (null != defaultAnimator) {
            // Change animations get zero duration, so rebinding a selection updates at once.
            defaultAnimator.changeDuration = 0
        }

        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * Category strip: a tap selects that category and reloads the item grid from the category's
     * own gift list, which needs no network request.
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<GiftListInfoBean>): BaseRecyclerAdapter<GiftListInfoBean> {
        recyclerView.setClipToPadding(false)

        val adapter = object : BaseRecyclerAdapter<GiftListInfoBean>(R.layout.duobao_item_shangjia_kind_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = list[position]
                    val itemView = holder.itemView
                    itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind).setBoldBySelected(true)
                    itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind).setSelected(item.isSelectBase())
                    itemView.findViewById<TextViewApp>(R.id.text_item_gift_kind).text = item.getCategoryName()
                    // INVISIBLE rather than GONE keeps the indicator's space, so the labels do not
                    // shift when the selection changes.
                    itemView.findViewById<View>(R.id.view_gift_kind_tip).visibility = if (item.isSelectBase()) View.VISIBLE else View.INVISIBLE
                }
            }
        }

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val item = list[position]

                // Re-tapping the current category is ignored, which keeps the user's item
                // selection and price edits.
                if (item.isSelectBase()) return

                for (itemBase: GiftListInfoBean in list) {
                    itemBase.setSelectBase(false)
                }

                item.setSelectBase(true)

                adapter.notifyDataSetChanged()

                requestData(item.getGiftList())
            }

        })

        val layoutManager: LinearLayoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = layoutManager

        val defaultAnimator = recyclerView.itemAnimator
        if (null != defaultAnimator) {
            defaultAnimator.changeDuration = 0
        }

        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * Fetches the rules text on its own request; a failure here only shows a toast.
     */
    private fun requestJijiaguize() {
        val observable = BaseRequestUtil.getHttpApi().getDingjiaGuize()

        BaseRequestUtil.requestApiString(observable, mContext, this, MyHttpObserverDingjiaGuize(mContext, this))
    }

    /**
     * The observers hold weak references, so a pending request does not keep the fragment or
     * activity alive, and each callback does nothing once either is gone.
     */
    private class MyHttpObserverDingjiaGuize(mContext: BaseActivity, mFragment: TanweiShangjiaDialogFragment) : HttpObserver<String>(mContext) {

        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<String>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                val data = t.getData()

                // An empty response leaves whatever text the layout already shows.
                if (!data.isNullOrEmpty()) {
                    fragment.mView?.findViewById<TextViewApp>(R.id.dingjia_guize_tip_text)?.text = data
                }
            }
        }

        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                activity.showToast(errorInfo)
            }
        }
    }

    /**
     * Fires the rules request and the category request together; they complete independently and
     * in no fixed order.
     */
    private fun requestKindList() {
        requestJijiaguize()

        val observable = BaseRequestUtil.getHttpApi().getGiftListAndKindListTanwei()

        BaseRequestUtil.requestApiList(observable, mContext, this, MyHttpObserverGiftKind(mContext, this))
    }

    private class MyHttpObserverGiftKind(mContext: BaseActivity, mFragment: TanweiShangjiaDialogFragment) : HttpObserver<List<GiftListInfoBean>>(mContext) {

        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<List<GiftListInfoBean>>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                val data = t.getData()

                // With no categories the dialog cannot be used, so it shows a toast and closes.
                if (data.isNullOrEmpty()) {
                    activity.showToastCenterText("暂无礼物数据")
                    fragment.dismiss()
                } else {
                    fragment.mListKind.clear()
                    fragment.mListKind.addAll(data)

                    if (!fragment.mListKind.isNullOrEmpty()) {
                        // Selects the first category and loads its items before notifying the
                        // strip, so the first bind already shows the selection.
                        fragment.mListKind[0].setSelectBase(true)
                        fragment.requestData(fragment.mListKind[0].giftList)
                    }

                    fragment.mAdapterKind?.notifyDataSetChanged()
                }
            }
        }

        /**
         * Unlike the rules request, a failed category load closes the dialog.
         */
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                activity.showToast(errorInfo)
                fragment.dismiss()
            }
        }
    }

    /**
     * Replaces the grid contents with the given list, selects its first item, caps the quantity at
     * that item's getSumNum, then chooses the layout by item count; for an empty list, maxNum and
     * the labels keep their previous values.
     */
    private fun requestData(giftList: ArrayList<GiftListInfoBean.GiftListBean>) {
        mList.clear()
        mList.addAll(giftList)
        // The list holds the same objects as the category's gift list, so stale flags from an
        // earlier visit to the category are cleared here.
        for (item: GiftListInfoBean.GiftListBean in mList) {
            item.setSelectBase(false)
        }
        if (!mList.isNullOrEmpty()) {
            mList[0].setSelectBase(true)
            maxNum = mList[0].getSumNum()
            val numText = mView?.findViewById<TextViewApp>(R.id.num_text)
            if (numText != null && numText.text.toString().toInt() > maxNum) numText.text = maxNum.toString()

            calcPrice(mView?.findViewById<TextViewApp>(R.id.num_text)?.text.toString().toInt())
        }

        // Six items or fewer use a vertical grid of 3 columns (6 items make two rows, matching the
        // height set in initView); more use two horizontal rows, e.g. 7 items scroll sideways
        // across 4 columns.
        if (mList.size <= 6) {
            val layoutManager: GridLayoutManager = GridLayoutManager(mContext, 3)
            layoutManager.orientation = RecyclerView.VERTICAL
            mView?.findViewById<RecyclerView>(R.id.recycler_view_gift)?.layoutManager = layoutManager
        } else {
            val layoutManager: GridLayoutManager = GridLayoutManager(mContext, 2)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            mView?.findViewById<RecyclerView>(R.id.recycler_view_gift)?.layoutManager = layoutManager
        }

        mAdapter?.notifyDataSetChanged()

        // Posted so the scroll happens after the new layout manager has laid out, bringing a newly
        // chosen category back to its first item.
        mView?.findViewById<RecyclerView>(R.id.recycler_view_gift)?.post(object : Runnable {
            override fun run() {
                mView?.findViewById<RecyclerView>(R.id.recycler_view_gift)?.scrollToPosition(0)
            }

        })

        BaseRequestUtil.nextInfoCommon(mContext, this, null)
    }

    /**
     * Sends the listing request; if isNoLoginToLogin returns false, the dialog closes without
     * sending.
     */
    internal fun requestSendGift(backpackId: Int, num: Int, price: String) {
        if (!(mContext.isNoLoginToLogin())) {
            dismiss()
            return
        }

        showDialogLoading(true)
        // Passes a 100dp bottom margin to setLayoutDialogMargin while the loading indicator shows.
        setLayoutDialogMargin(0, 0, 0, AppUtil.dp2px(100f))

        // Every field is sent as a string; the price arrives already formatted by
        // AppUtil.formatPrice.
        val data = BaseRequestBody.ChatRoomInfo()
        data.backpackId = backpackId.toString()
        data.num = num.toString()
        data.price = price

        val observable = BaseRequestUtil.getHttpApi().shangjiaGoodTanwei(data)
        BaseRequestUtil.requestApiEntity(observable, mContext, this, MyHttpObserverSendGift(mContext, this))
    }

    private class MyHttpObserverSendGift(mContext: BaseActivity, mFragment: TanweiShangjiaDialogFragment) : HttpObserver<JPushBean>(mContext) {

        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        /**
         * On success it clears both loading indicators, reports the selected item to
         * mOnDismissListener, posts PaySuccessEvent and closes the dialog.
         */
        override fun next(t: BaseResponse<JPushBean>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                activity.showDialogLoading(false)
                fragment.showDialogLoading(false)

                if (!fragment.mList.isNullOrEmpty()) {
                    var selectList: GiftListInfoBean.GiftListBean? = null
                    for (item: GiftListInfoBean.GiftListBean in fragment.mList) {
                        if (item.isSelectBase()) {
                            selectList = item
                        }
                    }

                    if (selectList != null) {
                        fragment.mOnDismissListener?.onConfirmClick(selectList)
                    }
                }

                EventBusUtil.post(PaySuccessEvent())

                fragment.dismiss()
            }
        }

        /**
         * On failure it clears the indicators and shows the error, leaving the dialog open with
         * its current choices so the user can resubmit.
         */
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                activity.showDialogLoading(false)
                fragment.showDialogLoading(false)

                activity.showToast(errorInfo)
            }
        }
    }

    companion object {

        /**
         * Stores isCancel in the arguments so onCreate can read it back when the fragment is
         * recreated.
         */
        fun newInstance(isCancel: Boolean = true): TanweiShangjiaDialogFragment {
            val fragment = TanweiShangjiaDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.setArguments(bundle)
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.duobao_fragment_tanwei_shangjia_dialog
    }
}
