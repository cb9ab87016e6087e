/*
 * Holds the details of one Ped: identifiers, texts, a coordinate array, a map flag, numeroImovel,
 * a Logradouro and a TipoPed. Logradouro nests TipoLogradouro, so a street-type description is
 * read as ped.getLogradouro().getTipo().getDescricao(). No code here assigns any field; the
 * classes offer getters alone.
 */
package br.com.cyterix.infobusinterface.v2.infoped;

public class InfoPed {
	public class Ped {
		private Integer oid;
		private String codigo;
		private String referencia;
		private String denominacao;
		private Double[] coordenadaGeograficaGraus;
		/**
		 * Boxed Boolean that can be null, so test it with Boolean.TRUE.equals rather than by
		 * unboxing.
		 */
		private Boolean possuiMapaOctalinearGerado;
		private String numeroImovel;
		private Logradouro logradouro;
		private TipoPed tipoPed;
		
		public Integer getOid() {
			return oid;
		}

		public String getCodigo() {
			return codigo;
		}

		public String getReferencia() {
			return referencia;
		}

		public String getDenominacao() {
			return denominacao;
		}

		public Double[] getCoordenadaGeograficaGraus() {
			return coordenadaGeograficaGraus;
		}

		public Boolean getPossuiMapaOctalinearGerado() {
			return possuiMapaOctalinearGerado;
		}

		public String getNumeroImovel() {
			return numeroImovel;
		}

		public Logradouro getLogradouro() {
			return logradouro;
		}

		public TipoPed getTipoPed() {
			return tipoPed;
		}

		public class TipoPed {
			private String tipoLinha;
			
			public String getTipoLinha() {
				return tipoLinha;
			}
		}

		public class Logradouro {
			private String descricao;
			private TipoLogradouro tipo;

			public String getDescricao() {
				return descricao;
			}

			public TipoLogradouro getTipo() {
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
