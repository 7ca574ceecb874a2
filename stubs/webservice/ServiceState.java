/*
 * Stand-in for the app's web services (see WebServiceStandIn): the stored state and the rules
 * that work out each reply. Users, activation codes, likes, notifications, kill-switch rules,
 * terms and the library index are loaded from the data folder; sign-ins, likes, completions,
 * preferred stores, forms, feedback, telemetry and push registrations are kept and counted here.
 */
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import webservice.WebServiceStandIn.Reply;

/**
 * Keeps every store in memory in one object. Each non-private method that reads or changes the
 * maps is synchronized on the instance, so calls from several server threads see one consistent
 * state. The methods terms, index and asset are not synchronized; they read only files.
 */
public final class ServiceState {

    /**
     * The root folder. It holds config.json, users.json, codes.json, likes.json, killswitch.json,
     * notifications.json, tos.html and library/.
     */
    private final File dataDir;
    private final File assetsDir;
    private final JsonObject config;
    /**
     * Supplies the six-digit delete and sign-in codes and the hex suffix of new account
     * identifiers.
     */
    private final SecureRandom random = new SecureRandom();

    /**
     * Users keyed by identifier. Insertion order is kept, so the email and membership scans below
     * walk users in load order and then creation order.
     */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    /**
     * Upper-cased activation code mapped to the auth ids it grants.
     */
    private final Map<String, List<String>> activationCodes = new HashMap<>();
    /**
     * User identifier mapped to the liked document ids, in the order they were loaded.
     */
    private final Map<String, Set<String>> likes = new LinkedHashMap<>();
    /**
     * One-use sign-in link token mapped to a user identifier; authenticate removes the token when
     * it is used.
     */
    private final Map<String, String> loginTokens = new HashMap<>();
    /**
     * User identifier mapped to the pending delete-account code; each new delete-account call
     * replaces the earlier code.
     */
    private final Map<String, String> deleteCodes = new HashMap<>();
    /**
     * User identifier mapped to the six-digit code sent with the latest sign-in link; a newer link
     * overwrites it.
     */
    private final Map<String, String> signInCodes = new HashMap<>();
    /**
     * Access token mapped to a membership account id. Tokens are only ever added here, so an
     * issued token keeps working for the "custom" method.
     */
    private final Map<String, String> accessTokens = new HashMap<>();
    /**
     * Refresh token mapped to a membership account id; each token is removed when it is exchanged,
     * so it works once.
     */
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, Set<String>> completions = new HashMap<>();
    /**
     * Time of the last upload that really changed a user's completed set; completionDownload
     * compares last-check against it.
     */
    private final Map<String, Instant> completionChanges = new HashMap<>();
    private final Map<String, String> preferredLocations = new HashMap<>();
    private final List<JsonObject> forms = new ArrayList<>();
    private final List<JsonObject> invites = new ArrayList<>();
    private final Map<String, JsonObject> feedbackSessions = new LinkedHashMap<>();
    /**
     * Counts per telemetry event name; a TreeMap, so names come out sorted.
     */
    private final Map<String, Integer> telemetryEvents = new TreeMap<>();
    /**
     * Push registrations keyed by device id; registering the same device again replaces the stored
     * body.
     */
    private final Map<String, JsonObject> pushDevices = new LinkedHashMap<>();
    /**
     * Successful activations per normalised code; a 409 or an unknown code is not counted.
     */
    private final Map<String, Integer> codeUses = new HashMap<>();
    private int telemetryUploads;
    /**
     * Running total of telemetry entries across all uploads, returned as "total" in each telemetry
     * reply.
     */
    private int telemetryEntries;

    /**
     * Reads config, users, codes and likes once. A missing or malformed file makes construction
     * fail. The kill-switch rules, notifications, terms and the library index are read again on
     * every request, so edits to them apply without a restart.
     */
    public ServiceState(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.assetsDir = new File(dataDir, "library/assets");
        this.config = read("config.json").getAsJsonObject();
        for (JsonElement user : read("users.json").getAsJsonArray()) {
            JsonObject object = user.getAsJsonObject();
            // Keyed by the "identifier" field; if two users share an identifier, the later one
            // replaces the earlier.
            users.put(object.get("identifier").getAsString(), object);
        }
        JsonObject codes = read("codes.json").getAsJsonObject();
        for (String code : codes.keySet()) {
            // Codes are upper-cased here and in activateCode, so a code stored as "ab12" matches a
            // typed "AB12 " once that input is trimmed.
            activationCodes.put(code.toUpperCase(), strings(codes.getAsJsonArray(code)));
        }
        JsonObject storedLikes = read("likes.json").getAsJsonObject();
        for (String user : storedLikes.keySet()) {
            likes.put(user, new LinkedHashSet<>(strings(storedLikes.getAsJsonArray(user))));
        }
    }

    // ---- content service: POST <base>/…/<endpoint> ----

    synchronized Reply content(String endpoint, JsonObject body, String assetBase, String apiKey) throws IOException {
        // A missing or non-object "request" becomes an empty object, so the lookups below give
        // null instead of throwing.
        JsonObject request = body.has("request") && body.get("request").isJsonObject()
                ? body.getAsJsonObject("request") : new JsonObject();
        // The caller's identity comes from environment.identifier; string() gives null when the
        // environment object is missing.
        String identifier = string(body.getAsJsonObject("environment"), "identifier");
        // These endpoints need no signed-in user. Any other endpoint breaks out of this switch and
        // goes through the user check below.
        switch (endpoint) {
            case "authenticate":
                return authenticate(request);
            case "create-account":
                return createAccount(request);
            case "request-invite": {
                if (string(request, "identifier") == null) {
                    return Reply.error(400, "invalid-request", "An email is needed");
                }
                invites.add(request);
                JsonObject response = new JsonObject();
                response.addProperty("email", string(request, "identifier"));
                return Reply.success(response);
            }
            case "request-login-link":
                return loginLink(string(request, "email"));
            case "request-password-reset": {
                // Answered alike whether or not an account uses the email; only an account gets a mail.
                String email = string(request, "email");
                if (email == null || !email.contains("@")) {
                    return Reply.error(400, "invalid-request", "An email is needed");
                }
                if (userByEmail(email) != null) {
                    System.out.println("Web service stand-in: password-reset token for " + email + " is " + UUID.randomUUID());
                }
                return Reply.success(new JsonObject());
            }
            case "likes":
                // This endpoint reads the identifier from the top level of the body and does no
                // user check. An unknown identifier just gets an empty user-likes list.
                return likes(string(body, "identifier"));
            case "submit-form": {
                String formData = string(body, "form-data");
                if (formData == null || formData.isEmpty()) {
                    return Reply.error(400, "invalid-request", "No form data");
                }
                forms.add(body);
                JsonObject response = new JsonObject();
                // The submission number is the running count of stored forms; for example, the
                // third form gets 3.
                response.addProperty("submission", forms.size());
                return Reply.success(response);
            }
            default:
                break;
        }
        // The rest need a known user, except index calls made before anyone signed in.
        JsonObject user = identifier == null ? null : users.get(identifier);
        // An anonymous index call is allowed only when no identifier is sent at all. An identifier
        // that names no user is refused, even for index.
        boolean anonymousIndex = identifier == null && (endpoint.equals("index") || endpoint.equals("index-identifier"));
        // set-preferred-location skips this check because preferredLocation checks the API key
        // before the identifier, so a wrong key gives invalid-subscription-key first.
        if (user == null && !anonymousIndex && !endpoint.equals("set-preferred-location")) {
            return Reply.error(401, "not-authenticated", "Unknown identifier " + identifier);
        }
        switch (endpoint) {
            case "index-identifier": {
                JsonObject response = new JsonObject();
                // Builds the whole index, asset hashing included, and returns only its content
                // hash.
                response.addProperty("identifier", index(assetBase).get("identifier").getAsString());
                return Reply.success(response);
            }
            case "index":
                return Reply.success(index(assetBase));
            case "authids": {
                JsonObject response = new JsonObject();
                response.add("authids", array(strings(user.getAsJsonArray("authids"))));
                return Reply.success(response);
            }
            case "activatecode":
                return activateCode(user, string(request, "code"));
            case "delete-account": {
                // %06d zero-pads the code, so 4217 becomes "004217"; the code is printed to stdout
                // rather than sent by mail.
                String code = String.format("%06d", random.nextInt(1_000_000));
                deleteCodes.put(identifier, code);
                System.out.println("Web service stand-in: delete-account code for " + user.get("email").getAsString() + " is " + code);
                return Reply.success(new JsonObject());
            }
            case "confirm-delete-account": {
                String code = string(request, "code");
                // If no delete code is pending, get returns null, so any given code fails to
                // match.
                if (code == null || !code.equals(deleteCodes.get(identifier))) {
                    return Reply.error(400, "invalid-code", "The code does not match");
                }
                deleteCodes.remove(identifier);
                // The account is dropped together with its likes and completed documents.
                users.remove(identifier);
                likes.remove(identifier);
                completions.remove(identifier);
                return Reply.success(new JsonObject());
            }
            case "set-preferred-location":
                return preferredLocation(body, request, apiKey);
            case "document-completion":
                return completionUpload(identifier, request);
            case "document-completions":
                return completionDownload(identifier, string(request, "last-check"));
            default:
                // Reached only after the user check, so an unknown endpoint called without a known
                // user gets 401 rather than 404.
                return Reply.error(404, "unknown-endpoint", endpoint);
        }
    }

    private Reply authenticate(JsonObject request) {
        String method = string(request, "method");
        if (method == null) {
            return Reply.error(400, "invalid-request", "No sign-in method");
        }
        switch (method) {
            // Each call creates a new guest user and keeps it in users, so the guest's identifier
            // passes the user check on later calls.
            case "anonymous": {
                JsonObject guest = new JsonObject();
                guest.addProperty("identifier", "guest-" + UUID.randomUUID());
                guest.add("authids", new JsonArray());
                guest.addProperty("guest", true);
                users.put(guest.get("identifier").getAsString(), guest);
                return signedIn(guest);
            }
            case "touchpoint": {
                // For this method, "identifier" carries the email address.
                JsonObject user = userByEmail(string(request, "identifier"));
                String password = string(request, "password");
                if (user == null) {
                    return unknownEmail(string(request, "identifier"));
                }
                // When a password is given, only the password is checked. Otherwise the given
                // account-details must be non-empty and match the stored ones field by field.
                if (password != null) {
                    if (!password.equals(string(user, "password"))) {
                        return Reply.error(401, "invalid-credentials", "The email or password is wrong");
                    }
                    return signedIn(user);
                }
                JsonObject given = request.getAsJsonObject("account-details");
                if (given == null || given.size() == 0 || !detailsMatch(user, given)) {
                    return Reply.error(401, "invalid-credentials", "The account details do not match");
                }
                return signedIn(user);
            }
            case "token": {
                // remove makes the link token single-use. A token whose user has since been
                // deleted is refused as well.
                String userId = loginTokens.remove(string(request, "identifier"));
                if (userId == null || !users.containsKey(userId)) {
                    return Reply.error(401, "invalid-token", "The sign-in link is not valid");
                }
                return signedIn(users.get(userId));
            }
            case "verification-code": {
                // The six-digit code sent with the sign-in link; the code travels as identifier.
                String email = string(request, "email");
                // The email is trimmed, but the code is compared exactly as sent.
                JsonObject user = userByEmail(email == null ? null : email.trim());
                String code = string(request, "identifier");
                if (user == null || code == null || !code.equals(signInCodes.get(string(user, "identifier")))) {
                    return Reply.error(401, "invalid-code", "The code is not valid");
                }
                // Removed on success, so a code signs in only once; a failed attempt leaves it in
                // place.
                signInCodes.remove(string(user, "identifier"));
                return signedIn(user);
            }
            case "custom": {
                String accountId = string(request, "identifier");
                // The token must be an access token that membershipToken issued for this same
                // account id. A missing token looks up null, and no access token is stored under
                // null, so it fails.
                if (accountId == null || !accountId.equals(accessTokens.get(string(request, "token")))) {
                    return Reply.error(401, "invalid-token", "The membership token is not valid");
                }
                JsonObject user = userByMembership(accountId);
                if (user == null) {
                    return Reply.error(401, "no-account", "No account for membership " + accountId);
                }
                return signedIn(user);
            }
            default:
                return Reply.error(400, "unsupported-method", method);
        }
    }

    private Reply createAccount(JsonObject request) {
        String method = string(request, "method");
        // Without account-details, the name fields below come out as null.
        JsonObject details = request.has("account-details") ? request.getAsJsonObject("account-details") : new JsonObject();
        JsonObject user = new JsonObject();
        if ("custom".equals(method)) {
            String accountId = string(request, "identifier");
            if (accountId == null || !accountId.equals(accessTokens.get(string(request, "token")))) {
                return Reply.error(401, "invalid-token", "The membership token is not valid");
            }
            // One account per membership: a second create for the same account id gets 409.
            if (userByMembership(accountId) != null) {
                return Reply.error(409, "account-exists", "The membership already has an account");
            }
            JsonObject membership = new JsonObject();
            membership.addProperty("account-id", accountId);
            user.add("membership", membership);
            user.addProperty("email", string(details, "email"));
        } else {
            String email = string(request, "identifier");
            if (email == null || !email.contains("@")) {
                return Reply.error(400, "invalid-request", "An email is needed");
            }
            if (userByEmail(email) != null) {
                return Reply.error(409, "account-exists", "An account with this email exists");
            }
            user.addProperty("email", email);
            // The password is stored as given, possibly null. A null stored password never equals
            // a typed one, so such a user cannot sign in with a password.
            user.addProperty("password", string(request, "password"));
        }
        // The identifier is "u-", then 1001 plus the current user count, then a hex random number
        // below 0xffff with no padding. For example, with 3 users and a random value of 42 it is
        // "u-1004-2a".
        user.addProperty("identifier", "u-" + (1000 + users.size() + 1) + "-" + Integer.toHexString(random.nextInt(0xffff)));
        user.addProperty("firstname", string(details, "firstname"));
        user.addProperty("lastname", string(details, "lastname"));
        user.add("account-details", details);
        user.add("authids", new JsonArray());
        users.put(user.get("identifier").getAsString(), user);
        return signedIn(user);
    }

    private Reply loginLink(String email) {
        JsonObject user = userByEmail(email);
        if (user == null) {
            return unknownEmail(email);
        }
        // Makes both a one-use link token and a six-digit code; either one signs in, through the
        // "token" or the "verification-code" method.
        String token = UUID.randomUUID().toString();
        loginTokens.put(token, user.get("identifier").getAsString());
        System.out.println("Web service stand-in: sign-in token for " + email + " is " + token);
        String code = String.format("%06d", random.nextInt(1_000_000));
        signInCodes.put(user.get("identifier").getAsString(), code);
        System.out.println("Web service stand-in: sign-in code for " + email + " is " + code);
        JsonObject response = new JsonObject();
        // The reply carries only the mail sender and subject from config; the token and code
        // appear only on stdout.
        response.addProperty("sender", config.get("mail-sender").getAsString());
        response.addProperty("subject", config.get("login-link-subject").getAsString());
        return Reply.success(response);
    }

    /** The error type config.json's "unknown-email" names leads the app on: request-invite or create-account. */
    private Reply unknownEmail(String email) {
        // The status is fixed at 404, and the error type comes from config.
        return Reply.error(404, config.get("unknown-email").getAsString(), "No account uses " + email + ".");
    }

    // ---- SAML sign-in page: <base>/saml/sign-in?library={appId} ----

    /**
     * A sign-in form; once its email and password match a user, a page whose script hands the
     * sign-in result (the authenticate envelope) to the app's "JavaScriptInterface" bridge.
     */
    synchronized Reply samlSignIn(Map<String, String> form) {
        String library = form.get("library");
        // A missing library parameter also fails here and is shown as "null".
        if (!config.get("app-id").getAsString().equals(library)) {
            return Reply.error(404, "unknown-app", String.valueOf(library));
        }
        String email = form.get("email");
        JsonObject user = userByEmail(email);
        // The user must have a stored password and it must equal the posted one exactly; the email
        // match ignores case.
        if (user != null && string(user, "password") != null && string(user, "password").equals(form.get("password"))) {
            // Takes the body of the same success reply that authenticate would give for this user.
            String result = new String(signedIn(user).body, StandardCharsets.UTF_8);
            // JsonPrimitive's text form quotes and escapes the result, so it reaches the script as
            // one string literal.
            return Reply.text(200, "text/html; charset=utf-8", "<html><body><script>JavaScriptInterface.authSuccess("
                    + new com.google.gson.JsonPrimitive(result) + ");</script></body></html>");
        }
        // A null email means the first visit, so the form is shown without the error line. The
        // library value is echoed into a hidden field so that the post carries it back.
        return Reply.text(200, "text/html; charset=utf-8", "<html><body><h1>Sign in</h1>"
                + (email == null ? "" : "<p>The email or password is wrong.</p>")
                + "<form method=\"post\"><input type=\"hidden\" name=\"library\" value=\"" + library + "\">"
                + "<input name=\"email\" type=\"email\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Sign in</button></form></body></html>");
    }

    private Reply signedIn(JsonObject user) {
        JsonObject response = new JsonObject();
        // A field the user lacks is written as JSON null, because Gson turns a null string value
        // into JsonNull.
        response.addProperty("identifier", string(user, "identifier"));
        response.addProperty("email", string(user, "email"));
        response.addProperty("firstname", string(user, "firstname"));
        response.addProperty("lastname", string(user, "lastname"));
        return Reply.success(response);
    }

    private Reply activateCode(JsonObject user, String code) {
        // The code is trimmed and upper-cased to match the keys built in the constructor; a null
        // or unknown code gives 404.
        List<String> granted = code == null ? null : activationCodes.get(code.trim().toUpperCase());
        if (granted == null) {
            return Reply.error(404, "invalid-code", "Unknown code " + code);
        }
        List<String> authIds = strings(user.getAsJsonArray("authids"));
        // The reply is 409 only when every granted id is already present. With a partial overlap,
        // such as granted [a, b] and held [a], the missing b is added and the call succeeds.
        if (authIds.containsAll(granted)) {
            return Reply.error(409, "code-already-used", "This code is already active on the account");
        }
        for (String id : granted) {
            if (!authIds.contains(id)) {
                authIds.add(id);
            }
        }
        // Replaces the user's authids array with the merged list.
        user.add("authids", array(authIds));
        codeUses.merge(code.trim().toUpperCase(), 1, Integer::sum);
        return Reply.success(new JsonObject());
    }

    private Reply likes(String identifier) {
        JsonObject counts = new JsonObject();
        // Counts, over all users, how many users like each document; for example, two users liking
        // d1 gives "d1": 2. The TreeMap orders the counts by document id.
        Map<String, Integer> tally = new TreeMap<>();
        for (Set<String> liked : likes.values()) {
            for (String document : liked) {
                tally.merge(document, 1, Integer::sum);
            }
        }
        tally.forEach(counts::addProperty);
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("like-counts", counts);
        body.add("user-likes", array(new ArrayList<>(likes.getOrDefault(identifier, Set.of()))));
        // Uses Reply.json because this body already carries its own success flag at the top level.
        return Reply.json(200, body);
    }

    private Reply preferredLocation(JsonObject body, JsonObject request, String apiKey) throws IOException {
        // The API key is checked before the identifier, so a wrong key wins over an unknown user.
        if (apiKey == null || !apiKey.equals(config.get("api-key").getAsString())) {
            return Reply.error(401, "invalid-subscription-key", "The subscription key is wrong");
        }
        String identifier = string(body.getAsJsonObject("environment"), "identifier");
        if (identifier == null || !users.containsKey(identifier)) {
            return Reply.error(401, "not-authenticated", "Unknown identifier " + identifier);
        }
        // request.location is preferred; the top-level "location" is the fallback.
        String location = string(request, "location");
        if (location == null) {
            location = string(body, "location");
        }
        // The location must be an identifier listed in one of the location-data files, which are
        // read again on each call.
        if (location == null || !locationIds().contains(location)) {
            return Reply.error(404, "unknown-location", "Unknown location " + location);
        }
        preferredLocations.put(identifier, location);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return Reply.json(200, reply);
    }

    private Reply completionUpload(String identifier, JsonObject request) {
        Set<String> done = completions.computeIfAbsent(identifier, k -> new LinkedHashSet<>());
        boolean changed = false;
        if (request.has("complete")) {
            // Additions are applied before removals, so a document listed both as complete and as
            // incomplete ends up incomplete.
            changed |= done.addAll(strings(request.getAsJsonArray("complete")));
        }
        if (request.has("incomplete")) {
            changed |= done.removeAll(strings(request.getAsJsonArray("incomplete")));
        }
        // The change time moves only when the set really changed; repeating the same upload leaves
        // it alone, so a later download can still answer 304.
        if (changed) {
            completionChanges.put(identifier, Instant.now());
        }
        JsonObject response = new JsonObject();
        // The reply is always the user's full completed set, not just the change.
        response.add("documents", array(new ArrayList<>(done)));
        return Reply.success(response);
    }

    private Reply completionDownload(String identifier, String lastCheck) {
        Instant changed = completionChanges.get(identifier);
        // Without a last-check, or when this user's set has never changed, the full list is
        // returned.
        if (lastCheck != null && changed != null) {
            try {
                // isAfter is strict, so a change at exactly the last-check instant also gives 304,
                // with an empty body.
                if (!changed.isAfter(parseDate(lastCheck))) {
                    return new Reply(304, "application/json; charset=utf-8", new byte[0]);
                }
            } catch (DateTimeParseException e) {
                // A bad last-check is reported only when a change is recorded; otherwise the date
                // is never parsed.
                return Reply.error(400, "invalid-request", "Bad last-check " + lastCheck);
            }
        }
        JsonObject response = new JsonObject();
        response.add("documents", array(new ArrayList<>(completions.getOrDefault(identifier, Set.of()))));
        return Reply.success(response);
    }

    // ---- membership token URL (R.string.tp_wa_auth) ----

    synchronized Reply membershipToken(JsonObject body, String authorization) {
        String grant = string(body, "grant_type");
        String accountId;
        if ("password".equals(grant)) {
            JsonObject user = null;
            for (JsonObject candidate : users.values()) {
                JsonObject membership = candidate.getAsJsonObject("membership");
                // The username match ignores case, but the password must match exactly.
                if (membership != null && string(body, "username") != null
                        && string(body, "username").equalsIgnoreCase(string(membership, "username"))
                        && string(membership, "password") != null
                        && string(membership, "password").equals(string(body, "password"))) {
                    // The loop does not stop at a match, so when several memberships match, the
                    // last user in map order wins.
                    user = candidate;
                }
            }
            if (user == null) {
                return Reply.error(400, "invalid_grant", "The user name or password is wrong");
            }
            accountId = string(user.getAsJsonObject("membership"), "account-id");
        } else if ("refresh_token".equals(grant)) {
            // Removing the refresh token makes it single-use; every successful grant issues a
            // fresh access and refresh pair.
            accountId = refreshTokens.remove(string(body, "refresh_token"));
            if (accountId == null) {
                return Reply.error(400, "invalid_grant", "The refresh token is not valid");
            }
        } else {
            return Reply.error(400, "unsupported_grant_type", String.valueOf(grant));
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, accountId);
        refreshTokens.put(refresh, accountId);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", access);
        // The lifetime is only reported from config; nothing in this class expires an access
        // token.
        reply.addProperty("expires_in", config.get("token-lifetime-seconds").getAsLong());
        reply.addProperty("refresh_token", refresh);
        JsonArray permissions = new JsonArray();
        JsonObject permission = new JsonObject();
        permission.addProperty("AccountId", accountId);
        permissions.add(permission);
        reply.add("Permissions", permissions);
        return Reply.json(200, reply);
    }

    // ---- terms: GET <base>/tos, <base>/tos-version ----

    Reply terms(String which) throws IOException {
        // tos.html is read on every call, so a new version appears at once.
        String html = Files.readString(new File(dataDir, "tos.html").toPath());
        // "tos" gives the page itself; any other value gives the version text.
        if (which.equals("tos")) {
            return Reply.text(200, "text/html; charset=utf-8", html);
        }
        // The version is the number in the file's <meta name="version" content="N">.
        java.util.regex.Matcher matcher = java.util.regex.Pattern
                .compile("<meta name=\"version\" content=\"([^\"]+)\"").matcher(html);
        if (!matcher.find()) {
            // When the page has no version meta tag, the reply is a 500 rather than an empty
            // version.
            return Reply.error(500, "internal-error", "tos.html has no version");
        }
        return Reply.text(200, "text/plain; charset=utf-8", matcher.group(1));
    }

    // ---- library index and asset files ----

    /** The index with identifier, asset-base-url and asset-sizes worked out from the data folder. */
    JsonObject index(String assetBase) throws IOException {
        JsonObject index = read("library/index.json").getAsJsonObject();
        JsonObject sizes = new JsonObject();
        // SHA-1 runs over the raw index.json bytes, then over each asset's name and bytes, with
        // folders and names sorted. The same data therefore always gives the same identifier, and
        // any file change gives a new one. The hash covers the index before URLs are resolved, so
        // it does not depend on assetBase.
        MessageDigest digest = sha1();
        digest.update(Files.readAllBytes(new File(dataDir, "library/index.json").toPath()));
        File[] folders = assetsDir.listFiles(File::isDirectory);
        java.util.Arrays.sort(folders);
        for (File folder : folders) {
            String[] names = folder.list();
            java.util.Arrays.sort(names);
            for (String name : names) {
                byte[] bytes = assetBytes(folder.getName(), name);
                // Sizes are keyed by file name only, so the same name in two folders keeps the
                // size from the later folder in sorted order. A sub-folder's size is the size of
                // its zip.
                sizes.addProperty(name, bytes.length);
                digest.update(name.getBytes(StandardCharsets.UTF_8));
                digest.update(bytes);
            }
        }
        index.addProperty("identifier", hex(digest.digest()));
        index.addProperty("asset-base-url", assetBase);
        index.add("asset-sizes", sizes);
        // asset-base-url has no "asset:" prefix, so the resolution pass leaves it unchanged.
        return (JsonObject) resolveAssetUrls(index, assetBase);
    }

    /** "asset:folder/file" strings (streamingURL, documentURL, toolbar urls) become full URLs. */
    private static JsonElement resolveAssetUrls(JsonElement element, String assetBase) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            // The keys are copied first because the loop writes back into the same object.
            for (String key : new ArrayList<>(object.keySet())) {
                object.add(key, resolveAssetUrls(object.get(key), assetBase));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolveAssetUrls(array.get(i), assetBase));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("asset:")) {
            // Strips the 6-character "asset:" prefix; with base B, "asset:docs/a.pdf" becomes
            // "B/docs/a.pdf".
            return new com.google.gson.JsonPrimitive(assetBase + "/" + element.getAsString().substring(6));
        }
        // Objects and arrays are rewritten in place and returned as the same instances.
        return element;
    }

    Reply asset(String folder, String name) throws IOException {
        File file = new File(new File(assetsDir, folder), name);
        // Folder or file names that start with a dot are refused, as are paths that do not exist;
        // both give 404.
        if (name.startsWith(".") || folder.startsWith(".") || !file.exists()) {
            return Reply.error(404, "not-found", folder + "/" + name);
        }
        String type = Files.probeContentType(file.toPath());
        if (file.isDirectory()) {
            // A folder is served as the zip built by assetBytes, so its type is fixed rather than
            // probed.
            type = "application/zip";
        }
        // When the platform cannot tell the type, the reply falls back to
        // application/octet-stream.
        return new Reply(200, type == null ? "application/octet-stream" : type, assetBytes(folder, name));
    }

    /** A folder in assets is served as a zip of its files (embedded documents and forms). */
    private byte[] assetBytes(String folder, String name) throws IOException {
        File file = new File(new File(assetsDir, folder), name);
        if (!file.isDirectory()) {
            return Files.readAllBytes(file.toPath());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            String[] names = file.list();
            // Sorted names and a zero time on each entry make the zip byte-for-byte the same on
            // every call. This keeps the sizes and the identifier that index derives from these
            // bytes stable.
            java.util.Arrays.sort(names);
            for (String entryName : names) {
                ZipEntry entry = new ZipEntry(entryName);
                entry.setTime(0L);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(new File(file, entryName).toPath()));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private Set<String> locationIds() throws IOException {
        Set<String> ids = new LinkedHashSet<>();
        File[] files = new File(assetsDir, "location-data").listFiles();
        // Without a location-data folder the set is empty, and every location is refused.
        if (files != null) {
            for (File file : files) {
                // Each file must hold a JSON array of objects that each have an "identifier".
                for (JsonElement location : JsonParser.parseString(Files.readString(file.toPath())).getAsJsonArray()) {
                    ids.add(location.getAsJsonObject().get("identifier").getAsString());
                }
            }
        }
        return ids;
    }

    // ---- kill switch: GET <base_url>/miscellaneous/1/killswitch?key&version&platform ----

    synchronized Reply killSwitch(Map<String, String> query) throws IOException {
        String key = query.get("key");
        String version = query.get("version");
        if (key == null || key.isEmpty() || version == null || version.isEmpty()) {
            return Reply.error(400, "invalid-request", "key and version are needed");
        }
        // Rules are read on every call and tried in file order; the first matching rule's reply is
        // returned.
        for (JsonElement element : read("killswitch.json").getAsJsonObject().getAsJsonArray("rules")) {
            JsonObject rule = element.getAsJsonObject();
            String ruleKey = string(rule, "key");
            String platform = string(rule, "platform");
            // A rule without a key or a platform matches any value for it. The version must be
            // strictly below the rule's below-version; for example, 2.3 is below 2.10 because 3 is
            // less than 10.
            if ((ruleKey == null || ruleKey.equals(key))
                    && (platform == null || platform.equals(query.get("platform")))
                    && compareVersions(version, string(rule, "below-version")) < 0) {
                return Reply.json(200, rule.getAsJsonObject("reply"));
            }
        }
        // No rule applies to this version: the app reads 404 as "ok".
        return Reply.error(404, "not-found", "No kill switch for " + key + " " + version);
    }

    static int compareVersions(String a, String b) {
        // Splits on dots and dashes and compares part by part; a missing part counts as 0, so
        // "1.2" equals "1.2.0".
        String[] left = a.split("[.-]");
        String[] right = b.split("[.-]");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            // Only a part's leading digits count, so "3beta" gives 3 and "rc1" gives 0; as a
            // result "1.2-rc1" compares equal to "1.2".
            int l = i < left.length ? leadingNumber(left[i]) : 0;
            int r = i < right.length ? leadingNumber(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        // A part with no leading digits counts as 0. A run of digits too long for an int throws
        // NumberFormatException.
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    // ---- feedback: <host>/miscellaneous/feedback/{appId}/4/… ----

    synchronized Reply feedback(String appId, String step, JsonObject body) {
        if (!appId.equals(config.get("app-id").getAsString())) {
            return Reply.error(404, "unknown-app", appId);
        }
        JsonObject request = body.getAsJsonObject("request");
        // string() accepts a null request, so a body without "request" also ends in this 400.
        String session = string(request, "session-identifier");
        if (session == null) {
            return Reply.error(400, "invalid-request", "No session-identifier");
        }
        // submit stores a fresh session; reusing a session id replaces the earlier feedback and
        // clears its attachments.
        if (step.equals("submit")) {
            JsonObject feedback = request.getAsJsonObject("feedback");
            if (feedback == null || string(feedback, "kind") == null) {
                return Reply.error(400, "invalid-request", "No feedback");
            }
            JsonObject stored = new JsonObject();
            stored.add("feedback", feedback);
            stored.add("device", body.get("device"));
            stored.add("attachments", new JsonObject());
            stored.addProperty("completed", false);
            feedbackSessions.put(session, stored);
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            return Reply.json(200, reply);
        }
        if (step.equals("completed")) {
            JsonObject stored = feedbackSessions.get(session);
            if (stored == null) {
                return Reply.error(404, "unknown-session", session);
            }
            // Marks the session done and reports how many attachments it collected.
            stored.addProperty("completed", true);
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.addProperty("attachments", stored.getAsJsonObject("attachments").size());
            return Reply.json(200, reply);
        }
        return Reply.error(404, "not-found", step);
    }

    synchronized Reply feedbackAttachment(String appId, String session, String type, String id, byte[] body) {
        JsonObject stored = feedbackSessions.get(session);
        if (!appId.equals(config.get("app-id").getAsString()) || stored == null) {
            return Reply.error(404, "unknown-session", session);
        }
        // Only the byte count is kept, under "type/id"; sending the same type and id again
        // replaces the count.
        stored.getAsJsonObject("attachments").addProperty(type + "/" + id, body.length);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("bytes", body.length);
        return Reply.json(200, reply);
    }

    // ---- telemetry: PUT <host>/telemetry/{appId}/1/submit ----

    synchronized Reply telemetry(String appId, JsonObject body) {
        if (!appId.equals(config.get("app-id").getAsString())) {
            return Reply.error(404, "unknown-app", appId);
        }
        JsonArray entries = body.getAsJsonArray("telemetryEntries");
        if (entries == null || string(body, "uploadIdentifier") == null) {
            return Reply.error(400, "invalid-request", "No telemetryEntries or uploadIdentifier");
        }
        for (JsonElement entry : entries) {
            String name = "entry";
            if (entry.isJsonObject()) {
                // The name comes from the first of item, name and event that holds a string value.
                // Non-object entries, and objects with none of these fields, count as "entry".
                for (String field : new String[] {"item", "name", "event"}) {
                    if (string(entry.getAsJsonObject(), field) != null) {
                        name = string(entry.getAsJsonObject(), field);
                        break;
                    }
                }
            }
            telemetryEvents.merge(name, 1, Integer::sum);
        }
        telemetryUploads++;
        // The total runs across all uploads; for example, uploads of 3 entries and then 2 entries
        // give total 5.
        telemetryEntries += entries.size();
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("accepted", entries.size());
        reply.addProperty("total", telemetryEntries);
        return Reply.json(200, reply);
    }

    // ---- push registration: POST <host>/notifications/{appId}/1/register ----

    synchronized Reply registerPush(String appId, JsonObject body) throws IOException {
        if (!appId.equals(config.get("app-id").getAsString())) {
            return Reply.error(404, "unknown-app", appId);
        }
        String deviceId = string(body.getAsJsonObject("device"), "deviceid");
        if (deviceId == null) {
            return Reply.error(400, "invalid-request", "No device id");
        }
        // The device is stored before last_check is parsed, so a request with a bad date is still
        // registered.
        pushDevices.put(deviceId, body);
        String lastCheck = string(body, "last_check");
        Instant since = null;
        if (lastCheck != null) {
            try {
                since = parseDate(lastCheck);
            } catch (DateTimeParseException e) {
                return Reply.error(400, "invalid-request", "Bad last_check " + lastCheck);
            }
        }
        JsonArray notifications = new JsonArray();
        for (JsonElement element : read("notifications.json").getAsJsonArray()) {
            JsonObject notification = element.getAsJsonObject();
            // With a last_check, only notifications sent strictly after it are returned; without
            // one, every notification is returned.
            if (since == null || parseDate(string(notification, "sent_date")).isAfter(since)) {
                notifications.add(notification);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("notifications", notifications);
        return Reply.json(200, reply);
    }

    // ---- what is kept and counted, for checks from tests ----

    public synchronized boolean hasUser(String identifier) {
        return users.containsKey(identifier);
    }

    public synchronized int likeCount(String documentId) {
        // Counts the users whose liked set contains the document.
        return (int) likes.values().stream().filter(s -> s.contains(documentId)).count();
    }

    public synchronized Set<String> completedDocuments(String identifier) {
        // Returns a copy, so callers cannot change the stored set.
        return new LinkedHashSet<>(completions.getOrDefault(identifier, Set.of()));
    }

    public synchronized String preferredLocation(String identifier) {
        return preferredLocations.get(identifier);
    }

    public synchronized int formCount() {
        return forms.size();
    }

    public synchronized int inviteCount() {
        return invites.size();
    }

    public synchronized int feedbackCount() {
        return feedbackSessions.size();
    }

    public synchronized int feedbackAttachmentCount(String session) {
        JsonObject stored = feedbackSessions.get(session);
        return stored == null ? 0 : stored.getAsJsonObject("attachments").size();
    }

    public synchronized int telemetryUploadCount() {
        return telemetryUploads;
    }

    public synchronized int telemetryEntryCount() {
        return telemetryEntries;
    }

    public synchronized Map<String, Integer> telemetryEvents() {
        return new TreeMap<>(telemetryEvents);
    }

    public synchronized int pushDeviceCount() {
        return pushDevices.size();
    }

    public synchronized int codeUseCount(String code) {
        // Upper-cased like the stored keys, but not trimmed, unlike the input to activateCode.
        return codeUses.getOrDefault(code.toUpperCase(), 0);
    }

    // ---- helpers ----

    private JsonObject userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (JsonObject user : users.values()) {
            // The match ignores case; the first user in map order wins.
            if (email.equalsIgnoreCase(string(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject userByMembership(String accountId) {
        for (JsonObject user : users.values()) {
            JsonObject membership = user.getAsJsonObject("membership");
            // The account id must match exactly; callers make sure accountId is not null.
            if (membership != null && accountId.equals(string(membership, "account-id"))) {
                return user;
            }
        }
        return null;
    }

    private static boolean detailsMatch(JsonObject user, JsonObject given) {
        JsonObject stored = user.getAsJsonObject("account-details");
        if (stored == null) {
            return false;
        }
        // Every given field must equal the stored one after trimming, ignoring case. A non-string
        // given value fails. A missing stored field is compared as the text "null".
        for (String key : given.keySet()) {
            String value = string(given, key);
            if (value == null || !value.trim().equalsIgnoreCase(String.valueOf(string(stored, key)).trim())) {
                return false;
            }
        }
        return true;
    }

    private static Instant parseDate(String text) {
        // "2026-01-02T03:04:05Z", "…+0100" and "…+01:00" are all accepted.
        String normalized = text.replaceAll("([+-]\\d{2})(\\d{2})$", "$1:$2");
        return OffsetDateTime.parse(normalized, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant();
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(new File(dataDir, name).toPath()));
    }

    private static String string(JsonObject object, String key) {
        // A missing, null, object or array value gives null; numbers and booleans come back as
        // their text.
        if (object == null || !object.has(key) || object.get(key).isJsonNull() || !object.get(key).isJsonPrimitive()) {
            return null;
        }
        return object.get(key).getAsString();
    }

    private static List<String> strings(JsonArray array) {
        List<String> values = new ArrayList<>();
        // A null array gives an empty list, so absent JSON arrays read as empty.
        if (array != null) {
            for (JsonElement element : array) {
                values.add(element.getAsString());
            }
        }
        return values;
    }

    private static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    private static MessageDigest sha1() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-1, so this path is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %02x prints each byte as two lowercase hex digits, treating the byte as unsigned, so
            // -1 becomes "ff".
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
