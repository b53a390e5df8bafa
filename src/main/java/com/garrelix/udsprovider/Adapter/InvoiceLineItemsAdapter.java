/*
 * Shows the service line items of an invoice. Each row shows the specification, an optional
 * sub-service name, the quantity and a price formatted by the owning InvoiceActivity. Each row's
 * remove control appears only while that item's status equals YetToBeInvoiced, and a tap passes
 * the row position to the activity's removeServiceLineItems. Every notifyDataSetChanged also asks
 * the activity to resize the list and recompute the total, so the activity passed in must not be
 * null.
 */
package com.garrelix.udsprovider.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garrelix.udsprovider.GetSet.InvoiceLineItemsGetSet;
import com.garrelix.udsprovider.InvoiceActivity;
import com.garrelix.udsprovider.R;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyTextView;

import java.util.ArrayList;

public class InvoiceLineItemsAdapter extends ArrayAdapter<InvoiceLineItemsGetSet>{

    Context context;
    View v;
    int ResourcesId;
    InvoiceActivity _InvoiceActivity;
    ArrayList<InvoiceLineItemsGetSet> InvoiceLineItemsObj;

    public InvoiceLineItemsAdapter(Context context, int resourcesId, ArrayList<InvoiceLineItemsGetSet> InvoiceLineItemsObj, InvoiceActivity _InvoiceActivity) {
        super(context, resourcesId, InvoiceLineItemsObj);
        this.ResourcesId=resourcesId;
        this.InvoiceLineItemsObj=InvoiceLineItemsObj;
        this._InvoiceActivity=_InvoiceActivity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
           // The item comes from the list passed to the constructor, which is the same list the
           // base adapter was given.
           final InvoiceLineItemsGetSet currentItem=InvoiceLineItemsObj.get(position);
           LineItemsViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new LineItemsViewHolder();
                LayoutInflater lf = LayoutInflater.from(getContext());
                // The row layout is fixed here; the resourcesId given to the constructor is used
                // only when the list height is adjusted in notifyDataSetChanged.
                convertView = lf.inflate(R.layout.dyamic_spification_view, parent, false);
                viewHolder.SpecificationName = (MyTextView) convertView.findViewById(R.id.itemname1);
                viewHolder.SubservicesName  = (MyTextView) convertView.findViewById(R.id.sub_service_name);
                viewHolder.Price = (MyTextView) convertView.findViewById(R.id.item_price1);
                viewHolder.Qty = (MyTextView) convertView.findViewById(R.id.itemqauntity1);
                viewHolder.RemoveItem = (MyTextView) convertView.findViewById(R.id.remove_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (LineItemsViewHolder) convertView.getTag();
            }
            // The listener is replaced on every bind, so a recycled row removes the position it
            // now shows and not the one it was first created for.
            viewHolder.RemoveItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                _InvoiceActivity.removeServiceLineItems(position);
                }
            });


        // An empty sub-service name hides that view. The name must not be null, or equals throws
        // here.
        if(currentItem.getSubservicesName().equals("")){
            viewHolder.SubservicesName.setVisibility(View.GONE);
        }else{
            viewHolder.SubservicesName.setVisibility(View.VISIBLE);
        }

            Log.v("MySTatus",currentItem.getStatus());
           // Items can only be removed before the job is invoiced
           if(!currentItem.getStatus().equals(Constants.JobStatus.YetToBeInvoiced.toString())){
               viewHolder.RemoveItem.setVisibility(View.GONE);
           }else{
               viewHolder.RemoveItem.setVisibility(View.VISIBLE);
           }


        // The text is set even while the view is hidden, so the row always holds the current
        // item's value.
        viewHolder.SubservicesName.setText(currentItem.getSubservicesName());

            viewHolder.SpecificationName.setText(currentItem.getSpecificationName());
            viewHolder.Qty.setText(currentItem.getQty());
            // Price formatting is left to the activity, which receives the target view together
            // with the raw price string.
            _InvoiceActivity.formatAmount(viewHolder.Price,currentItem.getPrice());
        return convertView;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The layout id stored by the constructor is what the activity's height adjustment
        // receives.
        _InvoiceActivity.AdjustHeightOfListView(ResourcesId);
        _InvoiceActivity.calculateTotalAmount();
    }

    /**
     * Views of one inflated row, found once and kept in the row's tag.
     */
    public static class LineItemsViewHolder {
        MyTextView SpecificationName;
        MyTextView SubservicesName;
        MyTextView Qty;
        MyTextView Price;
        MyTextView RemoveItem;
    }
}
