package listeners;

import com.zalnolin.touchpoint.net.TPWildApricotResponse;

/**
 * Gets the outcome of a Wild Apricot access-token request.
 */
public interface AccessTokenListener {

    void onResponse(TPWildApricotResponse response);

    void onFailure();
}
