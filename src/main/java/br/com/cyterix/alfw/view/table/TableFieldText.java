/*
 * Renders a field as wrapping 11-point text in the table's text color; enums are shown by the
 * title AlfwUtil returns for them, other values by toString.
 */
package br.com.cyterix.alfw.view.table;

import android.widget.TextView;

import br.com.cyterix.alfw.R;
import br.com.cyterix.alfw.util.AlfwUtil;

public class TableFieldText extends TableField<TextView> {

    /**
     * Marks the column as shrinkable and stretchable, which TableView applies to the column
     * holding this field.
     */
    public TableFieldText() {
        setCanShrink(true);
        setCanStretch(true);
    }

    @Override
    protected TextView createView() {
        TextView v_textView = new TextView(getContext());
        v_textView.setTextSize(11);
        v_textView.setSingleLine(false);
        v_textView.setHorizontallyScrolling(false);
        v_textView.setTextColor(getContext().getResources().getColor(R.color.TABLEVIEW_TEXT_COLOR));
        return v_textView;
    }

    @Override
    protected void setViewValue(TextView p_view, Object p_fieldvalue, TableRecord p_tableRecord) {
        // A null value leaves the freshly created view empty.
        if (p_fieldvalue != null) {
            if (p_fieldvalue instanceof Enum<?>) {
                p_view.setText(AlfwUtil.getEnumValueTitle(getContext(), (Enum<?>) p_fieldvalue));
            } else {
                p_view.setText(p_fieldvalue.toString());
            }
        }
    }
}
