/*
 * Supplies the picker list's rows, one per option of the fragment's account field. Each row is
 * inflated fresh, labelled with the option's text and given a click listener bound to its
 * position. getItem and getItemId return placeholders, so rows are known only by position.
 */
package com.zalnolin.touchpoint.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tornetec.tp.dakotashy.R;
import com.zalnolin.fmslib.ui.FMSTextView;

public final class AccountFieldOptionsAdapter extends BaseAdapter
{
    public final AccountFieldOptionsFragment fragment;

    public AccountFieldOptionsAdapter(AccountFieldOptionsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int getCount()
    {
        // The list has zero rows while no field is set, which keeps getView from being called
        // without a field.
        return (fragment.accountField == null) ? 0 : fragment.accountField.options.length;
    }

    @Override
    public Object getItem(int position) {return null;}

    @Override
    public long getItemId(int position) {return 0;}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View result = null;

        AccountFieldOptionsFragment fragment = this.fragment;
        LayoutInflater inflater = fragment.getLayoutInflater();

        // A new row is inflated on every call and convertView is not reused.
        result = inflater.inflate(R.layout.account_field_option, parent, false);
        TextView label = (FMSTextView) result.findViewById(R.id.label);
        label.setText(fragment.accountField.options[position].label);

        Context context = fragment.getActivity();
        if (context != null)
        {
            // The grey text color is applied only while the fragment is attached to an activity.
            label.setTextColor(context.getResources().getColor(R.color.light_grey_text));

        }
        result.setOnClickListener(new AccountFieldOptionClickListener(this, position));
        ((ImageView) result.findViewById(R.id.dropdown_icon)).setVisibility(View.GONE);

        return result;
    }
}
