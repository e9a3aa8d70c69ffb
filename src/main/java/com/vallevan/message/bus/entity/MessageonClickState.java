/*
 * Holds the details of a click in the message UI, tagged with a ClickType. Each constructor fills
 * a different subset of the public fields and leaves the rest at 0, false or null.
 */
package com.vallevan.message.bus.entity;

import com.vallevan.message.bus.listener.ClickType;

public class MessageonClickState {
    public ClickType clickType;
    public int index;
    public String text;
    public String content;


    public String detail;
    public String url;
    public String imageUrl;


    public boolean checked;
    public boolean enabled;




    /**
     * The string argument goes into text, not content, unlike the title arguments of the other
     * constructors.
     */
    public MessageonClickState(ClickType clickType, String content) {
        this.clickType = clickType;
        this.text = content;
    }

    public MessageonClickState(ClickType clickType, int index) {
        this.index = index;
        this.clickType = clickType;
    }

    public MessageonClickState(ClickType clickType, int index, String title, String detail) {
        this.index = index;
        this.clickType = clickType;
        this.content = title;
        this.detail = detail;
    }

    public MessageonClickState(ClickType clickType, boolean checked, int index) {
        this.checked = checked;
        this.index = index;
        this.clickType = clickType;
    }

    /**
     * Only constructor that sets enabled, url and imageUrl; title goes into content.
     */
    public MessageonClickState(ClickType clickType, int index, boolean enabled, String title, String detail, String url, String imageUrl) {
        this.index = index;
        this.clickType = clickType;
        this.enabled = enabled;
        this.content = title;
        this.detail = detail;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
