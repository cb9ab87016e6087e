/*
 * Represents a satisfaction result as read-only nested data: a Satisfacao with last-update date,
 * overall score and an array of Avaliacao, each joining a score to its AvaliacaoItem. The nested
 * types are inner classes requiring an enclosing instance, and nothing in them assigns a field.
 */
package br.com.cyterix.infobusinterface.v2.obtersatisfacaolinha;

import java.util.Date;

public class ObterSatisfacaolinha {

    public class Satisfacao {
        private Date dataUltimaAtualizacao;
        /**
         * Not derived from the individual Avaliacao notes; the value is kept exactly as it was
         * stored.
         */
        private Double notaGeral;
        private Avaliacao[] listaAvaliacao;

        public Date getDataUltimaAtualizacao() {
            return dataUltimaAtualizacao;
        }

        public Double getNotaGeral() {
            return notaGeral;
        }

        public Avaliacao[] getListaAvaliacao() {
            return listaAvaliacao;
        }

        public class Avaliacao {
            private Double nota;
            private AvaliacaoItem item;

            public Double getNota() {
                return nota;
            }

            public AvaliacaoItem getItem() {
                return item;
            }

            public class AvaliacaoItem {
                private Integer oid;
                private String nome;

                public Integer getOid() {
                    return oid;
                }

                public String getNome() {
                    return nome;
                }
            }
        }
    }
}
