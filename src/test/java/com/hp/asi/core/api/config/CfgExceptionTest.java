/*
 * Checks the messages and per-parameter lookups of two configuration exceptions. An invalid
 * identifier is named in its message. An invalid-parameters exception is built from four parallel
 * lists: names, values, problems and expected content. It is then queried with parameter objects.
 */
package com.hp.asi.core.api.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hp.asi.core.api.common.DataType;
import com.hp.asi.core.api.config.CfgInvalidParametersException.Problem;

import java.util.List;

import org.junit.jupiter.api.Test;

class CfgExceptionTest {

	@Test
	void anInvalidIdentifierIsNamedInTheMessage() {
		assertEquals("The identifier job-7 is not valid.", new CfgInvalidIdentifierException("job-7").getMessage());
	}

	@Test
	void theProblemsOfEachInvalidParameterAreFoundByTheParameter() {
		// The four lists line up by index, so index 1 pairs Solution Manager Key with the value
		// xyz, the problem INCORRECT and the expected content that follows.
		CfgInvalidParametersException e = new CfgInvalidParametersException(List.of("Target SAP CI SID", "Solution Manager Key"),
				List.of(List.<Object>of("P1"), List.<Object>of("xyz")), List.of(Problem.NOT_UNIQUE, Problem.INCORRECT),
				List.of("a SID other than the source's", "10 hexadecimal characters"));
		// Of this parameter's arguments, only its name also appears in the exception's lists.
		CfgConfigurationTypeParameter key = new CfgConfigurationTypeParameter("p2", "Solution Manager Key", "", true, true,
				false, null, "t1", DataType.values()[0]);

		assertEquals(Problem.INCORRECT, e.getParameterProblem(key));
		assertEquals(List.of("xyz"), e.getParameterValue(key));
		assertEquals("10 hexadecimal characters", e.getParameterProblemContent(key));
		// A parameter whose name appears in none of the lists gives null rather than an exception.
		assertNull(e.getParameterProblem(new CfgConfigurationTypeParameter("p3", "Target DB SID", "", true, true, false,
				null, "t1", DataType.values()[0])));
		assertEquals("INCORRECT: Solution Manager Key=xyz: Expected Value=10 hexadecimal characters",
				e.getMessage().lines().toList().get(1));
	}
}
