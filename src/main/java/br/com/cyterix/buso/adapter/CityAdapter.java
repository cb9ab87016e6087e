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
import br.com.cyterix.buso.model.City;

import java.util.List;

/**
 * List adapter that shows each city's name with a trailing arrow icon, building every row in code.
 */
public class CityAdapter extends ArrayAdapter<City> {

	/**
	 * Construtor for the Array Adapter.
	 * 
	 * @param p_context The Current Activity Context.
	 * @param cities An array containing the cities to display in every line of this list.
	 */
	public CityAdapter(Context p_context, City[] cities) {
		// No layout or text view resource is passed (-1) because getView builds the row itself and
		// never uses the default inflation.
		super(p_context, -1, -1, cities);
	}

	/**
	 * Construtor for the Array Adapter.
	 * 
	 * @param p_context The Current Activity Context.
	 * @param p_cities A list containing the cities to display in every line of this list.
	 */
	public CityAdapter(Context p_context, List<City> p_cities) {
		// The list is copied into an array, so later changes to p_cities are not seen by this
		// adapter.
		super(p_context, -1, -1, p_cities.toArray(new City[p_cities.size()]));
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
		// Text size 16 is in sp; the padding of 20 is in raw pixels on every side.
		v_textView.setText(super.getItem(position).getName());
		RelativeLayout.LayoutParams v_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
		// RelativeLayout.TRUE switches the rule on.
		v_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);  
        // Keeping the text left of the icon stops long names from running under it; this needs the
        // icon id set above.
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
