/*
 * Adapts a list of strings to rows inflated from menu_list_item, each showing one string in its
 * TextView. The count, items and ids come straight from the list, with each id equal to its
 * position.
 */
package yst.vodjk.library.weight.drop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import yst.vodjk.library.R;

@SuppressWarnings("unused")
/**
 * Description: 列表适配器 <br>
 */
public class MenuListAdapter extends BaseAdapter {

    private List<String> itemList;
    private Context context;
    private int selectedIndex;
    private int textSize;
    private boolean checkable;

    /**
     * The list is kept as given, not copied, so later changes to it show after the adapter is
     * notified; the text size starts at 15.
     */
    public MenuListAdapter(Context context, List<String> items) {
        this.context = context;
        itemList = items;
        textSize = 15;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 设置是否可以选择
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; passing parent with false gives it layout params
        // without attaching it.
        convertView = LayoutInflater.from(context).inflate(R.layout.menu_list_item, parent, false);
        TextView menuText = convertView.findViewById(R.id.tv_menu_item);
        menuText.setText(itemList.get(position));
        return convertView;
    }
}
