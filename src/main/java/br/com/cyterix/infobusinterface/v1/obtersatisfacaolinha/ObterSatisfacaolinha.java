/*
 * Carries a satisfaction summary with no id on Satisfacao or Avaliacao. It holds a last-update
 * date, an overall score and an array of scored entries, and only the AvaliacaoItem keeps an oid.
 */
package br.com.cyterix.infobusinterface.v1.obtersatisfacaolinha;

import java.util.Date;

public class ObterSatisfacaolinha {

	public class Satisfacao {

		private Date dataUltimaAtualizacao;

		/**
		 * Returned as this same array, not a copy, and null when never set.
		 */
		private ObterSatisfacaolinha.Satisfacao.Avaliacao[] listaAvaliacao;

		private Double notaGeral;

		public Date getDataUltimaAtualizacao() {
			return dataUltimaAtualizacao;
		}

		public Double getNotaGeral() {
			return notaGeral;
		}

		public ObterSatisfacaolinha.Satisfacao.Avaliacao[] getListaAvaliacao() {
			return listaAvaliacao;
		}

		public class Avaliacao {

			private ObterSatisfacaolinha.Satisfacao.Avaliacao.AvaliacaoItem item;

			private Double nota;

			public Double getNota() {
				return nota;
			}

			public ObterSatisfacaolinha.Satisfacao.Avaliacao.AvaliacaoItem getItem() {
				return item;
			}

			public class AvaliacaoItem {

				private String nome;

				/**
				 * This oid is the only identifier field in the whole tree.
				 */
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
