/*
 * Models a line for the contribution lookup as nested read-only data. Linha holds identity fields
 * and one Atendimento, which holds an array of SentidoAtendimento, each pointing to a TipoSentido.
 * Each nested type is an inner class, so building one takes an instance of the class that encloses
 * it, and nothing here sets any field.
 */
package br.com.cyterix.infobusinterface.v2.obtercontribuicaolinha;

public class ObterContribuicaolinha {

    public class Linha {
        private Integer oid;
        private String codigo;
        private String nome;
        private Boolean ativado;
        private Atendimento atendimentoPrincipal;

        public Integer getOid() {
            return oid;
        }

        public Boolean getAtivado() {
            return ativado;
        }

        public String getCodigo() {
            return codigo;
        }

        public String getNome() {
            return nome;
        }

        public Atendimento getAtendimentoPrincipal() {
            return atendimentoPrincipal;
        }

        public class Atendimento {
            private String codigo;
            private String nome;
            /**
             * getListaSentidoAtendimento returns this array itself, so callers can alter its
             * elements. Nothing initializes it, so it may be null rather than empty.
             */
            private SentidoAtendimento[] listaSentidoAtendimento;

            public String getCodigo() {
                return codigo;
            }

            public String getNome() {
                return nome;
            }

            public SentidoAtendimento[] getListaSentidoAtendimento() {
                return listaSentidoAtendimento;
            }

            public class SentidoAtendimento {
                private Integer oid;
                private String nome;
                private TipoSentido tipoSentido;

                public Integer getOid() {
                    return oid;
                }

                public String getNome() {
                    return nome;
                }

                public TipoSentido getTipoSentido() {
                    return tipoSentido;
                }

                public class TipoSentido {
                    private String nome;

                    public String getNome() {
                        return nome;
                    }
                }
            }
        }
    }
}
