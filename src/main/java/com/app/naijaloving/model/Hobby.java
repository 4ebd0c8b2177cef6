/*
 * Mutable hobby entry whose text and selected flag are changed through setters; a new instance
 * starts with null text and unselected.
 */
package com.app.naijaloving.model;

public class Hobby {
    private String hobby;
    private boolean selected;

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
