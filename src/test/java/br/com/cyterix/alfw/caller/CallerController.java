package br.com.cyterix.alfw.caller;

import br.com.cyterix.alfw.caller.generated.CustomerDto;
import br.com.cyterix.alfw.controller.AlfwController;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.exceptions.ALFWException;

/** The caller's controller: a user is a customer, signed in by name with the shop's PIN. */
public class CallerController extends AlfwController {
	public static final String PIN = "1234";

	@Override
	protected DomainDto validateUser(String p_login, String p_password) throws Exception {
		DomainDto v_user = getDomain(CustomerDto.class, CustomerDto.NAME, p_login);
		if (v_user == null || !PIN.equals(p_password)) {
			throw new ALFWException("Usuário ou senha inválidos.");
		}
		return v_user;
	}
}
