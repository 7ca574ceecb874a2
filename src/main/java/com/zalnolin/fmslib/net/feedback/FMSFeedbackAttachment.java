package com.zalnolin.fmslib.net.feedback;

import androidx.annotation.Keep;

import java.io.File;
import java.util.UUID;

/**
 * A file sent along with a feedback: the request lists its type and id, and the file itself is
 * uploaded afterwards to .../attachment/{session}/{type}/{id}.
 */
@Keep
public class FMSFeedbackAttachment {
    private final String id;
    private final String type;
    private final transient File file;

    public FMSFeedbackAttachment(String type, File file) {
        this.id = UUID.randomUUID().toString();
        this.type = type;
        this.file = file;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public File getFile() {
        return file;
    }
}
