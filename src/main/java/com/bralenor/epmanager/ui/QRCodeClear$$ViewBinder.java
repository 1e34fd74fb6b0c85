/*
 * Binds the scanner and title views of QRCodeClear by id in bind, failing if the layout lacks
 * either, and clears both references in unbind. No click handlers are attached here.
 */
package com.bralenor.epmanager.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.mylhyl.zxing.scanner.ScannerView;

public class QRCodeClear$$ViewBinder<T extends QRCodeClear> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scanner_view, "field 'mScannerView'");
    target.mScannerView = finder.<ScannerView>castView(view, R.id.scanner_view, "field 'mScannerView'");
    view = finder.findRequiredView(source, R.id.Title, "field 'mTitle'");
    target.mTitle = finder.<CustomTextView>castView(view, R.id.Title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mScannerView = null;
    target.mTitle = null;
  }
}
