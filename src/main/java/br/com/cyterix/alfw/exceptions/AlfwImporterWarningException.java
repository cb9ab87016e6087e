package br.com.cyterix.alfw.exceptions;

/**
 * Thrown by an ExcelImporter's processFields to count the row as a warning instead of an error.
 * Only its message goes to the import log.
 */
public class AlfwImporterWarningException extends ALFWException {

	private static final long serialVersionUID = 1L;

	public AlfwImporterWarningException(String p_message) {
		super(p_message);
	}
}
