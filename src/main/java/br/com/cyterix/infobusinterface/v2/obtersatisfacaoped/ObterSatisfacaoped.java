/*
 * Carries a satisfaction summary as nested read-only data: Satisfacao keeps an update date, a
 * general score and an Avaliacao array, each entry tying a score to an AvaliacaoItem. All nested
 * types are inner classes needing an enclosing instance, and this code sets no field.
 */
package br.com.cyterix.infobusinterface.v2.obtersatisfacaoped;

import java.util.Date;

public class ObterSatisfacaoped {

    public class Satisfacao {
        private Date dataUltimaAtualizacao;
        private Double notaGeral;
        /**
         * getListaAvaliacao returns this same array, so changes through it alter the Satisfacao;
         * it can be null.
         */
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
