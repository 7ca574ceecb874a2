/*
 * Shows the feedback form for users who are not signed in: an email field, a message, cancel and
 * send. EmailTextWatcher and FeedbackClickListener2 share the sendButton and
 * finishActivityOnDestroy fields with this fragment. X() finishes a Requirement host activity
 * unless the send action has cleared that flag first.
 */
package app.ui;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSEditText;
import com.zalnolin.fmslib.ui.FMSPromptForFeedbackActivity;

import fragmentmap.MappedDialogFragment;

public class FeedbackDialogFragment extends MappedDialogFragment {
    public boolean finishActivityOnDestroy = true;
    /**
     * 1 selects the light close icon; any other value selects the dark one.
     */
    public int iconStyle = 1;
    public TextView sendButton;
    /**
     * Set at the end of onViewCreated; until then updateIcon only records the style.
     */
    public boolean viewCreated = false;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.feedback_interface_layout, viewGroup, false);
    }

    @Override
    public final void X() {
        // Finishes the host activity only while the flag is still true and the host is a
        // Requirement.
        if (this.finishActivityOnDestroy && getActivity() != null && (getActivity() instanceof Requirement)) {
            ((FMSPromptForFeedbackActivity) ((Requirement) getActivity())).finish();
        }
        super.X();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        FMSEditText emailText = (FMSEditText) view.findViewById(R.id.feedback_nonuser_email);
        emailText.addTextChangedListener(new EmailTextWatcher(this, emailText));
        FMSEditText messageText = (FMSEditText) view.findViewById(R.id.feedback_nonuser_message);
        view.findViewById(R.id.feedback_cancel).setOnClickListener(new ClickHandler2(1, this));
        this.sendButton = (TextView) view.findViewById(R.id.feedback_send);
        int color = this.getResources().getColor(R.color.feedback_send_text);
        // Disabled state uses the same color at half the alpha
        this.sendButton.setTextColor(new ColorStateList(new int[][]{new int[]{16842910}, new int[]{-16842910}}, new int[]{color, 0x00FFFFFF & color | (color >> 1) & 0x7F000000}));
        this.sendButton.setOnClickListener(new FeedbackClickListener2(this, emailText, messageText, 0));
        // Uses the same pattern as EmailTextWatcher, so the button starts in the state the watcher
        // would give it.
        this.sendButton.setEnabled(emailText.getText().toString().toString().matches(".*@.*\\..*"));
        this.viewCreated = true;
        // Applies a style that may have been stored by an updateIcon call made before the view
        // existed.
        this.updateIcon(view, this.iconStyle);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Drops the title bar; this must happen before any content is set.
        onCreateDialog.requestWindowFeature(1);
        return onCreateDialog;
    }

    public final void updateIcon(View view, int style) {
        ImageView imageView;
        this.iconStyle = style;
        // Does nothing, apart from storing the style, before the view exists or when the image is
        // missing from the layout.
        if (this.viewCreated && view != null && (imageView = (ImageView) view.findViewById(R.id.feedback_close_button_image)) != null) {
            if (style == 1) {
                imageView.setImageResource(R.drawable.sd_fdb_close_light);
            } else {
                imageView.setImageResource(R.drawable.sd_fdb_close_dark);
            }
        }
    }
}
