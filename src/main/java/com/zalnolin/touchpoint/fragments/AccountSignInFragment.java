/*
 * Runs the account sign-in screen. onViewCreated binds views by id. It then builds the form when
 * auto login is on or the session is signed in; otherwise it shows progress and starts an
 * authentication request with this fragment as listener. The form's extra fields come from
 * account_fields.json and go into fieldsContainer as an edit box followed by a divider each, a
 * layout updateSubmitEnabled relies on. Results arrive through the AuthListener callbacks, which
 * switch steps or hand the response to a BackgroundTask on the UI thread.
 */
package com.zalnolin.touchpoint.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import account.AccountManager;
import listeners.AuthListener;
import app.dispatch.CallbackAdapter;
import com.google.gson.Gson;
import app.widget.ProgressOverlay;
import app.tasks.BackgroundTask;
import auth.UserSession;
import app.ui.AlertAction;
import app.ui.AlertActionStyle;
import app.ui.AlertControllerStyle;
import app.ui.AlertDialog;
import app.ui.ClickHandler;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.StorageDirs;
import app.util.StreamUtils;
import work.StepNavigationTask;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.net.webservice.FMSWebserviceCommonResponsePayload;
import com.zalnolin.fmslib.ui.FMSButton;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.model.TPAccountField;
import com.zalnolin.touchpoint.net.TPAuthenticationRequest;
import com.zalnolin.touchpoint.net.TPAuthenticationResponse;
import com.zalnolin.touchpoint.net.TPServiceClient;
import com.zalnolin.touchpoint.net.TPWildApricotResponse;

import java.util.regex.Pattern;

public class AccountSignInFragment extends BaseMainFragment implements AuthListener
{
	/**
	 * Step numbers for navigateToStep. Form setup picks STATE_EMAIL or STATE_OPTIONS, a
	 * create-account error picks STATE_CREATE_ACCOUNT, and STATE_WORKING is used while the
	 * automatic request runs.
	 */
	private static final int STATE_EMAIL = 0;
	private static final int STATE_OPTIONS = 1;
	private static final int STATE_CREATE_ACCOUNT = 2;
	private static final int STATE_WORKING = 4;

	public FMSButton cancelButton;

	public LinearLayout codeSection;

	public FMSTextView subtitleText;

	public FMSTextView titleText;

	public FMSButton signInButton;

	public FMSButton signUpButton;

	public LinearLayout actionSection;

	public LinearLayout emailRow;

	public FMSButton emailSubmitButton;

	public FMSEditText emailField;

	public LinearLayout emailSection;

	public FMSButton submitButton;

	public FMSButton guestLoginButton;

	public FMSButton createAccountButton;

	public FMSButton requestInviteButton;

	public FMSButton loginButton;

	public FMSButton forgotPasswordButton;

	public FMSButton resetButton;

	public FMSEditText passwordField;

	public FMSEditText confirmPasswordField;

	public LinearLayout passwordSection;

	/**
	 * Holds the generated field rows: for field i, child 2*i is its edit box and child 2*i+1 is
	 * its divider.
	 */
	public LinearLayout fieldsContainer;
	/**
	 * Counts the entries in accountFields and stays 0 if the JSON can't be read, so every loop
	 * over fields then does nothing.
	 */
	public int fieldCount = 0;
	/**
	 * Starts as an empty array, not null, so code reading it before the JSON loads sees no fields.
	 */
	public TPAccountField[] accountFields = new TPAccountField[0];

	public LinearLayout buttonRow;

	public FMSTextView termsLink;

	public FMSTextView privacyLink;

	public LinearLayout noticeSection;

	public FMSTextView noticeTitle;

	public FMSTextView statusText;

	public FMSButton termsButton;

	public FMSButton privacyButton;

	public FMSButton helpButton;

	public FMSButton skipButton;

	public FMSButton resendButton;

	public FMSButton verifyButton;

	public LinearLayout buttonRow2;

	public FMSEditText verificationCodeField;

	/**
	 * The four show flags are read from resources only on the form path of onViewCreated. They
	 * decide which email, invite, sign-up and create-account controls are wired or hidden.
	 */
	public boolean showEmailField;

	public boolean showRequestInvite;

	public boolean showCreateAccount;

	public boolean showSignUp;

	public Runnable pendingAction;
	/**
	 * Created on the first showProgress and reused after that; stays null if no activity was
	 * attached at that time.
	 */
	public ProgressOverlay progressIndicator;
	/**
	 * Set when the stored guest login count has reached the configured limit; it hides the guest
	 * button.
	 */
	public boolean guestLoginLimitReached = false;

	public String subjectTemplate = "[Subject]";
	public TPWildApricotResponse wildApricotResponse;

	public int retryCount;

	@Override
	public void onAuthenticationFailed(TPAuthenticationRequest request, FMSWebserviceCommonResponsePayload response)
  {
		// Progress is hidden first on every failure path.
		hideProgress();
		Activity activity = getActivity();
		// Invite and create-account error types are acted on only for non-anonymous requests.
		// Anonymous failures and any other error go to BackgroundTask mode 12.
		if (!request.method.equals("anonymous"))
		{
			if (response.error.type.equals("request-invite"))
			{
				showRequestInviteAlert(response);
				return;
			}

			if (response.error.type.equals("create-account"))
			{
				navigateToStep(STATE_CREATE_ACCOUNT);
				return;
			}
		}

		if (activity != null)
		{
			// Failure handling is skipped when the fragment has no activity.
			activity.runOnUiThread(new BackgroundTask(this, activity, response, 12));
		}
	}

	@Override
	public void onAuthenticationSucceeded(TPAuthenticationRequest request, TPAuthenticationResponse response)
  {
		// The response is handled in BackgroundTask mode 11 on the UI thread, whichever thread
		// delivers it.
		runOnUiThread(new BackgroundTask(this, response, request, 11));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_account_sign_in, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// All setup is skipped when no activity is attached.
		TPMainActivity activity = (TPMainActivity) getActivity();
		if (activity != null)
		{
			Resources res = activity.getResources();
			AccountManager accountManager = AccountManager.getInstance();
			// Most lookups search only inside their parent section, so an id needs to be found
			// under that section rather than anywhere in the layout.
			emailSection = view.findViewById(R.id.email_section);

			emailRow = emailSection.findViewById(R.id.email_row);

			emailField = emailRow.findViewById(R.id.field_input);

			emailSubmitButton = emailRow.findViewById(R.id.button_email_continue);

			requestInviteButton = emailRow.findViewById(R.id.button_request_invite);

			createAccountButton = emailRow.findViewById(R.id.button_create_account);

			guestLoginButton = emailRow.findViewById(R.id.button_my_booklet);

			passwordSection = emailSection.findViewById(R.id.password_section);

			passwordField = passwordSection.findViewById(R.id.field_password);

			confirmPasswordField = passwordSection.findViewById(R.id.field_confirm_password);

			loginButton = passwordSection.findViewById(R.id.button_login);

			forgotPasswordButton = passwordSection.findViewById(R.id.button_reset_password);

			resetButton = passwordSection.findViewById(R.id.button_reset);

			buttonRow = emailSection.findViewById(R.id.button_row);

			fieldsContainer = buttonRow.findViewById(R.id.buttons_container);

			submitButton = buttonRow.findViewById(R.id.button_submit);

			cancelButton = buttonRow.findViewById(R.id.button_cancel);

			actionSection = view.findViewById(R.id.create_section);

			signUpButton = actionSection.findViewById(R.id.button_sign_up);

			signInButton = actionSection.findViewById(R.id.button_sign_in);

			subtitleText = actionSection.findViewById(R.id.subtitle_text);

			titleText = actionSection.findViewById(R.id.title_text);

			helpButton = actionSection.findViewById(R.id.button_help);

			skipButton = actionSection.findViewById(R.id.button_skip);

			codeSection = view.findViewById(R.id.code_section);

			verificationCodeField = codeSection.findViewById(R.id.field_verify_code);

			verifyButton = codeSection.findViewById(R.id.button_verify);

			resendButton = codeSection.findViewById(R.id.button_resend);

			noticeSection = view.findViewById(R.id.notice_section);

			noticeTitle = noticeSection.findViewById(R.id.notice_title);

			statusText = noticeSection.findViewById(R.id.status_text);

			termsButton = noticeSection.findViewById(R.id.button_terms);

			privacyButton = noticeSection.findViewById(R.id.button_privacy);

			termsLink = view.findViewById(R.id.terms_link);

			privacyLink = view.findViewById(R.id.privacy_link);

			// The form is built only when auto login is on or the session is signed in; otherwise
			// the else branch authenticates with a default request.
			if (res.getBoolean(R.bool.autoLogin) || ((UserSession) accountManager.session).isSignedIn())
			{
				showEmailField = res.getBoolean(R.bool.show_email_field);
				showRequestInvite = res.getBoolean(R.bool.request_invite_enabled);
				showCreateAccount = res.getBoolean(R.bool.create_account_enabled);
				showSignUp = res.getBoolean(R.bool.wildapricot_enabled);

				if (showEmailField)
				{
					// With the email field shown, typing revalidates through
					// FieldValidationWatcher mode 1, and the continue button runs
					// LoginClickListener mode 1.
					emailField.addTextChangedListener(new FieldValidationWatcher(this, 1));
                    emailSubmitButton.setOnClickListener(new LoginClickListener(this, 1));
				}
				else
				{
					// When the email field is hidden, its label, box, button row and continue
					// button all leave the layout.
					view.findViewById(R.id.email_label).setVisibility(View.GONE);
					emailField.setVisibility(View.GONE);
					view.findViewById(R.id.button_row_email).setVisibility(View.GONE);
					emailSubmitButton.setVisibility(View.GONE);
				}

				if (showRequestInvite)
				{
					// The email label is shown again when invites are on, even if the email field
					// itself is hidden.
					view.findViewById(R.id.email_label).setVisibility(View.VISIBLE);
					requestInviteButton.setOnClickListener(new LoginClickListener(this, 6));
				} else
					requestInviteButton.setVisibility(View.GONE);

				signUpButton.setOnClickListener(new LoginClickListener(this, 7));

				signInButton.setOnClickListener(new LoginClickListener(this, 8));

				helpButton.setOnClickListener(new MainEmailClickListener(activity, 1));

				// The create-account button stays only if account creation or sign-up is enabled.
				if (!showCreateAccount && !showSignUp)
				{
					createAccountButton.setVisibility(View.GONE);
				} else
				{
					createAccountButton.setOnClickListener(new LoginClickListener(this, 9));
				}

				guestLoginButton.setOnClickListener(new DialogActionListener2(this, accountManager, res, 0));
				int guestLoginLimit = res.getInteger(R.integer.guest_login_limit);
				// A limit of 0 means no limit. With a limit of 3, a stored count of 3 hides the
				// guest button, while a count of 2 keeps it.
				if (guestLoginLimit != 0 && AppLog.getLong("GUEST_LOGIN_COUNT") >= guestLoginLimit)
				{
					guestLoginLimitReached = true;
				}

				// The guest button is also hidden when guest login is switched off, whatever the
				// count.
				if (guestLoginLimitReached || !res.getBoolean(R.bool.guest_login_enabled))
					guestLoginButton.setVisibility(View.GONE);

				loginButton.setOnClickListener(new ClickHandler(3, this, activity));

				forgotPasswordButton.setOnClickListener(new LoginClickListener(this, 10));

				// One watcher instance serves both password boxes.
				TextWatcher passwordTest = new FieldValidationWatcher(this, 2);
				passwordField.addTextChangedListener(passwordTest);
				confirmPasswordField.addTextChangedListener(passwordTest);

				if (showEmailField)
				{
					resetButton.setOnClickListener(new LoginClickListener(this, 11));
				} else
				{
					resetButton.setVisibility(View.GONE);
				}

				// This watcher is shared by every non-list generated field below.
				TextWatcher textCheck = new FieldValidationWatcher(this, 3);

				final Context context = view.getContext();

				String json = null;
				try
				{
					// The asset is read as one string and parsed by Gson into an array. fieldCount
					// is set only after parsing succeeds.
					json = StreamUtils.readString(
						StorageDirs.openAsset( Uri.parse( "file:///android_asset/account_fields.json" ) ) );
					accountFields = new Gson().fromJson( json, TPAccountField[].class );
					fieldCount = accountFields.length;
				} catch (Exception e)
				{
					// Missing or invalid field definitions leave the form without extra fields
				}

				// Each field adds exactly two children to fieldsContainer, its edit box and then a
				// divider.
				for (int i = 0; i < fieldCount; i++)
				{
					TPAccountField f = accountFields[i];
					LinearLayout.LayoutParams fieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// These margins are raw pixels, unlike the divider's, which are converted from
					// dp.
					fieldParams.setMargins(0, 14, 0, 0);

					String iconName = f.icon;
					String type = f.type;

					FMSEditText field = new FMSEditText(context, null, 0);

					field.setupEditor();

					field.setLayoutParams(fieldParams);
					field.setTag(f.identifier);
					field.setHintText(f.title);
					field.setBackgroundColor(Color.TRANSPARENT);

					if (iconName != null)
					{
						// Dots in the icon name become underscores to form a drawable name; for
						// example, icon "person.fill" maps to fms_sfsymbols_person_fill.
						String resName = "fms_sfsymbols_" + iconName.replaceAll("\\.", "_");
						int resId = res.getIdentifier(resName, "drawable", Application.getInstance().getPackageName());
						Drawable d = res.getDrawable(resId);
						// The icon is drawn at 40 by 40 pixels with the grey tint, to the left of
						// the text.
						d.setBounds(0, 0, 40, 40);
						d.setTint(res.getColor(R.color.light_grey_text));
						field.setCompoundDrawables(d, null, null, null);
						field.setCompoundDrawablePadding(10);
					}

					field.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
					field.setTextColor( res.getColor(R.color.light_grey_text));
					field.setHintTextColor(res.getColor(R.color.light_grey_text_secondary));
					field.setMaxLines(1);
					field.setSingleLine();

					// List fields cannot take focus, so no keyboard opens. A tap opens the option
					// picker through DialogActionListener2 mode 1. A selectedOption of -1 means
					// nothing is chosen and shows empty text.
					if (type.equals("list"))
					{
						field.setFocusable(false);
						field.setFocusableInTouchMode(false);
						field.setOnClickListener(new DialogActionListener2(this, f, field, 1));
						if (f.selectedOption == -1)
						{
							field.setText("");
						} else
						{
							field.setText(f.options[f.selectedOption].label);
						}

						// List fields get no text watcher, since the picker sets their text and
						// calls updateSubmitEnabled itself.
						fieldsContainer.addView(field);
					} else
					{
						int inputType = InputType.TYPE_CLASS_TEXT;
						// A password field is masked only when the last field in the list is
						// confirm-password; otherwise it uses the visible-password variation. For
						// example, [email, password, confirm-password] masks both password boxes,
						// while [email, password] shows the password.
						if ((type.equals("confirm-password")) || (type.equals("password") && accountFields[fieldCount - 1].type.equals("confirm-password")))
						{
							inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
						} else if (type.equals("password"))
						{
							inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
						}

						String semantics = f.semantics;

						// Semantics add variation and capitalization flags to the input type
						// chosen above; any other value leaves it unchanged.
						switch (semantics)
						{
							case "name":
							case "givenName":
							case "familyName":
								inputType |= InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
								break;

							case "telephone":
								inputType |= InputType.TYPE_CLASS_PHONE;
								break;

							case "streetAddress":
							case "city":
							case "state":
								inputType |= InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
								break;

							case "postalCode":
								inputType |= InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
								break;
						}
						field.setInputType(inputType);
						// The last field gets Done and earlier ones get Next. The test counts all
						// fields, so if a list field is last, no text field gets Done.
						if (i == fieldCount - 1)
						{
							field.setImeOptions(EditorInfo.IME_ACTION_DONE);
						} else
						{
							field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
						}
						fieldsContainer.addView(field);
						field.addTextChangedListener(textCheck);
					}

					View rule = new View(context);
					// A 1 dp grey divider with 10 dp above it and 4 dp below it follows each
					// field.
					LinearLayout.LayoutParams fieldRuleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 1.0f));
					fieldRuleParams.topMargin = DeviceUtils.dpToPx(context, 10);
					fieldRuleParams.bottomMargin = DeviceUtils.dpToPx(context, 4);
					rule.setLayoutParams(fieldRuleParams);
					rule.setBackgroundColor(res.getColor(R.color.light_grey_text));

					fieldsContainer.addView(rule);
				}

				// The remaining buttons dispatch by mode number to LoginClickListener or
				// MainEmailClickListener.
				submitButton.setOnClickListener(new LoginClickListener(this, 12));

				cancelButton.setOnClickListener(new LoginClickListener(this, 13));

				skipButton.setOnClickListener(new LoginClickListener(this, 14));

				verificationCodeField.addTextChangedListener(new FieldValidationWatcher(this, 0));
				verificationCodeField.setOnFocusChangeListener(new OneTimeCodeFocusListener(this, activity));

				verifyButton.setOnClickListener(new LoginClickListener(this, 0));

				resendButton.setOnClickListener(new LoginClickListener(this, 2));

				termsButton.setOnClickListener(new MainEmailClickListener(activity, 0));

				privacyButton.setOnClickListener(new LoginClickListener(this, 3));

				termsLink.setOnClickListener(new LoginClickListener(this, 4));

				privacyLink.setOnClickListener(new LoginClickListener(this, 5));

				emailSubmitButton.setEnabled(Pattern.compile(".+@.+\\.[a-z]+").matcher(emailField.getText().toString().trim()).matches());
				loginButton.setEnabled(Pattern.compile(".+@.+\\.[a-z]+").matcher(passwordField.getText().toString().trim()).matches() && !TextUtils.isEmpty(confirmPasswordField.getText()));
				updateSubmitEnabled();
				// The verify button needs exactly 6 characters.
				verifyButton.setEnabled(verificationCodeField.getText().toString().length() == 6);

				// The screen starts at the email step when the email field or invites are shown,
				// and at the options step otherwise.
				if (showEmailField || showRequestInvite)
				{
					navigateToStep(STATE_EMAIL);
				} else
				{
					navigateToStep(STATE_OPTIONS);
				}
			} else
			{
				// No form is built on this path; the result arrives in onAuthenticationFailed or
				// onAuthenticationSucceeded.
				showProgress();
				navigateToStep(STATE_WORKING);
				TPServiceClient.authenticate(new TPAuthenticationRequest(), this);
			}
		}
	}

	public final void showProgress()
	{
		// The overlay is created on first use; if no activity is attached, nothing is shown.
		if (progressIndicator == null)
		{
			FragmentActivity activity = getActivity();
			if (activity != null)
			{
				progressIndicator = new ProgressOverlay(activity);
			}
		}

		if (progressIndicator != null)
		{
			progressIndicator.show();
		}
	}

	public final void hideProgress() {
		if (progressIndicator != null) {
			progressIndicator.dismiss();
		}
	}

	public final void navigateToStep(int stepNum) {
		// Step changes run on the UI thread through StepNavigationTask mode 1, so the
		// authentication callbacks can call this.
		runOnUiThread(new StepNavigationTask(this, stepNum, 1));
	}

	public final void showRequestInviteAlert(FMSWebserviceCommonResponsePayload response) {
		Context context = getActivity();
		if (context != null) {
			// The message comes from the server's error description. Request runs CallbackAdapter
			// mode 14 with this fragment, and Cancel has no handler.
			AlertDialog dialog = new AlertDialog(context, context.getString(R.string.no_account), response.error.description, AlertControllerStyle.FMSAlertControllerStyleAlert);
			dialog.addAction(new AlertAction(R.string.button_request, AlertActionStyle.FMSAlertActionStyleDefault, new CallbackAdapter(14, this)));
			dialog.addAction(new AlertAction(R.string.button_cancel, AlertActionStyle.FMSAlertActionStyleDefault, null));
			dialog.show();
		}
	}

	public final void updateSubmitEnabled() {
		boolean enabled = true;
		// Submit is enabled unless a required field's edit box, child 2*i, is empty, and the loop
		// stops at the first such field. With zero fields, submit is enabled.
		for (int i = 0; i < fieldCount; i++) {
			if (accountFields[i].required && ((FMSEditText)fieldsContainer.getChildAt(2 * i)).getText().toString().isEmpty()) {
				enabled = false;
				break;
			}
		}

		submitButton.setEnabled(enabled);
	}
}
