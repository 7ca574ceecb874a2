/*
 * Search screen that filters documents by the text in a search field. It shows either results,
 * recent search terms, a no-results layout or a hint message. onViewCreated wires the result list
 * to a DocumentListAdapter, the recent-terms list to a suggestion adapter, and the field to helper
 * listeners. It then searches if the field, possibly filled from the "term" argument, holds at
 * least two characters. Recent terms are read once from preferences into an ordered set, which
 * also decides the hint and the search icon.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.common.FileLogger;
import app.ui.ClickHandler;
import app.ui.EditTextWatcher;

import com.tornetec.tp.dakotashy.Application;
import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSButton;
import com.zalnolin.fmslib.ui.FMSTextView;
import com.zalnolin.touchpoint.activity.TPMainActivity;
import com.zalnolin.touchpoint.controls.TPSearchEditText;

import androidx.core.content.ContextCompat;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONArray;

public class SearchFragment extends BaseMainFragment {
    public RelativeLayout noResultsLayout;
    public FMSTextView messageView;

    public View contentView;
    public RelativeLayout messageLayout;
    public ListView resultsList;
    public LinearLayout recentTermsLayout;
    public ListView recentTermsList;
    /**
     * Null until the first loadPreviousSearchTerms call, which fills it once. Later calls keep the
     * existing set.
     */
    public LinkedHashSet previousSearchTerms = null;
    public TPSearchEditText searchField;
    public FMSButton clearButton;

    /**
     * Null when the result list has no adapter; performSearch then shows the hint instead of
     * filtering.
     */
    public SearchFilter searchFilter;

    /**
     * The inflated view is kept in contentView because onViewCreated looks up several views
     * through it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container,
                        Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        contentView = inflater.inflate(
                R.layout.search_fragment, container, false);

        return contentView;
    }

    /**
     * When f0 runs, the search is repeated only if the field holds two or more characters. Shorter
     * input keeps whatever is on screen.
     */
    @Override
    public final void f0() {
        super.f0();
        if (searchField.getText().length() >= 2) {
            performSearch();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TPMainActivity activity = (TPMainActivity) getActivity();
        if (activity == null) return;
        setFragmentTitle(getString(R.string.search_title));
        resultsList = (ListView) contentView.findViewById(R.id.search_fragment_list);
        resultsList.setAdapter(new DocumentListAdapter(this, activity));
        resultsList.setOnItemClickListener(new SearchResultClickListener(this, 0));

        recentTermsLayout = (LinearLayout) view.findViewById(R.id.search_fragment_retained_terms);
        recentTermsList = (ListView) view.findViewById(R.id.search_fragment_recent_terms_list);
        recentTermsList.setAdapter(new SearchSuggestionAdapter(
                activity,
                android.R.layout.simple_list_item_1));
        recentTermsList.setOnItemClickListener(new SearchResultClickListener(this, 1));

        messageLayout = (RelativeLayout) view.findViewById(R.id.search_fragment_message_layout);
        messageView = (FMSTextView) view.findViewById(R.id.search_fragment_message);
        noResultsLayout = (RelativeLayout) view.findViewById(R.id.search_fragment_no_results_layout);
        FMSTextView noResultsMessage = (FMSTextView) view.findViewById(
                R.id.document_list_fragment_no_results_text);

        clearButton = (FMSButton) view.findViewById(R.id.search_fragment_recent_clear);
        clearButton.setOnClickListener(new ClickHandler(5, this, activity));
        if (getResources().getBoolean(R.bool.showRecentSearchClearButton)) {
            clearButton.setVisibility(View.VISIBLE);
        }

        ((RelativeLayout) contentView.findViewById(R.id.search_fragment_layout)).setBackgroundColor(
                ContextCompat.getColor(activity, R.color.search_background));

        // The adapter was set just above, so searchFilter is normally built here; the null branch
        // only guards against a missing adapter.
        DocumentListAdapter adapter = (DocumentListAdapter) resultsList.getAdapter();
        if (adapter == null) {
            searchFilter = null;
        } else {
            searchFilter = new SearchFilter(adapter);
        }

        searchField = (TPSearchEditText) contentView.findViewById(R.id.search_box);

        searchField.setListenerLeft(new FragmentHolder(this));
        searchField.setListenerRight(new FragmentHolder(this));
        searchField.onSearchIconClick = new DeferredTask(1, this);

        loadPreviousSearchTerms();
        // The search icon is shown only when recent terms are stored.
        searchField.showSearchIcon = !new ArrayList(previousSearchTerms).isEmpty();
        searchField.setClearIconVisible(false);
        searchField.addTextChangedListener(new EditTextWatcher(1, this));
        searchField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searchField.setOnEditorActionListener(new EditorActionListener(this));

        // updateResultsMessage clears the results and sets the hint text. With an empty field, the
        // hint is the only layout left visible.
        updateResultsMessage();
        if (searchField.getText().toString().isEmpty()) {
            messageLayout.setVisibility(View.VISIBLE);
            recentTermsLayout.setVisibility(View.GONE);
            noResultsLayout.setVisibility(View.GONE);
            resultsList.setVisibility(View.GONE);
        }
        // A "term" argument fills the field. Because the text watcher was added above, setText
        // also reaches it.
        final var args = getArguments();
        if (args != null) {
            final var term = args.getString("term");
            if (term != null) searchField.setText(term);
        }
        // Two characters is the minimum search length here. Shorter text instead focuses the field
        // and asks for the soft keyboard implicitly.
        if (searchField.getText().length() >= 2) {
            performSearch();
        } else {
            searchField.requestFocus();
            final InputMethodManager inputMethodManager =
                    (InputMethodManager) Application.getInstance().getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Resets to the hint: it clears the results and shows the message layout, and does not change
     * the other layouts' visibility. With no recent terms the text is search_empty_message.
     * Otherwise it is tap_to_search, with the last "(clock)" marker drawn as the recent-search
     * icon.
     */
    public final void updateResultsMessage() {
        final DocumentListAdapter adapter = (DocumentListAdapter) resultsList.getAdapter();
        if (adapter == null) return;
        adapter.clear();
        messageLayout.setVisibility(View.VISIBLE);

        loadPreviousSearchTerms();
        if (new ArrayList(previousSearchTerms).isEmpty()) {
            messageView.setText(R.string.search_empty_message);
        } else {
            final String message = getString(R.string.tap_to_search);
            // the "(clock)" marker is replaced by the recent searches icon
            final int placeholderStart = message.lastIndexOf("(clock)");
            final SpannableStringBuilder builder = new SpannableStringBuilder().append(message);
            // The context is null while the fragment is not attached.
            final Context context = getContext();
            final ImageSpan drawableSpan = new ImageSpan(context, R.drawable.ic_latest_search);
            // The span covers the seven characters of "(clock)", so the tap_to_search string must
            // contain that marker.
            builder.setSpan(drawableSpan, placeholderStart, placeholderStart + 7, 0);
            messageView.setText(builder);
        }
    }

    /**
     * The stored value must be a JSON array of strings. A missing value or a parse error is
     * logged, and the set keeps the terms read so far, possibly none. The set keeps stored order
     * and drops duplicates; for example, ["a","b","a"] gives {a, b}.
     */
    public final void loadPreviousSearchTerms() {
        if (previousSearchTerms == null) {
            previousSearchTerms = new LinkedHashSet();
            final String storedTerms = AppLog.getString(
                    "fms_preferences", "previousSearchTerms");

            try {
                final JSONArray termsArray = new JSONArray(storedTerms);
                for (int i = 0; i < termsArray.length(); ++i) {
                    previousSearchTerms.add(termsArray.getString(i));
                }
            } catch (final Throwable error) {
                FileLogger.log("Error while loading previous search terms", 1, error);
            }
        }
    }

    /**
     * An empty field or a missing filter shows the hint instead. Otherwise the Android filter runs
     * asynchronously and reports to a FilterCompleteListener. The two-character minimum is checked
     * by the callers, not here.
     */
    public final void performSearch() {
        final DocumentListAdapter listAdatper = (DocumentListAdapter)
                resultsList.getAdapter();

        if (listAdatper == null) return;

        final String term = searchField.getText().toString();

        if (searchFilter != null && !term.isEmpty()) {
            searchFilter.filter(term, new FilterCompleteListener(this));
        } else {
            updateResultsMessage();
        }
    }

    /**
     * The field's clear icon was tapped (the text is already empty): back to the hint, as when the
     * screen opens with an empty field.
     */
    public final void onClearTapped() {
        updateResultsMessage();
        messageLayout.setVisibility(View.VISIBLE);
        recentTermsLayout.setVisibility(View.GONE);
        noResultsLayout.setVisibility(View.GONE);
        resultsList.setVisibility(View.GONE);
    }

    /**
     * The field's left icon was tapped (the keyboard is already hidden): searches for the term when
     * it has at least two characters.
     */
    public final void onLeftIconTapped() {
        if (searchField.getText().length() >= 2) {
            performSearch();
        }
    }
}
