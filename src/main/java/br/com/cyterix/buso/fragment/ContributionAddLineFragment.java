/*
 * Lets the user pick a line for a given Ped and then one of that line's directions, and sends that
 * choice to the server as a contribution. The flow runs from an autocomplete pick to
 * getLineDirections, which fetches the full line in the background. buildDirectionsListView then
 * lists the line's directions, and a tap on one posts createContributionItineraryPoint and
 * finishes the activity on success. m_lineSelect is shared along this chain and is replaced by the
 * fetched line, and setData must supply the Ped before a direction is tapped.
 */
package br.com.cyterix.buso.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.ToastUtil;
import br.com.cyterix.alfw.view.LabelTitle;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.alfw.view.controls.CleareableAutoCompleteTextView;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.LineDirectionsAdapter;
import br.com.cyterix.buso.interfaces.CreateContributionAddLine;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.model.LineDirection;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.util.BusoServer;
import br.com.cyterix.buso.util.autocomplete.LineAutoCompleteAdapter;

public class ContributionAddLineFragment extends BusoBaseFragment {

    private CleareableAutoCompleteTextView m_autoCompleteLine;
    private Line m_lineSelect;
    private ListView m_directionsListView;
    private LabelTitle m_lineDirectionsLabel;
    private CreateContributionAddLine m_activity;

    /**
     * Set by setData and read only when a direction is tapped; if it is missing, the request fails
     * inside doInBackground and the not-created message is shown.
     */
    private Ped m_ped;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated form, the directions label and the directions list are stacked in this
        // VLayout, which the fragment returns.
        VLayout v_container = new VLayout(getContext());
        View view = inflater.inflate(R.layout.fragment_contribution_add_line, container, false);

        m_autoCompleteLine = (CleareableAutoCompleteTextView) view.findViewById(R.id.contributionAddLineAutoCompleteLine);
        // SRC_IN tints the field's background with the accent colour and keeps its shape.
        m_autoCompleteLine.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        // The list is made in code and stays empty until a line's directions are loaded.
        m_directionsListView = new ListView(getContext());
        m_lineDirectionsLabel = new LabelTitle(getContext(), R.string.line_directions, R.string.fa_exchange);


        // Must run after m_autoCompleteLine is found above, because it attaches the adapter and
        // the listeners to that view.
        buildAutoCompleteLine(getActivity());
        v_container.addView(view);
        v_container.addView(m_lineDirectionsLabel);
        v_container.addView(m_directionsListView);
        return v_container;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            // The cast makes a host that is not a CreateContributionAddLine fail at attach time
            // with a ClassCastException.
            m_activity = (CreateContributionAddLine) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must extend createContributionAddLiney");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        m_activity = null;
    }

    public void setData(Ped p_ped) {
        m_ped = p_ped;
    }

    private void buildAutoCompleteLine(final Context p_context) {
        final LineAutoCompleteAdapter v_adapter = new LineAutoCompleteAdapter(p_context, R.layout.autocomplete);
        v_adapter.setNotifyOnChange(true);
        m_autoCompleteLine.setAdapter(v_adapter);
        m_autoCompleteLine.setTextColor(getResources().getColor(R.color.BLACK));

        m_autoCompleteLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                v_adapter.getItem(position);

                // The line kept is the adapter's getLine(), not the clicked item;
                // getLineDirections needs only its oid and fetches the rest.
                m_lineSelect = v_adapter.getLine();
                // Moves the cursor to the start of the text.
                m_autoCompleteLine.setSelection(0);
                getLineDirections();
                AlfwUtil.hideKeyboard(p_context, m_autoCompleteLine);
            }
        });

        m_autoCompleteLine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Called on every edit; a set just-cleared flag is reset here.
                m_autoCompleteLine.handleClearButton();
                if (m_autoCompleteLine.isJustCleared()) {
                    m_autoCompleteLine.setJustCleared(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        m_autoCompleteLine.setHint(R.string.Select_line_hint);
    }

    public void getLineDirections() {
        // The wait dialog is closed in onPostExecute, after either success or failure.
        AlfwUtil.showWaitDialog();

        new AsyncTask<Line, Void, Line>() {
            protected Line doInBackground(Line... p_line) {
                Line v_line = null;
                try {
                    // Any error leaves v_line null, which onPostExecute reports as no connection
                    // to the server.
                    v_line = BusoServer.getLineInfo(p_line[0].getOid().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return v_line;
            }

            protected void onPostExecute(Line p_line) {
                // The fetched line replaces the one picked in the autocomplete, so a failed fetch
                // leaves m_lineSelect null; the list is then left as it was and the user is told.
                m_lineSelect = p_line;
                if (m_lineSelect != null) {
                    buildDirectionsListView();
                } else {
                    ToastUtil.show(getContext(), getResources().getString(R.string.no_connection_to_buso_server_this_time));
                }
                AlfwUtil.hideWaitDialog();
            }
        }.execute(m_lineSelect);
    }

    private void buildDirectionsListView() {
        // The label shows the count, e.g. the line_directions text followed by " (3)" for a line
        // with three directions.
        m_lineDirectionsLabel.setText(this.getResources().getString(R.string.line_directions)
                + " ("
                + m_lineSelect.getLineDirections().size()
                + ")"
        );
        // A new adapter is set on each load, so a new pick replaces the directions shown before.
        m_directionsListView.setAdapter(new LineDirectionsAdapter(this.getContext(), m_lineSelect.getLineDirections()));
        m_directionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                AlfwUtil.showWaitDialog();
                // The LineDirection at the tapped row; its oid is the third argument sent to the
                // server.
                final LineDirection v_selectedDirection = (LineDirection) parent.getAdapter().getItem(position);
                ToastUtil.show(getContext(), v_selectedDirection.getDisplayName());

                new AsyncTask<Integer, Integer, Boolean>() {
                    protected Boolean doInBackground(Integer... p_oidSA) {
                        Boolean result = null;
                        try {
                            // A server error, or a Ped not set through setData, leaves result
                            // null.
                            result = BusoServer.createContributionItineraryPoint(m_ped.getOid(), m_lineSelect.getOid(), p_oidSA[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    protected void onPostExecute(Boolean p_result) {
                        // Once the fragment is detached, getActivity() is null, so the result is
                        // dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // Only an explicit true counts as success; both null from an error and
                        // false show the not-created message.
                        if (p_result != null && p_result) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.contribution_add_line_created_successfully), Toast.LENGTH_SHORT).show();
                                }
                            });
                            // On success the activity is closed right after the toast is shown.
                            getActivity().finish();
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.contribution_add_line_was_not_created), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }.execute(v_selectedDirection.getOid());

                AlfwUtil.hideWaitDialog();
            }
        });

    }

}
