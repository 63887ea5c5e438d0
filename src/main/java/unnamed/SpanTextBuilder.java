/*
 * Builds spanned text in currentLine until a newline moves the finished SpannableString into
 * lines. Style and color calls close and open spans by recording start offsets, where -1 means no
 * span is open. buildLine applies the spans still open up to the end of the line, and appendChar
 * restarts them at offset 0 of the next line. The constructor calls reset, which sets every
 * offset, flag and color to its starting value.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

/**
 * Collects caption text line by line as spannable strings carrying italic,
 * underline, foreground and background color spans.
 */
public final class SpanTextBuilder {

  /**
   * argbColor(2, 2, 2, 0) gives levels above 1 for every channel and opacity 0, which is alpha
   * 255: opaque white. This initializer runs before the static block below.
   */
  public static final int DEFAULT_FOREGROUND = argbColor(2, 2, 2, 0);
  public static final int DEFAULT_BACKGROUND;
  public static final int[] EMPTY_INTS;
  public static final int[] TAG_LEVELS;
  public static final int[] TAG_WEIGHTS;
  public static final boolean[] TAG_FLAGS;
  public static final int[] TAG_COLORS;
  public static final int[] BG_TYPES;
  public static final int[] BG_LEVELS;
  public static final int[] BG_COLORS;

  public final ArrayList lines;

  public final SpannableStringBuilder currentLine;

  public int backgroundColor;
  public boolean italic;
  public boolean underline;
  public int captionMode;
  public int row;
  public int baseRow;
  public int maxLines;
  public int tabOffset;
  public int lineCount;
  public boolean flash;
  public int column;
  public int color;
  public int anchorRow;
  public int anchorColumn;
  public int bgColor;
  public int italicStart;
  public int underlineStart;
  public int colorStart;
  public int bgStart;

  static {
    // All channel levels 0 and opacity 0 give opaque black.
    DEFAULT_BACKGROUND = argbColor(0, 0, 0, 0);
    // Opacity level 3 gives alpha 0, so this is fully transparent black.
    int transparent = argbColor(0, 0, 0, 3);
    EMPTY_INTS = new int[] {};
    // The four TAG_ arrays have seven entries each, as do the three BG_ arrays below.
    TAG_LEVELS = new int[] {0, 0, 0, 0, 0, 0, 2};
    TAG_WEIGHTS = new int[] {3, 3, 3, 3, 3, 3, 1};
    TAG_FLAGS = new boolean[] {false, false, false, true, true, true, false};
    TAG_COLORS =
        new int[] {DEFAULT_BACKGROUND, transparent, DEFAULT_BACKGROUND, DEFAULT_BACKGROUND,
            transparent, DEFAULT_BACKGROUND, DEFAULT_BACKGROUND};
    BG_TYPES = new int[] {0, 1, 2, 3, 4, 3, 4};
    BG_LEVELS = new int[] {0, 0, 0, 0, 0, 3, 3};
    BG_COLORS =
        new int[] {
            DEFAULT_BACKGROUND,
            DEFAULT_BACKGROUND,
            DEFAULT_BACKGROUND,
            DEFAULT_BACKGROUND,
            DEFAULT_BACKGROUND,
            transparent,
            transparent
        };
  }

  public SpanTextBuilder() {
    lines = new ArrayList<>();
    currentLine = new SpannableStringBuilder();
    // reset is what sets the span starts to -1. Without it they would stay 0, and buildLine would
    // open all four spans at offset 0.
    reset();
  }

  /** Each channel level above 1 is full intensity; the opacity level selects the alpha. */
  public static int argbColor(int red, int green, int blue, int opacity) {
    ValueChecks.checkRange(red, 4);
    ValueChecks.checkRange(green, 4);
    ValueChecks.checkRange(blue, 4);
    ValueChecks.checkRange(opacity, 4);
    int alpha;
    // Opacity 0 and 1 give alpha 255, 2 gives 127 and 3 gives 0. For example, argbColor(2, 0, 0,
    // 2) yields alpha 127 with red 255.
    switch (opacity) {
      case 0:
      case 1:
        alpha = 255;
        break;
      case 2:
        alpha = 127;
        break;
      case 3:
        alpha = 0;
        break;
      default:
        alpha = 255;
        break;
    }
    // Each channel is either off or full: levels 0 and 1 give 0, and anything above 1 gives 255.
    return Color.argb(alpha, red > 1 ? 255 : 0, green > 1 ? 255 : 0, blue > 1 ? 255 : 0);
  }

  public final void appendChar(char c) {
    if (c == '\n') {
      // The line is built before currentLine is cleared, because buildLine reads both the text and
      // the open span offsets.
      SpannableString spannableString = buildLine();
      lines.add(spannableString);
      currentLine.clear();
      // Open spans continue from the start of the next line.
      if (italicStart != -1) {
        italicStart = 0;
      }
      if (underlineStart != -1) {
        underlineStart = 0;
      }
      if (colorStart != -1) {
        colorStart = 0;
      }
      if (bgStart != -1) {
        bgStart = 0;
      }
      // Drops the oldest lines until the count is below both maxLines and 15. For example, with
      // maxLines 4, adding a fourth line removes the first and leaves 3.
      while (lines.size() >= maxLines || lines.size() >= 15) {
        lines.remove(0);
      }
      // lineCount mirrors the list size after trimming.
      lineCount = lines.size();
    } else {
      // Every character other than a newline is appended as is, including other control
      // characters.
      currentLine.append(c);
    }
  }

  /**
   * Works on a copy, so spans added for styles that are still open never land on the live
   * currentLine. Spans that updateStyles or updateColors already closed are carried over in the
   * copy.
   */
  public final SpannableString buildLine() {
    SpannableStringBuilder supportTrailingNewline = new SpannableStringBuilder(currentLine);
    int endOffset = supportTrailingNewline.length();
    // An empty line gets no spans, which avoids zero-length spans. For example, with italicStart 2
    // and a line of length 5, italic covers offsets 2 to 5.
    if (endOffset > 0) {
      if (italicStart != -1) {
        supportTrailingNewline.setSpan(
            new StyleSpan(Typeface.ITALIC), italicStart, endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      if (underlineStart != -1) {
        supportTrailingNewline.setSpan(
            new UnderlineSpan(), underlineStart, endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      if (colorStart != -1) {
        supportTrailingNewline.setSpan(
            new ForegroundColorSpan(color), colorStart, endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      if (bgStart != -1) {
        supportTrailingNewline.setSpan(
            new BackgroundColorSpan(bgColor), bgStart, endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return new SpannableString(supportTrailingNewline);
  }

  /**
   * Clears all text and lines and closes every span without applying it. It sets maxLines to 15
   * and both colors to their defaults. bgColor follows backgroundColor, so both start as
   * DEFAULT_BACKGROUND.
   */
  public final void reset() {
    lines.clear();
    currentLine.clear();
    italicStart = -1;
    underlineStart = -1;
    colorStart = -1;
    bgStart = -1;
    lineCount = 0;
    italic = false;
    underline = false;
    captionMode = 4;
    flash = false;
    column = 0;
    row = 0;
    baseRow = 0;
    maxLines = 15;
    tabOffset = 0;
    anchorRow = 0;
    anchorColumn = 0;
    backgroundColor = DEFAULT_BACKGROUND;
    color = DEFAULT_FOREGROUND;
    bgColor = backgroundColor;
  }

  /** Sets styling states: italics and underline. */
  public final void updateStyles(boolean italic, boolean underline) {
    if (italicStart != -1) {
      if (!italic) {
        currentLine.setSpan(
            new StyleSpan(Typeface.ITALIC), italicStart, currentLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        italicStart = -1;
      }
    } else if (italic) {
      italicStart = currentLine.length();
    }
    if (underlineStart != -1) {
      if (!underline) {
        currentLine.setSpan(new UnderlineSpan(), underlineStart, currentLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        underlineStart = -1;
      }
    } else if (underline) {
      underlineStart = currentLine.length();
    }
  }

  /** Set font color and background color. */
  public final void updateColors(int color, int bgColor) {
    if (colorStart != -1 && this.color != color) {
      currentLine.setSpan(
          new ForegroundColorSpan(this.color),
          colorStart,
          currentLine.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      colorStart = -1;
    }
    if (color != DEFAULT_FOREGROUND && colorStart == -1) {
      colorStart = currentLine.length();
      this.color = color;
    }
    if (bgStart != -1 && this.bgColor != bgColor) {
      currentLine.setSpan(
          new BackgroundColorSpan(this.bgColor),
          bgStart,
          currentLine.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      bgStart = -1;
    }
    if (bgColor != DEFAULT_BACKGROUND && bgStart == -1) {
      bgStart = currentLine.length();
      this.bgColor = bgColor;
    }
  }
}
