package com.dorrafen.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PriceParserTest {

    @Test
    void readsSuffixesCommasAndDollars() {
        assertEquals(2_500_000, PriceParser.parse("2.5M"));
        assertEquals(500_000, PriceParser.parse("500k"));
        assertEquals(1_000_000_000, PriceParser.parse("1B"));
        assertEquals(1_500, PriceParser.parse("1,500"));
        assertEquals(750, PriceParser.parse(" $750 "));
        assertEquals(1_200_000, PriceParser.parse("$1,200K"));
    }

    @Test
    void textThatIsNoPriceIsNegative() {
        for (String bad : new String[]{null, "", "   ", "abc", "M", "2.5X", "-3", "1e5", "NaN", "1.2.3", "5MM"})
            assertTrue(PriceParser.parse(bad) < 0, "\"" + bad + "\" should be invalid");
    }

    @Test
    void formatsAtEachThreshold() {
        assertEquals("999", PriceParser.format(999));
        assertEquals("1.0K", PriceParser.format(1_000));
        assertEquals("1.5K", PriceParser.format(1_500));
        assertEquals("2.50M", PriceParser.format(2_500_000));
        assertEquals("3.00B", PriceParser.format(3_000_000_000d));
    }
}
