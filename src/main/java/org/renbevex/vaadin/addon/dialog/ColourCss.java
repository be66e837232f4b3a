/*
 * Extends the colour picker's Color so a colour can be read from css text and written back as css.
 * The String constructor removes spaces, tries the six-digit hex pattern, then the rgba pattern;
 * input matching neither keeps the colour built by super(0). getRgbaCss and getNetCss format the
 * current channels, and getColorCss copies any Color into this type.
 */
package org.renbevex.vaadin.addon.dialog;

import com.vaadin.shared.ui.colorpicker.Color;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extension of {@link Color} that can be initialized with a css colour string.
 */

public class ColourCss extends Color {

    /**
     * Matches exactly three two-digit hex groups after '#', with an optional trailing semicolon,
     * so the three-digit shorthand "#fff" does not match.
     */
    static Pattern hexP = Pattern.compile("#([0-9a-f]{2})([0-9a-f]{2})([0-9a-f]{2});?",Pattern.CASE_INSENSITIVE);
    /**
     * The alpha group is read on the css 0-1 scale.
     */
    static Pattern rgbaP = Pattern.compile("rgba\\((\\d+),(\\d+),(\\d+),([\\d\\.]+)\\);?",Pattern.CASE_INSENSITIVE);

    
    public ColourCss(int red, int green, int blue, int alpha) {
        super(red, green, blue, alpha);
    }

    public ColourCss(int red, int green, int blue) {
        super(red, green, blue);
    }

    public ColourCss(int rgb) {
        super(rgb);
    }
    
    public ColourCss(String css){
        super(0);
        // A null string skips parsing and keeps the colour set by super(0).
        if (css==null){
            return;
        }
        // Spaces are removed because neither pattern allows them, so "rgba(1, 2, 3, 0.5)" becomes
        // "rgba(1,2,3,0.5)" and matches.
        css = css.replace(" ", "");
        Matcher m = hexP.matcher(css);
        if (m.matches()){
            setRed(Integer.parseInt(m.group(1),16));
            setGreen(Integer.parseInt(m.group(2),16));
            setBlue(Integer.parseInt(m.group(3),16));
        }else{
            m = rgbaP.matcher(css);
            if (m.matches()){
                setRed(Integer.parseInt(m.group(1),10));
                setGreen(Integer.parseInt(m.group(2),10));
                setBlue(Integer.parseInt(m.group(3),10));
                // Alpha goes from the 0-1 scale to 0-255 with rounding, e.g. 0.5*255 = 127.5
                // rounds to 128.
                setAlpha((int)Math.round(Double.parseDouble(m.group(4))*255));
            }
        }
    }
    
    /**
     * Colour channels are written as plain integers and alpha on the css 0-1 scale, e.g.
     * "rgba(255,0,0,1.0)".
     */
    public String getRgbaCss(){
        // Alpha is divided by 255.0, so a stored 128 prints as about 0.50196 rather than 0.5.
        return new StringBuilder("rgba(")
                .append(getRed())
                .append(',')
                .append(getGreen())
                .append(',')
                .append(getBlue())
                .append(',')
                .append(getAlpha()/255.0)
                .append(")")
                .toString();
    }
    
    /**
     * Hex digits only, two a channel, with no leading '#'.
     */
    public String getNetCss(){
        return new StringBuilder(35)
                .append(String.format("%02x", getRed()))
                .append(String.format("%02x", getGreen()))
                .append(String.format("%02x", getBlue()))
                .toString();
    }
    
    public static ColourCss getColorCss(Color color){
        return new ColourCss(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }
    
}
