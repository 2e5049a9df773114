package com.zerog.ia.api.pub;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for InstallAnywhere's InstallerProxy, which cannot be had here: the installer's variables, as a
 * custom code action sees them. A variable is named with or without its {@code $} delimiters; its value is a
 * string, or any object, which reads back as its {@code toString()}.
 */
public class InstallerProxy {

	private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z0-9_]+)\\$");

	private final Map<String, Object> variables = new HashMap<>();

	/**
	 * Sets a variable; a null value unsets it.
	 */
	public void setVariable(String name, Object value) {
		variables.put(name.replaceAll("^\\$|\\$$", ""), value);
	}

	/**
	 * Replaces each {@code $NAME$} in the text by the value of that variable; a variable that is not set
	 * becomes the empty string, as in InstallAnywhere.
	 */
	public String substitute(String text) {
		Matcher matcher = VARIABLE.matcher(text);
		StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			Object value = variables.get(matcher.group(1));
			matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value.toString()));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
