/*
 * Read-only holder pairing an integer id with an array of legend entries, each with a numeric
 * identifier, a text and a text colour string; nothing here assigns the fields.
 */
package br.com.cyterix.infobusinterface.v1.infopontocontrole;

public class InfoPontoControle {

	public class Linha {
		
		private Integer oid;
		
		private LegendaPontoControle[] listaLegenda;

		public Integer getOid() {
			return oid;
		}

		public LegendaPontoControle[] getListaLegenda() {
			return listaLegenda;
		}

		public class LegendaPontoControle {
			
			private Integer identificador;
			
			private String texto;
			
			/**
			 * Kept as an unparsed string; no colour format is checked in this class.
			 */
			private String corTexto;

			public Integer getIdentificador() {
				return identificador;
			}

			public String getTexto() {
				return texto;
			}

			public String getCorTexto() {
				return corTexto;
			}
		}
	}
}
