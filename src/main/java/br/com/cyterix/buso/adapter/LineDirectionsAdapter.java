package br.com.cyterix.buso.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.LineDirection;

import java.util.ArrayList;

/**
 * List adapter showing each direction's display name with an arrow icon on the right. Rows are
 * built in code.
 */
public class LineDirectionsAdapter extends ArrayAdapter<LineDirection> {

	/**
	 * Construtor for the Array Adapter.
	 * 
	 * @param p_context The Current Activity Context.
	 * @param lineDirections An array containing the directions to display in every line of this list.
	 */
	public LineDirectionsAdapter(Context p_context, LineDirection[] lineDirections) {
		// The -1 resource ids go unused because getView creates the row views itself.
		super(p_context, -1, -1, lineDirections);
	}

	/**
	 * Construtor for the Array Adapter.
	 * 
	 * @param p_context The Current Activity Context.
	 * @param p_lines A list containing the directions to display in every line of this list.
	 */
	public LineDirectionsAdapter(Context p_context, ArrayList<LineDirection> p_lines) {
		// Copied into an array, so the adapter does not see later changes to p_lines.
		super(p_context, -1, -1, p_lines.toArray(new LineDirection[p_lines.size()]));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout v_listLayout = new RelativeLayout(getContext());
		v_listLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		
		ImageView v_imageView = new ImageView(getContext());
		// The icon needs an id so the text can be placed relative to it.
		v_imageView.setId(R.id.lineInfoActivityImageView);
		v_imageView.setImageResource(R.drawable.ic_action_next_item);
		
		TextView v_textView = new TextView(getContext());
		v_textView.setTextSize(16);
		// Size 16 is in sp; the padding of 20 is in pixels on each side.
		v_textView.setPadding(20, 20, 20, 20);
		v_textView.setText(super.getItem(position).getDisplayName());
		RelativeLayout.LayoutParams v_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
		// RelativeLayout.TRUE enables the rule.
		v_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);  
        // Stops long names from running under the arrow icon.
        v_layoutParams.addRule(RelativeLayout.LEFT_OF, v_imageView.getId());
        v_listLayout.addView(v_textView, v_layoutParams);
		
		v_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
		v_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);  
        v_listLayout.addView(v_imageView, v_layoutParams);
		
        return v_listLayout;
	}

}
