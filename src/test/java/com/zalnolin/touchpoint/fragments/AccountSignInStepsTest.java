/*
 * Checks which sections the sign-in form shows for each step it navigates to. A helper turns the
 * visibility of seven sections into a string of digits, 1 for visible and 0 otherwise. Each step's
 * layout can then be compared as one string.
 */
package com.zalnolin.touchpoint.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import com.zalnolin.touchpoint.activity.TPMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSignInStepsTest {

    /** Visibility of email section, email row, password, form buttons, options, code, notice. */
    private static String shown(AccountSignInFragment f) {
        // Position i of the result belongs to sections[i], so "1100000" means only the email
        // section and email row are visible.
        View[] sections = {f.emailSection, f.emailRow, f.passwordSection, f.buttonRow,
                f.actionSection, f.codeSection, f.noticeSection};
        StringBuilder s = new StringBuilder();
        for (View v : sections) s.append(v.getVisibility() == View.VISIBLE ? '1' : '0');
        return s.toString();
    }

    @Test
    public void eachStepShowsOnlyItsSections() {
        TPMainActivity activity = Robolectric.buildActivity(TPMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Signed out, the start screen is the sign-in form at the email step.
        AccountSignInFragment f = (AccountSignInFragment) activity.rootFragment;
        assertEquals("1100000", shown(f));

        f.navigateToStep(1);
        // Step 1 shows only the fifth section, the options.
        assertEquals("0000100", shown(f));
        f.navigateToStep(7);
        // Step 7 shows the email section and the password section.
        assertEquals("1010000", shown(f));
        f.navigateToStep(3);
        // Step 3 shows the code and notice sections, and the status text includes subjectTemplate.
        assertEquals("0000011", shown(f));
        assertTrue(f.statusText.getText().toString().contains(f.subjectTemplate));
        f.navigateToStep(4);
        // Step 4 hides all seven sections.
        assertEquals("0000000", shown(f));

        // Sign-up shows the account form, whose submit then creates an account (2).
        f.navigateToStep(8);
        assertEquals("1001000", shown(f));
        // Steps 8 and 5 show the same sections; only retryCount tells them apart, with 2 after
        // step 8 and 5 after step 5.
        assertEquals(2, f.retryCount);
        f.navigateToStep(5);
        assertEquals("1001000", shown(f));
        assertEquals(5, f.retryCount);
    }
}
