/*
 * Holds one inconsistency record as a read-only tree of nested data classes. An Inconsistencia
 * carries its own scalar fields plus a Ped and a Linha, and the Ped carries a Logradouro whose
 * tipo is a TipoLogradouro. Every nested class is an inner (non-static) class, so each object
 * needs an enclosing instance, for example new ListarInconsistencia().new Inconsistencia(). No
 * code here assigns any field, so every getter returns null until something outside these classes
 * writes the private fields.
 */
package br.com.cyterix.infobusinterface.v2.listarinconsistencia;

import java.util.Date;

public class ListarInconsistencia {

    public class Inconsistencia {
        /**
         * Integer rather than int, so an absent oid stays null; unboxing it to int throws
         * NullPointerException.
         */
        private Integer oid;
        private String natureza;
        private String tipo;
        private Ped ped;
        private Linha linha; // Classe interna 'Linha'
        private String descricao;
        /**
         * Date is mutable and getDataCriacao hands back this same instance, so changing it through
         * the getter changes the record.
         */
        private Date dataCriacao;
        private String comentario;
        private String situacao;

        // --- Getters (Get...)

        public Integer getOid() {
            return oid;
        }

        public String getNatureza() {
            return natureza;
        }

        public String getTipo() {
            return tipo;
        }

        public Ped getPed() {
            return ped;
        }

        public Linha getLinha() { // Getter para a classe interna 'Linha'
            return linha;
        }

        public String getDescricao() {
            return descricao;
        }

        public Date getDataCriacao() {
            return dataCriacao;
        }

        public String getComentario() {
            return comentario;
        }

        public String getSituacao() {
            return situacao;
        }

        // --- Classes Internas Aninhadas ---

        public class Linha {
            private Integer oid;
            private String codigo;
            private String nome;

            public Integer getOid() {
                return oid;
            }

            public String getCodigo() {
                return codigo;
            }

            public String getNome() {
                return nome;
            }
        }

        public class Ped {
            private Integer oid;
            private String codigo;
            private String denominacao;
            /**
             * This Logradouro and its TipoLogradouro belong to this Ped type only and are distinct
             * from same-named classes in other packages, so values cannot be assigned across them.
             */
            private Logradouro logradouro;
            private String numeroImovel;
            private String referencia;

            public Integer getOid() {
                return oid;
            }

            public String getCodigo() {
                return codigo;
            }

            public String getDenominacao() {
                return denominacao;
            }

            public Logradouro getLogradouro() {
                return logradouro;
            }

            public String getNumeroImovel() {
                return numeroImovel;
            }

            public String getReferencia() {
                return referencia;
            }

            public class Logradouro {
                private String descricao;
                private TipoLogradouro tipo;

                public String getDescricao() {
                    return descricao;
                }

                public TipoLogradouro getTipo() {
                    return tipo;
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
}
