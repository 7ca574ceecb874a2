package com.zalnolin.fmslib.net.feedback;


import com.tornetec.tp.dakotashy.R;
import android.app.Activity;
import android.net.Uri;

import androidx.annotation.Keep;

import callbacks.SendFeedbackCallback;

import com.tornetec.tp.dakotashy.Application;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonRequestPayload;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceEnvironment;

import app.dispatch.ActionRunnable;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import app.common.FileLogger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import screens.PromptFeedbackCallback;

import tasks.IndexedRunnable;

/**
 * One controller is one feedback session. Its random identifier links the submit call, every
 * attachment upload and the completed call, so every send from the same instance shares that
 * identifier.
 */
@Keep
public class FMSFeedbackSessionController {
    private final String sessionIdentifier;
    private final FMSWebserviceEnvironment environment;

    public FMSFeedbackSessionController(FMSWebserviceEnvironment environment) {
        // Each controller gets a fresh random UUID, so two controllers never share a session.
        this.sessionIdentifier = UUID.randomUUID().toString();
        this.environment = environment;
    }

    /**
     * Gets the base path component of the feedback endpoint URL.
     */
    private Uri baseURL() {
        Application app = Application.getInstance();
        String applicationID = app.getAppId();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("services.feedbackhost.example");
        builder.appendPath("miscellaneous");
        builder.appendPath("feedback");
        builder.appendPath(applicationID);
        builder.appendPath("4");
        return builder.build();
    }

    /**
     * Helper routine that sends the feedback itself.
     * @param attachments The attachment items
     * @param feedback The feedback details
     * @param completion A completion handler to be informed about the result of the operation.
     */
    private void performSendFeedback(Collection<FMSFeedbackAttachment> attachments, FMSFeedback feedback, SendFeedbackCallback completion) {
        // Ensure the feedback has a kind attribute
        final String defaultKind = "default";

        // Runs on the background thread started by sendFeedback, because every network call below
        // blocks on execute().
        FMSFeedbackRequest feedbackRequest = new FMSFeedbackRequest();
        feedbackRequest.sessionIdentifier = sessionIdentifier;
        feedbackRequest.attachments = attachments;
        // This changes the caller's feedback object: a missing kind is set to "default" before
        // serializing.
        if (feedback.kind == null) {
            feedback.kind = defaultKind;
        }
        feedbackRequest.feedback = feedback;

        FMSWebserviceCommonRequestPayload payload = new FMSWebserviceCommonRequestPayload(environment);
        payload.request = feedbackRequest;

        Uri uri = baseURL();

        // Build the path to the endpoint which accepts the feedback itself.
        // {base path}/submit
        Uri.Builder submitBuilder = uri.buildUpon();
        submitBuilder.appendPath("submit");
        String endpoint = submitBuilder.build().toString();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(endpoint);
        requestBuilder.header("Accept", "application/json");
        requestBuilder.addHeader("Content-Type", "application/json; charset=UTF-8");
        requestBuilder.addHeader("CONNECTION", "keep-alive");
        requestBuilder.addHeader("X-Accept", "application/json");

        Gson serializer = new Gson();

        // Serialize the actual request object
        String requestBody = serializer.toJson(payload);

        requestBuilder.post(RequestBody.create(requestBody, MediaType.parse("application/json; charset=utf-8")));

        Request request = requestBuilder.build();

        OkHttpClient httpClient = Application.getInstance().getHttpClient();

        // The payload starts as a failure built from string resources. A non-2xx submit response,
        // or an exception before the response is parsed, reaches the error path with this text.
        FMSWebserviceCommonResponsePayload responsePayload = new FMSWebserviceCommonResponsePayload();
        String completionType = Application.getInstance().getString(R.string.feedback_failure_type);
        String completionDetails = Application.getInstance().getString(R.string.feedback_failure_details);
        String completionDescription = Application.getInstance().getString(R.string.feedback_failure_description);
        responsePayload.success = false;
        responsePayload.error = new FMSWebserviceCommonResponsePayload.Error();
        responsePayload.error.type = completionType;
        responsePayload.error.details = completionDetails;
        responsePayload.error.description = completionDescription;
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String jsonString;
                try (ResponseBody responseBody = response.body()) {
                    jsonString = responseBody.string();
                }
                // The server's answer replaces the preset failure. The success shown to the user
                // comes only from this response, never from the attachment uploads.
                responsePayload = serializer.fromJson(jsonString, FMSWebserviceCommonResponsePayload.class);
                // Uploads start only after submit returned 2xx. A failed upload is only logged,
                // and the loop moves on to the next attachment.
                for (FMSFeedbackAttachment attachment : attachments) {
                    File file = attachment.getFile();

                    MediaType mediaType = MediaType.parse("application/octet-stream");

                    RequestBody fileBody = RequestBody.create(file, mediaType);

                    // The path is {base}/attachment/{session}/{type}/{id}; a debug log, for
                    // example, goes to .../attachment/{uuid}/log/{id}.
                    Uri.Builder attachmentBuilder = uri.buildUpon();
                    attachmentBuilder.appendPath("attachment");
                    attachmentBuilder.appendPath(sessionIdentifier);
                    attachmentBuilder.appendPath(attachment.getType());
                    attachmentBuilder.appendPath(attachment.getId());
                    String attachmentEndpoint = attachmentBuilder.build().toString();

                    Request.Builder attachmentRequestBuilder = new Request.Builder();
                    attachmentRequestBuilder.method("PUT", fileBody);
                    attachmentRequestBuilder.url(attachmentEndpoint);
                    Request attachmentRequest = attachmentRequestBuilder.build();
                    Response attachmentResponse = httpClient.newCall(attachmentRequest).execute();
                    if (!attachmentResponse.isSuccessful()) {
                        String errorMessage = "Error while uploading attachment " + file.getName() + ": " + attachmentResponse.message();
                        FileLogger.info(errorMessage);
                    }
                    attachmentResponse.close();

                }

                // Sent after every upload has been tried, whatever each result was. A new payload
                // is built so the submit request is not sent again.
                FMSFeedbackCompletedRequest completedRequest = new FMSFeedbackCompletedRequest();
                completedRequest.sessionIdentifier = sessionIdentifier;
                payload = new FMSWebserviceCommonRequestPayload(environment);
                payload.request = completedRequest;
                requestBody = serializer.toJson(payload);
                // Turn the base path into the endpoint URI
                // {base path}/completed
                Uri.Builder completedBuilder = uri.buildUpon();
                completedBuilder.appendPath("completed");
                endpoint = completedBuilder.build().toString();

                // The result of this request is ignored.
                Request.Builder completedRequestBuilder = new Request.Builder();
                completedRequestBuilder.url(endpoint);
                completedRequestBuilder.post(RequestBody.create(requestBody, MediaType.parse("application/json; charset=utf-8")));

                request = completedRequestBuilder.build();
                // The response is not read or checked, so a failure here does not change what the
                // user sees.
                httpClient.newCall(request).execute().close();
            } else {
                response.close();
            }
        } catch (Exception ex) {
            // An exception stops any remaining uploads. responsePayload keeps whatever was set
            // last: the preset failure, or the parsed submit result if it had already arrived.
            ex.printStackTrace();
        }

        // Report the result to the feedback prompt
        PromptFeedbackCallback callback = (PromptFeedbackCallback) completion;
        // The completion must be a PromptFeedbackCallback; any other SendFeedbackCallback throws
        // ClassCastException here on the worker thread.
        Activity activity = callback.activity;
        callback.progress.dismiss();
        if (responsePayload.success) {
            // Result handling is posted to the activity's UI thread because this method runs on
            // the worker thread.
            activity.runOnUiThread(new IndexedRunnable(16, activity));
        } else {
            activity.runOnUiThread(new ActionRunnable(activity, responsePayload, callback.errorContext, callback.errorOption, 1));
        }
    }

    /**
     * Tells the framework to submit the specified feedback object to the feedback collector.
     * @param feedback The feedback object to submit.
     * @param sendDebugLog Pass in 'true' if the latest log files should be sent.
     * @param completion A completion handler that will be called when the action has completed (or failed)
     */
    public void sendFeedback(FMSFeedback feedback, boolean sendDebugLog, final SendFeedbackCallback completion) {
        // This list must be mutable, because the overload below may append log attachments to it.
        List<FMSFeedbackAttachment> attachments = new ArrayList<>();
        sendFeedback(feedback, attachments, sendDebugLog, completion);
    }

    /**
     * Tells the framework to submit the specified feedback object to the feedback collector.
     * @param feedback The feedback object to submit.
     * @param attachments The list of attachments to submit alongside the feedback
     * @param sendDebugLog Pass in 'true' if the latest log files should be sent.
     * @param completion A completion handler that will be called when the action has completed (or failed)
     */
    public void sendFeedback(FMSFeedback feedback, Collection<FMSFeedbackAttachment> attachments, boolean sendDebugLog, final SendFeedbackCallback completion) {
        // A null list becomes an empty one. A non-null collection gets log files added in place,
        // so callers must pass a mutable collection.
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        if (sendDebugLog) {
            final String logKind = "log";
            // Enumerate the log files and convert them into Attachment objects.
            // Log files 1..n-1 come first, then log file 0.
            List<File> logFiles = new ArrayList<>();
            // With a log count of 3 the order is fmsLog.1, fmsLog.2, then fmsLog.0. Missing files
            // are skipped, and a count of 0 or 1 checks only file 0.
            for (int i = 1; i < FileLogger.getFileCount(); i++) {
                File logFile = new File(Application.getInstance().getFilesDir(),
                        String.format("FMSLog/fmsLog.%d.txt", Integer.valueOf(i)));
                if (logFile.exists()) {
                    logFiles.add(logFile);
                }
            }
            File firstLogFile = new File(Application.getInstance().getFilesDir(),
                    String.format("FMSLog/fmsLog.%d.txt", Integer.valueOf(0)));
            if (firstLogFile.exists()) {
                logFiles.add(firstLogFile);
            }
            for (File logFile: logFiles) {
                FMSFeedbackAttachment attachment = new FMSFeedbackAttachment(logKind, logFile);
                attachments.add(attachment);
            }
        }
        // An effectively final copy for the lambda, since attachments was reassigned above. The
        // method returns at once, and the completion is reported later from the worker thread.
        final Collection<FMSFeedbackAttachment> attachmentsToSend = attachments;
        // Send the feedback on a separate thread
        new Thread(() -> performSendFeedback(attachmentsToSend, feedback, completion)).start();

    }
}
