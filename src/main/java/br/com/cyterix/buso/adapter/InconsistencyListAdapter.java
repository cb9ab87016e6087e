package br.com.cyterix.buso.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.fragment.InconsistencyListFragment;
import br.com.cyterix.buso.model.Inconsistency;
import br.com.cyterix.buso.util.AppUtil;

import java.text.DateFormat;
import java.util.List;

/**
 * Binds a list of Inconsistency records to card views in a RecyclerView. Each card shows either a
 * PED, with an optional line row, or a line, plus the creation date, a state coloured by its
 * value, a type and a collapsible details section holding the description and response. Tapping a
 * card passes its record to the owning fragment, which must be an InconsistencyListFragment.
 * setList swaps the whole list and redraws it.
 */
public class InconsistencyListAdapter extends RecyclerView.Adapter<InconsistencyListAdapter.InconsistencyViewHolder> {

    /**
     * Held by reference, not copied; changes made to this list elsewhere show only after a notify
     * call such as the one in setList.
     */
    private List<Inconsistency> m_inconsistencyList;
    /**
     * Only used by card clicks, where it is cast to InconsistencyListFragment.
     */
    private Fragment m_fragment;

    public InconsistencyListAdapter(List<Inconsistency> p_inconsistencyList, Fragment p_fragment) {
        m_inconsistencyList = p_inconsistencyList;
        m_fragment = p_fragment;
    }

    @Override
    public InconsistencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the card itself, while passing parent
        // still gives the card layout parameters of the parent's type.
        View v_itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_inconsistency_cardview, parent, false);
        InconsistencyViewHolder v_viewHolder = new InconsistencyViewHolder(v_itemView);
        return v_viewHolder;
    }

    @Override
    public void onBindViewHolder(InconsistencyViewHolder holder, int position) {
        Inconsistency v_inconsistency = m_inconsistencyList.get(position);
        // Stores the adapter position so that a click on this card can look up its record in
        // onClick.
        holder.m_cardView.setTag(position);

        // Hidden first because holders are reused; it is made visible again only for a PED record
        // that also has a line.
        holder.m_rowLine.setVisibility(View.GONE);
        if (v_inconsistency.getPed() != null) {
            // The first text falls back in order: address, then title, then display name, where
            // blank means null or only whitespace. For example an address of "  " trims to empty,
            // so a title of "Central" is shown instead.
            if (v_inconsistency.getPed().getAddress() != null && !v_inconsistency.getPed().getAddress().trim().equals(""))
                holder.m_infoLine1.setText(v_inconsistency.getPed().getAddress());
            else if (v_inconsistency.getPed().getTitle() != null && !v_inconsistency.getPed().getTitle().trim().equals(""))
                holder.m_infoLine1.setText(v_inconsistency.getPed().getTitle());
            else
                holder.m_infoLine1.setText(v_inconsistency.getPed().getDisplayName());

            holder.m_infoLine2.setText(v_inconsistency.getPed().getReference());
            holder.m_infoImage.setImageResource(R.drawable.bus_stop_white);

            if (v_inconsistency.getLine() != null) {
                holder.m_rowLine.setVisibility(View.VISIBLE);
                holder.m_line.setText(v_inconsistency.getLine().getDisplayName());
            }
        } else {
            // A record without a PED shows the line code and name with the line icon instead.
            if (v_inconsistency.getLine() != null) {
                holder.m_infoLine1.setText(v_inconsistency.getLine().getCode());
                holder.m_infoLine2.setText(v_inconsistency.getLine().getName());
                holder.m_infoImage.setImageResource(R.drawable.bus_line_white);
            }
        }

        // The medium date format follows the device locale, so the same date reads differently
        // across locales.
        DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(AppUtil.getApplicationContext());
        holder.m_creationDate.setText(dateFormat.format(v_inconsistency.getCreationDate()));
        holder.m_state.setText(v_inconsistency.getStateDescription());
        holder.m_type.setText(v_inconsistency.getTypeDescription());

        Context context = AppUtil.getApplicationContext();
        Resources res = context.getResources();
        // State is matched ignoring case: RECEBIDA is red, EM_ANALISE orange, FINALIZADA dark
        // green, and any other value gray. For example "em_analise" still gives orange.
        if (v_inconsistency.getState().equalsIgnoreCase("RECEBIDA")) {
            holder.m_state.setTextColor(res.getColor(R.color.RED));
        } else if (v_inconsistency.getState().equalsIgnoreCase("EM_ANALISE")) {
            holder.m_state.setTextColor(res.getColor(R.color.ORANGE));
        } else if (v_inconsistency.getState().equalsIgnoreCase("FINALIZADA")) {
            holder.m_state.setTextColor(res.getColor(R.color.DARK_GREEN));
        } else
            holder.m_state.setTextColor(res.getColor(R.color.GRAY));

        // Null or whitespace-only text is replaced with "---", here and for the response below.
        if (v_inconsistency.getDescription() != null && !v_inconsistency.getDescription().trim().isEmpty())
            holder.m_detailsDescription.setText(v_inconsistency.getDescription());
        else
            holder.m_detailsDescription.setText("---");

        if (v_inconsistency.getResponse() != null && !v_inconsistency.getResponse().trim().isEmpty())
            holder.m_detailsAnswer.setText(v_inconsistency.getResponse());
        else
            holder.m_detailsAnswer.setText("---");
    }

    @Override
    public int getItemCount() {
        // Counts the list currently held, so it tracks whatever setList last stored.
        return m_inconsistencyList.size();
    }

    public void setList(List<Inconsistency> p_list) {
        m_inconsistencyList = p_list;
        // Rebinds every visible card, which also refreshes the position tags used by clicks.
        notifyDataSetChanged();
    }

    /**
     * Caches the card's child views once per holder and handles card clicks; onBindViewHolder
     * fills these views for each position.
     */
    public class InconsistencyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private CardView m_cardView;
        private TextView m_creationDate;
        private TextView m_state;
        private TextView m_type;
        private Button m_buttonDetails;
        private LinearLayout m_detailsView;
        private TextView m_detailsDescription;
        private TextView m_detailsAnswer;
        private TextView m_infoLine1;
        private TextView m_infoLine2;
        private ImageView m_infoImage;
        private TextView m_line;
        private TableRow m_rowLine;


        public InconsistencyViewHolder(View itemView) {
            super(itemView);
            m_cardView = ((CardView) itemView.findViewById(R.id.cvInconsistencyList));
            // The card itself is the click target, so its tag carries the position.
            m_cardView.setOnClickListener(this);
            m_cardView.setOnLongClickListener(this);
            m_creationDate = ((TextView) itemView.findViewById(R.id.tvCreationDate));
            m_state = ((TextView) itemView.findViewById(R.id.tvState));
            m_type = ((TextView) itemView.findViewById(R.id.tvType));
            m_buttonDetails = ((Button) itemView.findViewById(R.id.inconsistencyCardViewDetailsButton));
            m_detailsView = ((LinearLayout) itemView.findViewById(R.id.inconsistencyCardViewDetailsView));
            m_detailsDescription = ((TextView) itemView.findViewById(R.id.tvDescription));
            m_detailsAnswer = ((TextView) itemView.findViewById(R.id.tvComent));

            m_infoLine1 = (TextView) itemView.findViewById(R.id.infoLine1);
            m_infoLine2 = (TextView) itemView.findViewById(R.id.infoLine2);
            m_infoImage = (ImageView) itemView.findViewById(R.id.infoImage);

            m_line = (TextView) itemView.findViewById(R.id.tvLine);
            m_rowLine = (TableRow) itemView.findViewById(R.id.rowLine);

            // Toggles the details section and the arrow icon of the button
            m_buttonDetails.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles on the current visibility: GONE opens the section and shows the up
                    // arrow, and any other value closes it and shows the down arrow.
                    if (m_detailsView.getVisibility() == View.GONE) {
                        m_detailsView.setVisibility(View.VISIBLE);
                        m_buttonDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_drop_circle_color_accent, 0);
                    } else {
                        m_detailsView.setVisibility(View.GONE);
                        m_buttonDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_drop_circle_color_accent, 0);
                    }
                }
            });
        }

        /**
         * Casts the fragment without a check, so an owning fragment of any other type throws
         * ClassCastException here.
         */
        @Override
        public void onClick(View view) {
            // The card's tag is its position, set in onBindViewHolder.
            ((InconsistencyListFragment) m_fragment).showInconsistency(m_inconsistencyList.get((Integer) view.getTag()));
        }

        /**
         * Returning false leaves the long press unconsumed, so the framework's default handling
         * continues.
         */
        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }

}
