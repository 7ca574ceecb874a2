/*
 * Reacts to edited text in one of two ways, chosen by kind: it shows or hides a clear icon, or it
 * drives a search fragment.
 */
package app.ui;

import android.text.Editable;

import app.common.TextWatcherAdapter;
import com.zalnolin.fmslib.ui.FMSClearableEditText;
import com.zalnolin.touchpoint.fragments.SearchFragment;

public final class EditTextWatcher implements TextWatcherAdapter {
	public final int kind;
	public final Object target;

	public EditTextWatcher(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		Object o = this.target;

		switch (this.kind) {
			case 0: {
				// Kind 0 needs a FMSClearableEditText target. The icon is shown only while the
				// field has focus and holds text; "" hides it.
				FMSClearableEditText editText = (FMSClearableEditText) o;
				if (editText.isFocused()) {
					CharSequence text = editText.getText();
					editText.setClearIconVisible(text != null && text.length() > 0);
				}
			}

			break;
			default: {
				SearchFragment searchFragment = (SearchFragment) o;
				// Any other kind needs a SearchFragment target. For example, "a" only updates the
				// results message, while "ab" runs a search.
				if (searchFragment.searchField.getText().length() >= 2) {
					searchFragment.performSearch();
				} else {
					searchFragment.updateResultsMessage();
				}
			}
		}
	}
}
