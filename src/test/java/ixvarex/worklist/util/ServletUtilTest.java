/*
 * Checks that ServletUtil.parsedBytes fills the placeholders of a UTF-8 template from a parameter
 * map, and that a template with an unclosed placeholder fails with an IOException.
 */
package ixvarex.worklist.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import ixvarex.worklist.controller.WorklistConstants;

public class ServletUtilTest {

	@Test
	public void parsedBytesFillsPlaceholdersAndRefusesAnUnclosedOne() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// The value is an Integer, so the expected "42" relies on its text form.
		params.put(WorklistConstants.PARAM_RESPONSE_ID, 42);
		String template = "id=" + WorklistConstants.QUERY_PARAM_RESPONSE_ID
				+ "&user=" + WorklistConstants.QUERY_PARAM_INVOKING_USER_ID + "&end";
		byte[] result = ServletUtil.parsedBytes(template.getBytes("UTF-8"), params);
		// Only the response id is in the map, so the invoking-user placeholder is expected to
		// render as nothing, leaving "user=" followed directly by "&end".
		assertEquals("id=42&user=&end", new String(result, "UTF-8"));

		// The text "$(NAME b" opens a placeholder that is never closed, so the call must throw
		// IOException.
		assertThrows(IOException.class, () -> ServletUtil.parsedBytes("a $(NAME b".getBytes("UTF-8"), params));
	}
}
