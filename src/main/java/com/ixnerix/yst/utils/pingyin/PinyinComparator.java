/*
 * Orders contacts by their sort-letter string, putting every "#" entry after all others and
 * comparing the rest with String.compareTo.
 */
package com.ixnerix.yst.utils.pingyin;

import com.ixnerix.yst.entity.company.contacts.ContactsEntity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ContactsEntity> {
    @Override
    public int compare(ContactsEntity o1, ContactsEntity o2) {
        //按首字母排序，"#"排在最后
        if (o2.getSortLetters().equals("#")) {
            // Two "#" entries compare equal, so a stable sort keeps their input order.
            return o1.getSortLetters().equals("#") ? 0 : -1;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
