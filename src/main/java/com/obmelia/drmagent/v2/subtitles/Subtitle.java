package com.obmelia.drmagent.v2.subtitles;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/** A subtitle cue with its time interval, text and style. */
public class Subtitle implements Comparable<Subtitle> {
    /** This constant represents "no subtitle". */
    public static final Subtitle NO_SUBTITLE = new Subtitle();

    /** Image associated to the subtitle, if any. */
    private byte[] _image;

    /** Cache used for the full subtitle text. */
    private String _cachedText;

    /**  Interval describing the time window of the cue. */
    private Interval _interval;

    /** Style of the cue. */
    private Style _style;

    /**
     * Text fragments of the cue's text.
     */
    private List<TextFragment> _textFragments = new ArrayList<>();

    /**
     * A text that can contain spans.
     */
    private SpannableStringBuilder _spannableStringBuilder;

    /**
     * Whether this subtitle may be discarded.
     */
    private boolean _discardable;

    /**
     * Creates an empty subtitle with an empty interval.
     */
    public Subtitle() {
        // The cast selects the String constructor; a bare null would be ambiguous with the
        // SpannableStringBuilder overload.
        this(new Interval(0L, 0L), /* fullText */ (String) null);
    }

    public Subtitle(Interval interval, SpannableStringBuilder spannableStringBuilder) {
        _spannableStringBuilder = spannableStringBuilder;
        _interval = interval;
    }

    public Subtitle(Interval interval, String fullText) {
        // A given full text seeds the cache, so getFullText() returns it without looking at
        // fragments.
        _cachedText = fullText;
        _interval = interval;
    }

    public void addTextFragment(TextFragment fragment) {
        _textFragments.add(fragment);
        // Clearing the cache also drops any text given to the constructor; from here on the text
        // is rebuilt from fragments.
        _cachedText = null; // invalidate previously computed text
    }

    @Override
    public int compareTo(Subtitle another) {
        // Reverses Interval's order, giving ascending end: ends 10 and 30 yield a negative value,
        // so the cue ending earlier sorts first.
        return another._interval.compareTo(_interval);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Subtitle)) {
            return false;
        }

        Subtitle subtitle = (Subtitle) o;

        // Only the full text and the interval count; style, image, fragments, spannable text and
        // the discardable flag are ignored.
        String text = getFullText();
        String otherText = subtitle.getFullText();
        if (text != null ? !text.equals(otherText) : otherText != null) {
            return false;
        }
        if (_interval != null ? !_interval.equals(subtitle._interval) : subtitle._interval != null) {
            return false;
        }

        return true;
    }

    public String getFullText() {
        if (_cachedText == null) {
            // Spannable text takes precedence over fragments. With neither present the result is
            // null and nothing is cached.
            if (_spannableStringBuilder != null) {
                _cachedText = _spannableStringBuilder.toString();
            } else if (_textFragments == null || _textFragments.isEmpty()) {
                // No text at all.
            } else {
                StringBuilder sb = new StringBuilder();

                ListIterator<TextFragment> iterator = _textFragments.listIterator();
                while (iterator.hasNext()) {
                    TextFragment textFragment = iterator.next();
                    String text = textFragment.getFullText();

                    // A new-line fragment is joined with a space: "Hello" then new-line "world"
                    // gives "Hello world". A new-line fragment at the start yields a leading
                    // space.
                    if (textFragment.isNewLine()) {
                        sb.append(' ');
                    }
                    sb.append(text);
                }
                _cachedText = sb.toString();
            }
        }

        return _cachedText;
    }

    public byte[] getImage() {
        return _image;
    }

    public Interval getInterval() {
        return _interval;
    }

    public SpannableStringBuilder getSpannableStringBuilder() {
        return _spannableStringBuilder;
    }

    public Style getStyle() {
        return _style;
    }

    /**
     * Returns the internal list; adding to it directly does not clear the cached text.
     */
    public List<TextFragment> getTextFragments() {
        return _textFragments;
    }

    @Override
    public int hashCode() {
        String text = getFullText();
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (_interval != null ? _interval.hashCode() : 0);
        return result;
    }

    public boolean isDiscardable() {
        return _discardable;
    }

    public void setDiscardable(boolean discardable) {
        _discardable = discardable;
    }

    public void setImage(byte[] image) {
        _image = image;
    }

    public void setInterval(Interval interval) {
        _interval = interval;
    }

    public void setStyle(Style style) {
        _style = style;
    }

    @Override
    public String toString() {
        return _interval.getStart() + " - " + _interval.getEnd() + ": " + getFullText();
    }
}
