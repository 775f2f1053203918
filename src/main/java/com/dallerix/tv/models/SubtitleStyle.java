/*
 * Describes how subtitles are drawn: foreground and background colors given as Android color
 * resource IDs, a font style name and a style name. By default it uses the style1 colors, the
 * normal font style and style1. The constructors override the colors and, optionally, the font
 * style, but never the style name.
 */
package com.dallerix.tv.models;

import com.dallerix.tv.R;

public class SubtitleStyle {
    /**
     * These are R.color resource IDs, not ARGB values, so they must be resolved through the app
     * resources before drawing.
     */
    private int foregroundColor = R.color.subtitle_style1_font;
    private int backgroundColor = R.color.subtitle_style1_bg;
    private String fontStyle = FontStyle.Normal;
    private String styleName = Styles.Style1;

    public SubtitleStyle() {

    }

    /**
     * Leaves fontStyle at normal and styleName at style1.
     */
    public SubtitleStyle(int foregroundColor, int backgroundColor){
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
    }

    public SubtitleStyle(int foregroundColor, int backgroundColor, String fontStyle){
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.fontStyle = fontStyle;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    /**
     * Accepts any string; nothing checks it against the FontStyle values.
     */
    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    /**
     * Holds only string constants, the values used for fontStyle; Styles below does the same for
     * styleName.
     */
    public class FontStyle {
        public static final String XLarge = "xlarge";
        public static final String Large = "large";
        public static final String Medium = "medium";
        public static final String Normal = "normal";
        public static final String Small = "small";
    }

    public class Styles {
        public static final String Style1 = "style1";
        public static final String Style2 = "style2";
        public static final String Style3 = "style3";
        public static final String Style4 = "style4";
        public static final String Style5 = "style5";
    }
}
