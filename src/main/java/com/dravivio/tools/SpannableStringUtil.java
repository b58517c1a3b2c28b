/*
 * Makes phone-number-like runs inside a TextView's text clickable. Every setTelUrl overload stores
 * the context and the underline flag in static fields and enables link clicks on the TextView. It
 * then wraps the text in a SpannableString, attaches a span to each regex match and sets the text
 * back. The first two overloads attach TextClickableSpan, which colours the number blue and starts
 * a call to it; the others attach copies of a span the caller supplies.
 */
package com.dravivio.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStringUtil {
    private static Context mcontext;
    //正则表达式
    private static final String REG = "\\d{3}-\\d{8}|\\d{4}-\\d{7}|\\d{11}|\\d{5}";
    /**
     * When true, TextClickableSpan draws an underline; because it is static, the value from the
     * latest setTelUrl call applies to every span drawn afterwards.
     */
    private static boolean nolines = true;
    public static void setTelUrl(Context context, TextView tv, String strTel) {
        mcontext=context;
        nolines=true;
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString s = new SpannableString(strTel);
        filterNumber(s);
        tv.setText(s);
    }
    public static void setTelUrl(Context context, TextView tv, String strTel,boolean noline) {
        mcontext=context;
        nolines=noline;
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString s = new SpannableString(strTel);
        filterNumber(s);
        tv.setText(s);
    }

    public static void setTelUrl(Context context, TextView tv, String strTel, ClickableSpan clickableSpan) {
        mcontext=context;
        nolines=true;
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString s = new SpannableString(strTel);
        filterNumber(s,clickableSpan);
        tv.setText(s);
    }


    public static void setTelUrl(Context context, TextView tv, String strTel, String reg, ClickableSpan clickableSpan) {
        mcontext=context;
        nolines=true;
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString s = new SpannableString(strTel);
        filterNumber(s,reg,clickableSpan);
        tv.setText(s);
    }

    private static void filterNumber(Spannable s) {
        Pattern p = Pattern.compile(REG);
        Matcher m = p.matcher(s.toString());
        while (m.find()) {
            String num = m.group();
            final TextClickableSpan click_span = new TextClickableSpan(num);
            //设置高亮样式二
            s.setSpan(click_span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Setting one span object at several ranges would only move it to the last range, so each
     * match gets its own wrapper that forwards clicks and drawing to the shared span.
     */
    private static ClickableSpan copyOf(final ClickableSpan span) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                span.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                span.updateDrawState(ds);
            }
        };
    }

    private static void filterNumber(Spannable s, ClickableSpan clickableSpan) {
        Pattern p = Pattern.compile(REG);
        Matcher m = p.matcher(s.toString());
        while (m.find()) {
            m.group();
            //设置高亮样式二
            s.setSpan(copyOf(clickableSpan), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * reg is compiled on every call; an invalid pattern throws PatternSyntaxException.
     */
    private static void filterNumber(Spannable s, String reg, ClickableSpan clickableSpan) {
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(s.toString());
        while (m.find()) {
            m.group();
            //设置高亮样式二
            s.setSpan(copyOf(clickableSpan), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    public static class TextClickableSpan extends ClickableSpan {

        private String text;

        public TextClickableSpan(String text) {
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            /**设置文字颜色**/
            ds.setColor(Color.BLUE);

            /**设置下划线**/
            if (nolines) {
                ds.setUnderlineText(true);
            }

        }

        @Override
        public void onClick(View view) {
            // ACTION_CALL dials directly and needs the CALL_PHONE permission; the static context
            // used is the one from the most recent setTelUrl call.
            Intent phoneintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + text));
            mcontext.startActivity(phoneintent);
        }
    }
}
