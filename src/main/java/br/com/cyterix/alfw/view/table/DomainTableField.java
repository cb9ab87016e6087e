/*
 * Abstract table field for domain-bound columns, with no members of its own.
 */
package br.com.cyterix.alfw.view.table;

import android.view.View;

public abstract class DomainTableField<T_View extends View> extends TableField<T_View> {

}
