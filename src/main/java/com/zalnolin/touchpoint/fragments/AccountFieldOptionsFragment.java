/*
 * Shows the option picker for one account field. The caller must set accountField, and
 * requestCallback if a choice should be written back, before the view is built. onViewCreated
 * reads the field's title, and the adapter reads its options. The navigation bar gets that title
 * and a Done button, and the list is filled by an adapter bound to this fragment.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.tasks.TaskRunner;
import app.ui.BarButtonItem;
import app.ui.ClickHandler2;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSNavigationBar;
import com.zalnolin.touchpoint.model.TPAccountField;

import java.util.ArrayList;
import java.util.List;

public class AccountFieldOptionsFragment extends BaseMainFragment
{
	/**
	 * The row click listener reads this; when it is null, a tap only closes the picker.
	 */
	public TaskRunner requestCallback;
	public TPAccountField accountField;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_account_field_options, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		Context context = view.getContext();

		FMSNavigationBar navigationBar = view.findViewById(R.id.navigation_bar);
		List<BarButtonItem> rightItems = new ArrayList<BarButtonItem>();
		// The Done button runs ClickHandler2 mode 3.
		rightItems.add(new BarButtonItem(context, context.getString(R.string.button_done), new ClickHandler2(3, this)));
		navigationBar.setRightItems(rightItems);
		navigationBar.setTitle(accountField.title);

		ListView optionsList = view.findViewById(R.id.options_list);

		AccountFieldOptionsAdapter optionsAdapter = new AccountFieldOptionsAdapter(this);
		optionsList.setAdapter(optionsAdapter);
	}
}
