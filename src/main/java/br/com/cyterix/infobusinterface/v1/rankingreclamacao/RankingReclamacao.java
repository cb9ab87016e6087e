/*
 * Holds one complaint type's oid, nome and ranking, read only through getters; a field that was
 * never set reads as null.
 */
package br.com.cyterix.infobusinterface.v1.rankingreclamacao;

public class RankingReclamacao {
	public class TipoReclamacao {
		private Integer oid;
		private String nome;
		private Integer ranking;

		public Integer getOid() {
			return oid;
		}
		
		public String getNome() {
			return nome;
		}
		
		public Integer getRanking() {
			return ranking;
		}
	}
}
