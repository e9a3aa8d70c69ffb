// In-process stand-in for the Tencent IM SDK (no messaging server here): the unsent text kept with a conversation.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<>();
    private final long timestamp = System.currentTimeMillis() / 1000L;

    public void addElem(TIMElem elem) {
        if (elem != null) elems.add(elem);
    }

    public List<TIMElem> getElems() {
        return elems;
    }

    /** Seconds, when the draft was made. */
    public long getTimestamp() {
        return timestamp;
    }
}
