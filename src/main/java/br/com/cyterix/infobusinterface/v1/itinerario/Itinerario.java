/*
 * Read-only holder for one VersaoSentido: an id, a SentidoAtendimento carrying only an id, a
 * geometry array, a raw string of travel times and an array of ItinerarioPED entries each linking
 * a sequence number to a Ped. No code here assigns the fields or orders the entries, so their
 * content and order are whatever the filler left.
 */
package br.com.cyterix.infobusinterface.v1.itinerario;

public class Itinerario{

	public class VersaoSentido{
		
		private Integer oid;
		
		private SentidoAtendimento sentidoAtendimento;
		
		/**
		 * Ragged or null rows are possible, since no shape is enforced on the nested Double
		 * arrays.
		 */
		private Double[][] domainGeometry;
		
		/**
		 * Kept as one unparsed string; splitting or converting it to numbers is left to callers.
		 */
		private String stringTemposDeViagemEmMinutos;
		
		private ItinerarioPED[] listaItinerarioPEDAtivo;

		

		public Integer getOid() {
			return oid;
		}



		public SentidoAtendimento getSentidoAtendimento() {
			return sentidoAtendimento;
		}



		public Double[][] getDomainGeometry() {
			return domainGeometry;
		}



		public String getStringTemposDeViagemEmMinutos() {
			return stringTemposDeViagemEmMinutos;
		}



		public ItinerarioPED[] getListaItinerarioPEDAtivo() {
			return listaItinerarioPEDAtivo;
		}



		public class ItinerarioPED{
			
			/**
			 * Nothing ties this number to the entry's position in listaItinerarioPEDAtivo, so
			 * callers that need order must sort by it themselves.
			 */
			private Integer sequencia;
			
			private Ped pedInicial;

			public Integer getSequencia() {
				return sequencia;
			}

			public Ped getPedInicial() {
				return pedInicial;
			}

			public class Ped{
				
				private Integer oid;
				
				private String codigo;
				
				private Double[] coordenadaGeograficaGraus;

				public Integer getOid() {
					return oid;
				}

				public String getCodigo() {
					return codigo;
				}

				public Double[] getCoordenadaGeograficaGraus() {
					return coordenadaGeograficaGraus;
				}
				
				
			}
		}
		
		public class SentidoAtendimento{
			
			private Integer oid;

			public Integer getOid() {
				return oid;
			}
			
		}
	}
	
	
    
  
}
