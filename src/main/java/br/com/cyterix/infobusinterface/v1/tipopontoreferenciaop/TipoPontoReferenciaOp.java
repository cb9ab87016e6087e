/*
 * Describes a reference-point type by oid and nome, plus an array of inner PontoReferencia entries
 * that each hold a denominacao and a coordinate array.
 */
package br.com.cyterix.infobusinterface.v1.tipopontoreferenciaop;

public class TipoPontoReferenciaOp {
	public class TipoPontoReferencia {
		private Integer oid;
		private String nome;
		private PontoReferencia[] listaPontoReferencia;

		public Integer getOid() {
			return oid;
		}
		
		public String getNome() {
			return nome;
		}
		
		/**
		 * Returns the stored array itself, not a copy, so a caller's changes to it also change
		 * this object.
		 */
		public PontoReferencia[] getListaPontoReferencia() {
			return listaPontoReferencia;
		}

		public class PontoReferencia {
			private String denominacao;
			private Double[] coordenadaGeograficaGraus;
			
			public String getDenominacao() {
				return denominacao;
			}

			public Double[] getCoordenadaGeograficaGraus() {
				return coordenadaGeograficaGraus;
			}
		}
	}
}
