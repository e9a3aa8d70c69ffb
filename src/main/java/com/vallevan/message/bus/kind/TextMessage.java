/*
 * Handles text messages whose elements can mix plain text and face emoticons. Constructors wrap a
 * received message, build one text element from a string, copy a draft's elements, or convert an
 * Editable. The Editable path splits the text around its ImageSpans, and the characters under each
 * span are read as a numeric emoticon index. getSummary flattens text elements and UTF-8 face data
 * back into a string. getString builds a spannable from the text elements only.
 */
package com.vallevan.message.bus.kind;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;
import com.vallevan.message.bus.utils.EmoticonUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * IM文本消息
 */
public class TextMessage extends Message {
    public TextMessage(TIMMessage message){
        this.message = message;
    }
    /**
     * 发送文本消息
     */
    public TextMessage(String text){
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }
    public TextMessage(TIMMessageDraft draft){
        message = new TIMMessage();
        // Elements are added in the draft's own order, with no conversion.
        for (TIMElem elem : draft.getElems()){
            message.addElement(elem);
        }
    }
    public TextMessage(Editable editable){
        message = new TIMMessage();
        int start = 0;
        int end = editable.length();
        // Spans are sorted by start position so the text gaps between them can be cut in order,
        // without depending on the order getSpans returns.
        List<ImageSpan> result = sortByIndex(editable,editable.getSpans(0,end,ImageSpan.class));
        for (ImageSpan span : result){
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            // A text element is added only for a non-empty gap. For "ab" plus a span over "12" at
            // 2..4 plus "c", this gives text "ab", face 12, then text "c".
            if (start < spanStart){
                TIMTextElem elem = new TIMTextElem();
                elem.setText(editable.subSequence(start,spanStart).toString());
                message.addElement(elem);
            }
            TIMFaceElem faceElem = new TIMFaceElem();
            // The span's covered text must parse as an integer, or parseInt throws and no message
            // is built.
            int index = Integer.parseInt(editable.subSequence(spanStart,spanEnd).toString());
            faceElem.setIndex(index);
            // An index inside the EmoticonUtil table gets that entry's UTF-8 bytes as data;
            // otherwise the face carries only its index.
            if (index < EmoticonUtil.emoticons.length){
                byte[] faceBytes = EmoticonUtil.emoticons[index].getBytes(Charset.forName("UTF-8"));
                faceElem.setData(faceBytes);
            }
            message.addElement(faceElem);
            // Moves start past the span, so the next gap or the trailing text begins right after
            // it.
            start =spanEnd;
        }
        // Adds any text after the last span, or the whole text when there are no spans.
        if (start < editable.length()){
            TIMTextElem elem = new TIMTextElem();
            elem.setText(editable.subSequence(start,editable.length()).toString());
            message.addElement(elem);
        }
    }

    /**
     *
     * @param spans 待排序数组
     */
    private List<ImageSpan> sortByIndex(final Editable text,ImageSpan[] spans){
        List<ImageSpan> spanList = new ArrayList<>();
        for (ImageSpan span : spans){
            spanList.add(span);
        }
        Collections.sort(spanList, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                int spanStartThis = text.getSpanStart((ImageSpan)o1);
                int spanStartThat = text.getSpanStart((ImageSpan)o2);
                // Orders spans by ascending start position.
                return spanStartThis - spanStartThat;
            }
        });
        return spanList;
    }
    @Override
    public String getSummary() {
        StringBuilder str = new StringBuilder();
        // Only Text and Face elements add to the summary; faces add text only when their data is
        // non-null.
        for (int i = 0; i < message.getElementCount();i++){
            switch (message.getElement(i).getType()){
                case Face:
                    byte[] faceData = ((TIMFaceElem)message.getElement(i)).getData();
                    if (faceData != null)
                        str.append(new String(faceData,Charset.forName("UTF-8")));
                    break;
                case Text:
                    str.append(((TIMTextElem)message.getElement(i)).getText());
                    break;
            }
        }
        return str.toString();
    }

    private static int getNumLength(int num){
        return String.valueOf(num).length();
    }

    @Override
    public TIMElemType getType() {
        return message.getElement(0).getType();
    }

    @Override
    public String getMsgId() {
        return message.getMsgId();
    }
    /**
     * Only Text elements are appended; faces and other element types are skipped.
     */
    public static SpannableStringBuilder getString(List<TIMElem> elemList, Context context){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < elemList.size();i++){
            switch (elemList.get(i).getType()){
                case Text:
                    builder.append(((TIMTextElem) elemList.get(i)).getText());
                    break;
            }
        }
        return builder;
    }


}
