/*
 * Models one page of the message list: items holds the entries and more flags whether another page
 * follows. Each TabMessageModel keeps every value as a String, including ids and time. Only status
 * has a setter, so it is the one entry field a caller can change after loading.
 */
package com.ixnerix.yst.entity.message;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表一页：items 为消息，more 为 1 时还有下一页
 */
public class TabMessageEntity implements Serializable {
    private List<TabMessageModel> items;
    /**
     * An int flag: 1 means another page exists, and the default 0 reads as no further page.
     */
    private int more;

    public List<TabMessageModel> getItems() {
        return items;
    }

    public int getMore() {
        return more;
    }

    public static class TabMessageModel implements Serializable {
        private String user_message_id;
        private String task_id;
        private String title;
        private String time;
        /** "1" 已读 */
        private String status;
        /** 如 "course_task" */
        private String type;

        public String getUser_message_id() {
            return user_message_id;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getType() {
            return type;
        }
    }
}
