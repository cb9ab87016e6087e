/*
 * Read-only tree rooted at a Ped that holds id, code, reference, address fields, a Logradouro and
 * an array of VersaoSentido entries. Each VersaoSentido reaches a SentidoAtendimento, then an
 * Atendimento, then a Linha with its FuncaoRota and Tarifa, so one Ped can list several lines with
 * their fares. No constructors or setters exist, so fields stay null until set from outside, and
 * each non-static inner class needs an enclosing instance to be created.
 */
package br.com.cyterix.infobusinterface.v1.linhasped;

public class LinhasPed {
	
	public class Ped{
		private Integer oid;
		
		private String codigo;
		
		private String referencia;
		
		private String enderecoFormatado;
		
		private Logradouro logradouro;
		
		private String numeroImovel;
		
		public String getReferencia() {
			return referencia;
		}

		/**
		 * Declared after getReferencia but still an ordinary instance field; the getter below
		 * returns this same array, not a copy.
		 */
		private VersaoSentido[] listaVersaoSentidoVigenteHoje;

		public Integer getOid() {
			return oid;
		}

		public String getCodigo() {
			return codigo;
		}

		public String getEnderecoFormatado() {
			return enderecoFormatado;
		}

		public Logradouro getLogradouro() {
			return logradouro;
		}

		public String getNumeroImovel() {
			return numeroImovel;
		}

		public VersaoSentido[] getListaVersaoSentidoVigenteHoje() {
			return listaVersaoSentidoVigenteHoje;
		}

		public class VersaoSentido{
			
			private SentidoAtendimento sentidoAtendimento;

			public SentidoAtendimento getSentidoAtendimento() {
				return sentidoAtendimento;
			}
			
			/**
			 * Combines a direction type, which has only an id, with the Atendimento that leads on
			 * to the line.
			 */
			public class SentidoAtendimento{
				
				private TipoSentido tipoSentido;
				
				private Atendimento atendimento;

				public TipoSentido getTipoSentido() {
					return tipoSentido;
				}

				public Atendimento getAtendimento() {
					return atendimento;
				}
				
				public class TipoSentido{
					
					private Integer oid;

					public Integer getOid() {
						return oid;
					}
					
				}
				
				public class Atendimento{
					
					/**
					 * This Linha is the nested class below, distinct from the Linha classes in the
					 * other packages.
					 */
					private Linha linha;
					
					private TipoAtendimento tipoAtendimento;

					public Linha getLinha() {
						return linha;
					}

					public TipoAtendimento getTipoAtendimento() {
						return tipoAtendimento;
					}
					
					public class TipoAtendimento{
						
						private String nome;

						public String getNome() {
							return nome;
						}
						
					}
					
					public class Linha{
						
						private Integer oid;
						
						private String nome;
						
						private String codigo;
						
						private FuncaoRota funcao;
						
						/**
						 * Separate Tarifa class with the same fields as InfoLinha's Tarifa, so the
						 * two cannot be assigned to each other.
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
						
						public class FuncaoRota{
							
							private String nome;

							public String getNome() {
								return nome;
							}
						}
						public class Tarifa{
							
							private String nome;

							private String moeda;
							
							/**
							 * Boxed Double; a fare may be null and must be checked before it is
							 * unboxed.
							 */
							private Double precoUnico;

							public String getMoeda() {
								return moeda;
							}

							public String getNome() {
								return nome;
							}

							public Double getPrecoUnico() {
								return precoUnico;
							}
							
						}

					}
				}
			}
		}
		
		/**
		 * Holds only a description and a type, with no id or city, unlike the Logradouro in the
		 * infoped package.
		 */
		public class Logradouro{
			
			private String descricao;

			private TipoLogradouro tipo;

			public String getDescricao() {
				return descricao;
			}

			public TipoLogradouro getTipo() {
				return tipo;
			}
			public class TipoLogradouro{
				
				private String descricao;

				public String getDescricao() {
					return descricao;
				}
				
			}
			
			
		}
	}

}
