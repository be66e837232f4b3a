/*
 * Checks the converters in both directions, under the US locale unless another is given; refusal
 * turns a thrown ConversionException into its message, or returns accepted when parsing succeeds,
 * so each refusal is matched against the message its converter was built with.
 */
package org.renbevex.vaadin.addon.converter;

import static org.junit.Assert.*;

import com.vaadin.data.util.converter.Converter;
import com.vaadin.data.util.converter.Converter.ConversionException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;
import org.renbevex.vaadin.addon.button.spin.DecimalConverter;

public class ConverterTest {

    static <T> String refusal(Converter<String, T> converter, String text) {
        try {
            converter.convertToModel(text, converter.getModelType(), Locale.US);
        } catch (ConversionException ex) {
            return ex.getMessage();
        }
        return "accepted";
    }

    @Test
    public void numberConverterStrictOrSoftIntegerOrDecimal() {
        NumberConverter strictInteger = new NumberConverter(false, "integer!");
        assertEquals(12.0, strictInteger.convertToModel(" 12 ", Double.class, Locale.US), 0);
        assertEquals("integer!", refusal(strictInteger, "12.5"));
        assertEquals("integer!", refusal(strictInteger, "12 kg"));
        // 3000000000 matches the digit pattern but overflows int parsing, and null fails at trim;
        // both end in the constructor's message.
        assertEquals("integer!", refusal(strictInteger, "3000000000"));
        assertEquals("integer!", refusal(strictInteger, null));
        // Integer mode shows 2.9 truncated to 2.
        assertEquals("2", strictInteger.convertToPresentation(2.9, String.class, Locale.US));
        assertNull(strictInteger.convertToPresentation(null, String.class, Locale.US));

        NumberConverter softDecimal = new NumberConverter(true, "decimal!", false);
        // Soft mode skips the text before the number and ignores what follows; the comma becomes a
        // point, and ,75 without leading digits reads as 0.75.
        assertEquals(3.14, softDecimal.convertToModel("about 3,14 kg", Double.class, Locale.US), 0);
        assertEquals(0.75, softDecimal.convertToModel("about ,75 l", Double.class, Locale.US), 0);
        // Strict decimal mode accepts .5 because leading digits are optional.
        assertEquals(0.5, new NumberConverter(false, null, false).convertToModel(".5", Double.class, Locale.US), 0);
        assertEquals("decimal!", refusal(softDecimal, "none"));
        assertEquals("2.9", softDecimal.convertToPresentation(2.9, String.class, Locale.US));
        assertNull(softDecimal.convertToPresentation(null, String.class, Locale.US));
    }

    @Test
    public void decimalConverterTakesCommaOrDot() {
        // DecimalConverter is expected to read a comma or a point, to accept only surrounding
        // spaces when strict, and to show values without their fraction, 12.9 as 12.
        DecimalConverter soft = new DecimalConverter(true, "bad");
        assertEquals(3.5, soft.convertToModel("abc 3.5 kg", Double.class, Locale.US), 0);
        assertEquals(0.75, soft.convertToModel("about ,75 l", Double.class, Locale.US), 0);
        assertEquals(12.5, new DecimalConverter(false, "bad").convertToModel(" 12,5 ", Double.class, Locale.US), 0);
        assertEquals("bad", refusal(new DecimalConverter(false, "bad"), "12,5 kg"));
        assertEquals("12", soft.convertToPresentation(12.9, String.class, Locale.US));
        assertNull(soft.convertToPresentation(null, String.class, Locale.US));
    }

    @Test
    public void dateConverterParsesEveryStyleAndFormatsMedium() {
        DateConverter converter = new DateConverter("no date");
        Date march7 = new GregorianCalendar(2024, Calendar.MARCH, 7).getTime();
        // The short, long and full US forms of the same day all parse, while output uses the
        // medium form.
        assertEquals(march7, converter.convertToModel("3/7/24", Date.class, Locale.US));
        assertEquals(march7, converter.convertToModel("March 7, 2024", Date.class, Locale.US));
        assertEquals(march7, converter.convertToModel("Thursday, March 7, 2024", Date.class, Locale.US));
        assertEquals("Mar 7, 2024", converter.convertToPresentation(march7, String.class, Locale.US));
        assertNull(converter.convertToPresentation(null, String.class, Locale.US));
        assertNull(converter.convertToModel(null, Date.class, Locale.US));
        // Parsing follows the given locale, here the French long form.
        assertEquals(march7, converter.convertToModel("7 mars 2024", Date.class, Locale.FRANCE));
        assertEquals("no date", refusal(converter, "someday"));
    }

    @Test
    public void asciiConverterReplacesAccentsAndUnknownCharacters() {
        // Accented letters are expected as their plain forms, with the apostrophe kept when it is
        // passed to the constructor; in the other direction Ç and Ω each come out as a space.
        assertEquals("creme brulee a l'ile", new toAscIIConverter('\'')
                .convertToModel("crème brûlée à l'île", String.class, Locale.FRANCE));
        assertEquals(" a  ", new toAscIIConverter().convertToPresentation("Ça Ω", String.class, null));
        assertNull(new toAscIIConverter().convertToPresentation(null, String.class, null));
    }
}
