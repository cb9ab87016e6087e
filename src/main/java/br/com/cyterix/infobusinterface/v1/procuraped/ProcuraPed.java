/*
 * Describes a Ped search result with an id, a code, a name, a coordinate array, a property number,
 * a reference and an activation flag. Its Logradouro links to a Cidade with a name and an id, and
 * to a TipoLogradouro with a description and a speed correction factor. Only getters are shown, so
 * each value is what was written into the private field, or null. All nested classes are inner
 * classes that need an enclosing instance.
 */
package br.com.cyterix.infobusinterface.v1.procuraped;

public class ProcuraPed {

	public class Ped {

		private Boolean ativado;

		private String codigo;

		/**
		 * getCoordenadaGeograficaGraus returns this array itself, and neither its length nor its
		 * element order is checked here.
		 */
		private Double[] coordenadaGeograficaGraus;

		private String denominacao;

		private ProcuraPed.Ped.Logradouro logradouro;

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

		public Double[] getCoordenadaGeograficaGraus() {
			return coordenadaGeograficaGraus;
		}

		public String getNumeroImovel() {
			return numeroImovel;
		}

		public String getReferencia() {
			return referencia;
		}

		public Boolean getAtivado() {
			return ativado;
		}

		public ProcuraPed.Ped.Logradouro getLogradouro() {
			return logradouro;
		}

		public class Logradouro {

			private ProcuraPed.Ped.Logradouro.Cidade cidade;

			private ProcuraPed.Ped.Logradouro.TipoLogradouro tipo;

			public ProcuraPed.Ped.Logradouro.TipoLogradouro getTipo() {
				return tipo;
			}

			public ProcuraPed.Ped.Logradouro.Cidade getCidade() {
				return cidade;
			}

			public class Cidade {

				private String nome;

				private Integer oid;

				public Integer getOid() {
					return oid;
				}

				public String getNome() {
					return nome;
				}

			}

			public class TipoLogradouro {

				private String descricao;

				/**
				 * Stored as a Double wrapper with no range or default applied here, so unboxing it
				 * when unset throws a NullPointerException.
				 */
				private Double fatorCorrecaoVelocidade;

				public String getDescricao() {
					return descricao;
				}

				public Double getFatorCorrecaoVelocidade() {
					return fatorCorrecaoVelocidade;
				}

			}

		}

	}

}
