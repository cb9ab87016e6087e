/*
 * Holds one VersaoSentido by oid, with a two-level Double geometry array and travel times kept as
 * a single String, all read through getters.
 */
package br.com.cyterix.infobusinterface.v2.itinerario;

public class Itinerario {
	public class VersaoSentido {
		private Integer oid;
		private Double[][] domainGeometry;
		private String stringTemposDeViagemEmMinutos;

		public Integer getOid() {
			return oid;
		}
		
		public Double[][] getDomainGeometry() {
			return domainGeometry;
		}

		public String getStringTemposDeViagemEmMinutos() {
			return stringTemposDeViagemEmMinutos;
		}
	}
}
