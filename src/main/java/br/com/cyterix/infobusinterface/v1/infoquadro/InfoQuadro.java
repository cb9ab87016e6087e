/*
 * Read-only timetable tree rooted at QuadroHorario, which holds a Calendar and one
 * VersaoQuadroHorario, branching to SentidoQuadroHorario entries that each carry a TipoSentido and
 * an array of HorarioPartida. Each HorarioPartida links a time string with a vehicle type and a
 * SentidoAtendimento wrapping an Atendimento. There are no constructors or setters, so every field
 * stays null until filled from outside, and each non-static inner class needs its enclosing
 * instance to be created.
 */
package br.com.cyterix.infobusinterface.v1.infoquadro;

public class InfoQuadro {
	
	public class QuadroHorario {
		
		/**
		 * Calendar here is the inner class declared below, not java.util.Calendar, since no import
		 * brings that type in.
		 */
		private Calendar calendario;
		
		private VersaoQuadroHorario versaoQuadroHorarioVigenteHoje;
		
		public VersaoQuadroHorario getVersaoQuadroHorarioVigenteHoje() {
			return versaoQuadroHorarioVigenteHoje;
		}

		public Calendar getCalendario() {
			return calendario;
		}

		public class Calendar{
			
			private String nome;

			public String getNome() {
				return nome;
			}
		}

		public class VersaoQuadroHorario{
			
			private SentidoQuadroHorario[] listaSentidoQuadroHorario;

			public SentidoQuadroHorario[] getListaSentidoQuadroHorario() {
				return listaSentidoQuadroHorario;
			}
			
			public class SentidoQuadroHorario{
				
				private HorarioPartida[] listaHorarioPartida;

				/**
				 * Each direction entry carries its own TipoSentido, with both a name and an id,
				 * unlike the id-only TipoSentido in other packages.
				 */
				private TipoSentido tipoSentido; 
				
				public HorarioPartida[] getListaHorarioPartida() {
					return listaHorarioPartida;
				}

				public TipoSentido getTipoSentido() {
					return tipoSentido;
				}

				public class TipoSentido{
					
					
					private String nome;
					
					private Integer oid;

					public String getNome() {
						return nome;
					}

					public Integer getOid() {
						return oid;
					}
				
				}
				
				public class HorarioPartida{
					
					/**
					 * Time is kept as a raw string; nothing here parses or validates its format,
					 * so sorting these values compares text, not times.
					 */
					private String hora;
					
					private SentidoAtendimento sentidoAtendimento;
					
					private TipoDeVeiculo tipoDeVeiculo;

					public String getHora() {
						return hora;
					}

					
					public SentidoAtendimento getSentidoAtendimento() {
						return sentidoAtendimento;
					}

					
					public TipoDeVeiculo getTipoDeVeiculo() {
						return tipoDeVeiculo;
					}

					public class TipoDeVeiculo{
						
						private Integer oid;
						
						private String descricao;
						
						/**
						 * Short code string kept alongside the description; no link to any legend
						 * list is checked here.
						 */
						private String siglaLegenda;

						public Integer getOid() {
							return oid;
						}

						public String getDescricao() {
							return descricao;
						}

						public String getSiglaLegenda() {
							return siglaLegenda;
						}
	
					
					}
					
					public class SentidoAtendimento{
						
						private Atendimento atendimento;

						public Atendimento getAtendimento() {
							return atendimento;
						}

						public class Atendimento{
							
							private String nome;
							
							/**
							 * Boxed Boolean, so null differs from false and throws when unboxed.
							 */
							private Boolean ehPrincipal;

							public String getNome() {
								return nome;
							}

							public Boolean getEhPrincipal() {
								return ehPrincipal;
							}
	
						}
						
					}
					
					
				}
				
				
			}
		}
	}
}
