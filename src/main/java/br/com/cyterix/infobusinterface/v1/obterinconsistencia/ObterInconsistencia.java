/*
 * Represents a single inconsistency in detail. It holds text fields, an id, creation and closing
 * dates, and links to a Linha and to a Ped, whose Logradouro carries its own id and description.
 * Compared with the listing model, this Inconsistencia adds dataEncerramento, while its Ped drops
 * the property number, the reference and the street type. Every nested class is inner, so it needs
 * an enclosing instance to be created.
 */
package br.com.cyterix.infobusinterface.v1.obterinconsistencia;

import java.util.Date;

public class ObterInconsistencia {

	public class Inconsistencia {

		private String comentario;

		private Date dataCriacao;

		/**
		 * Stored independently of situacao, and no code here checks that the two agree.
		 */
		private Date dataEncerramento;

		private String descricao;

		private Inconsistencia.Linha linha;

		private String natureza;

		private Integer oid;

		private Inconsistencia.Ped ped;

		private String situacao;

		private String tipo;

		public Integer getOid() {
			return oid;
		}

		public String getNatureza() {
			return natureza;
		}

		public String getTipo() {
			return tipo;
		}

		public Inconsistencia.Ped getPed() {
			return ped;
		}

		public Inconsistencia.Linha getLinha() {
			return linha;
		}

		public String getDescricao() {
			return descricao;
		}

		public Date getDataCriacao() {
			return dataCriacao;
		}

		public String getComentario() {
			return comentario;
		}

		/**
		 * Returns the same Date object held by the record, not a copy.
		 */
		public Date getDataEncerramento() {
			return dataEncerramento;
		}

		public String getSituacao() {
			return situacao;
		}

		public class Linha {

			private String codigo;

			private String nome;

			private Integer oid;

			public Integer getOid() {
				return oid;
			}

			public String getCodigo() {
				return codigo;
			}

			public String getNome() {
				return nome;
			}

		}

		public class Ped {

			private String codigo;

			private String denominacao;

			private Inconsistencia.Ped.Logradouro logradouro;

			private Integer oid;

			public Integer getOid() {
				return oid;
			}

			public String getCodigo() {
				return codigo;
			}

			public String getDenominacao() {
				return denominacao;
			}

			public Inconsistencia.Ped.Logradouro getLogradouro() {
				return logradouro;
			}

			public class Logradouro {

				private String descricao;

				private Integer oid;

				public Integer getOid() {
					return oid;
				}

				public String getDescricao() {
					return descricao;
				}

			}

		}

	}

}
