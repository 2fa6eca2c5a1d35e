/*
 * Renders NameAndValue items through an ArrayAdapter, showing only each item's title in the row
 * layout given as resourceId. A newly inflated row caches its text view in a ViewHolder kept in
 * the view's tag, so reused rows skip the lookup.
 */
package cn.com.fenvolio.cutfabricswatch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import cn.com.fenvolio.cutfabricswatch.R
import cn.com.fenvolio.cutfabricswatch.model.NameAndValue

class NameAndValueAdapter(context: Context, private val resourceId: Int, objects: List<NameAndValue>) : ArrayAdapter<NameAndValue>(context, resourceId, objects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View? = convertView
        val holder: ViewHolder
        if (view == null) {
            view = LayoutInflater.from(context).inflate(this.resourceId, null)
            holder = ViewHolder()
            holder.tvTitle = view.findViewById(R.id.item_name)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        val data = getItem(position)
        // A null item sets null text, so a reused row does not keep the previous title.
        holder.tvTitle.text = data?.title

        return view
    }

    private inner class ViewHolder {
        lateinit var tvTitle: TextView
    }
}
