/*
 * Clickable text span that draws in the paint's link color without an underline and, on click,
 * passes the text given at construction to the subclass's onClickText.
 */
package com.taltavex.module.watercircle.View;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 超链接自定义ClickableSpan
 */


public abstract class TextLinkSpan extends ClickableSpan {

    String text;

    public TextLinkSpan(String text) {
        this.text = text;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        onClickText(text);
    }


    public abstract void onClickText(String content);
}
