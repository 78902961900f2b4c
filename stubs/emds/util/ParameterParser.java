/*
 * Stand-in for the emds platform's text template engine: it parses the
 * placeholders $(NAME) of a text and fills them from a map of values.
 */
package emds.util;

import emds.epi.decl.exceptions.ConfigurationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParameterParser {

	private List<String> fragments = new ArrayList<String>();
	private List<Boolean> isPlaceholder = new ArrayList<Boolean>();

	public ParameterParser(String text) throws ConfigurationException {
		int position = 0;
		int start = text.indexOf("$(");
		while (start >= 0) {
			int end = text.indexOf(')', start + 2);
			if (end < 0)
				throw new ConfigurationException("Unclosed placeholder at " + start);
			add(text.substring(position, start), false);
			add(text.substring(start + 2, end), true);
			position = end + 1;
			start = text.indexOf("$(", position);
		}
		add(text.substring(position), false);
	}

	private void add(String fragment, boolean placeholder) {
		fragments.add(fragment);
		isPlaceholder.add(placeholder);
	}

	public String buildText(Map<String, Object> params) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < fragments.size(); i++) {
			if (!isPlaceholder.get(i))
				result.append(fragments.get(i));
			else if (params.get(fragments.get(i)) != null)
				result.append(String.valueOf(params.get(fragments.get(i))));
		}
		return result.toString();
	}

}
