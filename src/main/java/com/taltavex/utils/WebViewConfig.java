/*
 * Wraps a WebView's settings in a fluent builder. Every configuring method changes the WebSettings
 * captured in the constructor and returns this, so calls chain, and when two calls touch the same
 * flag the later one wins. goBackIfPossible is the only method that returns something else.
 */
package com.taltavex.utils;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView配置.
 * 
 */
public class WebViewConfig {

	private WebView webView;
	private WebSettings settings;

	public WebViewConfig(WebView view) {
		webView = view;
		settings = webView.getSettings();
		// NORMAL tells the WebView to make no changes of its own to the page layout.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
	}

	/**
	 * 使网页适用于屏幕范围.
	 */
	public WebViewConfig enableWideViewport() {
		// enableWideViewport and enableOverviewMode set exactly the same two flags, so either one
		// alone gives the same result.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		return this;
	}

	/**
	 * 启用概览模式
	 */
	public WebViewConfig enableOverviewMode() {
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		return this;
	}

	/**
	 * 启用支持缩放.
	 */
	public WebViewConfig enableZoom() {
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		return this;
	}

	/**
	 * 禁用支持缩放.
	 */
	public WebViewConfig disableZoom() {
		settings.setSupportZoom(false);
		// Disabling zoom also turns wide viewport off, so calling it after setupLayout or
		// enableWideViewport undoes that part of the layout setup; the order of chained calls
		// matters.
		settings.setUseWideViewPort(false);
		settings.setBuiltInZoomControls(false);
		return this;
	}

	/**
	 * 启用JS支持.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public WebViewConfig enableJavaScript() {
		settings.setJavaScriptEnabled(true);
		return this;
	}

	/**
	 * 禁用JS支持.
	 */
	public WebViewConfig disableJavaScript() {
		settings.setJavaScriptEnabled(false);
		return this;
	}

	/**
	 * 允许JS打开window.
	 */
	public WebViewConfig allowJavaScriptOpenWindows() {
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		return this;
	}

	/**
	 * 禁止JS打开window.
	 */
	public WebViewConfig denyJavaScriptOpenWindows() {
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		return this;
	}

	/**
	 * 基本设置: JS开启, 文本按UTF-8读取.
	 */
	public WebViewConfig setupBasicSettings() {
		settings.setDefaultTextEncodingName("UTF-8");
		return enableJavaScript();
	}

	/**
	 * 缩放设置, as enableZoom.
	 */
	public WebViewConfig setupZoom() {
		return enableZoom();
	}

	/**
	 * 缓存设置: the default cache mode, with DOM storage on.
	 */
	public WebViewConfig setupCache() {
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		return this;
	}

	/**
	 * 布局设置: the page fits the screen width, as enableWideViewport.
	 */
	public WebViewConfig setupLayout() {
		return enableWideViewport();
	}

	/**
	 * 页面内的链接在本WebView中打开, not in an outside browser.
	 */
	public WebViewConfig setupClient() {
		// With a plain WebViewClient, link navigation loads inside this WebView instead of being
		// handed to another app.
		webView.setWebViewClient(new WebViewClient());
		return this;
	}

	/**
	 * 返回上一页.如果不可以，返回false
	 */
	public boolean goBackIfPossible() {
		// Returns false without doing anything when there is no history to go back to, so the
		// caller can fall back to its own back handling.
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return false;
		}
	}

}
