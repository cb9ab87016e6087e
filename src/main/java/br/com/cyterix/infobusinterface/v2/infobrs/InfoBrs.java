/*
 * Declares InfoBrs with one nested inner class, Ped, that has no members.
 */
package br.com.cyterix.infobusinterface.v2.infobrs;

public class InfoBrs {
	public class Ped {

	}
}
