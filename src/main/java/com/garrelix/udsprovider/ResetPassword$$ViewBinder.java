/*
 * Wires ResetPassword's seven view fields to their layout ids through ButterKnife. bind looks up
 * each view as required and casts it to the field's type before assigning it straight into the
 * target. unbind sets the same seven fields back to null.
 */
package com.garrelix.udsprovider;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Bounding T to ResetPassword lets this binder assign the activity's package-private fields
 * directly.
 */
public class ResetPassword$$ViewBinder<T extends com.garrelix.udsprovider.ResetPassword> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an id is missing from the layout, and its error message names
     * the field given in the description string. castView then casts the view to the type of the
     * field it is assigned to.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.garrelix.udsprovider.R.id.et_forgot_otp, "field 'RP_otpField'");
        target.RP_otpField = finder.castView(view, com.garrelix.udsprovider.R.id.et_forgot_otp, "field 'RP_otpField'");
        view = finder.findRequiredView(source, com.garrelix.udsprovider.R.id.et_forgot_password, "field 'RP_passwordField'");
        target.RP_passwordField = finder.castView(view, com.garrelix.udsprovider.R.id.et_forgot_password, "field 'RP_passwordField'");
        view = finder.findRequiredView(source, com.garrelix.udsprovider.R.id.et_forgot_confirm_password, "field 'RP_confirmPassword'");
        target.RP_confirmPassword = finder.castView(view, com.garrelix.udsprovider.R.id.et_forgot_confirm_password, "field 'RP_confirmPassword'");
        view = finder.findRequiredView(source, com.garrelix.udsprovider.R.id.ll_submit, "field 'RP_submit'");
        target.RP_submit = finder.castView(view, com.garrelix.udsprovider.R.id.ll_submit, "field 'RP_submit'");
        view = finder.findRequiredView(source, com.garrelix.udsprovider.R.id.llforgot, "field 'llforgot'");
        target.llforgot = finder.castView(view, com.garrelix.udsprovider.R.id.llforgot, "field 'llforgot'");
        view = finder.findRequiredView(source, com.garrelix.udsprovider.R.id.tv_title_header, "field 'tv_title_header'");
        target.tv_title_header = finder.castView(view, com.garrelix.udsprovider.R.id.tv_title_header, "field 'tv_title_header'");
        view = finder.findRequiredView(source, com.garrelix.udsprovider.R.id.iv_back_header, "field 'iv_back_header'");
        target.iv_back_header = finder.castView(view, com.garrelix.udsprovider.R.id.iv_back_header, "field 'iv_back_header'");
    }

    /**
     * Clears exactly the fields bind filled, so the target no longer holds its views after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.RP_otpField = null;
        target.RP_passwordField = null;
        target.RP_confirmPassword = null;
        target.RP_submit = null;
        target.llforgot = null;
        target.tv_title_header = null;
        target.iv_back_header = null;
    }
}
