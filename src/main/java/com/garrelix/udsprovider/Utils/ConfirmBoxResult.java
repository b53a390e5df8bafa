/*
 * Callback whose no-argument setResult() has an empty body; ConfirmBoxes calls it when the user
 * confirms.
 */
package com.garrelix.udsprovider.Utils;

public class ConfirmBoxResult {

    public ConfirmBoxResult(){

    }

    public void setResult(){

    }
}
