/*
 * View callbacks for a document download: local file path, error text and formatted progress.
 */
package com.ixnerix.yst.ui.bridge.lesson;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface DetailDocumentView extends MvpView {
    void showDocument(String path);

    void showError(String errorMsg);

    void showProgress(String percent);
}
