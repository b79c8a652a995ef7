package com.garsabex.decoration_worker.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client of the article and answer pages: as a WebViewClient it keeps links in the view,
 * and once a page is loaded it makes its images fit the width.
 */
public class ArticleWebViewClient extends WebViewClient {
    private WebView webView;

    public ArticleWebViewClient(WebView webView) {
        // The script runs in this view rather than in the callback's view argument, so each
        // WebView needs its own client.
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs after every page that finishes, including pages opened from links. The auto
        // height keeps each image's aspect ratio while its width is capped.
        webView.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}})()");
    }
}
