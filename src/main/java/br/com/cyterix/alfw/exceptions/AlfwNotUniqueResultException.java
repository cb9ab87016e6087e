package br.com.cyterix.alfw.exceptions;

/**
 * A lookup that expects at most one row (AlfwDao.getByFieldUnique) matched more than one.
 */
public class AlfwNotUniqueResultException extends ALFWException {

	private static final long serialVersionUID = 1L;

	public AlfwNotUniqueResultException() {
		super("Mais de um registro encontrado onde se esperava um único.");
	}
}
