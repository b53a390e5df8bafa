/*
 * Shows a list of plain strings, one per single_line_lineitem row. Each newly inflated row gets a
 * holder stored in its tag, so a recycled row reuses its text view.
 */
package com.garrelix.udsprovider.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garrelix.udsprovider.R;
import com.garrelix.udsprovider.Utils.MyTextView;

import java.util.ArrayList;

public class SingleLineListViewAdapter extends ArrayAdapter<String>{
    View view;
    Context context;
    int ResourceId;
    ArrayList<String> lists;

    public SingleLineListViewAdapter( Context context, ArrayList<String> Lists) {
        // Resource 0 is passed because getView always inflates its own layout, so the base
        // adapter's resource is never used.
        super(context, 0, Lists);
        this.lists=Lists;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflator = LayoutInflater.from(getContext());
            convertView = inflator.inflate(R.layout.single_line_lineitem, parent, false);

            viewHolder.SingleLineItem = (MyTextView) convertView.findViewById(R.id.singleline_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each element must not be null, or toString throws; for a String it returns the same
        // text.
        viewHolder.SingleLineItem.setText(lists.get(position).toString());

        return convertView;
    }

    /**
     * Holds the single text view of an inflated row.
     */
    private static class ViewHolder {
        MyTextView SingleLineItem;
    }
}
