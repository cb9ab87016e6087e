/*
 * Holds one Linha search result with an id, a code, a name and a URL, exposed only through
 * getters, so unset fields read as null.
 */
package br.com.cyterix.infobusinterface.v1.procuralinha;

public class ProcuraLinha {

	public class Linha {

		private String codigo;

		private String nome;

		private Integer oid;

		private String urlAutomatica;

		public Integer getOid() {
			return oid;
		}

		public String getCodigo() {
			return codigo;
		}

		public String getNome() {
			return nome;
		}

		public String getUrlAutomatica() {
			return urlAutomatica;
		}

	}

}
