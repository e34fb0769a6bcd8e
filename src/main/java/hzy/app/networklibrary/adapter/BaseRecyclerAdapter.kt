package hzy.app.networklibrary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over dataList: each row inflates layoutId, getViewHolder wraps it and
 * initView(holder, position) binds it. Row taps go to the OnItemClickListener.
 */
abstract class BaseRecyclerAdapter<T>(private val layoutId: Int, private val dataList: List<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)

        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        }
    }

    @JvmField
    var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /** The number of data rows. */
    val baseItemCount: Int
        get() = dataList.size

    open fun getViewHolder(view: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(view) {}

    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    /** The row's position in dataList, -1 while it has none. */
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int = holder.adapterPosition

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = getViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
        holder.itemView.setOnClickListener {
            val position = getRealPosition(holder)
            if (position >= 0) onItemClickListener?.onItemClickListener(position, holder)
        }
        holder.itemView.setOnLongClickListener {
            val position = getRealPosition(holder)
            if (position >= 0) onItemClickListener?.onItemLongClickListener(position, holder)
            onItemClickListener != null
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        initView(holder, position)
    }

    override fun getItemCount(): Int = dataList.size
}
