/*
 * Model for a message-list answer: a list of Datas entries, each with id, title, content, author,
 * creation time, read flag, state and top values, all of them text except read. The class has no
 * logic. Values are reached through accessors, and data can be read but not set.
 */
package com.cybevel.mobile.sdk.net.model;

import java.util.List;

/**
 * @description 消息列表
 */
public class MsgFragmentJBean {

    /**
     * Stays null when nothing assigns it, which is not the same as an empty list.
     */
    private List<Datas> data;

    public List<Datas> getData() {
        return data;
    }

    /**
     * Static nested class, so it can be created with its no-arg constructor without an outer
     * instance.
     */
    public static class Datas {
        private String id;
        private String title;
        private String content;
        private String author;
        private String create_time;
        /**
         * MsgFragmentAdapter treats 1 as read and any other value as unread.
         */
        private int read;
        /**
         * state and top have setters but no getters; only toString reads them.
         */
        private String state;
        private String top;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setTop(String top) {
            this.top = top;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        @Override
        public String toString() {
            return "Datas{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", author='" + author + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", read=" + read +
                    ", state='" + state + '\'' +
                    ", top='" + top + '\'' +
                    '}';
        }
    }
}
