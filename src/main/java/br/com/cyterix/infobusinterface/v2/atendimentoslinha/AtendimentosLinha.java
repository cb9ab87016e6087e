/*
 * Models a Linha by oid with an array of Atendimento entries, each holding an oid and a nome.
 * Atendimento is a non-static inner class, so creating one needs a Linha instance.
 */
package br.com.cyterix.infobusinterface.v2.atendimentoslinha;

public class AtendimentosLinha {
	public class Linha {
		private Integer oid;
		private Atendimento[] listaAtendimento;

		public Integer getOid() {
			return oid;
		}
		
		public Atendimento[] getListaAtendimento() {
			return listaAtendimento;
		}

		public class Atendimento {
			private Integer oid;
			private String nome;
			
			public Integer getOid() {
				return oid;
			}

			public String getNome() {
				return nome;
			}
		}
	}
}
