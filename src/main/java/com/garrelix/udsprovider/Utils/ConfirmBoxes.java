/*
 * Shows a warning-icon alert with a title and message and Yes/No buttons. Yes calls setResult() on
 * the ConfirmBoxResult passed through setResult, while No only closes the dialog. The dialog
 * appears only when Show() is called.
 */
package com.garrelix.udsprovider.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ConfirmBoxes {


    Context context;

    String Title,Message;

    ConfirmBoxResult result;

    public ConfirmBoxes(Context context, String title, String message) {
        this.context = context;
        this.Title = title;
        this.Message = message;
    }

    public ConfirmBoxResult getResult() {
        return result;
    }

    public void setResult(ConfirmBoxResult result) {
        this.result = result;
    }

    public void Show() {
        new AlertDialog.Builder(context)
                .setTitle(Title)
                .setMessage(Message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // result starts null, so setResult must be called before the user can tap
                        // Yes.
                        result.setResult();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();

    }


}
