/*
 * Wraps one checklist item name. The only constructor takes that name, so there is no no-argument
 * way to build an instance.
 */
package com.garrelix.udsprovider.GetSet;

public class CheckListGetSet {

    private String ChecListItemName;

    public String getChecListItemName() {
        return ChecListItemName;
    }

    public void setChecListItemName(String checListItemName) {
        ChecListItemName = checListItemName;
    }

    public CheckListGetSet(String checListItemName) {
        this.ChecListItemName = checListItemName;
    }
}
