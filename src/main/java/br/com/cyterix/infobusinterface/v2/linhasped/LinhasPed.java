/*
 * Links a Ped to Linha data through an array of VersaoSentido, each pointing via
 * SentidoAtendimento to an Atendimento and then its Linha, with a TipoSentido oid alongside. The
 * Linha carries oid, nome, codigo, a FuncaoRota and a Tarifa of nome, moeda and precoUnico.
 * Reading a line means walking ped, version, sentido, atendimento and linha, and any link may be
 * null since nothing here assigns it.
 */
package br.com.cyterix.infobusinterface.v2.linhasped;

public class LinhasPed {
	public class Ped {
		private VersaoSentido[] listaVersaoSentidoVigenteHoje;
		
		public VersaoSentido[] getListaVersaoSentidoVigenteHoje() {
			return listaVersaoSentidoVigenteHoje;
		}

		public class VersaoSentido {
			private SentidoAtendimento sentidoAtendimento;
			
			public SentidoAtendimento getSentidoAtendimento() {
				return sentidoAtendimento;
			}

			public class SentidoAtendimento {
				private Atendimento atendimento;
				private TipoSentido tipoSentido;
				
				public Atendimento getAtendimento() {
					return atendimento;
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

				public class Atendimento {
					private Linha linha;
					
					public Linha getLinha() {
						return linha;
					}

					public class Linha {
						private Integer oid;
						private String nome;
						private String codigo;
						private FuncaoRota funcao;
						/**
						 * This Tarifa has no descricaoPreco field, unlike the Tarifa in InfoLinha,
						 * so the two classes are not interchangeable.
						 */
						private Tarifa tarifa;
						
						public Tarifa getTarifa() {
							return tarifa;
						}

						public Integer getOid() {
							return oid;
						}

						public String getCodigo() {
							return codigo;
						}

						public String getNome() {
							return nome;
						}

						public FuncaoRota getFuncao() {
							return funcao;
						}

						public class FuncaoRota {
							private String nome;

							public String getNome() {
								return nome;
							}
						}
						
						public class Tarifa {
							private String nome;
							private String moeda;
							/**
							 * Boxed Double; an unset price is null, and unboxing it throws
							 * NullPointerException.
							 */
							private Double precoUnico;

							public String getNome() {
								return nome;
							}
							
							public String getMoeda() {
								return moeda;
							}

							public Double getPrecoUnico() {
								return precoUnico;
							}
						}
					}
				}
			}
		}
	}
}
