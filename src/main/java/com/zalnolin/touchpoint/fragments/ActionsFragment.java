/*
 * Shows a menu of action buttons and wires each one to a listener once the layout exists. A kind
 * number selects each listener's behaviour: ButtonClickListener kinds 0 and 1 dismiss the
 * presenting fragment, 2 opens an email app and 3 posts a main-activity task. The settings button
 * gets a DialogActionListener2, which also receives the root view and the container layout.
 */
package com.zalnolin.touchpoint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSButton;

/**
 * Menu of action buttons.
 */
public class ActionsFragment extends BaseMainFragment {

	@Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Passing false leaves attaching the returned view to the fragment host.
		return inflater.inflate(R.layout.fragment_actions, container, false);
	}

	@Override public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only the settings button's listener uses this container.
		RelativeLayout layout = view.findViewById(R.id.actions_container);

		FMSButton button = view.findViewById(R.id.toggle_map_button);
		button.setOnClickListener(new ButtonClickListener(this, 0));

		button = view.findViewById(R.id.button);
		button.setOnClickListener(new ButtonClickListener(this, 1));

		button = view.findViewById(R.id.settings_button);
		button.setOnClickListener(new DialogActionListener2(this, view, layout, 2));

		button = view.findViewById(R.id.contact_button);
		button.setOnClickListener(new ButtonClickListener(this, 2));

		button = view.findViewById(R.id.delete_account_button);
		button.setOnClickListener(new ButtonClickListener(this, 3));
	}

}
