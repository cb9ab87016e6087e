/*
 * Declares an outer class and an empty inner class with no fields or methods.
 */
package br.com.cyterix.infobusinterface.v1.infobrs;

public class InfoBrs {
	
	public class Ped{
		
	}
}
