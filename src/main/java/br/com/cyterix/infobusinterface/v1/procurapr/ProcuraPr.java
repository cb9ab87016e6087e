/*
 * Holds a reference point's codigo, denominacao, coordinate array and a nested Bairro with one
 * rotulo. No code here assigns the fields, so each getter returns null until something outside
 * fills them.
 */
package br.com.cyterix.infobusinterface.v1.procurapr;

public class ProcuraPr {
	public class PontoReferencia {
		private String codigo;
		private String denominacao;
		private Double[] coordenadaGeograficaGraus;
		private Bairro bairro;
		
		public String getCodigo() {
			return codigo;
		}
		
		public String getDenominacao() {
			return denominacao;
		}
		
		public Double[] getCoordenadaGeograficaGraus() {
			return coordenadaGeograficaGraus;
		}
		
		public Bairro getBairro() {
			return bairro;
		}
		
		public class Bairro {
			private String rotulo;

			public String getRotulo() {
				return rotulo;
			}
		}
	}
}
