/*
 * Holds a satisfaction summary as nested read-only data. A Satisfacao has a last-update date, an
 * overall score and an array of Avaliacao, each pairing a score with the AvaliacaoItem it rates.
 * All nested types are inner classes that need an enclosing instance, and nothing here assigns the
 * fields.
 */
package br.com.cyterix.infobusinterface.v2.obtersatisfacaocidadaolinha;

import java.util.Date;

public class ObterSatisfacaocidadaolinha {

    public class Satisfacao {
        private Date dataUltimaAtualizacao;
        /**
         * Stored as given; nothing here computes it from the Avaliacao scores.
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
