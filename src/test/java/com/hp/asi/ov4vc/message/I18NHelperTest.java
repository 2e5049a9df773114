/*
 * Checks I18NHelper.getFormattedTime: 125000 ms reads 2 min 5 s, 5400000 ms switches to hours as 1
 * h 30 min, and -1 reads Not available.
 */
package com.hp.asi.ov4vc.message;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class I18NHelperTest {

	@Test
	void elapsedTimesAreShownInMinutesOrHours() {
		assertEquals("2 min 5 s", I18NHelper.getFormattedTime(125_000, Locale.ENGLISH));
		assertEquals("1 h 30 min", I18NHelper.getFormattedTime(5_400_000, Locale.ENGLISH));
		assertEquals("Not available", I18NHelper.getFormattedTime(-1, Locale.ENGLISH));
	}
}
