package br.com.cyterix.buso.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cyterix.alfw.view.HLayout;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.Line;

import java.util.List;

/**
 * List adapter that shows each line's display name with an arrow icon at the right. Every row is
 * built in code.
 */
public class LineAdapter extends ArrayAdapter<Line> {

	/**
	 * Construtor for the Array Adapter.
	 * 
	 * @param p_context The Current Activity Context.
	 * @param lines An array containing the lines to display in every line of this list.
	 */
	public LineAdapter(Context p_context, Line[] lines) {
		// Resource ids of -1 are passed because getView overrides row creation and never inflates
		// a default layout.
		super(p_context, -1, -1, lines);
	}

	/**
	 * Construtor for the Array Adapter.
	 * 
	 * @param p_context The Current Activity Context.
	 * @param p_lines A list containing the lines to display in every line of this list.
	 */
	public LineAdapter(Context p_context, List<Line> p_lines) {
		// The list is copied into an array, so later edits to p_lines do not reach the adapter.
		super(p_context, -1, -1, p_lines.toArray(new Line[p_lines.size()]));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout v_listLayout = new RelativeLayout(getContext());
		v_listLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		ImageView v_imageView = new ImageView(getContext());
		v_imageView.setId(R.id.lineAdapterImageView);
		v_imageView.setImageResource(R.drawable.ic_action_next_item);

		TextView v_textView = new TextView(getContext());
		v_textView.setTextSize(16);
		v_textView.setPadding(20, 20, 20, 20);
		// Size 16 is in sp; the padding of 20 is in pixels on all four sides.
		v_textView.setText(super.getItem(position).getDisplayName());
		RelativeLayout.LayoutParams v_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// RelativeLayout.TRUE turns the rule on.
		v_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// Text stays left of the icon so long names stop before the arrow. The icon id must be set
		// before this.
		v_layoutParams.addRule(RelativeLayout.LEFT_OF, v_imageView.getId());
		v_listLayout.addView(v_textView, v_layoutParams);

		v_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		v_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		v_listLayout.addView(v_imageView, v_layoutParams);

		HLayout v_layout = new HLayout(getContext());
		v_layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		return v_listLayout;
	}

}
