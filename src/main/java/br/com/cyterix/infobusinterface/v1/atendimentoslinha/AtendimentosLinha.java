/*
 * Read-only holder for an integer id and an array of nested records, each carrying its own id and
 * name; no code here assigns the fields, so every getter returns null until they are set from
 * outside.
 */
package br.com.cyterix.infobusinterface.v1.atendimentoslinha;

public class AtendimentosLinha {
	
	public class Linha{
		
		private Integer oid;
		
		private Atendimento[] listaAtendimento;
		
		public Integer getOid() {
			return oid;
		}

		public Atendimento[] getListaAtendimento() {
			return listaAtendimento;
		}

		public class Atendimento{
			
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
