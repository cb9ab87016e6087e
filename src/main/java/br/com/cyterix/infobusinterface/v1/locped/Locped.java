/*
 * Describes one Ped as a nested, read-only structure. It holds identifiers and address text, a
 * coordinate array, a type with a line kind, a flag about an octalinear map, and a Logradouro that
 * links to a Cidade id and to a TipoLogradouro. Values are only read through getters, and nothing
 * shown sets them, so unset fields read as null.
 */
package br.com.cyterix.infobusinterface.v1.locped;

public class Locped {

	public class Ped {
		
		private Integer oid;

		/**
		 * The class fixes neither the length nor the element order of this array, and
		 * getCoordenadaGeograficaGraus returns this same array rather than a copy.
		 */
		private Double[] coordenadaGeograficaGraus;

		private String denominacao;

		private String numeroImovel;

		private String referencia;

		private String codigo;

		private String urlAutomatica;
		
		private TipoPed tipoPed;

		private Logradouro logradouro;
		
		/**
		 * This is a Boolean wrapper, so using it directly in a condition throws a
		 * NullPointerException when it was never set.
		 */
		private Boolean possuiMapaOctalinearGerado;

		public Integer getOid() {
			return oid;
		}

		public Double[] getCoordenadaGeograficaGraus() {
			return coordenadaGeograficaGraus;
		}

		public String getDenominacao() {
			return denominacao;
		}

		public String getNumeroImovel() {
			return numeroImovel;
		}

		public String getReferencia() {
			return referencia;
		}

		public String getCodigo() {
			return codigo;
		}

		public String getUrlAutomatica() {
			return urlAutomatica;
		}

		public TipoPed getTipoPed() {
			return tipoPed;
		}

		public Logradouro getLogradouro() {
			return logradouro;
		}
		
		public Boolean getPossuiMapaOctalinearGerado() {
			return possuiMapaOctalinearGerado;
		}

		public class Logradouro {

			private Cidade cidade;

			private String descricao;

			private TipoLogradouro tipo;
			
			public String getDescricao() {
				return descricao;
			}

			public TipoLogradouro getTipo() {
				return tipo;
			}
			
			public Cidade getCidade() {
				return cidade;
			}

			public class Cidade {
				
				private Integer oid;
				
				public Integer getOid() {
					return oid;
				}
				
			}
			
			public class TipoLogradouro {

				private String descricao;

				public String getDescricao() {
					return descricao;
				}
				
			}

		}

		public class TipoPed {
			
			private String tipoLinha;

			public String getTipoLinha() {
				return tipoLinha;
			}
			
		}
		
	}

}
