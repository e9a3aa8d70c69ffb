/*
 * Base adapter for ListView and GridView rows built from one item layout. getView reuses rows
 * through ViewHolder and hands each row with its item to convertView, the one method a subclass
 * writes. The list given to the constructor or to setList is kept as it is, not copied, so the
 * caller's later changes show after notifyDataSetChanged; the changing methods here notify
 * themselves.
 */
package yst.vodjk.library.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import yst.vodjk.library.utils.ViewHolder;

public abstract class AdapterBase<T> extends BaseAdapter {

    protected final Context mContext;
    protected List<T> mList;
    protected final int mItemLayoutId;

    public AdapterBase(Context context, List<T> list, @LayoutRes int itemLayoutId) {
        this.mContext = context;
        this.mList = list == null ? new ArrayList<T>() : list;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convertView(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 绑定一行的数据
     */
    public abstract void convertView(ViewHolder holder, T item);

    public List<T> getList() {
        return mList;
    }

    /**
     * 替换全部数据
     */
    public void setList(List<T> list) {
        this.mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /**
     * 追加到末尾（加载更多）
     */
    public void appendToList(List<T> list) {
        if (list == null) {
            return;
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void appendToItem(T item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    public void deleteItem(T item) {
        mList.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }
}
