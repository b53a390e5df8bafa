/*
 * Connects the ForgotPassword screen's layout to its fields. bind looks up thirteen view IDs in
 * source, casts each view into the matching field of target, and puts a debounced click listener
 * on five of them that forwards to target.onClick. unbind clears the same thirteen fields so the
 * target no longer holds those views. bind must run after the layout is inflated, because
 * findRequiredView fails when an ID is absent.
 */
package com.garrelix.udsprovider;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ForgotPassword$$ViewBinder<T extends com.garrelix.udsprovider.ForgotPassword> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, whose description string names the field and
   * method, so a missing ID gives a readable error. castView then converts the view to the field's
   * declared type. One local view variable is reused for every lookup, so each listener must be
   * attached right after its own cast and before the next lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forgotivback, "field 'forgotivback' and method 'onClick'");
    target.forgotivback = finder.castView(view, R.id.forgotivback, "field 'forgotivback'");
    // The listener's doClick passes the clicked view to target.onClick. ForgotPassword.onClick
    // then tells the five clickable views apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views whose description has no 'method' part get only the field assignment and no listener.
    view = finder.findRequiredView(source, R.id.et_forgot_email, "field 'etForgotEmail'");
    target.etForgotEmail = finder.castView(view, R.id.et_forgot_email, "field 'etForgotEmail'");
    view = finder.findRequiredView(source, R.id.forgot_email_ll, "field 'forgotEmailLl'");
    target.forgotEmailLl = finder.castView(view, R.id.forgot_email_ll, "field 'forgotEmailLl'");
    view = finder.findRequiredView(source, R.id.ll_recovermypwd, "field 'llRecovermypwd' and method 'onClick'");
    target.llRecovermypwd = finder.castView(view, R.id.ll_recovermypwd, "field 'llRecovermypwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forgot_signup_text, "field 'forgotSignupText' and method 'onClick'");
    target.forgotSignupText = finder.castView(view, R.id.forgot_signup_text, "field 'forgotSignupText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forgot_back_text, "field 'forgotBackText' and method 'onClick'");
    target.forgotBackText = finder.castView(view, R.id.forgot_back_text, "field 'forgotBackText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_main_ll, "field 'loginMainLl'");
    target.loginMainLl = finder.castView(view, R.id.login_main_ll, "field 'loginMainLl'");
    view = finder.findRequiredView(source, R.id.llforgot, "field 'llforgot'");
    target.llforgot = finder.castView(view, R.id.llforgot, "field 'llforgot'");
    view = finder.findRequiredView(source, R.id.iv_back_header, "field 'ivBackHeader' and method 'onClick'");
    target.ivBackHeader = finder.castView(view, R.id.iv_back_header, "field 'ivBackHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_header, "field 'tvTitleHeader'");
    target.tvTitleHeader = finder.castView(view, R.id.tv_title_header, "field 'tvTitleHeader'");
    view = finder.findRequiredView(source, R.id.iv_back_call_header, "field 'ivBackCallHeader'");
    target.ivBackCallHeader = finder.castView(view, R.id.iv_back_call_header, "field 'ivBackCallHeader'");
    view = finder.findRequiredView(source, R.id.ll_call_header, "field 'llCallHeader'");
    target.llCallHeader = finder.castView(view, R.id.ll_call_header, "field 'llCallHeader'");
    view = finder.findRequiredView(source, R.id.ll_header_bg, "field 'llHeaderBg'");
    target.llHeaderBg = finder.castView(view, R.id.ll_header_bg, "field 'llHeaderBg'");
  }

  /**
   * Nulls every field that bind set. The click listeners stay on the views, so target.onClick can
   * still be reached if those views outlive unbind.
   */
  @Override public void unbind(T target) {
    target.forgotivback = null;
    target.etForgotEmail = null;
    target.forgotEmailLl = null;
    target.llRecovermypwd = null;
    target.forgotSignupText = null;
    target.forgotBackText = null;
    target.loginMainLl = null;
    target.llforgot = null;
    target.ivBackHeader = null;
    target.tvTitleHeader = null;
    target.ivBackCallHeader = null;
    target.llCallHeader = null;
    target.llHeaderBg = null;
  }
}
