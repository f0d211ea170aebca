/*
 * Holds the title, image drawable resource id and integer type of one left-menu entry, all set in
 * the constructor and changeable through setters.
 */
package com.eltavio.eltavio_motor.model;

public class MenuLeftItem {
    private String mTitle;
    /**
     * An Android drawable resource id, not image data.
     */
    private int mImageDrawable;
    /**
     * No values for the type are defined in this class; it stores any int it is given.
     */
    private int type;

    public MenuLeftItem(String title, int imgDrawable, int type) {
        mTitle = title;
        mImageDrawable = imgDrawable;
        this.type = type;
    }

    public int getImageDrawable() {
        return mImageDrawable;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setImageDrawable(int mImageDrawable) {
        this.mImageDrawable = mImageDrawable;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
