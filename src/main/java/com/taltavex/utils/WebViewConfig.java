package com.taltavex.utils;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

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
		// Every instance starts from the NORMAL layout algorithm. All other settings keep whatever
		// the WebView already had.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
	}

	/**
	 * 使网页适用于屏幕范围.
	 */
	public WebViewConfig enableWideViewport() {
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		return this;
	}

	/**
	 * 启用概览模式
	 */
	public WebViewConfig enableOverviewMode() {
		// Applies exactly the same two settings as enableWideViewport.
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
		// This also turns the wide viewport off, undoing enableWideViewport, enableOverviewMode
		// and enableZoom, so the order of chained calls matters.
		settings.setSupportZoom(false);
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
	 * 返回上一页.如果不可以，返回false
	 */
	public boolean goBackIfPossible() {
		// A false return lets the caller handle the back action itself.
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return false;
		}
	}

}
