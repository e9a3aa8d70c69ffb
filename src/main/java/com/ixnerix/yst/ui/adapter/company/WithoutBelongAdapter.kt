/*
 * Shows requests to join a department in a RecyclerView, one BelongEntity per row, with an agree
 * button or a done label plus delete actions. Each bound row stores its entity in the item view's
 * tag. The Holder's click handlers read that tag back and report agree or delete to a
 * ChildClickListener set by the caller. addItems and replaceItems change the backing list, then
 * refresh the whole view.
 */
package com.ixnerix.yst.ui.adapter.company

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.apply.BelongEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.weight.listview.courselist.SwipeItemView

open class WithoutBelongAdapter(val context: Context, list: ArrayList<BelongEntity>) : RecyclerView.Adapter<WithoutBelongAdapter.Holder>() {

    var viewContext: Context = context

    /**
     * dataList and items hold the same ArrayList object as the constructor argument. So addItems
     * and replaceItems also change dataList and the caller's list.
     */
    var dataList: ArrayList<BelongEntity> = list

    private var items: ArrayList<BelongEntity> = list

    private var childClickListener: ChildClickListener<BelongEntity>? = null

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * A null or empty batch is ignored, with no refresh.
     */
    fun addItems(addItems: ArrayList<BelongEntity>?) {
        if (addItems != null && addItems.isNotEmpty()) {
            items.addAll(addItems)
            notifyDataSetChanged()
        }
    }

    /**
     * The list is cleared first, so null or empty input leaves an empty list, and the view is
     * still notified.
     */
    fun replaceItems(addItems: ArrayList<BelongEntity>?) {
        items.clear()
        if (addItems != null && addItems.isNotEmpty()) {
            items.addAll(addItems)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(viewContext).inflate(R.layout.adapter_nobelong_item, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The click handlers read this tag, so it must be set on every bind to match the current
        // position.
        holder.itemView.tag = items[position]
        holder.swipeItemView.setEditState(true)
        val belongEntity = items[position]
        holder.infoText.text = belongEntity.name.toString()
        holder.mobileText.text = belongEntity.mobile.toString()
        holder.departmentText.text = "申请加入${belongEntity.departmentName}"
        // A handled request shows the done label in place of the agree button. Both views are set
        // each time, so reused holders stay correct.
        if (belongEntity.hadDone) {
            holder.hadText.visible()
            holder.agreeButton.gone()
        } else {
            holder.hadText.gone()
            holder.agreeButton.visible()
        }

    }

    fun setChildClickListener(listener: ChildClickListener<BelongEntity>) {
        childClickListener = listener
    }

    /**
     * Inner, so its listeners can reach viewContext and childClickListener of the enclosing
     * adapter. Listeners are attached once here, not on each bind.
     */
    inner class Holder(itemview: View) : RecyclerView.ViewHolder(itemview), View.OnClickListener {


        val swipeItemView: SwipeItemView = itemview.findViewById(R.id.swi_nobelong_root)
        val headerImage: SimpleDraweeView = itemview.findViewById(R.id.sdv_nobelong_header)
        val infoText: TextView = itemview.findViewById(R.id.tv_nobelong_info)
        val departmentText: TextView = itemview.findViewById(R.id.tv_nobelong_department)
        val agreeButton: TextView = itemview.findViewById(R.id.tv_nobelong_agree)

        val hadText: TextView = itemview.findViewById(R.id.tv_nobelong_had)

        val mobileText: TextView = itemview.findViewById(R.id.tv_nobelong_mobile)



        var belongEntity: BelongEntity? = null

        init {
            itemview.findViewById<TextView>(R.id.tv_nobelong_agree).setOnClickListener(this)
            itemview.findViewById<TextView>(R.id.btn_nobelong_delete).setOnClickListener(this)
            // A long press on the main area opens a delete prompt. Returning true marks the long
            // press as consumed.
            itemview.findViewById<LinearLayout>(R.id.llt_nobelong_main).setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View?): Boolean {
                    AlertDisplayUtil.showAlert(viewContext, "确定删除？", "确定", "取消", object : AlertDisplayUtil.OnDialogClickListener {
                        override fun onConfirm() {
                        }

                        // Only this dialog callback acts. It reads the row's tag at answer time
                        // and passes the entity id and the current adapter position to
                        // onConfirmDelete.
                        override fun onNegative() {
                            val tag = itemView.tag
                            if (tag is BelongEntity) {
                                this@Holder.belongEntity = tag
                                if (childClickListener != null) {
                                    childClickListener!!.onConfirmDelete(this@Holder.belongEntity!!.id, this@Holder.adapterPosition)
                                }
                            }
                        }

                    })
                    return true
                }

            })
        }

        /**
         * adapterPosition can be NO_POSITION (-1) if the row is being removed when tapped, and
         * listeners receive it as is.
         */
        override fun onClick(v: View) {
            val tag = itemView.tag
            if (tag is BelongEntity) {
                this@Holder.belongEntity = tag
                when (v.id) {
                    R.id.tv_nobelong_agree -> {
                        if (childClickListener != null) {
                            childClickListener!!.onSwipeAction(adapterPosition, belongEntity!!)
                        }
                    }
                    R.id.btn_nobelong_delete -> {
                        if (childClickListener != null) {
                            childClickListener!!.onConfirmDelete(belongEntity!!.id, adapterPosition)
                        }
                    }
                }
            }
        }
    }


    /**
     * Implemented by the host. onSwipeAction gets the agree tap with its position and entity.
     * onConfirmDelete gets delete requests as an entity id and a position.
     */
    interface ChildClickListener<T> {
        fun onSwipeAction(position: Int, entity: T)
        fun onConfirmDelete(id: Int, position: Int)
    }
}
