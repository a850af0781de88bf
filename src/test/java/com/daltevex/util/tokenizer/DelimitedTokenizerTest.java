/*
 * Splits one comma-separated row whose middle cell is empty, checking that the empty cell still
 * counts as a token and comes back as an empty string.
 */
package com.daltevex.util.tokenizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class DelimitedTokenizerTest {

    @Test
    public void splitsACsvRowKeepingEmptyCells() {
        DelimitedTokenizer row = new DelimitedTokenizer("Paris,,12.5", ',');
        assertEquals(3, row.countTokens());
        assertEquals("Paris", row.nextToken());
        assertEquals("", row.nextToken());
        assertEquals("12.5", row.nextToken());
        assertFalse(row.hasMoreTokens());
    }
}
