/*
 * Holds one inconsistency record as a read-only tree of nested objects. An Inconsistencia carries
 * text fields, a creation date and an id, and links to a Linha and to a Ped. The Ped's Logradouro
 * in turn links to a TipoLogradouro. Only getters exist, with no setters or constructors, so each
 * getter returns whatever was written into its private field, or null where nothing was. Every
 * nested class is an inner (non-static) class, so each instance is created through an instance of
 * its enclosing class.
 */
package br.com.cyterix.infobusinterface.v1.listarinconsistencia;

import java.util.Date;

public class ListarInconsistencia {

	/**
	 * As an inner class, constructing it with new requires a ListarInconsistencia instance, as in
	 * outer.new Inconsistencia().
	 */
	public class Inconsistencia {

		private String comentario;

		private Date dataCriacao;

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

		/**
		 * Returns the stored Date object itself, not a copy, so changing it through the result
		 * also changes this record.
		 */
		public Date getDataCriacao() {
			return dataCriacao;
		}

		public String getComentario() {
			return comentario;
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

			private String numeroImovel;

			private Integer oid;

			private String referencia;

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

			public String getNumeroImovel() {
				return numeroImovel;
			}

			public String getReferencia() {
				return referencia;
			}

			public class Logradouro {

				private String descricao;

				private Inconsistencia.Ped.Logradouro.TipoLogradouro tipo;

				public String getDescricao() {
					return descricao;
				}

				public Inconsistencia.Ped.Logradouro.TipoLogradouro getTipo() {
					return tipo;
				}

				public class TipoLogradouro {

					private String descricao;

					public String getDescricao() {
						return descricao;
					}

				}

			}

		}

	}

}
