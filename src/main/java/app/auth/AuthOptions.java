/*
 * Provides a shared optional-options object for a Play services API whose identity carries no
 * state. Any two AuthOptions compare equal, and every instance hashes to the same fixed value.
 */
package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class AuthOptions implements Api.ApiOptions.Optional {
   public static final AuthOptions INSTANCE = new AuthOptions();

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AuthOptions)) {
         return false;
      } else {
         ((AuthOptions)other).getClass();
         // Every comparison is between two nulls, so this branch always returns true.
         return Objects.equal((Object)null, (Object)null) && Objects.equal(null, null) && Objects.equal((Object)null, (Object)null) && Objects.equal((Object)null, (Object)null) && Objects.equal((Object)null, (Object)null);
      }
   }

   @Override
   public final int hashCode() {
      // The array is built from constants, so the hash never varies between instances, which keeps
      // it consistent with equals.
      return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
   }
}
