package formfields;

import androidx.annotation.Keep;

/**
 * The "position" of a TPFormField on its page. No caller reads it yet.
 */
@Keep
public class FormPosition {
}
