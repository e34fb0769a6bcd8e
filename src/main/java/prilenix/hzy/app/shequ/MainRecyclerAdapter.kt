/*
 * Binds community feed posts to their row views. Each post comes from mList, not from the dataList
 * handed to the base adapter. initView fills a whole row and attaches click listeners, which
 * receive the adapter, the bean and its position. onBindViewHolder with a "refreshCommentNum"
 * payload updates only the comment count. onViewAttachedToWindow reloads the avatar frame
 * animation whenever a row comes back on screen. The fragment supplies the context and builds the
 * nested photo grid.
 */
package prilenix.hzy.app.shequ

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.expandtextview.ExpandTextView

import prilenix.hzy.app.R
import prilenix.hzy.app.util.ModuleUtil

class MainRecyclerAdapter(
    val fragment: ShequListFragment,
    private val mList: ArrayList<DataInfoBean>,
    private val dp16: Int,
    private val eventType: String,
    layoutId: Int,
    dataList: ArrayList<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(layoutId, dataList) {

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Partial rebind: an empty payload list falls back to the full bind. Otherwise only the
     * comment count text is updated, once for each "refreshCommentNum" payload, and every other
     * view keeps its state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtil.show("payloads:${payloads.size}  position:$position ", "onBindViewHolder")
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position)
        } else {
            // The position comes from getRealPosition and is checked against mList. A holder whose
            // item is gone is skipped instead of indexing out of range, for example a real
            // position of 5 in a list of 5 posts.
            val real = getRealPosition(holder)
            if (real < 0 || real > mList.size - 1) {
                return
            }
            val info = holder.itemView
            val bean = mList[real]
            payloads.forEach {
                LogUtil.show("payloadsItem:$it", "onBindViewHolder")
                if (it == "refreshCommentNum") {
                    // A count of zero or less shows the label instead of a number, so 0 shows 评论
                    // and 3 shows "3".
                    info.findViewById<TextViewApp>(R.id.pinglun_text).text = if (bean.commentNum <= 0) "评论" else "${bean.commentNum}"
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {//当View添加到RecyclerView上的时候开始执行动画，holder.itemView就是layoutmanager里的view
        if (holder is MainViewHolder) {
            val holderView = holder.itemView
            val adPosition = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:${adPosition}", "onViewAttachedToWindow")
            // adapterPosition can be -1 (NO_POSITION) while a change is pending, and it can be
            // past the end of mList after removals. In both cases the method returns without
            // touching the frame view.
            if (adPosition < 0 || adPosition >= mList.size) {
                return
            }
            val item = mList[adPosition]
            // This repeats the frame logic in initView so that a reattached view shows its frame
            // again. Without a frame, the view is set to INVISIBLE rather than GONE, so it keeps
            // its layout space.
            if (item.avatarFrameInfo != null) {
                ModuleUtil.loadGiftAnimation(fragment.mContext, item.avatarFrameInfo.gifUrl, "", holderView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person))
                holderView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.VISIBLE
            } else {
                holderView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).stopAnimation(true)
                holderView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Full bind for one post. It reads mList[position] with no bounds check, so position must
     * index mList. Every view is set on each bind because a recycled holder still shows the
     * previous post.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            val bean = mList[position]
            val holderView = holder.itemView
            holderView.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(bean.headIcon)
            // Listeners are created on each bind with the current bean and position, so the row
            // acts on the post it shows now. Rows after a removed item keep their old positions
            // until they are rebound.
            holderView.findViewById<CircleImageView>(R.id.header_icon_img).setOnClickListener(HeaderIconClickListener(this, bean, position))
            if (bean.avatarFrameInfo != null) {
                ModuleUtil.loadGiftAnimation(fragment.mContext, bean.avatarFrameInfo.gifUrl, "", holderView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person))
                holderView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.VISIBLE
            } else {
                holderView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).stopAnimation(true)
                holderView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_person).visibility = View.INVISIBLE
            }
            holderView.findViewById<TextViewApp>(R.id.name_text).text = bean.nickname
            holderView.findViewById<TextViewApp>(R.id.sex_age_text).text = "${bean.userAge}"
            // The selected state of the sex indicator is true only when sex equals 1.
            holderView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = bean.sex == 1
            // The follow button is hidden on the viewer's own posts, found by comparing the post's
            // userId with the stored user id.
            holderView.findViewById<TextViewApp>(R.id.guanzhu_text).visibility = if (bean.userId == getUserId(fragment.mContext)) View.GONE else View.VISIBLE
            // Any nonzero isCare counts as followed, for both the label and the selected state.
            holderView.findViewById<TextViewApp>(R.id.guanzhu_text).text = if (bean.isCare != 0) "已关注" else "关注"

            holderView.findViewById<TextViewApp>(R.id.guanzhu_text).isSelected = bean.isCare != 0
            holderView.findViewById<TextViewApp>(R.id.guanzhu_text).setOnClickListener(FollowClickListener(holderView, this, bean, position))

            val pictureListStr = bean.pictureUrl
            // pictureUrl is turned into a photo list. An empty list hides the nested photo grid;
            // otherwise the fragment sets up that grid's adapter with the photos and the bean.
            val photoList = AppUtil.getPhotoRealList(pictureListStr)
            if (photoList.isEmpty()) {//没图片
                holderView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.GONE
            } else {//有图片
                holderView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.VISIBLE
                fragment.initMainPhotoRecyclerAdapter(holderView.findViewById<RecyclerView>(R.id.recycler_view_photo), photoList, bean)
            }

            val content = bean.content
            // The content view is hidden when the text is null or empty.
            holderView.findViewById<ExpandTextView>(R.id.content_text).visibility = if (content.isNullOrEmpty()) View.GONE else View.VISIBLE

            // The text width is the display width minus dp16 on each side, which ExpandTextView
            // uses to decide where five lines end. For example, with a 1080 px display and dp16 of
            // 48, the width is 1080 - 96 = 984.
            holderView.findViewById<ExpandTextView>(R.id.content_text).initWidth(AppUtil.getDisplayW() - dp16 * 2)
            holderView.findViewById<ExpandTextView>(R.id.content_text).setMaxLines(5)

            // The expanded or collapsed state is read from bean.isExpand, so it follows the post
            // rather than the recycled view.
            if (bean.isExpand) holderView.findViewById<ExpandTextView>(R.id.content_text).setExpandText(content) else holderView.findViewById<ExpandTextView>(R.id.content_text).setCloseText(content)
            holderView.findViewById<ExpandTextView>(R.id.content_text).setmButtonClickListener(ExpandButtonClickListener(holderView, this, bean, position))
            holderView.findViewById<ExpandTextView>(R.id.content_text).setOnClickListener(ExpandTextClickListener)

            // Mentions are collected into two parallel arrays in atInfo order: strs[i] is
            // "@nickname" and ids[i] is the matching userId. AppUtil then rebuilds the text
            // already set above, using those mentions, eventType and main_color.
            if (bean.atInfo.isNotEmpty()) {
                val strs = arrayListOf<String>()
                val ids = arrayListOf<Int>()
                bean.atInfo.forEach {
                    strs.add("@${it.userInfo.nickname}")
                    ids.add(it.userInfo.userId)
                }
                val strArr = strs.toTypedArray()
                val ateIdArr = ids.toTypedArray()
                holderView.findViewById<ExpandTextView>(R.id.content_text).text = AppUtil.putStrMultiAte(holderView.findViewById<ExpandTextView>(R.id.content_text), fragment.mContext, strArr, ateIdArr, holderView.findViewById<ExpandTextView>(R.id.content_text).text, eventType, R.color.main_color)
            }

            // A count of zero or less falls back to the 评论 or 点赞 label, the same rule the payload
            // path uses.
            holderView.findViewById<TextViewApp>(R.id.pinglun_text).text = if (bean.commentNum <= 0) "评论" else "${bean.commentNum}"
            holderView.findViewById<TextViewApp>(R.id.dianzan_text).text = if (bean.praiseNum <= 0) "点赞" else "${bean.praiseNum}"
            // Any nonzero isPraise marks the like layout as selected.
            holderView.findViewById<LinearLayout>(R.id.dianzan_layout).isSelected = bean.isPraise != 0
            holderView.findViewById<LinearLayout>(R.id.pinglun_layout).setOnClickListener(CommentClickListener(this, bean, position))
            holderView.findViewById<LinearLayout>(R.id.dianzan_layout).setOnClickListener(PraiseClickListener(holderView, this, bean, position))

            holderView.findViewById<TextViewApp>(R.id.time_text_bot).visibility = View.VISIBLE
            // createTime is parsed to a long and then formatted by toSumTime for display.
            holderView.findViewById<TextViewApp>(R.id.time_text_bot).text = (bean.createTime.timToLong().toSumTime())

            // The more menu is shown only when isPresentUser is nonzero.
            holderView.findViewById<LinearLayout>(R.id.more_layout).visibility = if (bean.isPresentUser != 0) View.VISIBLE else View.GONE
            holderView.findViewById<LinearLayout>(R.id.more_layout).setOnClickListener(MoreClickListener(holderView, this, bean, position))

        }
    }
}
