/*
 * Shows the details of one Inconsistency in a card layout. onCreateView inflates the layout, finds
 * its text views and sets the close button to finish the host activity; setData then fills those
 * views from an Inconsistency. setData dereferences views assigned in onCreateView, so it only
 * works after the view has been created.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.Inconsistency;

import java.text.DateFormat;

public class InconsistencyDetailsFragment extends BusoBaseFragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass view is discarded; only the inflated card is returned.
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with attachToRoot false, so the fragment manager attaches the view itself.
        View view = inflater.inflate(R.layout.fragment_inconsistency_cardview_detailed, container, false);
        creationDate = (TextView) view.findViewById(R.id.tvCreationDate);
        pedCode = (TextView) view.findViewById(R.id.tvPedCode);
        lineCode = (TextView) view.findViewById(R.id.tvLineCode);
        state = (TextView) view.findViewById(R.id.tvState);
        type = (TextView) view.findViewById(R.id.tvType);
        description = (TextView) view.findViewById(R.id.tvDescription);
        comment = (TextView) view.findViewById(R.id.tvComent);
        close = (Button) view.findViewById(R.id.btCloseDetailInc);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        return view;
    }

    /**
     * Stores the inconsistency, then fills each field; an absent or empty text and a missing ped
     * or line are shown as "-".
     */
    public void setData(Inconsistency p_inconsistency)
    {
        m_inconsistency = p_inconsistency;
        type.setText(p_inconsistency.getTypeDescription());
        state.setText(p_inconsistency.getStateDescription());
        if (p_inconsistency.getDescription() != null && !p_inconsistency.getDescription().isEmpty()) {
            description.setText(p_inconsistency.getDescription());
        }else {
            description.setText("-");
        }

        if (p_inconsistency.getResponse() != null && !p_inconsistency.getResponse().isEmpty()) {
             comment.setText(p_inconsistency.getResponse());
        }else{
            comment.setText("-");
        }
        if (p_inconsistency.getPed()!= null) {
            pedCode.setText(p_inconsistency.getPed().getDisplayName());
        }else{
            pedCode.setText("-");
        }
        if (p_inconsistency.getLine() != null) {
            lineCode.setText(p_inconsistency.getLine().getDisplayName());
        }else{
            lineCode.setText("-");
        }

        // Uses the device's date format settings, so the order of day, month and year follows the
        // user's locale.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getContext());
        creationDate.setText(dateFormat.format(p_inconsistency.getCreationDate()));
    }

    /**
     * Holds the inconsistency last passed to setData.
     */
    Inconsistency m_inconsistency;
    private TextView type;
    private TextView state;
    private TextView description;
    private TextView pedCode;
    private TextView lineCode;
    private TextView comment;
    private TextView creationDate;
    private Button close ;

}
