/*
 * Shows a downloaded PDF lesson and reports how far the reader got. initData reads the path,
 * display name and zero-based start page from the intent; initView uses those fields, sets up the
 * toolbar and retry handler, and starts loadDocument. The presenter downloads the file and calls
 * back showProgress, showDocument or showError, and showDocument hands the local file to
 * displayPdf. Its PDFView reports pages to onPageChanged and failures to onError. onPageChanged
 * keeps currentPage, pageCount and nearLastPage, and finishWithResult returns these to the caller
 * when the toolbar arrow or any key is pressed.
 */
package com.ixnerix.yst.ui.view.lessons.train;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.ixnerix.yst.R;
import com.ixnerix.yst.base.BaseViewStateActivity;
import com.ixnerix.yst.ui.bridge.lesson.DetailDocumentView;
import com.ixnerix.yst.ui.presenter.DetailDocumentPresenter;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.ToolbarView;

import java.io.File;

public class DetailDocumentActivity extends BaseViewStateActivity<DetailDocumentView, DetailDocumentPresenter> implements DetailDocumentView, OnPageChangeListener, OnErrorListener {

    @BindView(R.id.toolbar)
    public ToolbarView toolbar;
    @BindView(R.id.msv_docu_state_view)
    public MultiStateView msvStateView;
    @BindView(R.id.pdf_docu_lesson)
    public PDFView pdfLesson;
    @BindView(R.id.tv_docu_page_num)
    public TextView tvPageNum;
    @BindView(R.id.tv_docu_progress)
    public TextView tvProgress;
    @BindView(R.id.llt_docu_progress)
    public LinearLayout lltProgress;

    public String pdfPath; // 下载地址
    public String pdfName;//显示的文件名
    /**
     * Zero-based index of the page to open at, taken from the pdf_start_page extra; it feeds both
     * defaultPage and the delayed jumpTo after loading.
     */
    public int startPage = 0;
    public int currentPage;//当前页数
    /**
     * Starts at 1 so that, if no page change has arrived, finishWithResult reports page 1 as read.
     */
    public int pageCount = 1; //总页数
    public boolean nearLastPage;//是否读到最后几页

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_document;
    }

    @Override
    public void initView() {
        toolbar.setTitleText(pdfName, false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before the activity is closed so that it travels back to the
                // caller.
                finishWithResult();
                finishActivity(DetailDocumentActivity.this);
            }
        });
        msvStateView.setRetryOnClick(new MultiStateView.OnRetryClick() {
            @Override
            public void onRetry() {
                // A retry repeats the whole download, starting again from the loading state.
                loadDocument();
            }
        });
        loadDocument();
    }

    @Override
    public void initData() {
        setSwipeBackEnable(false);
        Intent intent = getIntent();
        pdfPath = intent.getStringExtra("pdf_download_path");
        pdfName = intent.getStringExtra("pdf_name");
        startPage = intent.getIntExtra("pdf_start_page", 0);
    }

    @Override
    public DetailDocumentPresenter createPresenter() {
        return new DetailDocumentPresenter();
    }

    @Override
    public void showProgress(String percent) {
        msvStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // percent arrives as a fraction in a string: "0.456" becomes 45 after truncation and shows
        // "45%". Only values from 1 to 98 show the bar; 0, and 99 or more (for example "1.0",
        // which gives 100), hide it. A null or non-numeric string makes parseFloat throw.
        float result = Float.parseFloat(percent);
        int process = (int) (100 * result);
        if (process < 99 && process > 0) {
            if (lltProgress.getVisibility() != View.VISIBLE) {
                lltProgress.setVisibility(View.VISIBLE);
            }
            tvProgress.setText(process + "%");
        } else {
            if (lltProgress.getVisibility() != View.GONE) {
                lltProgress.setVisibility(View.GONE);
            }
        }
    }

    public final void loadDocument() {
        msvStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        presenter.downloadFile(pdfPath, pdfName);
    }

    @Override
    public void showDocument(String pdfPath) {
        msvStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        File file = new File(pdfPath);
        // When no file exists at the given path, the method returns without loading anything,
        // after the content state has already been set.
        if (!file.exists()) {
            return;
        }
        Uri uri = Uri.fromFile(file);
        displayPdf(uri);
    }

    public final void finishWithResult() {
        Intent intent = new Intent();
        // Documents of one or two pages count as fully read: currentPage becomes pageCount, so a
        // two-page file reports 2 even while page index 0 is shown. Longer documents report the
        // zero-based index from the last page change, for example 7 for the label "8/10".
        if (pageCount <= 2) {
            currentPage = pageCount;
        }
        intent.putExtra("schedule", currentPage);
        intent.putExtra("isFinish", nearLastPage);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void showError(String errorMsg) {
        if (lltProgress.getVisibility() != View.GONE) {
            lltProgress.setVisibility(View.GONE);
        }
        msvStateView.setErrorState(1, errorMsg);
    }

    @Override
    public void onError(Throwable t) {
        if (lltProgress.getVisibility() != View.GONE) {
            lltProgress.setVisibility(View.GONE);
        }
        // A failure while rendering, as opposed to downloading, makes the presenter delete the
        // stored file by its name before the error state is shown.
        presenter.deleteFile(pdfName);
        msvStateView.setErrorState(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key, not only back, so the result is set again on each press and the
        // latest page state wins.
        finishWithResult();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 restarts the same download that loadDocument starts. An empty result
        // array or a denial shows the error state instead.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                msvStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                presenter.downloadFile(pdfPath, pdfName);
            } else {
                msvStateView.setErrorState(1);
            }
        }
    }

    public final void displayPdf(Uri uri) {
        PDFView.Configurator configurator = pdfLesson.fromUri(uri);
        configurator.enableSwipe(true);
        configurator.swipeHorizontal(false);
        configurator.enableDoubletap(true);
        //默认的页面，即第一页数是0
        configurator.defaultPage(startPage);
        //页面切换时的监听事件
        configurator.onPageChange((OnPageChangeListener) this);
        configurator.enableAnnotationRendering(false);
        configurator.password((String) null);
        //页面滚动时的监听事件
        configurator.onPageScroll((OnPageScrollListener) null);
        //滚动读条设置
        configurator.scrollHandle(new DefaultScrollHandle(this, false));
        //设置加载失败监听
        configurator.onError((OnErrorListener) this);
        //设置Pdf加载好后显示的事件
        configurator.onLoad(new OnLoadCompleteListener() {
            @Override
            public void loadComplete(final int nbPages) {
                // Once the page count is known, after a 500 ms delay the view jumps to startPage
                // again and reloads the pages, in addition to the defaultPage set above.
                pdfLesson.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pdfLesson.jumpTo(startPage);
                        pdfLesson.loadPages();
                    }
                }, 500);
            }
        });
        // 开启视图
        configurator.load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        this.pageCount = pageCount;
        // page is zero-based, so the label adds one: page 6 of 10 shows "7/10".
        tvPageNum.setText((page + 1) + "/" + pageCount);
        currentPage = page;
        // True when page is anywhere from pageCount-3 up to pageCount. With pageCount 10, pages 7,
        // 8 and 9 (labels "8/10" to "10/10") set it, and moving back to page 6 clears it again.
        nearLastPage = page == pageCount || page == pageCount - 1
                || page == pageCount - 2 || page == pageCount - 3;
    }
}
