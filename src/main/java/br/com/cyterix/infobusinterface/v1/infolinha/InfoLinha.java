/*
 * Read-only tree of nested non-static classes rooted at Linha, which holds scalar fields plus a
 * Tarifa and an Atendimento that branches through SentidoAtendimento down to VersaoSentido and its
 * arrays of route records. No constructor or setter exists anywhere in the tree, so every field
 * keeps Java's default null until something outside these classes fills it. Because each inner
 * class is non-static, creating one in code requires an instance of its enclosing class, for
 * example linha.new Atendimento(). Getters return the stored references themselves, arrays
 * included, so a caller that edits a returned array changes this object's data.
 */
package br.com.cyterix.infobusinterface.v1.infolinha;

public class InfoLinha {
	
	public class Linha{
		
		private Integer oid;
		
		private String codigo;
		
		private String nome;
		
		private String grupo;
		
		/**
		 * Boxed Double, so a missing value stays null, and unboxing it into a double throws
		 * NullPointerException.
		 */
		private Double extensaoEmMetros;
		
		private Double tempoDeViagemEmMinutos;
		
		private Tarifa tarifa;
		
		private Atendimento atendimentoPrincipal;
		
		public Integer getOid() {
			return oid;
		}

		public String getCodigo() {
			return codigo;
		}

		public String getNome() {
			return nome;
		}

		public String getGrupo() {
			return grupo;
		}

		public Double getExtensaoEmMetros() {
			return extensaoEmMetros;
		}

		public Double getTempoDeViagemEmMinutos() {
			return tempoDeViagemEmMinutos;
		}

		public Tarifa getTarifa() {
			return tarifa;
		}

		public Atendimento getAtendimentoPrincipal() {
			return atendimentoPrincipal;
		}

		/**
		 * Holds no scalars, only the array of SentidoAtendimento entries; a null array and an
		 * empty array are both possible and mean different things to callers that iterate.
		 */
		public class Atendimento{
			
			private SentidoAtendimento[] listaSentidoAtendimento;
			
			public SentidoAtendimento[] getListaSentidoAtendimento() {
				return listaSentidoAtendimento;
			}

			public class SentidoAtendimento{
				
				private String nome;
					
				private String sinalizacaoVeiculo;

				public String getNome() {
					return nome;
				}

				public String getSinalizacaoVeiculo() {
					return sinalizacaoVeiculo;
				}

				/**
				 * Declared after the getters above but still an ordinary instance field; field
				 * order has no effect on behaviour here.
				 */
				private TipoSentido tipoSentido;
				
				public TipoSentido getTipoSentido() {
					return tipoSentido;
				}

				public class TipoSentido{
					
					private Integer oid;

					public Integer getOid() {
						return oid;
					}
					
				}
				
				private VersaoSentido versaoSentidoVigenteHoje;
				

				public VersaoSentido getVersaoSentidoVigenteHoje() {
					return versaoSentidoVigenteHoje;
				}


				public class VersaoSentido{
				
					/**
					 * Array of boxed Double arrays: nothing enforces a row length or a rectangular
					 * shape, and any row or element may be null, so readers must check each level.
					 */
					private Double[][] domainGeometry;
					
					private Logradouro[] listaLogradouro;
					
					/**
					 * Uses the SequenciaLogradouro.Logradouro type, which is a different class
					 * from VersaoSentido.Logradouro even though both have the same simple name and
					 * fields.
					 */
					private SequenciaLogradouro[] listaSequenciaLogradouro;
					
					private PontoReferencia[] listaPontoReferencia;
					
					private ItinerarioPED[] listaItinerarioPED;
					
					public Logradouro[] getListaLogradouro() {
						return listaLogradouro;
					}

					public SequenciaLogradouro[] getListaSequenciaLogradouro() {
						return listaSequenciaLogradouro;
					}
					
					/**
					 * Returns the same outer array object held in the field, not a copy.
					 */
					public Double[][] getDomainGeometry() {
						return domainGeometry;
					}
					
					
					public ItinerarioPED[] getListaItinerarioPED() {
						return listaItinerarioPED;
					}


					public PontoReferencia[] getListaPontoReferencia() {
						return listaPontoReferencia;
					}
					
					public class ItinerarioPED {
					
						private Ped pedInicial;
						
						public Ped getPedInicial() {
							return pedInicial;
						}
	
						/**
						 * Separate from every other class named Ped in these packages; instances
						 * of one cannot be assigned to another.
						 */
						public class Ped {
						
							private Integer oid;
							
							private String denominacaoOuEndereco;
							
							private TipoPed tipoPed; 
							
							/**
							 * No length is checked, so code reading two coordinates must guard
							 * against a shorter array or null elements.
							 */
							private Double[] coordenadaGeograficaGraus;

							public Integer getOid() {
								return oid;
							}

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
								
								private String nome;

								public String getNome() {
									return nome;
								}
								
							}
							
						}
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
					public class SequenciaLogradouro {
						
						/**
						 * Inside SequenciaLogradouro the name Logradouro resolves to the nested
						 * class declared below, which shadows VersaoSentido.Logradouro.
						 */
						private Logradouro logradouro;
						
						/**
						 * Boxed Boolean allows three states (true, false, null); an if test on it
						 * unboxes and throws NullPointerException when it is null.
						 */
						private Boolean ehPontoControle;
						
						public Logradouro getLogradouro() {
							return logradouro;
						}

						public Boolean getEhPontoControle() {
							return ehPontoControle;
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
					
					public class PontoReferencia{
						
						private String denominacao;

						public String getDenominacao() {
							return denominacao;
						}
					}
				}
				
			}
		}
		
		/**
		 * Plain holder of a name, a currency string and one price; no arithmetic or validation is
		 * done on the price.
		 */
		public class Tarifa{

			private String nome;

			private String moeda;
			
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
