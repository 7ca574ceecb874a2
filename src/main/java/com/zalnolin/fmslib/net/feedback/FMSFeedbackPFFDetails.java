package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

import jsonannotations.JsonField;

@Keep
public class FMSFeedbackPFFDetails extends FMSFeedbackDetails {
    /**
     * Written under the hyphenated "like-the-app" key and kept as a string value.
     */
    @JsonField("like-the-app")
    public String likeTheApp;
}
