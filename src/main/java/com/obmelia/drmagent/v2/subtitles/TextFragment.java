package com.obmelia.drmagent.v2.subtitles;

import com.obmelia.drmagent.v2.internal.util.Assertions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment of text, optionally with a style and nested fragments.
 */
public class TextFragment {
    /** Whether it contains a break. */
    private boolean _break;

    /**
     * Cache used for the full text fragment text.
     */
    private String _cachedText;

    /** Content. */
    private String _text;

    /** List of text fragments contained by this text fragment. */
    private List<TextFragment> _textFragments;

    /** Associated style. */
    private Style _style;

    /** Indicate that the white space of this fragment shall be preserved or not. */
    private boolean _preserveSpace;

    /** Indicate that this fragment starts a new line. */
    private boolean _newLine;

    /** Indicate that this fragment is a span. */
    private boolean _span;

    /** Constructor. */
    public TextFragment() {
    }

    /**
     * Creates a fragment with the given text.
     */
    public TextFragment(String text) {
        // text must not be null.
        Assertions.check(text != null);

        _text = text;
    }

    public void addTextFragment(TextFragment textFragment) {
        Assertions.check(textFragment != null);
        if (_textFragments == null) {
            // Created on first add; until then getTextFragments() returns an immutable empty list.
            _textFragments = new ArrayList<>();
        }
        _textFragments.add(textFragment);
    }

    public String getFullText() {
        // Computed once: own text, then nested fragments depth-first with no separators, so "Hi "
        // with child "there" gives "Hi there". addTextFragment() does not clear the cache, so
        // finish building the tree before the first call.
        if (_cachedText == null) {
            StringBuilder sb = new StringBuilder();
            if (_text != null) {
                sb.append(_text);
            }

            if (_textFragments != null && !_textFragments.isEmpty()) {
                for (TextFragment textFragment : _textFragments) {
                    sb.append(textFragment.getFullText());
                }
            }

            _cachedText = sb.toString();
        }

        return _cachedText;
    }

    public Style getStyle() {
        return _style;
    }

    public String getText() {
        return _text;
    }

    public List<TextFragment> getTextFragments() {
        return _textFragments == null ? Collections.<TextFragment>emptyList() : _textFragments;
    }

    public boolean hasBreak() {
        return _break;
    }

    public boolean hasSpan() {
        return _span;
    }

    public boolean isNewLine() {
        return _newLine;
    }

    public boolean isPreserveSpace() {
        return _preserveSpace;
    }

    public void setBreak(boolean aBreak) {
        _break = aBreak;
    }

    public void setNewLine(boolean newLine) {
        // Subtitle.getFullText() puts a space before each fragment with this flag.
        _newLine = newLine;
    }

    public void setPreserveSpace(boolean preserveSpace) {
        _preserveSpace = preserveSpace;
    }

    public void setSpan(boolean span) {
        _span = span;
    }

    public void setStyle(Style style) {
        _style = style;
    }
}
