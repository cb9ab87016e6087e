/*
 * Builds a complaint form for the line held by the hosting tab activity. The form has a line info
 * header, a complaint type combo box filled by a background load, a free-text note and a save
 * button. onCreateView first creates the widgets and the header fragment through createMembers,
 * then lays them out in getActivityBody; that order is required because the layout adds the fields
 * the first step made. On save, the chosen type, the note, the current location if there is one,
 * the device email and the line go into a Complaint that is sent with a callback. A confirmed save
 * closes the activity, and any other reply puts the button back for another try.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.ToastUtil;
import br.com.cyterix.alfw.util.ValueCallback;
import br.com.cyterix.alfw.view.LabelTitle;
import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.alfw.view.controls.ComboBoxControl;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.LineComplaintTabActivity;
import br.com.cyterix.buso.model.Complaint;
import br.com.cyterix.buso.model.ComplaintType;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.Line;
import br.com.cyterix.buso.task.LoadLineComplaintsTask;
import br.com.cyterix.buso.util.AppUtil;
import br.com.cyterix.buso.view.LineSeparator;

import java.util.LinkedHashMap;

public class LineComplaintFormFragment extends BusoBaseFragment {

    /*
     // LINE HEADER
    */
    private Line m_line;
    /**
     * Made from m_line in createMembers, but only placed on screen by the transaction in
     * getActivityBody.
     */
    private LineInfoFragment m_lineInfoFragment;

    /*
     // COMPLAINT HEADER
    */
    ComboBoxControl<ComplaintType> m_complaintTypeComboBox;
    /**
     * Both fields are read by the submit listener at click time, so it sees whatever type and note
     * the user has entered by then.
     */
    EditText m_complaintNote;

    /*
     // BUTTON FOOTER
    */
    private Button m_buttonSubmit;

    /*
     // ASYNC TASK
    */
    private LoadLineComplaintsTask m_loadLineComplaintsTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v_result = null;
        // Any exception while building is printed and null is returned, so the fragment then has
        // no view.
        try {
            createMembers();
            v_result = getActivityBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v_result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // After the base class saves state, the fragment is flagged as visible to the user again.
        setUserVisibleHint(true);
    }

    /*
    // MEMBERS
     */
    private void buildComplaintTypeSpinner() {
        // A new task is made on each call because an AsyncTask instance can run only once. The
        // combo box is built empty, so it can be shown at once, and filled when the types arrive.
        m_loadLineComplaintsTask = new LoadLineComplaintsTask() {
            @Override
            protected void onPostExecute(LinkedHashMap p_complaintTypes) {
                // Results can arrive after the user has left the screen; a detached fragment skips
                // the update.
                if (!isAdded()) {
                    return;
                }
                // The loaded map replaces the empty one the combo box was created with.
                m_complaintTypeComboBox.setValueMap(p_complaintTypes);
                AlfwUtil.hideWaitDialog();
            }
        };
        try {
            LineComplaintTabActivity v_activity = (LineComplaintTabActivity) getActivity();
            // Created before execute so that onPostExecute always finds a combo box to fill.
            m_complaintTypeComboBox = new ComboBoxControl<ComplaintType>(v_activity, new LinkedHashMap<ComplaintType, String>(), null, true, false);
            m_loadLineComplaintsTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildSubmitButton() {
        // The listener shows a wait label and dialog first. The missing-type branch and the
        // failed-save branch both undo them, while a confirmed save finishes the activity instead.
        m_buttonSubmit = AppUtil.createButtonLeftIcon(getActivity(), AlfwUtil.getString(R.string.Save),
                getResources().getDrawable(R.drawable.ic_action_save),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View p_v) {
                        m_buttonSubmit.setText(R.string.wait);
                        AlfwUtil.hideKeyboard(getActivity(), m_complaintNote);

                        AlfwUtil.showWaitDialog();
                        // A complaint needs both a chosen type and a line; if either is missing,
                        // the user is only asked to pick a type.
                        if (m_complaintTypeComboBox.getValue() != null && m_line != null) {
                            Complaint v_complaint = new Complaint();
                            v_complaint.setComplaintType(m_complaintTypeComboBox.getValue());
                            // The note may be left empty, in which case the empty string is sent.
                            v_complaint.setNote(m_complaintNote.getText().toString());

                            LineComplaintTabActivity v_activity = (LineComplaintTabActivity) getActivity();
                            // Location is optional: with no current fix, latitude and longitude
                            // are left unset on the complaint.
                            if (v_activity.getCurrentLocation() != null) {
                                v_complaint.setLatitude(v_activity.getCurrentLocation().getLatitude());
                                v_complaint.setLongitude(v_activity.getCurrentLocation().getLongitude());
                            }
                            v_complaint.setEmail(Device.getInstance().getEmail());
                            v_complaint.setLine(m_line);
                            // The toast and finish() wait for the server's answer; a complaint
                            // not saved leaves the form open for another try.
                            v_complaint.saveLineComplain(new ValueCallback<Boolean>() {
                                @Override
                                public void onExecute(Boolean p_saved) {
                                    // A reply that arrives after the fragment is detached is
                                    // ignored, so the activity is left alone.
                                    if (!isAdded()) {
                                        return;
                                    }
                                    AlfwUtil.hideWaitDialog();
                                    if (p_saved) {
                                        ToastUtil.show(getActivity(), "Reclamação registrada com sucesso!");
                                        getActivity().finish();
                                    } else {
                                        ToastUtil.show(getActivity(), "Não foi possível registrar a reclamação. Tente novamente.");
                                        m_buttonSubmit.setText(R.string.Save);
                                    }
                                }
                            });
                        } else {
                            ToastUtil.show(getActivity(), "Selecione o tipo de reclamação.");
                            AlfwUtil.hideWaitDialog();
                            m_buttonSubmit.setText(R.string.Save);
                        }
                    }
                });
    }

    private void buildComplaintNote() {
        m_complaintNote = new EditText(getActivity());
        // Multi-line display lets long notes wrap on screen, while the watcher below keeps the
        // text itself free of line breaks.
        m_complaintNote.setSingleLine(false);
        // Strips line breaks typed into the note
        m_complaintNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable p_string) {
                // Walks from the end so that removing a character never shifts the positions still
                // to be checked. For example, "a\nb\n" loses index 3, then index 1, leaving "ab".
                // Editing the Editable here calls the watcher again, which drops the breaks left
                // before this one, so the walk goes on from no further than the new end.
                for (int i = p_string.length(); i > 0; i = Math.min(i - 1, p_string.length()))
                    if (p_string.subSequence(i - 1, i).toString().equals("\n"))
                        p_string.replace(i - 1, i, "");
            }
        });
        // The length filter caps the note at 255 characters, and typed or pasted text past that is
        // cut off. setFilters replaces any filters the EditText already had.
        int maxLength = 255;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        m_complaintNote.setFilters(fArray);
    }

    /*
    // MAIN METHODS
    */
    protected void createMembers() throws Exception {
        // The builders only create widgets and start the type load. None of them reads m_line, and
        // the submit listener reads it only on click, so fetching the line last is enough.
        buildComplaintTypeSpinner();
        buildComplaintNote();
        buildSubmitButton();

        LineComplaintTabActivity v_activity = (LineComplaintTabActivity) getActivity();
        m_line = v_activity.getLine();
        // The header fragment is only created here; getActivityBody commits it into its container.
        m_lineInfoFragment = LineInfoFragment.newInstance(m_line);
    }

    /**
     * Needs createMembers to have run first, because it calls methods on the combo box, note and
     * button it made and adds them to the layout.
     */
    protected View getActivityBody() throws Exception {

        /*
         // MAIN SCROLL
        */
        ScrollView v_viewScroll = new ScrollView(getActivity());

        /*
         // MAIN CONTAINER
        */
        VLayout v_viewContainer = new VLayout(getActivity());

        /*
        // LINE INFORMATION FRAGMENT
        */
        Layout v_lineInfoFragmentLayout = new VLayout(getActivity());
        v_lineInfoFragmentLayout.setId(R.id.lineComplaintLineInfoFragment);

        // The layout gets a fixed id so the transaction can place the line info fragment into it.
        // commit() takes effect later, once the layout is in the hierarchy returned below. The
        // child manager brings the header back with this view; replace leaves one.
        FragmentTransaction v_transaction = getChildFragmentManager().beginTransaction();
        v_transaction.replace(v_lineInfoFragmentLayout.getId(), m_lineInfoFragment);
        v_transaction.commit();
        v_viewContainer.addView(v_lineInfoFragmentLayout);

        /*
         // LINE
        */
        v_viewContainer.addView(new LineSeparator(getActivity()));

        /*
         // COMPLAINT TYPE COMBO BOX
        */
        v_viewContainer.addView(new LabelTitle(getActivity(), R.string.complaint_type, R.string.fa_bullhorn));
        // 10 px of bottom padding separates the combo box from the note title below it.
        m_complaintTypeComboBox.setPadding(0,0,0, 10);
        v_viewContainer.addView(m_complaintTypeComboBox);

        /*
         // COMPLAINT NOTE
        */
        LabelTitle v_label = new LabelTitle(getActivity(), R.string.note, R.string.fa_file_text_o);
        // No bottom padding keeps the note title directly above its field.
        v_label.setPaddingBottom(0);
        v_viewContainer.addView(v_label);
        v_viewContainer.addView(m_complaintNote);

        /*
         // SUBMIT BUTTON
        */
        LinearLayout buttonLayout= new LinearLayout(getActivity());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content keeps the button at its natural size, so the centered row can place it in
        // the middle.
        LinearLayout.LayoutParams buttonParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        buttonLayout.addView(m_buttonSubmit);
        m_buttonSubmit.setLayoutParams(buttonParams);

        v_viewContainer.addView(buttonLayout);

        // A ScrollView takes a single direct child, so every section goes into one vertical
        // container that scrolls when the form is taller than the screen.
        v_viewScroll.addView(v_viewContainer);
        return v_viewScroll;
    }

}
