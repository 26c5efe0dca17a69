/*
 * Binds HeadZoomActivity's one PhotoDraweeView after the base binder runs, and throws if
 * photo_drawee_view is missing. unbind nulls that field after the base unbind.
 */
package com.taltavex.module.waterfriend;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class HeadZoomActivity$$ViewBinder<T extends com.taltavex.module.waterfriend.HeadZoomActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder,
      final T target,
      Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.photo_drawee_view, "field 'mPhotoDraweeView'");
    target.mPhotoDraweeView = finder.castView(view, R.id.photo_drawee_view, "field 'mPhotoDraweeView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPhotoDraweeView = null;
  }
}
