/*
 * Shows the name of each CheckListGetSet item in a row inflated from the layout id given to the
 * constructor. Each newly inflated row gets a holder stored in its tag, so a recycled row reuses
 * the views found once instead of searching for them again on every bind.
 */
package com.garrelix.udsprovider.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.garrelix.udsprovider.GetSet.CheckListGetSet;
import com.garrelix.udsprovider.R;
import com.garrelix.udsprovider.Utils.MyTextView;

import java.util.ArrayList;

public class CheckListAdapter extends  ArrayAdapter<CheckListGetSet> {

    Context context;
    int ResourceId;
    ArrayList<CheckListGetSet> CheckListGetSet;

    public CheckListAdapter(Context context, int resource, ArrayList<CheckListGetSet> CheckListGetSet) {
        // The label id is given to the base adapter as its text view id, and the same list is kept
        // in the field so getView can read items by position.
        super(context, resource, R.id.checklist_item_label, CheckListGetSet);
        this.CheckListGetSet=CheckListGetSet;
        this.ResourceId=resource;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        checkListViewHolder viewHolder;
        super.getView(position, convertView, parent);
        if (convertView == null) {
            viewHolder=new checkListViewHolder();
            LayoutInflater lf = LayoutInflater.from(getContext());
            convertView = lf.inflate(ResourceId, parent, false);

            viewHolder.checkBoxItemNameHolder= (MyTextView) convertView.findViewById(R.id.checklist_item_label);
            viewHolder.checkBox= (CheckBox) convertView.findViewById(R.id.checklist_box);

            convertView.setTag(viewHolder);

        }else{
            viewHolder=(checkListViewHolder) convertView.getTag();
        }

        // The name is set on every bind because a recycled row still shows the text of the item it
        // last displayed.
        viewHolder.checkBoxItemNameHolder.setText(CheckListGetSet.get(position).getChecListItemName());
        return convertView;
    }

    /**
     * Holds the views found in a newly inflated row; it is kept in that row's tag and read back
     * whenever the row is reused.
     */
    private static class checkListViewHolder {
        MyTextView checkBoxItemNameHolder;
        CheckBox checkBox;
    }
}
