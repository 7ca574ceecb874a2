/*
 * Exposes one ScopeList built at class load; the static block creates "profile" and "email" Scope
 * objects but stores neither.
 */
package app.auth;

import app.client.ScopeList;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
   public static final ScopeList defaultScopes = new ScopeList(2);

   static {
      new Scope("profile");
      new Scope("email");
   }
}
