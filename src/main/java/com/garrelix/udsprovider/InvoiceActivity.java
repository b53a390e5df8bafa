package com.garrelix.udsprovider;

import android.app.Activity;
import android.widget.TextView;

public class InvoiceActivity extends Activity {

	public void removeServiceLineItems(int position) {
	}

	public void removeMeterialLineItems(int position) {
	}

	public void formatAmount(TextView view, String amount) {
	}

	public void AdjustHeightOfListView(int resourceId) {
	}

	public void calculateTotalAmount() {
	}

	public void responseOfInvoice(String response) {
	}

	public void ResponseGeninvloice(String response) {
	}

	public void ResponseServiceBookingDetails18Invoice(String response) {
	}

	public void ResponseServiceBookingDetails18Invoice5(String response) {
	}

	public void responseLoadCategories(String response) {
	}

	public void ResponseGetInvoiceDetails(String response) {
	}

	public void ResponseGetInvoiceeManual(String response) {
	}

	public void ResponseOfUpdateServiceBookingStatus1INvoice(String response) {
	}

	public void ResponseGetInvoiceDetailsWithMeterials(String response) {
	}

	public void ResponseofPaymentmode(String response) {
	}

	public void ResponseOfUpdateServiceBookingStatus1Paid(String response) {
	}
}
