package common;

import android.net.Uri;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.FileLogger;
import app.util.StorageDirs;

/**
 * The prompt-for-feedback state kept in one file (filesDir/Documents/PromptsData/Default for the
 * default prompt): how often documents were opened since the last answer, the answer given
 * (status; 0 = never asked, 4 = asked to be reminded), when, and how many reminders were given.
 * One instance per file, shared through instances.
 */
public final class FeedbackPromptState {
    public static final HashMap instances = new HashMap();

    public final Uri uri;
    public Date lastResponseDate;
    public int openCount;
    public int reminderCount;
    public int status;
    // The answer last recorded; sent along with the feedback.
    public int destination;

    public FeedbackPromptState(Uri uri) {
        this.uri = uri;
    }

    public static synchronized FeedbackPromptState forUri(Uri uri) {
        FeedbackPromptState state = (FeedbackPromptState) instances.get(uri);
        if (state == null) {
            state = new FeedbackPromptState(uri);
            state.load();
            instances.put(uri, state);
        }
        return state;
    }

    public final void load() {
        String text = StorageDirs.readFile(new File(uri.getPath()));
        if (text.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            this.status = json.optInt("status", 0);
            this.openCount = json.optInt("openCount", 0);
            this.reminderCount = json.optInt("reminderCount", 0);
            this.destination = json.optInt("destination", 0);
            long date = json.optLong("lastResponseDate", 0L);
            this.lastResponseDate = date == 0L ? null : new Date(date);
        } catch (JSONException e) {
            FileLogger.log("FeedbackPromptState: unreadable state", 1, e);
        }
    }

    public final synchronized void save() {
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            json.put("openCount", openCount);
            json.put("reminderCount", reminderCount);
            json.put("destination", destination);
            if (lastResponseDate != null) {
                json.put("lastResponseDate", lastResponseDate.getTime());
            }
            StorageDirs.writeFile(json.toString(), new File(uri.getPath()));
        } catch (JSONException e) {
            FileLogger.log("FeedbackPromptState: cannot save", 1, e);
        }
    }

    /**
     * The user answered the prompt: the answer becomes the status, the count of opens starts
     * over, and an answer of 4 (remind me) uses up one reminder.
     */
    public final void recordResponse(int response) {
        this.status = response;
        this.destination = response;
        this.lastResponseDate = new Date();
        this.openCount = 0;
        if (response == 4) {
            this.reminderCount++;
        }
        save();
    }

    /**
     * The prompt moved on without an answer yet (e.g. 1 = the first dialog is showing).
     */
    public final void reportState(int state) {
        this.status = state;
        save();
    }
}
