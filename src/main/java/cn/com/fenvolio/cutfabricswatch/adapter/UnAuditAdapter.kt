/*
 * Shows a list of UnAuditDetail records in a RecyclerView, one row per record with five text
 * fields, and passes row taps to a single registered listener. Each row view gets the adapter
 * itself as its click listener when it is created. Binding stores the row's record in the view's
 * tag, and onClick reads that tag back. The listener therefore receives the record the row
 * currently shows, not a position.
 */
package cn.com.fenvolio.cutfabricswatch.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.model.UnAuditDetail

class UnAuditAdapter(private val datas: List<UnAuditDetail>) : RecyclerView.Adapter<UnAuditAdapter.ViewHolder>(), View.OnClickListener {
    /**
     * Null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private var onItemClickListener: OnRecyclerViewItemClickListener? = null

    interface OnRecyclerViewItemClickListener {
        fun onItemClick(view: View, data: UnAuditDetail)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCwh: TextView = itemView.findViewById(R.id.item_fabric_cwh)
        var tvMlbm: TextView = itemView.findViewById(R.id.item_fabric_mlbm)
        var tvDjbh: TextView = itemView.findViewById(R.id.item_fabric_djbh)
        var tvLydwmc: TextView = itemView.findViewById(R.id.item_fabric_lydwmc)
        var tvXh: TextView = itemView.findViewById(R.id.item_fabric_xh)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_list_fabric, parent, false)
        // All rows share this one listener; the tapped row is identified later through its tag,
        // not through a captured position.
        view.setOnClickListener(this)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = datas[position]
        holder.tvCwh.text = data.cwh
        holder.tvMlbm.text = data.mlbm
        holder.tvDjbh.text = data.djbh
        holder.tvLydwmc.text = data.lydwmc
        holder.tvXh.text = data.xh
        // The tag must be reset on every bind because a recycled view still carries the record of
        // its previous row.
        holder.itemView.tag = data
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onClick(view: View) {
        // The cast relies on onBindViewHolder having stored an UnAuditDetail in the tag.
        onItemClickListener?.onItemClick(view, view.tag as UnAuditDetail)
    }

    fun setOnItemClickListener(onItemClickListener: OnRecyclerViewItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }
}
