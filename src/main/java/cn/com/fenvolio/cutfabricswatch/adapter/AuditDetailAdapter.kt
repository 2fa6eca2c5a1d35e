/*
 * Renders TitleAndValue items through an ArrayAdapter, filling a title and a value text view in
 * each row of the layout passed in. Rows are reused. A newly inflated view caches its two text
 * views in a ViewHolder stored in its tag, and a reused view gets them back from that tag instead
 * of finding them again.
 */
package cn.com.fenvolio.cutfabricswatch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.model.TitleAndValue

class AuditDetailAdapter(context: Context, private val resourceId: Int, objects: List<TitleAndValue>) : ArrayAdapter<TitleAndValue>(context, resourceId, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        val holder: ViewHolder
        if (view == null) {
            view = LayoutInflater.from(context).inflate(this.resourceId, null)
            holder = ViewHolder()
            holder.itemTitle = view!!.findViewById(R.id.item_title)
            holder.itemValue = view.findViewById(R.id.item_value)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        val data = getItem(position)
        // A null item clears both texts, so a reused row does not keep its previous title and
        // value.
        holder.itemTitle?.text = if (data == null) null else data.title
        holder.itemValue?.text = if (data == null) null else data.value
        return view
    }

    private inner class ViewHolder {
        var itemTitle: TextView? = null
        var itemValue: TextView? = null
    }
}
