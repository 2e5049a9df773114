/*
 * Checks that asking ScriptHelper for a missing script throws GetScriptFailedException, whose
 * message names the path built from scripts/, the folder argument and the file name.
 */
package com.hp.asi.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ScriptHelperTest {

	@Test
	void aMissingScriptIsNamedInTheError() {
		GetScriptFailedException e = assertThrows(GetScriptFailedException.class,
				() -> ScriptHelper.getScript("SAP", "no-such-script.sh"));
		assertEquals("Could not find the script scripts/SAP/no-such-script.sh.", e.getMessage());
	}
}
