/*
 * Read-only nested holder for a Ped record with scalar fields, a coordinate array, a Boolean flag,
 * a TipoPed, and a Logradouro that itself nests TipoLogradouro and Cidade. No code assigns the
 * fields, so each getter returns null until the fields are populated from outside, and the
 * non-static inner classes need an enclosing instance to be created.
 */
package br.com.cyterix.infobusinterface.v1.infoped;

public class InfoPed {

	public class Ped {

		private Integer oid;
		
		private String codigo;
		
		private String referencia;
		
		private String denominacao;
		
		/**
		 * Array length is not enforced, and the getter hands back this same array instance.
		 */
		private Double[] coordenadaGeograficaGraus;
		
		/**
		 * Boxed Boolean: null is a distinct value and throws NullPointerException if unboxed.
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
		
		public class TipoPed{
			
			private String tipoLinha;

			public String getTipoLinha() {
				return tipoLinha;
			}
			
			
		}


		public class Logradouro{
			
			private Integer oid;
			
			private String descricao;
			
			private TipoLogradouro tipo;
			
			private Cidade cidade;

			public Integer getOid() {
				return oid;
			}

			public String getDescricao() {
				return descricao;
			}

			public TipoLogradouro getTipo() {
				return tipo;
			}
			
			public Cidade getCidade() {
				return cidade;
			}

			public class TipoLogradouro{
				
				private String descricao;

				public String getDescricao() {
					return descricao;
				}
				
			}
			
			 /**
			  * Carries only an integer id and no name or other detail.
			  */
			 public class Cidade{
				 
				private Integer oid;

				public Integer getOid() {
					return oid;
				}

			}
			
		}
		
		
		
	}
}
