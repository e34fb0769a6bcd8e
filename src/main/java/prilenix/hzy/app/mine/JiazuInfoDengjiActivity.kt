/*
 * Shows the level page of one family, identified by the "objectId" extra that newInstance puts on
 * the intent and onCreate reads back. initView sets up the header and the level list, then
 * initData shows the loading state and calls requestData. requestData fetches the family by
 * objectId, and each successful response with data goes to initViewData. initViewData fills the
 * header views and rebuilds the list. An UpdateUserInfoEvent from EventBus runs requestData again,
 * so the page is refreshed whenever the user's info changes.
 */
package prilenix.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.mine_activity_jiazu_info_dengji.*
import kotlinx.android.synthetic.main.mine_item_jiazu_dengji_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prilenix.hzy.app.R
import prilenix.hzy.app.base.AppBaseActivity

class JiazuInfoDengjiActivity : AppBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_jiazu_info_dengji
    }

    /**
     * Family id sent to jiazuInfo; it stays 0 when the intent has no "objectId" extra.
     */
    private var objectId = 0


    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so objectId is already set if the base class's creation
        // reaches initView and the first request.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(), getMContext(), layout_header,
            true,
            true
        )

        layout_header.setTitle("家族等级")
        mAdapterJiazuDengji = initMainJiazuDengjiRecyclerAdapter(recycler_view, mListJiazuDengji)
        initData()

    }


    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        isFirstResume = false


    }

    override fun onDestroy() {
        super.onDestroy()

    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Same steps as initData, so a retry shows the loading state again before it re-requests.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private var isMine = false
    private var jiazuInfo:DataInfoBean?=null
    private fun initViewData(info: DataInfoBean) {
        jiazuInfo = info
        // True only when the family's userId equals the signed-in user's id; it is stored here and
        // not read elsewhere in this class.
        isMine = info.userId == getUserId(getMContext())
        jiazu_title_img.setImageURLRound(info.headIcon, AppUtil.dp2px(10f))
        title_tip_text_jiazu.text = info.familyName

        jiazu_dengji_tip_img.setImageURL(R.drawable.qingtong)

        dangqian_jingyan_tip_text.text = "当前经验值 3000"
        progress_jiazu_dengji.isEnabled = false
        // The progress is set before max is assigned; the percent text below reads progress back,
        // so with 30 it shows "30%".
        progress_jiazu_dengji.setProgress(30)
        progress_jiazu_dengji.max = 100
        dangqian_progress_tip_text.text = "${progress_jiazu_dengji.progress}%"
        next_jingyan_tip_text.text = "还需要 7000 经验值达到至尊"
        jingyanzhi_renwu_tip_text.text="0"
        jingyanzhi_chongzhi_tip_text.text="0"



        // Each response replaces this listener rather than adding another one.
        tisheng_dengji_tip_text.setOnClickListener(View.OnClickListener {
            // Taps that AppUtil.isFastClick reports as too quick are dropped, so one quick double
            // tap opens the dialog only once.
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }

            JiazuShengjiTipDialogFragment.newInstance().show(
                getMContext().supportFragmentManager,
                JiazuShengjiTipDialogFragment::class.java.name
            )
        })

        // The list is cleared first, so repeated responses (retry or update events) keep exactly
        // five rows instead of adding five more each time.
        mListJiazuDengji.clear()
        for (i in 0..4) {
            mListJiazuDengji.add(PersonInfoBean())
        }
        mAdapterJiazuDengji?.notifyDataSetChanged()
    }

    /**
     * 用户信息变化时重新请求家族信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Unlike retry, this does not show the loading state, so the current content stays visible
        // while the refresh runs.
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jiazuInfo(objectId), getMContext(), this,
            object : HttpObserver<DataInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // The shared success handling runs before the null check, so it still runs
                    // when data is null, and the views are then left unchanged.
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@JiazuInfoDengjiActivity, null)
                    t.data?.let { info ->
                        initViewData(info)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@JiazuInfoDengjiActivity, errorInfo, null)
                }
            })
    }




    private var mAdapterJiazuDengji: BaseRecyclerAdapter<PersonInfoBean>? = null
    private val mListJiazuDengji = arrayListOf<PersonInfoBean>()

    /**
     * Binds the list to the given RecyclerView and returns the adapter. Rows read nothing from
     * their bean and are drawn only from the position.
     */
    private fun initMainJiazuDengjiRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    )
            : BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.clipToPadding = false
        // Nested scrolling is turned off, so the list does not scroll on its own and moves with
        // its parent instead.
        recyclerView.isNestedScrollingEnabled = false
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(
            R.layout.mine_item_jiazu_dengji_list,
            list
        ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }
                val beanInfo = list[position]
                holder.itemView.apply {

                    dengji_tip_img_list.setImageURL(R.drawable.qingtong)
                    // The first row, position 0, shows "/" in place of an experience number, and
                    // every other row shows "10000".
                    jingyan_tip_text_list.text =if (position==0)"/" else ("10000")
                    renshu_tip_text_list.text = "100人"


                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(getMContext()).apply {
            orientation = RecyclerView.VERTICAL
        }
        // A change duration of 0 stops the item animator's cross-fade when notifyDataSetChanged
        // rebinds the rows.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * The "objectId" key must match the one onCreate reads, or the page loads with id 0.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int) {
            mContext.startActivity(Intent(mContext, JiazuInfoDengjiActivity::class.java).apply {
                putExtra("objectId", objectId)
            })
        }
    }
}
