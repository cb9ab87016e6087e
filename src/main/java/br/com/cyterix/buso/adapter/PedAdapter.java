/*
 * Shows Ped items as list rows built in code: each row is a RelativeLayout with the item's title
 * on the left and a fixed drawable on the right. Both constructors only hand the items to
 * ArrayAdapter, and getView reads each row's Ped back through getItem.
 */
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
import br.com.cyterix.buso.model.Ped;

import java.util.ArrayList;

public class PedAdapter extends ArrayAdapter<Ped> {

	public PedAdapter(Context context, Ped[] strings) {
		// getView below builds its own rows, so it does not use the -1 resource and field ids.
		super(context, -1, -1, strings);
	}

	public PedAdapter(Context p_context, ArrayList<Ped> p_peds) {
		// The list is copied into a new array here, so later changes to p_peds do not reach the
		// adapter.
		super(p_context, -1, -1, p_peds.toArray(new Ped[p_peds.size()]));
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		// Cria o RelativeLayout.
        RelativeLayout v_listLayout = new RelativeLayout(super.getContext());
        // AbsListView.LayoutParams are used because the row's parent is the list itself, which
        // makes the row full width and sized in height to its content.
        v_listLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
 

        // Cria o ImageView
        ImageView v_imageView = new ImageView(super.getContext());
        v_imageView.setImageResource(R.drawable.ic_action_next_item);
 
        // Cria o TextView.
        TextView v_textView = new TextView(super.getContext());
        v_textView.setTextSize(16);
        v_textView.setPadding(20, 20, 20, 20);
        v_textView.setText(super.getItem(position).getTitle());

        // Configura o TextVeiw na posição da esquerda.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        v_listLayout.addView(v_textView, params);  
      
       
        // Configura a imagem na posição da direita.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        v_listLayout.addView(v_imageView, params1);
               
		return v_listLayout;
	}

}
