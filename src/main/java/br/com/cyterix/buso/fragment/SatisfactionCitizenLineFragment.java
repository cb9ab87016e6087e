/*
 * Lets the user grade each rating item of a Line and hand the result to the host activity.
 * onAttach requires the activity to implement SaveSatisfaction and keeps it until onDetach, and
 * onCreateView finds the rating container and send button. setData shows the line's info in a
 * child fragment, loads the Satisfaction through a task, adds one rating control per Rating and
 * wires the button. A click copies the control values back into that same Satisfaction and passes
 * it to the activity.
 */
package br.com.cyterix.buso.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.cyterix.alfw.activity.BaseActivity;
import br.com.cyterix.alfw.view.controls.RatingBarControl;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.interfaces.SaveSatisfaction;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.Rating;
import br.com.cyterix.buso.model.Satisfaction;
import br.com.cyterix.buso.task.LoadSatisfactionCitizenLineTask;

public class SatisfactionCitizenLineFragment extends BusoBaseFragment
{
    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null outside that span.
     */
    private SaveSatisfaction m_activity;

    private LinearLayout m_linearLayoutRatingList;
    private Button m_btSend;

    private Line m_line;
    private Satisfaction m_satisfaction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View v_view = inflater.inflate(R.layout.fragment_satisfaction_citizen_line, container, false);

        // setData uses both of these views, so it must only be called after onCreateView has run.
        this.m_linearLayoutRatingList = (LinearLayout) v_view.findViewById(R.id.satisfactionCitizenLineRatingList);
        this.m_btSend = (Button) v_view.findViewById(R.id.btSatisfactionCitizenLineSend);

        return v_view;
    }

    @Override
    public void onAttach(Activity p_activity)
    {
        super.onAttach(p_activity);


        // Failing at attach time lets the cast below, and every later save, rely on the interface
        // being present.
        if(!(p_activity instanceof SaveSatisfaction))
            throw new ClassCastException(p_activity.toString() + " must implement SaveSatisfaction");
        this.m_activity = (SaveSatisfaction)p_activity;

    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        this.m_activity = null;
    }

    public void setData(final Line p_line)
    {
        this.m_line = p_line;

        // A null line is stored but leaves the screen unchanged.
        if(this.m_line != null)
        {
            // Coloca as informações da linha no fragmento
            this.getChildFragmentManager().beginTransaction().replace(R.id.satisfactionCitizenLineInfoFragment, LineInfoFragment.newInstance(this.m_line)).commit();

            // If loading fails, getSatisfaction returns null and createRatingList throws a
            // NullPointerException on it; the catch then hides the send button, so a form with no
            // ratings cannot be sent.
            try
            {
                this.m_satisfaction = this.getSatisfaction(this.m_line);
                this.createRatingList();

                this.m_btSend.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        saveSatisfaction();
                    }
                });
            }
            catch(Exception p_ex)
            {
                this.m_btSend.setVisibility(Button.GONE);
                Toast.makeText(this.getContext(), "Erro...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Satisfaction getSatisfaction(Line p_line) throws Exception
    {
        LoadSatisfactionCitizenLineTask v_loadTask = new LoadSatisfactionCitizenLineTask();

        Satisfaction v_satisfaction = null;

        try
        {
            // get() blocks the calling thread until the task finishes; an interruption or a
            // failure inside the task is printed and null is returned.
            v_satisfaction = v_loadTask.execute(m_line, null).get();
        }
        catch(Exception p_ex)
        {
            p_ex.printStackTrace();
        }

        return v_satisfaction;
    }

    private void createRatingList()
    {
        // Controls are added in the same order as the ratings list, which saveSatisfaction relies
        // on to pair child i with rating i.
        for(Rating v_rating : this.m_satisfaction.getRatingList())
        {
            String v_ratingItemName = v_rating.getRatingItem().getName();

            RatingBarControl v_rbc = new RatingBarControl((BaseActivity) this.getActivity(), v_ratingItemName, 16, this.getResources().getColor(R.color.BLACK),
                    this.getResources().getColor(R.color.colorButton), 5, 1f, v_rating.getNota());

            this.m_linearLayoutRatingList.addView(v_rbc);
        }
    }

    private void saveSatisfaction()
    {
        // Atualiza as notas do objeto m_satisfaction, que esta carregado
        for (int i = 0; i < this.m_satisfaction.getRatingList().size(); i++)
        {
            // Pairing is by index: with ratings [A, B], child 0 is A's control and child 1 is B's,
            // and the cast assumes the container holds only these controls.
            Rating v_rating = this.m_satisfaction.getRatingList().get(i);
            RatingBarControl v_rbc = (RatingBarControl) this.m_linearLayoutRatingList.getChildAt(i);

            v_rating.setNota(v_rbc.getValue());
        }

        // Informa a activity que ela deve gravar
        this.m_activity.saveSatisfaction(m_satisfaction);
    }
}
