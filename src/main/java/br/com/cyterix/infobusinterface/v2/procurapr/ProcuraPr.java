/*
 * Declares an empty inner PontoReferencia class, with no fields or methods.
 */
package br.com.cyterix.infobusinterface.v2.procurapr;

public class ProcuraPr {
    public class PontoReferencia {
    }
}
