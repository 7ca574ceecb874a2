/*
 * Request that copies two string collections into the complete and incomplete arrays.
 */
package com.zalnolin.touchpoint.net;

import androidx.annotation.Keep;

import com.zalnolin.fmslib.net.webservice.FMSWebserviceRequest;

import java.util.Collection;

@Keep
public class TPDocumentCompletionRequest extends FMSWebserviceRequest {

    public final String[] complete;
    public final String[] incomplete;

    public TPDocumentCompletionRequest(Collection<String> complete, Collection<String> incomplete) {
        // Both collections must be non-null because isEmpty is called on them; an empty one
        // becomes null instead of an empty array, so a null-skipping serializer such as default
        // Gson drops that key.
        this.complete = (complete.isEmpty()) ? null : complete.toArray(new String[0]);
        this.incomplete = (!incomplete.isEmpty()) ? incomplete.toArray(new String[0]) : null;
    }

}
