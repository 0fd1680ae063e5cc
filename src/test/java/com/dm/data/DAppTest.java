/*
 * Tests DApp's static helpers directly, with no server or activity: text validation and formatting
 * with two decimals.
 */
package com.dm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DAppTest {

	@Test
	public void validateStringRefusesNullBlankAndTheTextNull() {
		assertFalse(DApp.validateString(null));
		assertFalse(DApp.validateString(""));
		assertFalse(DApp.validateString("  "));
		assertFalse(DApp.validateString("null"));
		assertTrue(DApp.validateString("0"));
	}

	@Test
	public void roundTo2DecimalsConvertsAndRounds() {
		// 12 times 0.2 gives "2.40"; 3.335 times 1 is expected to come out as "3.34".
		assertEquals("2.40", DApp.roundTo2Decimals("12", 0.2));
		assertEquals("3.34", DApp.roundTo2Decimals("3.335", 1));
		assertEquals("10.00", DApp.roundTo2Decimals("10.00", 1));
	}
}
