/*
 * Holds one line search result as read-only data (oid, codigo, nome, corLinha) in an inner Linha
 * class that needs a ProcuraLinha instance to create; nothing here sets the fields.
 */
package br.com.cyterix.infobusinterface.v2.procuralinha;

public class ProcuraLinha {
    public class Linha {
        private Integer oid;
        private String codigo;
        private String nome;
        private String corLinha;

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
    }
}
