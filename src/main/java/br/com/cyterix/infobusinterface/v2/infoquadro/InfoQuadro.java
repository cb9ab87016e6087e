/*
 * Describes a QuadroHorario as a named Calendar plus a VersaoQuadroHorario whose
 * SentidoQuadroHorario entries split departures by direction. Each entry carries a TipoSentido oid
 * and two HorarioPartida arrays, and each departure holds its time as a String.
 */
package br.com.cyterix.infobusinterface.v2.infoquadro;

public class InfoQuadro {
	public class QuadroHorario {
		private Calendar calendario;
		private VersaoQuadroHorario versaoQuadroHorarioVigenteHoje;

		public Calendar getCalendario() {
			return calendario;
		}
		
		public VersaoQuadroHorario getVersaoQuadroHorarioVigenteHoje() {
			return versaoQuadroHorarioVigenteHoje;
		}

		public class VersaoQuadroHorario {
			private SentidoQuadroHorario[] listaSentidoQuadroHorario;

			public SentidoQuadroHorario[] getListaSentidoQuadroHorario() {
				return listaSentidoQuadroHorario;
			}

			public class SentidoQuadroHorario {
				private TipoSentido tipoSentido;
				private HorarioPartida[] listaHorarioPartida;
				/**
				 * A second, independent departure array; nothing here ties its contents to
				 * listaHorarioPartida, so each array must be read on its own.
				 */
				private HorarioPartida[] listaHorarioPartidaCompleto;

				public HorarioPartida[] getListaHorarioPartidaCompleto() {
					return listaHorarioPartidaCompleto;
				}

				public HorarioPartida[] getListaHorarioPartida() {
					return listaHorarioPartida;
				}

				public TipoSentido getTipoSentido() {
					return tipoSentido;
				}

				public class TipoSentido {
					private Integer oid;

					public Integer getOid() {
						return oid;
					}
				}
				
				public class HorarioPartida {
					private String hora;

					public String getHora() {
						return hora;
					}
				}
			}
		}

		/**
		 * This nested Calendar shadows java.util.Calendar inside QuadroHorario, so code here must
		 * use the fully qualified name to reach the JDK class.
		 */
		public class Calendar {
			private String nome;
			
			public String getNome() {
				return nome;
			}
		}
	}
}
