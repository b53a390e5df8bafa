/*
 * Shows the material line items of an invoice in rows of meterial_line_items. Each row shows name,
 * quantity, line amount, whether the material is added to the invoice, and handling-charge details
 * taken from one Constants.materialHandlingChares instance. The handling charge is computed per
 * row from price, quantity and that instance's Amount, then raised to minimumHandlingAmount if
 * smaller. A row not added to the invoice shows its amount as a negative deduction, and a row that
 * is added shows zero. The remove control and notifyDataSetChanged call back into InvoiceActivity
 * the same way the service line items do.
 */
package com.garrelix.udsprovider.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garrelix.udsprovider.GetSet.MeterialsGetSet;
import com.garrelix.udsprovider.InvoiceActivity;
import com.garrelix.udsprovider.R;
import com.garrelix.udsprovider.Utils.Constants;
import com.garrelix.udsprovider.Utils.MyTextView;

import java.util.ArrayList;

public class MeterialsAdapter extends ArrayAdapter<MeterialsGetSet> {
    View view;
    Context context;
    int ResourceId;
    ArrayList<MeterialsGetSet> MerialsObj;
    InvoiceActivity _invoiceActivity;
    /**
     * One instance is shared by every row. Its Percentage is shown as text, and its Amount and
     * minimumHandlingAmount drive the charge calculation.
     */
    Constants.materialHandlingChares handlingCharges=new Constants.materialHandlingChares();
    public MeterialsAdapter(Context context, int resource, ArrayList<MeterialsGetSet> MerialsObj,InvoiceActivity invoiceActivity ) {
        super(context, resource, MerialsObj);
        this.ResourceId = resource;
        this.MerialsObj = MerialsObj;
        this._invoiceActivity=invoiceActivity;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        MeterialsGetSet currentMeterial = MerialsObj.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflator = LayoutInflater.from(getContext());
            // The row layout is fixed; ResourceId is used only when the list height is adjusted in
            // notifyDataSetChanged.
            convertView = inflator.inflate(R.layout.meterial_line_items, parent, false);

            viewHolder.MeterialName = (MyTextView) convertView.findViewById(R.id.lineitem_material_name);
            viewHolder.Qty = (MyTextView) convertView.findViewById(R.id.lineitem_material_qty);
            viewHolder.Price = (MyTextView) convertView.findViewById(R.id.lineitem_material_price);
            viewHolder.RemoveItem=(MyTextView)convertView.findViewById(R.id.remove_item);
            viewHolder.added_to_invoice_state=(MyTextView)convertView.findViewById(R.id.added_to_invoice_state);
            viewHolder.handled_charges_state=(MyTextView)convertView.findViewById(R.id.handled_charges_state);
            viewHolder.handling_charges_percentage=(MyTextView)convertView.findViewById(R.id.handling_charges_percentage);
            viewHolder.handling_charges_value=(MyTextView)convertView.findViewById(R.id.handling_charges_value);
            viewHolder.added_to_invoice_charge=(MyTextView)convertView.findViewById(R.id.added_to_invoice_charge);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final copy of the position that the click listener below captures.
        final int pos=position;

        // The status must not be null. Only items still YetToBeInvoiced can be removed.
        if(!currentMeterial.getStatus().equals(Constants.JobStatus.YetToBeInvoiced.toString())){
            viewHolder.RemoveItem.setVisibility(View.GONE);
        }else{
            viewHolder.RemoveItem.setVisibility(View.VISIBLE);
        }
        viewHolder.RemoveItem.setClickable(true);
        // The listener is replaced on every bind so that a recycled row removes the position it
        // currently shows.
        viewHolder.RemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _invoiceActivity.removeMeterialLineItems(pos);
            }
        });

        viewHolder.MeterialName.setText(currentMeterial.getMeterialName());
        viewHolder.Qty.setText(currentMeterial.getQty());
        // Both flags are shown as the literal text Yes or No.
        viewHolder.added_to_invoice_state.setText(currentMeterial.isAddToInvoice()?"Yes":"No");
        viewHolder.handled_charges_state.setText(currentMeterial.isHandlingCharges()?"Yes":"No");
        // The same percentage is shown on every row, whatever the item.
        viewHolder.handling_charges_percentage.setText(handlingCharges.Percentage);

        if(currentMeterial.isHandlingCharges()){
            // Handling charge is a share of the line total, but never below the minimum amount
            Double chrgesValue=handlingCharges.Amount*(Float.parseFloat(currentMeterial.getPrice())* Float.parseFloat(currentMeterial.getQty()));
            // Price and qty must parse as floats; a parse failure here is not caught.
            // For example, if Amount were 0.1, price "25.5" and qty "2" give 0.1 * 51 = 5.1, which
            // is then raised to the minimum if smaller.
            if(chrgesValue<handlingCharges.minimumHandlingAmount){
                // For example, with a computed 5.1 and a minimum of 10, the row shows 10.
                chrgesValue=handlingCharges.minimumHandlingAmount;
            }
            // The view first gets the unformatted double, then formatAmount receives the same view
            // and value.
            viewHolder.handling_charges_value.setText(Double.toString(chrgesValue));
            _invoiceActivity.formatAmount(viewHolder.handling_charges_value,Double.toString(chrgesValue));
        }else{

            // A material without handling charges always shows a charge of "0".
            _invoiceActivity.formatAmount(viewHolder.handling_charges_value,"0");
        }

        // The line amount is qty times price, e.g. "3" and "12.5" give 37.5. On a parse failure
        // the error is printed and the price and deduction views are cleared.
        try{
            float qty= Float.parseFloat(currentMeterial.getQty());
            float price=Float.parseFloat(currentMeterial.getPrice());
            float amount = qty*price;
            _invoiceActivity.formatAmount(viewHolder.Price,Float.toString(amount));
            if(currentMeterial.isAddToInvoice()){
                // An added material deducts nothing; Double.toString(0) gives "0.0".
                _invoiceActivity.formatAmount(viewHolder.added_to_invoice_charge,Double.toString(0));
            }else{
                // The float amount is widened to double before printing, so "3" and "12.5" give "-
                // 37.5", but a value such as 0.1f prints as 0.10000000149011612.
                _invoiceActivity.formatAmount(viewHolder.added_to_invoice_charge,"- "+Double.toString(amount));
            }
        }catch(Exception ex){
            // Only the amount and deduction views are cleared; the name, quantity and
            // handling-charge views keep the values set above.
            ex.printStackTrace();
            viewHolder.Price.setText("");
            viewHolder.added_to_invoice_charge.setText("");
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The resize and the total are recomputed after the base adapter has been notified, so
        // both see the updated list.
        _invoiceActivity.AdjustHeightOfListView(ResourceId);
        _invoiceActivity.calculateTotalAmount();
    }

    /**
     * Views of one inflated row, found once and kept in the row's tag.
     */
    private static class ViewHolder {
        MyTextView MeterialName;
        MyTextView Qty;
        MyTextView Price;
        MyTextView RemoveItem;
        MyTextView added_to_invoice_state;
        MyTextView handled_charges_state;
        MyTextView handling_charges_percentage;
        MyTextView handling_charges_value;
        MyTextView added_to_invoice_charge;
    }


}
