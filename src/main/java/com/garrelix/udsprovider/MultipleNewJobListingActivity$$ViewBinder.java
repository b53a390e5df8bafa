/*
 * Butter Knife binder that fills the view fields of MultipleNewJobListingActivity from its layout
 * and releases them again. bind looks up each required view by id, casts it to the field's type
 * and assigns it. The back arrow and the call header also get click listeners that forward to the
 * activity's onClick. unbind sets the same six fields back to null.
 */
package com.garrelix.udsprovider;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrelix.udsprovider.Utils.MyTextView;

public class MultipleNewJobListingActivity$$ViewBinder<T extends MultipleNewJobListingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the string names the field and
    // method for that error message.
    view = finder.findRequiredView(source, R.id.iv_back_header, "field 'ivBackHeader' and method 'onClick'");
    target.ivBackHeader = finder.castView(view, R.id.iv_back_header, "field 'ivBackHeader'");
    // DebouncingOnClickListener filters out repeated clicks that arrive before the previous one is
    // handled, then passes the view to the activity's single onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_header, "field 'tvTitleHeader'");
    target.tvTitleHeader = finder.castView(view, R.id.tv_title_header, "field 'tvTitleHeader'");
    view = finder.findRequiredView(source, R.id.iv_back_call_header, "field 'ivBackCallHeader'");
    target.ivBackCallHeader = finder.castView(view, R.id.iv_back_call_header, "field 'ivBackCallHeader'");
    view = finder.findRequiredView(source, R.id.ll_call_header, "field 'llCallHeader' and method 'onClick'");
    target.llCallHeader = finder.castView(view, R.id.ll_call_header, "field 'llCallHeader'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_header_bg, "field 'llHeaderBg'");
    target.llHeaderBg = finder.castView(view, R.id.ll_header_bg, "field 'llHeaderBg'");
    view = finder.findRequiredView(source, R.id.lv_listnewjoblater, "field 'lvListnewjoblater'");
    target.lvListnewjoblater = finder.castView(view, R.id.lv_listnewjoblater, "field 'lvListnewjoblater'");
  }

  /**
   * Clears only the fields; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivBackHeader = null;
    target.tvTitleHeader = null;
    target.ivBackCallHeader = null;
    target.llCallHeader = null;
    target.llHeaderBg = null;
    target.lvListnewjoblater = null;
  }
}
