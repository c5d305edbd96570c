package com.jacobsmedia.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

public final class RichTextUtils {

    private RichTextUtils() {
    }

    /**
     * Turns one span into the span that takes its place.
     */
    public interface SpanConverter<A, B> {
        B convert(A span);
    }

    /**
     * A copy of the text in which each span of the given class is swapped for the converter's span
     * over the same range and with the same flags.
     */
    public static <A, B> Spannable replaceAll(Spanned original, Class<A> sourceType, SpanConverter<A, B> converter) {
        final SpannableString result = new SpannableString(original);
        // The array of spans is taken before the loop, so removing and adding spans inside it does
        // not change what is visited. Spans the converter returns are never converted again.
        for (A span : result.getSpans(0, result.length(), sourceType)) {
            final int start = result.getSpanStart(span);
            final int end = result.getSpanEnd(span);
            final int flags = result.getSpanFlags(span);
            // Removed first, so the range then holds only the new span.
            result.removeSpan(span);
            result.setSpan(converter.convert(span), start, end, flags);
        }
        return result;
    }

    /**
     * A link that hands its URL to a listener instead of opening it.
     */
    public static class CustomUrlSpan extends ClickableSpan {

        public interface OnCustomUrlSpanClickListener {
            void onClick(View v, String url);
        }

        public final String url;
        public final OnCustomUrlSpanClickListener listener;

        public CustomUrlSpan(String url, OnCustomUrlSpanClickListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            // The listener must be non-null; it gets the view and the URL the span was made with.
            listener.onClick(widget, url);
        }
    }

    public static class CustomUrlSpanConverter implements SpanConverter<URLSpan, CustomUrlSpan> {
        public final CustomUrlSpan.OnCustomUrlSpanClickListener listener;

        public CustomUrlSpanConverter(CustomUrlSpan.OnCustomUrlSpanClickListener listener) {
            this.listener = listener;
        }

        @Override
        public CustomUrlSpan convert(URLSpan span) {
            // Only the URL is kept; the listener decides what a tap does with it.
            return new CustomUrlSpan(span.getURL(), listener);
        }
    }
}
