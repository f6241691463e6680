/*
 * Pins down, with JUnit 5 assertions, what the static checks and parsers of consistencyUtils
 * accept and return for update patterns, privilege lists, bracketed authorization rows and client
 * numbers. Each test only feeds fixed strings to static methods, so the tests share no state and
 * need no order.
 */
package com.norvoria.std.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class consistencyUtilsTest {

	@Test
	void patternUpdates() {
		assertTrue(consistencyUtils.checkValueStructure("a.*=>"));
		assertFalse(consistencyUtils.checkValueStructure("=>b"));
		assertFalse(consistencyUtils.checkValueStructure("ab"));
		// The plain value check refuses a second "=>", while the title check just below accepts
		// it.
		assertFalse(consistencyUtils.checkValueStructure("a=>b=>c"));
		assertTrue(consistencyUtils.checkTitleValueStructure("a=>b=>c"));
		assertFalse(consistencyUtils.checkTitleValueStructure("=>b"));
		// The split happens at the first "=>" only, and an empty right-hand side stays as an empty
		// string.
		assertArrayEquals(new String[] { "a", "b=>c" }, consistencyUtils.getUpdatePattern("a=>b=>c"));
		assertArrayEquals(new String[] { "a", "" }, consistencyUtils.getUpdatePattern("a=>"));
	}

	@Test
	void privilegeLists() {
		assertEquals("", consistencyUtils.checkRawPrivilegeList("REPORTS,WORKBOOK_MODE"));
		assertEquals("", consistencyUtils.checkRawPrivilegeList("all"));
		assertEquals("", consistencyUtils.checkRawPrivilegeList(".+"));
		// An empty result means the list passed; here only the lower-case entry comes back,
		// followed by a space.
		assertEquals("reports ", consistencyUtils.checkRawPrivilegeList("STATISTICS,reports"));
	}

	@Test
	void authorizationRows() {
		// A valid row has square brackets, a leading number, eight more fields and nine
		// comma-separated true/false rights; each rejected row below breaks one of these.
		final String row = "[1|JOBS|*|*|*|*|*|*|X|true,false,true,true,true,true,true,true,false]";
		assertTrue(consistencyUtils.checkUserAuthAddPattern(row));
		assertFalse(consistencyUtils.checkUserAuthAddPattern("1|*|*|*|*|*|*|*|*|true,true,true,true,true,true,true,true,true"));
		assertFalse(consistencyUtils.checkUserAuthAddPattern("[x|*|*|*|*|*|*|*|*|true,true,true,true,true,true,true,true,true]"));
		assertFalse(consistencyUtils.checkUserAuthAddPattern("[1|*|*|*|*|*|*|*|true,true,true,true,true,true,true,true,true]"));
		assertFalse(consistencyUtils.checkUserAuthAddPattern("[1|*|*|*|*|*|*|*|*|true,true,true,true,true,true,true,yes,true]"));
		assertArrayEquals(new String[] { "1", "JOBS", "*", "*", "*", "*", "*", "*", "X" },
				consistencyUtils.getUserAuthAddFields(row));
		assertArrayEquals(new Boolean[] { true, false, true, true, true, true, true, true, false },
				consistencyUtils.getUserAuthAddRights(row));
	}

	@Test
	void numbers() {
		// Accepted client numbers run from 0 to 9999 inclusive.
		assertTrue(consistencyUtils.checkIsClient("0") && consistencyUtils.checkIsClient("9999"));
		assertFalse(consistencyUtils.checkIsClient("10000") || consistencyUtils.checkIsClient("-1")
				|| consistencyUtils.checkIsClient("abc"));
		assertTrue(consistencyUtils.isInteger("-3"));
		assertFalse(consistencyUtils.isInteger("1.5") || consistencyUtils.isInteger(""));
	}
}
