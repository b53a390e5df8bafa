/*
 * Describes one category: its id, short and full names, amount and specification, plus a list of
 * sub-category ids and a list of breadcrumb parts. The breadcrumb string is rebuilt from the
 * breadcrumb list by its getter on every call, so callers fill the list first and then read the
 * string.
 */
package com.garrelix.udsprovider.GetSet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryGetSet {

    String CategoryName, CategoryId, CategoryFullName,Amount,Specification, CategroyBredcrumbString;

    /**
     * Both lists start empty rather than null, so callers can add to them at once. Their setters
     * replace the list object with the one passed in rather than copying it.
     */
    List<String> SubCategoryIds = new ArrayList<>();
    List<String> CategroyBredcrumb = new ArrayList<>();

    public String getSpecification() {
        return Specification;
    }

    public void setSpecification(String specification) {
        Specification = specification;
    }

    public String getCategroyBredcrumbString() {
        // Joins the parts with single spaces: ["Home", "Cleaning"] gives "Home Cleaning", and an
        // empty list gives an empty string. This overwrites whatever setCategroyBredcrumbString
        // stored before.
        CategroyBredcrumbString = TextUtils.join(" ", CategroyBredcrumb);
        return CategroyBredcrumbString;
    }

    public void setCategroyBredcrumbString(String categroyBredcrumbString) {
        CategroyBredcrumbString = categroyBredcrumbString;
    }

    public List<String> getCategroyBredcrumb() {
        return CategroyBredcrumb;
    }

    public void setCategroyBredcrumb(List<String> categroyBredcrumb) {
        CategroyBredcrumb = categroyBredcrumb;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        this.CategoryName = categoryName;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        this.CategoryId = categoryId;
    }

    public String getCategoryFullName() {
        return CategoryFullName;
    }

    public void setCategoryFullName(String categoryFullName) {
        this.CategoryFullName = categoryFullName;
    }

    public List<String> getSubCategoryIds() {
        return SubCategoryIds;
    }

    public void setSubCategoryIds(List<String> subCategoryIds) {
        this.SubCategoryIds = subCategoryIds;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }
}
