/*
 * Connects a LoginActivity instance to its layout. bind looks up sixteen view IDs in source, casts
 * each view to the type of the matching target field and stores it. For five of those views it
 * also installs a click listener that forwards to target.onClick. unbind clears the same sixteen
 * fields. The only shared state is the target's fields, so bind must run after the layout is set
 * and before any of those fields is used.
 */
package com.garrelix.udsprovider;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrelix.udsprovider.Utils.MyEditText;
import com.garrelix.udsprovider.Utils.MyTextView;
import com.wrapp.floatlabelededittext.FloatLabeledEditText;

public class LoginActivity$$ViewBinder<T extends com.garrelix.udsprovider.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how views are found and source is the object searched. The single view local is
   * reused for each ID, so each listener below attaches to the view found just before it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with the quoted description, instead of returning null when the ID
    // is absent. If the layout lacks any of these IDs, binding stops at that point and the later
    // fields stay unset.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // This ID serves both a field and the click handler, which is why the description names both
    // and is reported if the view is missing.
    view = finder.findRequiredView(source, R.id.tv_sign_in, "field 'tvSignIn' and method 'onClick'");
    target.tvSignIn = finder.castView(view, R.id.tv_sign_in, "field 'tvSignIn'");
    // The debouncing listener ignores clicks that arrive before its posted re-enable has run, so a
    // quick double tap on sign in gives one onClick call, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forgot_pass, "field 'tvForgotPass' and method 'onClick'");
    target.tvForgotPass = finder.castView(view, R.id.tv_forgot_pass, "field 'tvForgotPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fb, "field 'tvFbLogin' and method 'onClick'");
    target.tvFbLogin = finder.castView(view, R.id.tv_fb, "field 'tvFbLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_google, "field 'tvGoogleLogin' and method 'onClick'");
    target.tvGoogleLogin = finder.castView(view, R.id.tv_google, "field 'tvGoogleLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from here to the header background are bound as fields only, and clicks on them
    // never reach onClick.
    view = finder.findRequiredView(source, R.id.llLogin, "field 'llLogin'");
    target.llLogin = finder.castView(view, R.id.llLogin, "field 'llLogin'");
    view = finder.findRequiredView(source, R.id.ed_email, "field 'edEmail'");
    target.edEmail = finder.castView(view, R.id.ed_email, "field 'edEmail'");
    view = finder.findRequiredView(source, R.id.fled_email, "field 'fledEmail'");
    target.fledEmail = finder.castView(view, R.id.fled_email, "field 'fledEmail'");
    view = finder.findRequiredView(source, R.id.ed_password, "field 'edPassword'");
    target.edPassword = finder.castView(view, R.id.ed_password, "field 'edPassword'");
    view = finder.findRequiredView(source, R.id.fled_password, "field 'fledPassword'");
    target.fledPassword = finder.castView(view, R.id.fled_password, "field 'fledPassword'");
    view = finder.findRequiredView(source, R.id.iv_back_header, "field 'ivBackHeader'");
    target.ivBackHeader = finder.castView(view, R.id.iv_back_header, "field 'ivBackHeader'");
    view = finder.findRequiredView(source, R.id.tv_title_header, "field 'tvTitleHeader'");
    target.tvTitleHeader = finder.castView(view, R.id.tv_title_header, "field 'tvTitleHeader'");
    view = finder.findRequiredView(source, R.id.iv_back_call_header, "field 'ivBackCallHeader'");
    target.ivBackCallHeader = finder.castView(view, R.id.iv_back_call_header, "field 'ivBackCallHeader'");
    view = finder.findRequiredView(source, R.id.ll_call_header, "field 'llCallHeader'");
    target.llCallHeader = finder.castView(view, R.id.ll_call_header, "field 'llCallHeader'");
    view = finder.findRequiredView(source, R.id.ll_header_bg, "field 'llHeaderBg'");
    target.llHeaderBg = finder.castView(view, R.id.ll_header_bg, "field 'llHeaderBg'");
    // The show/hide checkbox gets this click listener in addition to the checked-change listener
    // set in onCreate. onClick does nothing for this ID, so the visible toggle comes from the
    // checked-change listener.
    view = finder.findRequiredView(source, R.id.txt_showhhide_pwd_loginS, "field 'txtShowhhidePwdLoginS' and method 'onClick'");
    target.txtShowhhidePwdLoginS = finder.castView(view, R.id.txt_showhhide_pwd_loginS, "field 'txtShowhhidePwdLoginS'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners attached in bind stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvSignIn = null;
    target.tvForgotPass = null;
    target.tvFbLogin = null;
    target.tvGoogleLogin = null;
    target.llLogin = null;
    target.edEmail = null;
    target.fledEmail = null;
    target.edPassword = null;
    target.fledPassword = null;
    target.ivBackHeader = null;
    target.tvTitleHeader = null;
    target.ivBackCallHeader = null;
    target.llCallHeader = null;
    target.llHeaderBg = null;
    target.txtShowhhidePwdLoginS = null;
  }
}
