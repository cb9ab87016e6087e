package br.com.cyterix.infobusinterface.v2.tiporeclamacaoop;

/**
 * Complaint type as the v2 API sends it ({"oid":1,"nome":"..."}), the same shape as v1's. Gson
 * fills it from a TypeToken of List&lt;TipoReclamacaoOp.TipoReclamacao&gt; (BusoServer).
 */
public class TipoReclamacaoOp {
	/**
	 * This is a non-static inner class, so creating one requires an enclosing TipoReclamacaoOp
	 * instance (Gson builds it without one).
	 */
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
