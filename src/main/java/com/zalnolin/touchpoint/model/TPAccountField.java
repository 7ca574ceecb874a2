/*
 * Holds one account form field and its label/value options, where selectedOption -1 means none is
 * chosen. @Keep protects both classes from code shrinking.
 */
package com.zalnolin.touchpoint.model;

import androidx.annotation.Keep;

@Keep
public class TPAccountField {

    public String identifier;
    public String title;
    public String type;
    public boolean required;
    public int selectedOption = -1;
    public Option[] options;
    public String icon;
    public String semantics;

    @Keep
    public static class Option {
        public String label;
        public String value;
    }

}
