/*
 * Sets a ListView's height to the full height of all its rows, by measuring each adapter view and
 * writing the total into its layout params.
 */
package yst.ixnerix.library.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil
{

    /**
     * 此处逻辑是在没有设置高度的情况下，设置listview的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        if (listView == null)
        {
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) is an UNSPECIFIED spec in both directions, so each row reports its
            // natural height; getView with a null convertView builds a new view for each row.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three 100 px rows with 2 px dividers give 300 + 2 × 2 =
        // 304.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
