package com.zalnolin.touchpoint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.fragments.AccountSignInFragment;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.touchpoint.fragments.DialogActionListener2;
import com.zalnolin.touchpoint.fragments.LibraryFragment2;
import com.zalnolin.touchpoint.fragments.LoginClickListener;
import com.zalnolin.touchpoint.fragments.SamlLoginFragment;
import com.zalnolin.touchpoint.model.TPAccountField;
import com.zalnolin.touchpoint.net.TPServiceClient;
import com.zalnolin.touchpoint.net.TPWildApricotRequest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import account.AccountManager;
import app.dispatch.MultiCallback;
import app.dispatch2.LibraryManager;
import app.ui.DebouncedClickListener;
import auth.UserSession;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Screen;
import webservice.StandInServer;

/** Account jobs from the launcher against the web-service stand-in, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public final StandInServer server = new StandInServer();

    @After
    public void signOut() {
        AccountManager.getInstance().session = new UserSession(10);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /** The visible view showing text (or described so), on the dialog when one shows. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof Button && text.contentEquals(((Button) view).getText()) || text.equals(view.getContentDescription())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private static void tap(TPMainActivity activity, String text) throws InterruptedException {
        View view = find(dialog() != null ? dialog().getWindow().getDecorView() : activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    private static TPMainActivity launch() throws InterruptedException {
        AccountManager.getInstance().session = new UserSession(10);
        // An earlier test's click may have left the debounce reset unrun.
        DebouncedClickListener.clickAllowed = true;
        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        settle();
        return activity;
    }

    /** Create account, Sign in, email and password, Sign in; the terms are accepted the first time. */
    private static void signIn(TPMainActivity activity, String email, String password) throws InterruptedException {
        AccountSignInFragment form = (AccountSignInFragment) activity.rootFragment;
        tap(activity, "Create account");
        tap(activity, "Sign in");
        form.passwordField.setText(email);
        form.confirmPasswordField.setText(password);
        form.loginButton.performClick();
        settle();
        // Once the stores are cached, the library asks for a favorite location over the terms.
        if (dialog() != null && find(dialog().getWindow().getDecorView(), "Not now") != null) {
            tap(activity, "Not now");
        }
        if (find(activity.getWindow().getDecorView(), "OK") != null) {
            tap(activity, "OK");
        }
    }

    /** Taps the button and returns the first group of what the stand-in prints meanwhile. */
    private static String tapForPrinted(TPMainActivity activity, String text, String printedPattern) throws InterruptedException {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            tap(activity, text);
        } finally {
            System.setOut(out);
        }
        Matcher matcher = Pattern.compile(printedPattern).matcher(printed.toString());
        assertTrue(printed.toString(), matcher.find());
        return matcher.group(1);
    }

    /** The drawer rows are tapped as laid out: Robolectric does not run the drawer's slide. */
    private static void drawerRow(TPMainActivity activity, int row) throws InterruptedException {
        tap(activity, "Menu");
        activity.findViewById(R.id.drawer).findViewById(row).performClick();
        settle();
    }

    @Test
    public void signOutFromTheDrawerAndSignInAgainShowsTheLibrary() throws Exception {
        TPMainActivity activity = launch();
        signIn(activity, "ada.byron@mail.example", "analytical-engine");
        drawerRow(activity, R.id.drawer_row_account);
        assertNotNull(find(activity.getWindow().getDecorView(), "Request account deletion"));
        tap(activity, "Done");

        LibraryManager manager = LibraryManager.sharedInstance();
        drawerRow(activity, R.id.drawer_row_clear_activity);
        tap(activity, "Sign out");
        assertTrue(activity.rootFragment instanceof AccountSignInFragment);

        signIn(activity, "ada.byron@mail.example", "analytical-engine");
        LibraryFragment2 library = activity.findLibraryFragment();
        assertTrue(library.isAdded() && library.getView().isShown());
        assertSame(manager, LibraryManager.sharedInstance());
    }

    @Test
    public void requestedDeletionIsConfirmedWithThePrintedCode() throws Exception {
        TPMainActivity activity = launch();
        signIn(activity, "grace.hopper@mail.example", "compiler-1952");
        drawerRow(activity, R.id.drawer_row_account);
        String code = tapForPrinted(activity, "Request account deletion", "delete-account code for grace.hopper@mail.example is (\\d+)");

        tap(activity, "Enter deletion code");
        ((EditText) dialog().findViewById(R.id.delete_account_code)).setText(code);
        tap(activity, "Delete");
        assertFalse(server.server.state().hasUser("u-1002"));
        assertTrue(activity.rootFragment instanceof AccountSignInFragment);
    }

    private static void activate(TPMainActivity activity, String code) throws InterruptedException {
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.contenthub.example/"
                + activity.getString(R.string.fms_appid) + "/activatecode?title=" + code)));
        settle();
        ((EditText) dialog().findViewById(R.id.code_entry_field)).setText(code);
        tap(activity, "Submit");
    }

    @Test
    public void activationCodesAnswerWithTheirOwnMessages() throws Exception {
        TPMainActivity activity = launch();
        signIn(activity, "alan.kay@mail.example", "dynabook");
        activate(activity, "NOPE-1");
        assertEquals("Code not activated", dialogText(R.id.dialog_title));
        tap(activity, "Cancel");

        activate(activity, "GOLD-2026");
        assertEquals("Code activated", dialogText(R.id.dialog_title));
        assertEquals(1, server.server.state().codeUseCount("GOLD-2026"));
    }

    @Test
    public void oneTimeCodeFromTheSignInMailSignsIn() throws Exception {
        TPMainActivity activity = launch();
        AccountSignInFragment form = (AccountSignInFragment) activity.rootFragment;
        form.emailField.setText("ada.byron@mail.example");
        String code = tapForPrinted(activity, "Continue", "sign-in code for ada.byron@mail.example is (\\d{6})");
        // The notice that tells where the code is reads above the code field.
        assertTrue(form.noticeSection.getTop() < form.codeSection.getTop());
        form.verificationCodeField.setText(code);
        tap(activity, "Verify");
        assertEquals("u-1001", AccountManager.getInstance().session.identifier);
    }

    @Test
    public void signInLinkThatStartsTheAppSignsInItsUser() throws Exception {
        TPMainActivity activity = launch();
        ((AccountSignInFragment) activity.rootFragment).emailField.setText("ada.byron@mail.example");
        String token = tapForPrinted(activity, "Continue", "sign-in token for ada.byron@mail.example is (\\S+)");
        Robolectric.buildActivity(TPMainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.contenthub.example/"
                + activity.getString(R.string.fms_appid) + "/login/" + token))).setup();
        settle();
        assertEquals("u-1001", AccountManager.getInstance().session.identifier);
    }

    @Test
    public void aListFieldsPickerWritesTheTappedOptionAndDoneClosesIt() throws Exception {
        TPMainActivity activity = launch();
        AccountSignInFragment form = (AccountSignInFragment) activity.rootFragment;
        // A list field of account_fields.json; a tap on its text box opens the picker.
        TPAccountField field = new Gson().fromJson("{\"title\":\"Shirt size\",\"type\":\"list\",\"options\":[{\"label\":\"Small\"},{\"label\":\"Large\"}]}", TPAccountField.class);
        FMSEditText text = new FMSEditText(activity, null, 0);
        new DialogActionListener2(form, field, text, 1).onClick(text);
        settle();
        Screen.tapAtPlace(Screen.find(activity.getWindow().getDecorView(), "Large"));
        settle();
        assertEquals("Large", text.getText().toString());
        new DialogActionListener2(form, field, text, 1).onClick(text);
        settle();
        Screen.tapAtPlace(Screen.find(activity.getWindow().getDecorView(), "Done"));
        settle();
        assertNull(activity.findViewById(R.id.options_list));
        assertEquals("Large", text.getText().toString());
    }

    @Test
    public void forgotPasswordSendsTheResetMail() throws Exception {
        TPMainActivity activity = launch();
        tap(activity, "Create account");
        tap(activity, "Sign in");
        tap(activity, "Forgot password?");
        ((EditText) dialog().findViewById(R.id.code_entry_field)).setText("grace.hopper@mail.example");
        tapForPrinted(activity, "Send", "password-reset token for (grace.hopper@mail.example)");
        assertEquals(activity.getString(R.string.forgot_password_sent), dialogText(R.id.dialog_message));
    }

    @Test
    public void signUpFormTakesTheNamesOfTheNewAccount() throws Exception {
        TPMainActivity activity = launch();
        AccountSignInFragment form = (AccountSignInFragment) activity.rootFragment;
        form.emailField.setText("ada.lovelace@mail.example");
        tap(activity, "Create account");
        tap(activity, "Sign up");
        ((EditText) form.fieldsContainer.getChildAt(0)).setText("Ada");
        ((EditText) form.fieldsContainer.getChildAt(2)).setText("Lovelace");
        tap(activity, "Submit");
        UserSession session = AccountManager.getInstance().session;
        assertEquals("Ada Lovelace", session.firstName + " " + session.lastName);
        assertTrue(server.server.state().hasUser(session.identifier));
    }

    // The other ways in are behind settings written as off; these run the code those settings open.

    @Test
    public void membershipTokenSignsInThroughTheAppsOwnSignIn() throws Exception {
        TPMainActivity activity = launch();
        // The sign-in click's branch with wildapricot_enabled on.
        TPServiceClient.requestAccessToken(new TPWildApricotRequest("ada.byron@mail.example", "difference-engine"),
                new MultiCallback(22, activity.rootFragment, activity, false));
        settle();
        assertEquals("u-1001 custom", AccountManager.getInstance().session.identifier + " " + AccountManager.getInstance().session.method);
    }

    @Test
    public void samlPageResultSignsIn() throws Exception {
        TPMainActivity activity = launch();
        // The request-invite button's listener, shown with request_invite_enabled on.
        new LoginClickListener((AccountSignInFragment) activity.rootFragment, 6).onClick(null);
        settle();
        SamlLoginFragment saml = (SamlLoginFragment) activity.rootFragment.presentedFragment;
        // Standing in for the page's script: the form is posted and its result handed to the bridge.
        HttpURLConnection page = (HttpURLConnection) new URL(saml.webView.getUrl()).openConnection();
        page.setDoOutput(true);
        page.getOutputStream().write("library=dakotashy&email=grace.hopper%40mail.example&password=compiler-1952".getBytes());
        Matcher result = Pattern.compile("authSuccess\\((.*)\\);").matcher(new String(page.getInputStream().readAllBytes()));
        assertTrue(result.find());
        saml.authSuccess(JsonParser.parseString(result.group(1)).getAsString());
        settle();
        assertEquals("u-1002 saml", AccountManager.getInstance().session.identifier + " " + AccountManager.getInstance().session.method);
    }

    @Test
    public void unknownEmailLeadsToTheInviteForm() throws Exception {
        TPMainActivity activity = launch();
        AccountSignInFragment form = (AccountSignInFragment) activity.rootFragment;
        form.emailField.setText("new.person@mail.example");
        tap(activity, "Continue");
        tap(activity, "Request");
        ((EditText) form.fieldsContainer.getChildAt(0)).setText("New");
        ((EditText) form.fieldsContainer.getChildAt(2)).setText("Person");
        tap(activity, "Submit");
        assertEquals(1, server.server.state().inviteCount());
        assertEquals(activity.getString(R.string.sign_in_invite_requested), form.statusText.getText().toString());
    }
}
