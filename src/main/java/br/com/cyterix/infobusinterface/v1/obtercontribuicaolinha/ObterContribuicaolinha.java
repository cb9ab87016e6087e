/*
 * Models a Linha with an activation flag, a code, a name and a main Atendimento. The Atendimento
 * lists SentidoAtendimento entries, each tagged with a TipoSentido name. Only getters exist, so
 * each field reads null until something writes it.
 */
package br.com.cyterix.infobusinterface.v1.obtercontribuicaolinha;

public class ObterContribuicaolinha {

	public class Linha {

		private Atendimento atendimentoPrincipal;

		/**
		 * This is a Boolean wrapper, so unboxing it in a condition throws a NullPointerException
		 * when it was never set.
		 */
		private Boolean ativado;

		private String codigo;

		private String nome;

		private Integer oid;

		public Integer getOid() {
			return oid;
		}

		public Boolean getAtivado() {
			return ativado;
		}

		public String getCodigo() {
			return codigo;
		}

		public String getNome() {
			return nome;
		}

		public Atendimento getAtendimentoPrincipal() {
			return atendimentoPrincipal;
		}

		public class Atendimento {

			private String codigo;

			/**
			 * getListaSentidoAtendimento returns this array without copying it, so edits to the
			 * returned array alter this object, and the array is null when never set.
			 */
			private SentidoAtendimento[] listaSentidoAtendimento;

			private String nome;

			public String getCodigo() {
				return codigo;
			}

			public String getNome() {
				return nome;
			}

			public SentidoAtendimento[] getListaSentidoAtendimento() {
				return listaSentidoAtendimento;
			}

			public class SentidoAtendimento {

				private String nome;

				private Integer oid;

				private TipoSentido tipoSentido;

				public Integer getOid() {
					return oid;
				}

				public String getNome() {
					return nome;
				}

				public TipoSentido getTipoSentido() {
					return tipoSentido;
				}

				public class TipoSentido {

					private String nome;

					public String getNome() {
						return nome;
					}

				}

			}

		}

	}

}
