/*
 * Mirrors a nested description of a Linha: identity fields, a colour string, a Tarifa, an
 * atendimentoPrincipal and a FuncaoRota. The deepest branch runs from Atendimento through an array
 * of SentidoAtendimento to one VersaoSentido holding geometry, reference points, ItinerarioPED
 * entries and street sequences. Every class is a non-static inner class with private fields and
 * only getters, so data is read top down from a Linha.
 */
package br.com.cyterix.infobusinterface.v2.infolinha;

public class InfoLinha {
	public class Linha {
		private Integer oid;
		private String codigo;
		private String nome;
		private String corLinha;
		private Tarifa tarifa;
		/**
		 * Entry point into the per-direction data; nothing here assigns it, so callers must check
		 * for null before walking down.
		 */
		private Atendimento atendimentoPrincipal;
		private FuncaoRota funcao;
		
		public Integer getOid() {
			return oid;
		}
		
		public String getCodigo() {
			return codigo;
		}
		
		public String getNome() {
			return nome;
		}

		public String getCorLinha() {
			return corLinha;
		}

		public Tarifa getTarifa() {
			return tarifa;
		}

		public Atendimento getAtendimentoPrincipal() {
			return atendimentoPrincipal;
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

		public class Atendimento {
			private SentidoAtendimento[] listaSentidoAtendimento;

			public SentidoAtendimento[] getListaSentidoAtendimento() {
				return listaSentidoAtendimento;
			}

			public class SentidoAtendimento {
				private String nome;
				private String sinalizacaoVeiculo;
				/**
				 * A single VersaoSentido, not an array, so each SentidoAtendimento exposes exactly
				 * one version through getVersaoSentidoVigenteHoje.
				 */
				private VersaoSentido versaoSentidoVigenteHoje;
				private TipoSentido tipoSentido;

				public String getNome() {
					return nome;
				}

				public String getSinalizacaoVeiculo() {
					return sinalizacaoVeiculo;
				}

				public TipoSentido getTipoSentido() {
					return tipoSentido;
				}

				public VersaoSentido getVersaoSentidoVigenteHoje() {
					return versaoSentidoVigenteHoje;
				}

				public class VersaoSentido {
					/**
					 * Two-level array; the getter returns the outer array itself, so its inner
					 * Double arrays are shared with every caller.
					 */
					private Double[][] domainGeometry;
					private PontoReferencia[] listaPontoReferencia;
					/**
					 * Each ItinerarioPED exposes only its pedInicial, so this array yields one
					 * starting Ped per itinerary.
					 */
					private ItinerarioPED[] listaItinerarioPEDAtivo;
					private SequenciaLogradouro[] listaSequenciaLogradouro;
					
					public SequenciaLogradouro[] getListaSequenciaLogradouro() {
						return listaSequenciaLogradouro;
					}

					public Double[][] getDomainGeometry() {
						return domainGeometry;
					}

					public ItinerarioPED[] getListaItinerarioPEDAtivo() {
						return listaItinerarioPEDAtivo;
					}

					public PontoReferencia[] getListaPontoReferencia() {
						return listaPontoReferencia;
					}

					public class PontoReferencia {
						private String denominacao;

						public String getDenominacao() {
							return denominacao;
						}
					}

					public class ItinerarioPED {
						private Ped pedInicial;

						public Ped getPedInicial() {
							return pedInicial;
						}

						/**
						 * Distinct from the Ped classes in other packages; its tipoPed nests one
						 * more inner class, TipoPed, which holds tipoLinha as a String.
						 */
						public class Ped {
							private Integer oid;
							private String denominacaoOuEndereco;
							private Double[] coordenadaGeograficaGraus;
							private TipoPed tipoPed;

							public Integer getOid() {
								return oid;
							};

							public String getDenominacaoOuEndereco() {
								return denominacaoOuEndereco;
							}

							public Double[] getCoordenadaGeograficaGraus() {
								return coordenadaGeograficaGraus;
							}

							public TipoPed getTipoPed() {
								return tipoPed;
							}

							public class TipoPed {
								private String tipoLinha;
								
								public String getTipoLinha() {
									return tipoLinha;
								}
							}
						}
					}

					/**
					 * Each entry wraps one Logradouro, which pairs its own descricao with a
					 * TipoLogradouro holding a second, separate descricao.
					 */
					public class SequenciaLogradouro {
						private Logradouro logradouro;

						public Logradouro getLogradouro() {
							return logradouro;
						}

						public class Logradouro {
							private String descricao;
							private TipoLogradouro tipo;

							public TipoLogradouro getTipo() {
								return tipo;
							}

							public String getDescricao() {
								return descricao;
							}

							public class TipoLogradouro {
								private String descricao;

								public String getDescricao() {
									return descricao;
								}
							}
						}
					}
				}

				/**
				 * Identifies the direction type only by oid; nome and sinalizacaoVeiculo live on
				 * the enclosing SentidoAtendimento.
				 */
				public class TipoSentido {
					private Integer oid;
					
					public Integer getOid() {
						return oid;
					}
				}
			}
		}
	
		public class Tarifa {
			private String nome;
			private String moeda;
			/**
			 * Boxed Double, so an unset price reads as null, and unboxing it to double throws
			 * NullPointerException.
			 */
			private Double precoUnico;
			private String descricaoPreco;

			public String getNome() {
				return nome;
			}

			public String getMoeda() {
				return moeda;
			}

			public Double getPrecoUnico() {
				return precoUnico;
			}
			public String getDescricaoPreco() {
				return descricaoPreco;
			}
		}
	}
}
