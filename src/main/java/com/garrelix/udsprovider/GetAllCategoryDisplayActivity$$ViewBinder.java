/*
 * Binds the nine views of GetAllCategoryDisplayActivity's layout to its fields, wires click
 * handling, and clears those fields again on unbind. bind looks up each id in the source through
 * the finder, casts the view to the field's type and stores it. Three of the views also get a
 * debouncing listener that forwards to the activity's onClick. unbind nulls the same nine fields,
 * so fields are only usable between bind and unbind.
 */
package com.garrelix.udsprovider;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GetAllCategoryDisplayActivity$$ViewBinder<T extends GetAllCategoryDisplayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings name the field and method each view was looked up for, and the finder
   * uses them in its error if a required view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back_header, "field 'ivBackHeader' and method 'onClick'");
    target.ivBackHeader = finder.castView(view, R.id.iv_back_header, "field 'ivBackHeader'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_header_bg, "field 'llHeaderBg'");
    target.llHeaderBg = finder.castView(view, R.id.ll_header_bg, "field 'llHeaderBg'");
    view = finder.findRequiredView(source, R.id.iv_grid, "field 'ivGrid'");
    target.ivGrid = finder.castView(view, R.id.iv_grid, "field 'ivGrid'");
    view = finder.findRequiredView(source, R.id.count_ofservice, "field 'countOfservice'");
    target.countOfservice = finder.castView(view, R.id.count_ofservice, "field 'countOfservice'");
    view = finder.findRequiredView(source, R.id.selctet_service_ll, "field 'selctetServiceLl' and method 'onClick'");
    target.selctetServiceLl = finder.castView(view, R.id.selctet_service_ll, "field 'selctetServiceLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_getcategory, "field 'llGetcategory'");
    target.llGetcategory = finder.castView(view, R.id.ll_getcategory, "field 'llGetcategory'");
  }

  /**
   * Only the field references are cleared here; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivBackHeader = null;
    target.tvTitleHeader = null;
    target.ivBackCallHeader = null;
    target.llCallHeader = null;
    target.llHeaderBg = null;
    target.ivGrid = null;
    target.countOfservice = null;
    target.selctetServiceLl = null;
    target.llGetcategory = null;
  }
}
