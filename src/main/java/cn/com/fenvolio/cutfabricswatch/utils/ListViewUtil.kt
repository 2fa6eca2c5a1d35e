/*
 * Stretches a ListView so that it reaches down to the top edge of another view, using both views'
 * current positions on screen.
 */
package cn.com.fenvolio.cutfabricswatch.utils

import android.view.View
import android.widget.ListView

class ListViewUtil {

    /**
     * 实现方式是动态的设置ListView的高度。
     * 使该ListView的高度延伸到 bottomView的顶部
     */
    fun setListViewHeightBasedOnChildren(listView: ListView,bottomView:View) {
        val listAdapter = listView.adapter
        // With no adapter, the layout params are left unchanged.
        if (listAdapter != null) {
            var totalHeight = 0
            val count = listAdapter.count
            for (i in 0 until count) {
                val listItem = listAdapter.getView(i, null, listView)
                listItem.measure(0, 0)
                totalHeight += listItem.measuredHeight
            }
            val listParam = listView.layoutParams
            listParam.height = totalHeight + listView.dividerHeight * (listAdapter.count - 1)

            //获取控件在屏幕上的位置集合y表示上方
            val aLoc = IntArray(2)
            //获取控件在屏幕上的位置的方法
            listView.getLocationOnScreen(aLoc)
            //获取控件在屏幕上的位置集合y表示上方
            val bLoc = IntArray(2)
            //获取控件在屏幕上的位置的方法
            bottomView.getLocationOnScreen(bLoc)

            // The final height is the vertical gap between the two views' tops. For example, a
            // list at y=200 and bottomView at y=1100 give 900 px. Both views must already be laid
            // out for these positions to hold.
            listParam.height = bLoc[1] - aLoc[1]

            listView.layoutParams = listParam
        }
    }
}
