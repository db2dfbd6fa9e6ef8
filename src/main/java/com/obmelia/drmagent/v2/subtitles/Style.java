package com.obmelia.drmagent.v2.subtitles;

import com.obmelia.drmagent.v2.internal.DRMUtilities;

import java.util.List;

/**
 * Every attribute is a nullable field where null means "not set"; apply() and the copy constructor
 * rely on this to inherit values.
 */
public class Style {
    /**
     * Direction of the text (i.e. left-to-right, right-to-left).
     * Compatible to TTML's <code>tts:direction</code>.
     */
    public enum Direction {
        /** right-to-left */
        RTL,

        /** left-to-right */
        LTR
    }

    /**
     * Whether content is displayed.
     */
    public enum Display {
        /** content is laid out per layout process */
        AUTO,

        /** content is treated as if the element was absent from the document */
        NONE
    }

    /** Alignment of lines in the block-progression direction.
     * Compatible to TTML's <code>tts:displayAlign</code>.
     */
    public enum DisplayAlign {
        /** Lines are aligned along the "before" edge. */
        BEFORE,
        /** Lines are centered between the "before" and "after" edges. */
        CENTER,
        /** Lines are aligned along the "after" edge. */
        AFTER
    }

    /** Typeface style applied to the glyphs.
     * Compatible to TTML's <code>tts:fontStyle</code>.
     */
    public enum FontStyle {
        /** upright font glyphs should be selected. */
        NORMAL,

        /** Italic font glyphs should be selected. */
        ITALIC,

        /** Oblique font glyphs should be selected. */
        OBLIQUE
    }

    /** Font weight values (only “normal” and “bold”).
     * Compatible to TTML's <code>tts:fontWeight</code>.
     * */
    public enum FontWeight {
        /** normal font glyphs should be selected. */
        NORMAL,

        /** bold font glyphs should be selected. */
        BOLD
    }

    /**
     * If “always” is specified, the region is filled with its background color at all times. If “whenActive” is
     * specified, the background color is applied only while content is displayed in the region.
     */
    public enum ShowBackground {
        ALWAYS, WHEN_ACTIVE;

        public static ShowBackground fromString(String s) {
            // "whenActive" is matched literally because upper-casing it gives WHENACTIVE, not
            // WHEN_ACTIVE. Other input is upper-cased and passed to valueOf, so "always" yields
            // ALWAYS, an unknown value throws IllegalArgumentException and null throws
            // NullPointerException.
            return "whenActive".equals(s) ? WHEN_ACTIVE : valueOf(s.toUpperCase());
        }
    }

    /** Inline alignment of lines of text within a line box.
     * Corresponds to TTML's <code>tts:textAlign</code>.
     */
    public enum TextAlign {
        /** Alignment adjacent to the “left” edge of the line box. */
        LEFT,
        /** Alignment at the center between the “left” and “right” edges of the line box. */
        CENTER,
        /** Alignment adjacent to the “right” edge of the line box. */
        RIGHT,
        /** Alignment adjacent to the “start” edge of the line box. */
        START,
        /** Alignment adjacent to the “end” edge of the line box. */
        END;
    }

    /**
     * Text decoration. The value “none” indicates that no underlining, strikethrough, or overlining should be applied.
     * Values prefixed with “no” cancel the corresponding decoration.
     * Corresponds to TTML's textDecoration.
     */
    public enum TextDecoration {
        NONE,
        UNDERLINE,
        NO_UNDERLINE,
        LINE_THROUGH,
        NO_LINETHROUGH,
        OVERLINE,
        NO_OVERLINE;

        public static TextDecoration fromString(String s) {
            // Camel-case values are matched literally because upper-casing "lineThrough" gives
            // LINETHROUGH, which matches no constant. "none", "underline" and "overline" reach
            // valueOf and map by name; null throws NullPointerException.
            return "lineThrough".equals(s) ? LINE_THROUGH : "noLineThrough".equals(s) ? NO_LINETHROUGH : "noUnderline".equals(s) ? NO_UNDERLINE :
                    "noOverline".equals(s) ? NO_OVERLINE : valueOf(s.toUpperCase());
        }
    }

    /** Entity visibility, i.e. visible or hidden.
     * Compatible to TTML's <code>tts:visibility</code>.
     */
    public enum Visibility {
        /** Content is shown. */
        VISIBLE,
        /** Content is hidden. */
        HIDDEN
    }

    /**
     * Governs wrapping of content.
     */
    public enum WrapOption {
        /** line wrapping occurs. */
        WRAP,

        /** line wrapping is suppressed. */
        NO_WRAP;

        public static WrapOption fromString(String s) {
            // "noWrap" is matched literally, as NOWRAP is no constant name; "wrap" maps to WRAP
            // through valueOf.
            return "noWrap".equals(s) ? NO_WRAP : valueOf(s.toUpperCase());
        }
    }

    /** Direction of text within lines and of successive lines.
     * Equivalent to the <code>tts:writingMode</code>.
     */
    public enum WritingMode {
        /** Left to right, top to bottom. */
        LRTB,

        /** Right to left, top to bottom. */
        RLTB,

        /** Top to bottom, right to left. */
        TBRL,

        /** Top to bottom, left to right. */
        TBLR,

        /** Left to right. */
        LR,

        /** Right to left. */
        RL,

        /** Top to bottom. */
        TB;
    }

    public Display mDisplay;
    /**
     * apply() passes this list on by reference, so changing its contents affects every style that
     * inherited it.
     */
    public List<TextDecoration> mTextDecoration;
    public Direction mDirection;
    public WrapOption mWrapOption;
    public Visibility mVisibility;
    public ShowBackground mShowBackground;
    public TextAlign mTextAlign;
    public FontWeight mFontWeight;
    public FontStyle mFontStyle;
    public DisplayAlign mDisplayAlign;
    public WritingMode mWritingMode;
    /**
     * Takes no part in equals() or hashCode(); styles that differ only in opacity are equal.
     */
    public Float mOpacity;
    public Integer mZIndex;
    public Integer mLineHeight;
    public String mBackgroundColor;
    public String mId;
    public String mFontFamily;
    public String mFontSize;
    public String mColor;
    public String mExtent;
    public String mOrigin;
    public String mPadding;
    public String mTextOutline;

    /**
     * All attributes start unset (null).
     */
    public Style() {
    }

    /**
     * Creates a style that takes over the attribute values of the given parent style.
     */
    public Style(Style parentStyle) {
        // parentStyle must not be null; it is checked before any value is copied.
        DRMUtilities.checkNotNull("parentStyle", parentStyle);

        // This style is still empty, so every attribute apply() handles comes from the parent.
        // mId, mDirection, mDisplay, mLineHeight and mWritingMode stay null.
        apply(parentStyle);
    }

    /**
     * Copies attribute values of the given style to all attributes of this style that are not set (null).
     * Already set attribute values are not overwritten.
     */
    public void apply(Style another) {
        // Only null fields are filled, so across several calls the first style to set an attribute
        // wins: apply(a) then apply(b) keeps a's color when both have one. mId, mDirection,
        // mDisplay, mLineHeight and mWritingMode are never copied.
        if (mBackgroundColor == null) {
            mBackgroundColor = another.mBackgroundColor;
        }
        if (mColor == null) {
            mColor = another.mColor;
        }
        if (mFontFamily == null) {
            mFontFamily = another.mFontFamily;
        }
        if (mFontStyle == null) {
            mFontStyle = another.mFontStyle;
        }
        if (mFontSize == null) {
            mFontSize = another.mFontSize;
        }
        if (mFontWeight == null) {
            mFontWeight = another.mFontWeight;
        }
        if (mZIndex == null) {
            mZIndex = another.mZIndex;
        }
        if (mTextAlign == null) {
            mTextAlign = another.mTextAlign;
        }
        if (mDisplayAlign == null) {
            mDisplayAlign = another.mDisplayAlign;
        }
        if (mShowBackground == null) {
            mShowBackground = another.mShowBackground;
        }
        if (mOrigin == null) {
            mOrigin = another.mOrigin;
        }
        if (mExtent == null) {
            mExtent = another.mExtent;
        }
        if (mTextDecoration == null) {
            // Copies the list reference, not the list.
            mTextDecoration = another.mTextDecoration;
        }
        if (mTextOutline == null) {
            mTextOutline = another.mTextOutline;
        }
        if (mVisibility == null) {
            mVisibility = another.mVisibility;
        }
        if (mOpacity == null) {
            mOpacity = another.mOpacity;
        }
        if (mWrapOption == null) {
            mWrapOption = another.mWrapOption;
        }
        if (mPadding == null) {
            mPadding = another.mPadding;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Style)) {
            return false;
        }

        Style style = (Style) o;

        // Object fields use null-safe equals and enum fields use identity; two nulls count as
        // equal.
        if (mBackgroundColor != null ? !mBackgroundColor.equals(style.mBackgroundColor) : style.mBackgroundColor != null) {
            return false;
        }
        if (mColor != null ? !mColor.equals(style.mColor) : style.mColor != null) {
            return false;
        }
        if (mDirection != style.mDirection) {
            return false;
        }
        if (mDisplay != style.mDisplay) {
            return false;
        }
        if (mDisplayAlign != style.mDisplayAlign) {
            return false;
        }
        if (mExtent != null ? !mExtent.equals(style.mExtent) : style.mExtent != null) {
            return false;
        }
        if (mFontFamily != null ? !mFontFamily.equals(style.mFontFamily) : style.mFontFamily != null) {
            return false;
        }
        if (mFontSize != null ? !mFontSize.equals(style.mFontSize) : style.mFontSize != null) {
            return false;
        }
        if (mFontStyle != style.mFontStyle) {
            return false;
        }
        if (mFontWeight != style.mFontWeight) {
            return false;
        }
        if (mId != null ? !mId.equals(style.mId) : style.mId != null) {
            return false;
        }
        if (mLineHeight != null ? !mLineHeight.equals(style.mLineHeight) : style.mLineHeight != null) {
            return false;
        }
        if (mOrigin != null ? !mOrigin.equals(style.mOrigin) : style.mOrigin != null) {
            return false;
        }
        if (mPadding != null ? !mPadding.equals(style.mPadding) : style.mPadding != null) {
            return false;
        }
        if (mShowBackground != style.mShowBackground) {
            return false;
        }
        if (mTextAlign != style.mTextAlign) {
            return false;
        }
        if (mTextDecoration != null ? !mTextDecoration.equals(style.mTextDecoration) : style.mTextDecoration != null) {
            return false;
        }
        if (mTextOutline != null ? !mTextOutline.equals(style.mTextOutline) : style.mTextOutline != null) {
            return false;
        }
        if (mVisibility != style.mVisibility) {
            return false;
        }
        if (mWrapOption != style.mWrapOption) {
            return false;
        }
        if (mWritingMode != style.mWritingMode) {
            return false;
        }
        if (mZIndex != null ? !mZIndex.equals(style.mZIndex) : style.mZIndex != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hash only fields that equals() compares, so that equal styles get equal hashes; a new
        // field goes into both methods or neither.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mFontFamily != null ? mFontFamily.hashCode() : 0);
        result = 31 * result + (mFontSize != null ? mFontSize.hashCode() : 0);
        result = 31 * result + (mFontStyle != null ? mFontStyle.hashCode() : 0);
        result = 31 * result + (mFontWeight != null ? mFontWeight.hashCode() : 0);
        result = 31 * result + (mLineHeight != null ? mLineHeight.hashCode() : 0);
        result = 31 * result + (mColor != null ? mColor.hashCode() : 0);
        result = 31 * result + (mBackgroundColor != null ? mBackgroundColor.hashCode() : 0);
        result = 31 * result + (mTextOutline != null ? mTextOutline.hashCode() : 0);
        result = 31 * result + (mTextAlign != null ? mTextAlign.hashCode() : 0);
        result = 31 * result + (mDirection != null ? mDirection.hashCode() : 0);
        result = 31 * result + (mTextDecoration != null ? mTextDecoration.hashCode() : 0);
        result = 31 * result + (mDisplay != null ? mDisplay.hashCode() : 0);
        result = 31 * result + (mDisplayAlign != null ? mDisplayAlign.hashCode() : 0);
        result = 31 * result + (mPadding != null ? mPadding.hashCode() : 0);
        result = 31 * result + (mWrapOption != null ? mWrapOption.hashCode() : 0);
        result = 31 * result + (mWritingMode != null ? mWritingMode.hashCode() : 0);
        result = 31 * result + (mShowBackground != null ? mShowBackground.hashCode() : 0);
        result = 31 * result + (mOrigin != null ? mOrigin.hashCode() : 0);
        result = 31 * result + (mExtent != null ? mExtent.hashCode() : 0);
        result = 31 * result + (mZIndex != null ? mZIndex.hashCode() : 0);
        result = 31 * result + (mVisibility != null ? mVisibility.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Style{" +
                "mBackgroundColor='" + mBackgroundColor + '\'' +
                ", mId='" + mId + '\'' +
                ", mFontFamily='" + mFontFamily + '\'' +
                ", mFontSize='" + mFontSize + '\'' +
                ", mFontStyle=" + mFontStyle +
                ", mFontWeight=" + mFontWeight +
                ", mLineHeight=" + mLineHeight +
                ", mColor='" + mColor + '\'' +
                ", mTextOutline='" + mTextOutline + '\'' +
                ", mTextAlign=" + mTextAlign +
                ", mDirection=" + mDirection +
                ", mTextDecoration=" + mTextDecoration +
                ", mDisplay=" + mDisplay +
                ", mDisplayAlign=" + mDisplayAlign +
                ", mPadding='" + mPadding + '\'' +
                ", mWrapOption=" + mWrapOption +
                ", mWritingMode=" + mWritingMode +
                ", mZIndex=" + mZIndex +
                "} " + super.toString();
    }
}
