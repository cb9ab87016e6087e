/*
 * Shows a Ped's stored satisfaction grades as read-only rating controls. setData only puts the
 * Ped's info in a child fragment. The grades are loaded in onResume, so they are fetched again
 * each time the fragment returns to the foreground. Each load rebuilds the rating list and shows a
 * message when no item has a grade.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.view.controls.RatingBarControl;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.model.Rating;
import br.com.cyterix.buso.model.Satisfaction;
import br.com.cyterix.buso.task.LoadSatisfactionPedTask;

public class SatisfactionPedFragment extends BusoBaseFragment
{
    private LinearLayout m_linearLayoutRatingList;

    private Ped m_ped;
    private Satisfaction m_satisfaction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View v_view = inflater.inflate(R.layout.fragment_satisfaction_ped, container, false);

        this.m_linearLayoutRatingList = (LinearLayout) v_view.findViewById(R.id.satisfactionPedRatingList);

        return v_view;
    }

    public void setData(final Ped p_ped)
    {
        this.m_ped = p_ped;

        if(this.m_ped != null)
        {
            // Coloca as informações do PED no fragmento
            this.getChildFragmentManager().beginTransaction().replace(R.id.satisfactionPedInfoFragment, PedInfoFragment.newInstance(this.m_ped)).commit();
        }
    }

    /**
     * Loads synchronously, since get() blocks until the task returns. If the task or get() throws,
     * createRatingList is skipped and the previous list stays. A null result clears the list and
     * then fails on getRatingList, and both failures are only printed.
     */
    private void getSatisfaction()
    {
        try
        {
            LoadSatisfactionPedTask v_loadTask = new LoadSatisfactionPedTask();

            this.m_satisfaction = v_loadTask.execute(m_ped, null).get();
            int v_itemsWithGrade = this.createRatingList();

            // Zero graded items means there are no grades to show, so a toast gives the
            // not-yet-evaluated message.
            if(v_itemsWithGrade == 0)
            {
                Toast.makeText(this.getContext(), this.getResources().getString(R.string.line_has_not_yet_been_evaluated), Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception p_ex)
        {
            p_ex.printStackTrace();
        }
    }

    private int createRatingList()
    {
        int v_itemsWithGrade = 0;

        // Remove as avaliações de uma carga anterior (chamado a cada onResume)
        this.m_linearLayoutRatingList.removeAllViews();

        for(Rating v_rating : this.m_satisfaction.getRatingList())
        {
            String v_ratingItemName = v_rating.getRatingItem().getName();
            Double v_grade = v_rating.getNota();

            RatingBarControl v_rbc = new RatingBarControl((BaseActivity) this.getActivity(), v_ratingItemName, 16, this.getResources().getColor(R.color.BLACK), this.getResources().getColor(R.color.colorButton), 5, 1f, v_grade);
            v_rbc.setIsIndicator(true);
            v_rbc.setFocusable(false);

            this.m_linearLayoutRatingList.addView(v_rbc);

            // Only non-null grades are counted, so grades [null, 2.5] give 1.
            if(v_grade != null)
                v_itemsWithGrade++;
        }

        return v_itemsWithGrade;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Uses whatever m_ped holds at this moment, so the grades match the Ped only if setData
        // ran before the fragment resumed.
        this.getSatisfaction();
    }
}
