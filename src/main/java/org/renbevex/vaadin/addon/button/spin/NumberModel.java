package org.renbevex.vaadin.addon.button.spin;

import com.vaadin.data.Property;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.UI;

import java.util.IllegalFormatConversionException;
import java.util.Locale;

/**
 *
 * NumberModel can be bounded, have two kinds of format. It is very different from the list model, since it deal with infinity.
 * You can choose it when you want to take parameters, as slider.value for example.
 * It uses basic Java string and number formatting.
 */
public class NumberModel implements SpinButton.Model<Double>, SpinButton.Editable<Double> {

    /**
     * The tolerance lets repeated fractional steps still reach max. For example, 0.1 added three
     * times gives 0.30000000000000004, which is above 0.3.
     */
    public final double EPSILON = 1e-14;
    //basics
    public final static String FORMAT_INTEGER = "%d";
    public final static String FORMAT_DECIMAL = "%f";
    public final static String FORMAT_DECIMAL2 = "%.2f";
    public final static String FORMAT_DECIMAL3 = "%.3f";
    //times and dates.
    public final static String FORMAT_FULLDATETIME  = "%1$tA %1$td %1$tB %1$tY - %1$tR";
    public final static String FORMAT_SHORTDATETIME = "%1$ta %1$te %1$tb %1$ty - %1$tR";
    /**
     * The date and time formats reject a double, so the constructor sets cast and the value is
     * formatted as a long of epoch milliseconds.
     */
    public final static String FORMAT_SIMPLEDATETIME = "%1$tD %1$tR";
    public final static String FORMAT_FULLDATE      = "%1$tA %1$td %1$tB %1$tY";
    public final static String FORMAT_SHORTDATE     = "%1$ta %1$te %1$tb %1$ty";
    public final static String FORMAT_SIMPLEDATE    = "%1$tD";
    public final static String FORMAT_SIMPLETIME    = "%1$tR";
    public final static String FORMAT_FULLTIME      = "%1$tT";
    // money
    public final static String FORMAT_CURRENCY_EURO = "%.02f \u20ac";
    /**
     * The currency formats accept a double, so cast stays false.
     */
    public final static String FORMAT_CURRENCY_DOLLAR = "$ %.02f";

    double current, lower, max, step;
    boolean loop;
    String format = null;
    Locale locale = null;
    final boolean cast;

    /**
     * create a number model with no bounds and integer values.
     */
    public NumberModel(double start) throws Exception {
        // With the "%d" default, values are shown as integers.
        this(start, 1, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, false, null);
    }
    /**
     * create a number model with no bounds and use the given format.
     */
    public NumberModel(double start, String format) throws Exception {
        this(start, 1, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, false, format);
    }
    /**
     * create a number model with fixed interval, step, loop and format.
     */
    public NumberModel(double start, double step, double lower, double max, boolean loop, String format) throws Exception {
        // The interval must be non-empty, with lower below max. The step must be positive, and
        // start must lie within the bounds.
        if (lower >= max || max <= lower || step <= 0 || start < lower || start > max) throw new Exception("wrong argument exception");
        this.current = start;
        this.step = step;
        this.loop = loop;
        this.lower = lower;
        this.max = max;
        this.format = (format == null)? FORMAT_INTEGER : format;
        // Needs a current Vaadin UI, as in CalendarModel.
        this.locale = UI.getCurrent().getLocale();
        // formats that reject a double (like %d) get the value as a long
        try { format(current); }
        catch (IllegalFormatConversionException ex) { cast = true; return; }
        cast = false;
    }
    
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    @Override
    public Double init() {
        return current;
    }

    @Override
    public Double next() {
        // With loop, the overshoot carries over from lower. For lower 0, max 10, step 3 and
        // current 9, the result is 0 + 9 + 3 - 10 = 2.
        if (current + step <= max + EPSILON) return current + step;
        else if (loop) return lower + current + step - max;
        else return null;
    }

    @Override
    public Double prev() {
        // With loop, the undershoot wraps down from max. For lower 0, max 10, step 3 and current
        // 1, the result is 10 + 1 - 3 - 0 = 8.
        if (current - step >= lower - EPSILON) return current - step;
        else if (loop) return max + current - step - lower;
        else return null;
    }

    protected final String format(double value) {
        if (format != null) {
            // With cast, the value is truncated to a long before formatting, so 2.7 under "%d"
            // gives "2".
            if (cast) return String.format(locale, format, (long)value);
            else return String.format(locale, format, value);
        }
        else return String.valueOf(value);
    }

    @Override
    public Double getValue() {
        return current;
    }

    @Override
    public void setValue(Double newValue) throws Property.ReadOnlyException {
        // The value is stored without a bound check, unlike CalendarModel.setValue.
        current = newValue;
    }
    @Override
    public Class<? extends Double> getType() {
        return Double.class;
    }

    public boolean isReadOnly() {
        return false;
    }

    public void setReadOnly(boolean newStatus) {}

    @Override
    public Object toObject() {
        return format(current);
    }
    @Override
    public Object getRawValue() {
        return current;
    }

    @Override
    public Converter<String, Double> getConverter() {
        return null;
    }

    @Override
    public String getHint() {
        return null;
    }

}
