/*
 * Supplies the rows of a letter-sorted contact list to an AdapterView and draws a letter header
 * above the first contact of each letter. For each row, getView asks getSectionForPosition for the
 * upper-cased first character of that row's sort letters. It then asks getPositionForSection for the first row
 * whose upper-cased first character matches, and shows the header only when that search lands on
 * the row itself. The contact list is held by reference and replaced whole through setContacts,
 * which also triggers a redraw.
 */
package com.ixnerix.yst.ui.adapter.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.contacts.ContactsEntity;
import com.ixnerix.yst.weight.item.ContactsItemView;

import java.util.List;

public class AddressContactsAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * Must be non-null before the first count or bind, since getCount reads its size directly.
     */
    private List<ContactsEntity> contacts = null;
    /**
     * When true, each bound row gets its position through setClickParam; when false that call is
     * skipped. Setting it does not refresh rows that are already drawn.
     */
    private boolean clickEnabled = false;
    private boolean showStatus = false;

    public AddressContactsAdapter(Context context, List<ContactsEntity> contactsList, boolean showStatus) {
        this.context = context;
        this.contacts = contactsList;
        this.showStatus = showStatus;
    }

    public void setContacts(List<ContactsEntity> contactsList) {
        this.contacts = contactsList;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.contacts.size();
    }

    public Object getItem(int position) {
        return this.contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        ContactsEntity contactsEntity = this.contacts.get(position);
        // A new row is inflated and its child lookups are cached in a ViewHolder tag only when no
        // recycled view is given; recycled rows reuse their tagged holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_address_book, null);
            viewHolder.contactsView = (ContactsItemView) view.findViewById(R.id.civ_aab_contacts);
            viewHolder.indexText = (TextView) view.findViewById(R.id.tv_aab_index);
            viewHolder.indexLayout1 = (LinearLayout) view.findViewById(R.id.llt_aab_index1);
            viewHolder.indexLayout2 = (LinearLayout) view.findViewById(R.id.llt_aab_index2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        viewHolder.contactsView.setEntity(this.contacts.get(position), true, this.showStatus);
        if (this.clickEnabled) {
            viewHolder.contactsView.setClickParam(this.clickEnabled, position);
        }
        // Example with sort letters A, A, B: row 1 maps to section 'A', whose first row is 0, so
        // its header is hidden; row 2 maps to 'B', first found at row 2, so its header shows.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            viewHolder.indexText.setVisibility(View.VISIBLE);
            viewHolder.indexLayout1.setVisibility(View.VISIBLE);
            viewHolder.indexLayout2.setVisibility(View.VISIBLE);
            viewHolder.indexText.setText(contactsEntity.getSortLetters());
        } else {
            viewHolder.indexText.setVisibility(View.GONE);
            viewHolder.indexLayout1.setVisibility(View.GONE);
            viewHolder.indexLayout2.setVisibility(View.GONE);
        }
        // The first row never shows indexLayout1, even when its header is visible.
        if (position == 0) {
            viewHolder.indexLayout1.setVisibility(View.GONE);
        }
        return view;
    }

    final static class ViewHolder {
        LinearLayout indexLayout1;
        LinearLayout indexLayout2;
        ContactsItemView contactsView;
        TextView indexText;

        ViewHolder() {
        }
    }

    /**
     * Returns the character code of the first sort letter as the section number, so 'B' gives 66;
     * an empty sort string throws here.
     */
    public int getSectionForPosition(int position) {
        return this.contacts.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    /**
     * Scans linearly from the top and returns -1 when no row matches the section.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (contacts.get(i).getSortLetters().toUpperCase().charAt(0) == section)
                return i;
        }
        return -1;
    }

    public Object[] getSections() {
        return null;
    }
}
