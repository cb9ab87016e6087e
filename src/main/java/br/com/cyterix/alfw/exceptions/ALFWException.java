package br.com.cyterix.alfw.exceptions;

/**
 * An error the user is meant to read (a business rule, a bad input), not a program fault: its
 * message is shown as it is, and AlfwUtil.treatException does not write it to the log file.
 */
public class ALFWException extends Exception {

	private static final long serialVersionUID = 1L;

	public ALFWException(String p_message) {
		super(p_message);
	}
}
