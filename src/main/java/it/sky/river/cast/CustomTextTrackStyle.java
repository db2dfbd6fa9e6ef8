/*
 * A serializable value of five strings describing text track styling: font, background, font
 * colour, style and alpha. Two instances are equal only when all five match, and hashCode is built
 * from the same five.
 */
package it.sky.river.cast;

import java.io.Serializable;

public class CustomTextTrackStyle implements Serializable {

  private String font;
  private String background;
  private String fontColor;
  private String style;
  private String alpha;

  @Override
  public boolean equals( Object o ) {
    if ( this == o ) {
      return true;
    }
    if ( o == null || getClass() != o.getClass() ) {
      return false;
    }

    // Every field is dereferenced without a null check, so all five must be set before equals or
    // hashCode is called, or a NullPointerException results.
    CustomTextTrackStyle that = (CustomTextTrackStyle) o;

    if ( !font.equals( that.font ) ) {
      return false;
    }
    if ( !background.equals( that.background ) ) {
      return false;
    }
    if ( !fontColor.equals( that.fontColor ) ) {
      return false;
    }
    if ( !style.equals( that.style ) ) {
      return false;
    }
    return alpha.equals( that.alpha );

  }

  public String getAlpha() {
    return alpha;
  }

  public String getBackground() {
    return background;
  }

  public String getFont() {
    return font;
  }

  public String getFontColor() {
    return fontColor;
  }

  public String getStyle() {
    return style;
  }

  @Override
  public int hashCode() {
    // Folds the five hashes in the same order that equals compares them, multiplying by 31 at each
    // step. For example, font hash 1 and background hash 2 give 31*1+2 = 33.
    int result = font.hashCode();
    result = 31 * result + background.hashCode();
    result = 31 * result + fontColor.hashCode();
    result = 31 * result + style.hashCode();
    result = 31 * result + alpha.hashCode();
    return result;
  }

  public void setAlpha(String alpha) {
    this.alpha = alpha;
  }

  public void setBackground(String background) {
    this.background = background;
  }

  public void setFont(String font) {
    this.font = font;
  }

  public void setFontColor(String fontColor) {
    this.fontColor = fontColor;
  }

  public void setStyle(String style) {
    this.style = style;
  }

}
