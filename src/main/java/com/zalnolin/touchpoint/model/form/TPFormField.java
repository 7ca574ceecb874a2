/*
 * Holds one form field's id, label, type, page and font size as strings, with bean accessors and a
 * bracketed toString.
 */
package com.zalnolin.touchpoint.model.form;

import androidx.annotation.Keep;

import formfields.FormPosition;

@Keep
public class TPFormField {

    /**
     * fontSize and page stay strings, so no numeric parsing or range check happens here.
     */
    private String fontSize;
    private String id;
    private String label;
    private String page;
    private FormPosition position;
    private String type;

    public String getFontSize() {
        return fontSize;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getPage() {
        return page;
    }

    public FormPosition getPosition() {
        return null;
    }

    public String getType() {
        return type;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPosition(FormPosition position) {
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Null fields print as null, e.g. FormField [id = f1, position = null, label = Name, type =
     * text, page = 1, fontSize = 12].
     */
    @Override
    public String toString() {
        return new StringBuilder("FormField [id = ").append(id).append(", position = ").append(position)
                .append(", label = ").append(label).append(", type = ").append(type)
                .append(", page = ").append(page).append(", fontSize = ").append(fontSize)
                .append("]").toString();
    }
}
