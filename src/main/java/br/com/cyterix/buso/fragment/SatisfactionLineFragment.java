/*
 * Shows the stored satisfaction grades of a Line as read-only rating controls. setData puts the
 * line's info in a child fragment, loads the Satisfaction through a task and builds one
 * display-only control per Rating. When none of the ratings has a grade, it tells the user the
 * line has not been rated yet. Load errors are reported with a generic toast.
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
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.Rating;
import br.com.cyterix.buso.model.Satisfaction;
import br.com.cyterix.buso.task.LoadSatisfactionLineTask;

public class SatisfactionLineFragment extends BusoBaseFragment
{
    private LinearLayout m_linearLayoutRatingList;

    private Line m_line;
    private Satisfaction m_satisfaction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View v_view = inflater.inflate(R.layout.fragment_satisfaction_line, container, false);

        this.m_linearLayoutRatingList = (LinearLayout) v_view.findViewById(R.id.satisfactionLineRatingList);

        return v_view;
    }

    /**
     * Must run after onCreateView, since createRatingList adds views to the container found there;
     * a null line is stored and nothing else happens.
     */
    public void setData(final Line p_line)
    {
        this.m_line = p_line;

        if(this.m_line != null)
        {
            // Coloca as informações da linha no fragmento
            this.getChildFragmentManager().beginTransaction().replace(R.id.satisfactionLineInfoFragment, LineInfoFragment.newInstance(this.m_line)).commit();

            // A failed load leaves m_satisfaction null, so createRatingList throws and the catch
            // shows the error toast in place of the not-yet-evaluated message.
            try
            {
                this.m_satisfaction = this.getSatisfaction(this.m_line);
                int v_itemsWithGrade = this.createRatingList();

                if(v_itemsWithGrade == 0)
                {
                    Toast.makeText(this.getContext(), this.getResources().getString(R.string.line_has_not_yet_been_evaluated), Toast.LENGTH_SHORT).show();
                }
            }
            catch(Exception p_ex)
            {
                Toast.makeText(this.getContext(), "Erro...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Satisfaction getSatisfaction(Line p_line) throws Exception
    {
        LoadSatisfactionLineTask v_loadTask = new LoadSatisfactionLineTask();

        Satisfaction v_satisfaction = null;

        try
        {
            // get() waits on the calling thread for the task's result; any exception is printed
            // and null is returned.
            v_satisfaction = v_loadTask.execute(m_line, null).get();
        }
        catch(Exception p_ex)
        {
            p_ex.printStackTrace();
        }

        return v_satisfaction;
    }

    private int createRatingList()
    {
        int v_itemsWithGrade = 0;

        for(Rating v_rating : this.m_satisfaction.getRatingList())
        {
            String v_ratingItemName = v_rating.getRatingItem().getName();
            Double v_grade = v_rating.getNota();

            RatingBarControl v_rbc = new RatingBarControl((BaseActivity) this.getActivity(), v_ratingItemName, 16, this.getResources().getColor(R.color.BLACK),
                    this.getResources().getColor(R.color.colorButton), 5, 1f, v_grade);
            // Indicator mode and no focus keep the grades from being changed, since this screen
            // only displays them.
            v_rbc.setIsIndicator(true);
            v_rbc.setFocusable(false);

            this.m_linearLayoutRatingList.addView(v_rbc);

            // Only graded items count: grades [4.0, null, 3.0] give 2, so no toast appears; all
            // null gives 0 and triggers the not-yet-evaluated message.
            if(v_grade != null)
                v_itemsWithGrade++;
        }

        return v_itemsWithGrade;
    }
}
