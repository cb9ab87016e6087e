/*
 * Declares InfoPontoControle with a nested inner class, Linha, that has no members.
 */
package br.com.cyterix.infobusinterface.v2.infopontocontrole;

public class InfoPontoControle {
	public class Linha {
	}
}
