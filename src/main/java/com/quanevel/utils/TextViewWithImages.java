/*
 * Turns tags of the form [img src=name/] in any text set on the view into inline drawables.
 * setText sends every text through buildSpannable, which copies it into a Spannable.
 * replaceImageTags then finds each tag, looks up the drawable resource with that name in the app's
 * package, and covers the tag with a square ImageSpan as tall as the current line height.
 */
package com.quanevel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImages extends AppCompatTextView {

    public TextViewWithImages(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    private static final Spannable.Factory factory = Spannable.Factory.getInstance();

    private static void replaceImageTags(final Context c, final Spannable text, final float imageSize) {
        // \Q and \E quote the literal parts, so only letters, digits and underscores form the
        // captured name; "[img src=coin_gold/]" captures coin_gold.
        final Pattern pattern = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E");
        final Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            final ImageSpan[] spans = text.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
            boolean need = true;
            // ImageSpans lying wholly inside the tag are removed, so a repeated setText replaces
            // them. If an overlapping span reaches outside the tag, need becomes false and no new
            // span is set for that tag.
            for (ImageSpan span : spans) if (text.getSpanStart(span) >= matcher.start() && text.getSpanEnd(span) <= matcher.end()) {
                text.removeSpan(span);
            } else {
                need = false;
                break;
            }
            final String imageKey = text.subSequence(matcher.start(1), matcher.end(1)).toString().trim();
            final int resId = c.getResources().getIdentifier(imageKey, "drawable", c.getPackageName());
            final Drawable drawable = c.getResources().getDrawable(resId);
            final int size = (int) imageSize;
            drawable.setBounds(0, 0, size, size);
            if (need) text.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static Spannable buildSpannable(final Context context, final CharSequence rawText, final float imageSize) {
        final Spannable text = factory.newSpannable(rawText);
        replaceImageTags(context, text, imageSize);
        return text;
    }

    @Override
    public void setText(final CharSequence text, final TextView.BufferType type) {
        // The passed buffer type is ignored and SPANNABLE is always used. The image size follows
        // getLineHeight at the moment of the call.
        super.setText(buildSpannable(getContext(), text, getLineHeight()), TextView.BufferType.SPANNABLE);
    }

    public TextViewWithImages(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(final Context context) {
        super(context);
    }
}
