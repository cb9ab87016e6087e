/*
 * Has the same shape as the line satisfaction model but sits in its own package. A Satisfacao
 * holds an id, a last-update date, an overall score and an Avaliacao array, and each Avaliacao
 * links to an AvaliacaoItem. The types are distinct, so objects of one cannot be assigned to the
 * other.
 */
package br.com.cyterix.infobusinterface.v1.obtersatisfacaocidadaoped;

import java.util.Date;

public class ObterSatisfacaocidadaoped {

	public class Satisfacao {

		private Date dataUltimaAtualizacao;

		private ObterSatisfacaocidadaoped.Satisfacao.Avaliacao[] listaAvaliacao;

		private Double notaGeral;

		private Integer oid;

		public Integer getOid() {
			return oid;
		}

		public Date getDataUltimaAtualizacao() {
			return dataUltimaAtualizacao;
		}

		public Double getNotaGeral() {
			return notaGeral;
		}

		public ObterSatisfacaocidadaoped.Satisfacao.Avaliacao[] getListaAvaliacao() {
			return listaAvaliacao;
		}

		public class Avaliacao {

			private ObterSatisfacaocidadaoped.Satisfacao.Avaliacao.AvaliacaoItem item;

			/**
			 * This is a Double wrapper, so unboxing it for arithmetic throws a
			 * NullPointerException when the value was never set.
			 */
			private Double nota;

			private Integer oid;

			public Integer getOid() {
				return oid;
			}

			public Double getNota() {
				return nota;
			}

			public ObterSatisfacaocidadaoped.Satisfacao.Avaliacao.AvaliacaoItem getItem() {
				return item;
			}

			public class AvaliacaoItem {

				private String nome;

				private Integer oid;

				public Integer getOid() {
					return oid;
				}

				public String getNome() {
					return nome;
				}

			}

		}

	}

}
