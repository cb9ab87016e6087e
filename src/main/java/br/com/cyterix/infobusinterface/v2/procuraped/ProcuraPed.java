/*
 * Declares an empty inner Ped class with no fields or methods.
 */
package br.com.cyterix.infobusinterface.v2.procuraped;

public class ProcuraPed {
    public class Ped {
    }
}
