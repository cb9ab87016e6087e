/*
 * Holds one complaint type with its oid, nome and ranking as read-only data in an inner class;
 * nothing here assigns the fields.
 */
package br.com.cyterix.infobusinterface.v2.rankingreclamacao;

    public class RankingReclamacao {

    public class TipoReclamacao {
    private Integer oid;
    private String nome;
    private Integer ranking;

    public Integer getOid() {
        return oid;
    }

    public String getNome() {
        return nome;
    }

    public Integer getRanking() {
        return ranking;
    }
  }
}
