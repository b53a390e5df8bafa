/*
 * Binds the checklist ListView of a CheckListActivity from the given source, failing when no view
 * with that id exists, and sets the field back to null on unbind.
 */
package com.garrelix.udsprovider;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class CheckListActivity$$ViewBinder<T extends CheckListActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checklist, "field 'checklist'");
    target.checklist = finder.castView(view, R.id.checklist, "field 'checklist'");
  }

  @Override
  public void unbind(T target) {
    target.checklist = null;
  }
}
