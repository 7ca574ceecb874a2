package work;

import android.view.View;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.touchpoint.fragments.AccountSignInFragment;

/**
 * Switches the sign-in screen to one step by showing its sections and hiding the others. Posted
 * to the UI thread by AccountSignInFragment.navigateToStep with kind 1, the only kind callers use.
 * Steps: 0 email, 1 options (sign up / sign in), 2 create-account form, 3 emailed code,
 * 4 working (nothing shown), 5 request-invite form, 6 invite requested, 7 password sign-in,
 * 8 sign-up form.
 */
public final class StepNavigationTask implements Runnable {
    public final AccountSignInFragment fragment;
    public final int step;
    public final int kind;

    public StepNavigationTask(AccountSignInFragment fragment, int step, int kind) {
        this.fragment = fragment;
        this.step = step;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AccountSignInFragment fragment = this.fragment;
        int step = this.step;
        // The account form's submit button reads retryCount: 2 posts create-account, 5
        // request-invite. Signing up (8) creates an account.
        fragment.retryCount = step == 8 ? 2 : step;

        boolean form = step == 2 || step == 5 || step == 8;
        show(fragment.emailSection, step == 0 || step == 7 || form);
        show(fragment.emailRow, step == 0);
        show(fragment.passwordSection, step == 7);
        show(fragment.buttonRow, form);
        show(fragment.actionSection, step == 1);
        show(fragment.codeSection, step == 3);
        show(fragment.noticeSection, step == 3 || step == 6);

        if (step == 3 && fragment.statusText != null) {
            fragment.statusText.setText(fragment.getString(R.string.sign_in_check_email_subject, fragment.subjectTemplate));
        } else if (step == 6 && fragment.statusText != null) {
            fragment.statusText.setText(R.string.sign_in_invite_requested);
        }
    }

    private static void show(View section, boolean visible) {
        if (section != null) {
            section.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
