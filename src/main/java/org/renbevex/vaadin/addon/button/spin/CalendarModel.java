/*
 * Steps a date held in a Calendar forward or back by a fixed amount of one Calendar field, within
 * optional bounds, and renders it as text for a spin button. next and prev only compute the
 * neighbouring date without moving the cursor, while setValue moves it and clamps it into the min
 * to max range. The Calendar given to the constructor is used directly, so setValue also changes
 * the caller's object.
 */
package org.renbevex.vaadin.addon.button.spin;

import com.vaadin.data.Property;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.UI;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarModel implements SpinButton.Model<Date>, SpinButton.Editable<Date> {

    Calendar current, max, min;
    int field, step;
    String format = null;
    Locale locale = null;

    public CalendarModel(Calendar start) {
        this(start, null, null, Calendar.DATE, 1, null);
    }
    public CalendarModel(Calendar start, int field, int step, String format) {
        this(start, null, null, field, step, format);
    }
    /**
     * @param format use the formatting system to transform the date in String. If null, the short date format is used.
     */
    public CalendarModel(Calendar start, Calendar max, Calendar min, int field, int step, String format) {
        this.current = start;
        this.step = step;
        this.field = field;
        this.max = max;
        this.min = min;
        // A null format falls back to the month/day/year pattern, so format is never null after
        // construction.
        this.format = (format == null)? "%1$tD" : format;
        // The locale is read from the current UI, so construction needs a current UI; setLocale
        // can override it later.
        this.locale = UI.getCurrent().getLocale();
    }
    
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    @Override
    public Date init() {
        return current.getTime();
    }

    @Override
    public Date next() {
        Calendar tmp = (Calendar)current.clone();
        tmp.add(field, step);
        // Because before is strict, a candidate equal to max is still returned; for a day field
        // with step 3 from day 10, day 13 is returned unless max lies before it, in which case the
        // result is null.
        if (max != null && max.before(tmp)) return null;
        return tmp.getTime();
    }

    @Override
    public Date prev() {
        Calendar tmp = (Calendar)current.clone();
        tmp.add(field, 0 - step);
        if (min != null && min.after(tmp)) return null;
        return tmp.getTime();
    }
    protected String format(Calendar value) {
        if (format != null) return String.format(locale, format, value.getTimeInMillis());
        else return String.valueOf(value);
    }

    @Override
    public Date getValue() {
        return current.getTime();
    }

    @Override
    public void setValue(Date newValue) throws Property.ReadOnlyException {
        current.setTime(newValue);
        if (max != null && current.after(max)) current.setTimeInMillis(max.getTimeInMillis());
        if (min != null && current.before(min)) current.setTimeInMillis(min.getTimeInMillis());
    }
    @Override
    public Class<? extends Date> getType() {
        return Date.class;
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
    public Converter<String, Date> getConverter() {
        return null;
    }
    @Override
    public String getHint() {
        return null;
    }

}
