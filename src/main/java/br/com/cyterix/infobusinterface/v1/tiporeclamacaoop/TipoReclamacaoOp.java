/*
 * Holds a complaint type as an oid plus a nome, read through two getters.
 */
package br.com.cyterix.infobusinterface.v1.tiporeclamacaoop;

public class TipoReclamacaoOp {
	public class TipoReclamacao {
		private Integer oid;
		private String nome;
		
		public String getNome() {
			return nome;
		}
		
		public Integer getOid() {
			return oid;
		}
	}
}
