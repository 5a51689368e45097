/*
 * Holds one note's fields behind plain getters and setters. It is Serializable, so a whole note
 * can travel as an Intent extra between screens. DbUtils sets the md5 on save and fills it back in
 * on each query, and uses it as the row key.
 */
package com.britenix.for_.writing.babylon.bean;

import java.io.Serializable;

/**
 * One note. The md5 is its key in the store.
 */
public class Note implements Serializable {

    private String title;
    private String content;
    private String date;
    /**
     * Kept in a BLOB column; queries fill it back in with getBlob.
     */
    private byte[] image;
    private String md5;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
