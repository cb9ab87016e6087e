/*
 * Builds a form for filing a complaint about a stop (Ped), taken from the hosting
 * PedComplaintTabActivity. createMembers builds the complaint-type combo box, the note field and
 * the save button, and starts loading the complaint types. getActivityBody then lays these out
 * under a stop header shown by a child PedInfoFragment. Saving checks the type and stop, fills a
 * Complaint with the note, location and device email, and sends it; on success the activity
 * finishes.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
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
import br.com.cyterix.buso.activity.PedComplaintTabActivity;
import br.com.cyterix.buso.model.Complaint;
import br.com.cyterix.buso.model.ComplaintType;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.task.LoadPedComplaintsTask;
import br.com.cyterix.buso.util.AppUtil;
import br.com.cyterix.buso.view.LineSeparator;

import java.util.LinkedHashMap;

public class PedComplaintFormFragment extends BusoBaseFragment {
	private LoadPedComplaintsTask m_loadPedComplaintsTask;
	private PedInfoFragment m_pedInfoFragment;
	ComboBoxControl<ComplaintType> m_complaintTypeComboBox;
	EditText m_complaintNote;
	private Button m_buttonSubmit;
	private Ped m_ped;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stays null when building throws, since the exception is only printed, and the fragment
		// then shows no view.
		View v_ret = null; 
		try {
			createMembers();
			v_ret = this.getActivityBody();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return v_ret;
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }
	 
	/**
	 * Builds the combo box empty, so it exists before getActivityBody adds it; the complaint types
	 * fill it once loaded.
	 */
	private void buildComplaintTypeSpinner(){
		m_loadPedComplaintsTask = new LoadPedComplaintsTask() {
			@Override
			protected void onPostExecute(LinkedHashMap p_complaintTypes) {
				// Drops the loaded types when the fragment is no longer attached, so no detached
				// view is updated.
				if (!isAdded()) {
					return;
				}
				m_complaintTypeComboBox.setValueMap(p_complaintTypes);
				AlfwUtil.hideWaitDialog();
			}
		};
		try { 
			// A host other than PedComplaintTabActivity fails this cast; the exception is only
			// printed, leaving the combo box null and the task not started.
			PedComplaintTabActivity v_activity = (PedComplaintTabActivity)this.getActivity(); 
			m_complaintTypeComboBox = new ComboBoxControl<ComplaintType>(v_activity, new LinkedHashMap<ComplaintType, String>(), null, true, false);

			m_loadPedComplaintsTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	private void buildSubmitButton(){
		m_buttonSubmit = AppUtil.createButtonLeftIcon(getActivity(), AlfwUtil.getString(R.string.Save), getResources().getDrawable(R.drawable.ic_action_save), new View.OnClickListener() {			
			@Override
			public void onClick(View p_v) { 
				// Shows the wait text at once; while the fragment stays attached, every path below
				// either puts Save back or finishes the activity.
				m_buttonSubmit.setText(R.string.wait);
				
				AlfwUtil.hideKeyboard(getActivity(), m_complaintNote);
				AlfwUtil.showWaitDialog(); 
				// A missing type or a missing stop ends the click here, and the wait dialog and
				// the button text are restored.
				if (m_complaintTypeComboBox.getValue() == null || m_ped == null){ 
					ToastUtil.show(getActivity(), "Selecione o tipo de reclamação.");
					AlfwUtil.hideWaitDialog();
					m_buttonSubmit.setText(R.string.Save);
				} 
				else{
					Complaint v_complaint = new Complaint();									
					v_complaint.setComplaintType(m_complaintTypeComboBox.getValue());
					v_complaint.setNote(m_complaintNote.getText().toString());

					PedComplaintTabActivity v_activity = (PedComplaintTabActivity)getActivity();
					// Latitude and longitude are set only when the activity has a location;
					// otherwise they keep whatever the Complaint starts with.
					if (v_activity.getCurrentLocation() != null) {
						v_complaint.setLatitude(v_activity.getCurrentLocation().getLatitude());
						v_complaint.setLongitude(v_activity.getCurrentLocation().getLongitude());
					}
					v_complaint.setEmail(Device.getInstance().getEmail());
					v_complaint.setPed(m_ped);
					v_complaint.savePedComplain(new ValueCallback<Boolean>() {
						@Override
						public void onExecute(Boolean p_saved) {
							// A reply that arrives after the fragment has left is ignored, so the
							// wait dialog is not hidden from here.
							if (!isAdded()) {
								return;
							}
							AlfwUtil.hideWaitDialog();
							if (p_saved) {
								ToastUtil.show(getActivity(), "Reclamação registrada com sucesso!");
								// Closes the whole tab activity, not only this form.
								getActivity().finish();
							} else {
								ToastUtil.show(getActivity(), "Não foi possível registrar a reclamação. Tente novamente.");
								m_buttonSubmit.setText(R.string.Save);
							}
						}
					});
				}
			}
		});
	}
	
	private void buildComplaintNote(){
		// A multi-line editor whose newlines the watcher strips, so long text wraps on screen but
		// holds no line breaks.
		m_complaintNote = new EditText(getActivity());
		m_complaintNote.setSingleLine(false);		
		m_complaintNote.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence p_s, int p_start, int p_before, int p_count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence p_s, int p_start, int p_count, int p_after) {
			}
			
			@Override
			public void afterTextChanged(Editable p_string) {
				// Walks backwards so that removing a character does not shift the positions still
				// to be checked. For example, "a\nb" becomes "ab". Removing one calls the watcher
				// again, which may shorten the text further, so the walk never goes past its end.
				for (int i = p_string.length(); i > 0; i = Math.min(i - 1, p_string.length()))
	            {
	                CharSequence v_subsequence = p_string.subSequence(i-1, i);
	                if(v_subsequence.toString().equals("\n"))
	                {
	                    p_string.replace(i-1, i, "");
	                }
	            }
			}
		});
		
		// Caps the note at 255 characters, whether typed or pasted; setFilters replaces any
		// filters the EditText already had.
		int maxLength = 255;
		InputFilter[] v_fArray = new InputFilter[1];
		v_fArray[0] = new InputFilter.LengthFilter(maxLength);
		m_complaintNote.setFilters(v_fArray);
		    
	}
	
	/**
	 * Must run before getActivityBody, which adds the views built here and places
	 * m_pedInfoFragment; the stop read here also feeds the submit check.
	 */
	protected void createMembers() throws Exception {
		buildComplaintTypeSpinner();
		buildComplaintNote();
		buildSubmitButton();
		
		// Busca o ponto do fragment 
		PedComplaintTabActivity v_activity = (PedComplaintTabActivity)this.getActivity();
		// May be null; the header then shows no stop data, and a submit stops at the validation
		// toast.
		m_ped = v_activity.getPed();
		m_pedInfoFragment = PedInfoFragment.newInstance(m_ped);
	}

	/**
	 * Stacks inside a scroll view the stop header, a separator, the type title and combo box, the
	 * note title and field, and the save button centered in its own row.
	 */
	protected View getActivityBody() throws Exception {
		ScrollView v_viewScroll = new ScrollView(getActivity());
		VLayout v_viewContainer = new VLayout(getActivity());		
	
		// Ponto atual  
		Layout v_pedInfoFragmentLayout = new VLayout(getActivity());
		v_pedInfoFragmentLayout.setId(R.id.pedComplaintPedInfoFragment);
		
		// commit() only schedules the transaction, so the container is added to the hierarchy
		// below before the fragment is placed in it. The child manager brings the header back
		// with this view; replace leaves one.
		getChildFragmentManager()
				.beginTransaction()
				.replace(v_pedInfoFragmentLayout.getId(), m_pedInfoFragment).commit();

		v_viewContainer.addView(v_pedInfoFragmentLayout);
		v_viewContainer.addView(new LineSeparator(getActivity()));
		
		// Tipo de reclamação
		v_viewContainer.addView(new LabelTitle(getActivity(), R.string.complaint_type, R.string.fa_bullhorn));
		m_complaintTypeComboBox.setPadding(0, 0, 0, 10);
		v_viewContainer.addView(m_complaintTypeComboBox);
		
		LabelTitle v_label = new LabelTitle(getActivity(), R.string.note, R.string.fa_file_text_o); 
		v_label.setPaddingBottom(0);
		// Nota
		v_viewContainer.addView( v_label ); 
		v_viewContainer.addView(m_complaintNote);
		
		LinearLayout buttonLayout = new LinearLayout(getActivity());
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.addView(m_buttonSubmit);
        m_buttonSubmit.setLayoutParams(buttonParams);
        
        v_viewContainer.addView(buttonLayout);
		
		v_viewScroll.addView(v_viewContainer);
		return v_viewScroll;
	}

}
