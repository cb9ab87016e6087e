/*
 * Holds one inconsistency as nested read-only data, shaped like
 * ListarInconsistencia.Inconsistencia but with a closing date, a route_type on Linha and an oid on
 * Logradouro, while Ped lacks referencia and Logradouro lacks tipo. Inconsistencia links to a Ped
 * and a Linha, and the Ped links to a Logradouro. All of them are inner classes requiring an
 * enclosing instance. No code here assigns any field, so each getter yields null until the private
 * fields are written from outside.
 */
package br.com.cyterix.infobusinterface.v2.obterinconsistencia;

import java.util.Date;

public class ObterInconsistencia {

    public class Inconsistencia {
        private Integer oid;
        private String natureza;
        private String tipo;
        private Ped ped;
        private Linha linha; // Classe interna 'Linha'
        private String descricao;
        private Date dataCriacao;
        /**
         * Read through getDataEncerramento; like dataCriacao it is a mutable Date that is returned
         * without copying.
         */
        private Date dataEncerramento;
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

        public Date getDataEncerramento() {
            return dataEncerramento;
        }

        public String getSituacao() {
            return situacao;
        }

        // --- Classes Internas Aninhadas ---

        public class Linha {
            private Integer oid;
            private String codigo;
            private String nome;
            /**
             * The underscore carries into the accessor name getRoute_type, so renaming the field
             * or the getter changes what callers must use.
             */
            private String route_type;

            public Integer getOid() {
                return oid;
            }

            public String getCodigo() {
                return codigo;
            }

            public String getNome() {
                return nome;
            }

            public String getRoute_type() {
                return route_type;
            }
        }

        public class Ped {
            private Integer oid;
            private String codigo;
            private String denominacao;
            private String numeroImovel;
            private Logradouro logradouro;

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

            public class Logradouro {
                /**
                 * This Logradouro is separate from the Logradouro types in other packages, so
                 * instances cannot be passed between them.
                 */
                private Integer oid;
                private String descricao;

                public Integer getOid() {
                    return oid;
                }

                public String getDescricao() {
                    return descricao;
                }
            }
        }
    }
}
