/*
 * Keeps a satisfaction summary as nested read-only data: Satisfacao holds an update date, an
 * overall score and a list of Avaliacao, each linking a score to the AvaliacaoItem rated. Every
 * nested type is an inner class, so creating one needs an instance of its enclosing class, and no
 * field is set here.
 */
package br.com.cyterix.infobusinterface.v2.obtersatisfacaocidadaoped;

import java.util.Date;

public class ObterSatisfacaocidadaoped {

    public class Satisfacao {
        private Date dataUltimaAtualizacao;
        private Double notaGeral;
        /**
         * Returned as stored by getListaAvaliacao, so callers share the array, and it may be null.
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
