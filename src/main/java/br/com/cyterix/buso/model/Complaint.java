package br.com.cyterix.buso.model;

import android.os.AsyncTask;

import br.com.cyterix.alfw.util.ValueCallback;
import br.com.cyterix.buso.util.BusoServer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A complaint about a line or a Ped, sent to the server in the background. Coordinates and email
 * are optional.
 */
public class Complaint implements Serializable
{
	// ##############################################################
	// Fields
	//

	private static final long serialVersionUID = 1L;

	private ComplaintType m_complaintType;
	private Ped m_ped;
	private Line m_line;
	private String m_note;
	private Double m_latitude;
	private Double m_longitude;
	private String m_email;

	// ##############################################################
	// Getters and Setters
	//
	public String getNote()
	{
		return m_note;
	}

	public String getEmail()
	{
		return m_email;
	}

	public void setEmail(String p_email)
	{
		m_email = p_email;
	}

	public ComplaintType getComplaintType()
	{
		return m_complaintType;
	}

	public Ped getPed()
	{
		return m_ped;
	}

	public Line getLine()
	{
		return m_line;
	}

	public void setLine(Line p_line)
	{
		m_line = p_line;
	}

	public Double getLatitude()
	{
		return m_latitude;
	}

	public Double getLongitude()
	{
		return m_longitude;
	}

	public void setNote(String p_note)
	{
		m_note = p_note;
	}

	public void setComplaintType(ComplaintType p_complaintType)
	{
		m_complaintType = p_complaintType;
	}

	public void setPed(Ped p_ped)
	{
		m_ped = p_ped;
	}

	public void setLatitude(Double p_latitude)
	{
		m_latitude = p_latitude;
	}

	public void setLongitude(Double p_longitude)
	{
		m_longitude = p_longitude;
	}

	// ##############################################################
	// DAO Methods
	//

	/**
	 * Salvar uma reclamacao de uma linha
	 */
	public void saveLineComplain(final ValueCallback<Boolean> p_onSaved)
	{
		// Posts on a background task and returns at once. Failures are printed, and p_onSaved
		// learns on the UI thread whether the server took the complaint.
		new AsyncTask<Void, Void, Boolean>()
		{
			@Override
			protected Boolean doInBackground(Void... p_params)
			{
				Boolean v_saved;
				try
				{
					List<NameValuePair> v_params = new ArrayList<NameValuePair>();

					// Type and line must be set, each with an oid. Otherwise the call throws
					// inside the try and the complaint is reported as not saved.
					v_params.add(new BasicNameValuePair("complaint.complaintTypeOid", getComplaintType().getOid().toString()));
					v_params.add(new BasicNameValuePair("complaint.lineOid", getLine().getOid().toString()));
					v_params.add(new BasicNameValuePair("complaint.note", getNote()));

					// Optional fields are added only when set, so the server sees them as absent,
					// not empty.
					if (getLatitude() != null)
						v_params.add(new BasicNameValuePair("complaint.latitude", getLatitude().toString()));

					if (getLongitude() != null)
						v_params.add(new BasicNameValuePair("complaint.longitude", getLongitude().toString()));

					if (getEmail() != null)
						v_params.add(new BasicNameValuePair("complaint.email", getEmail().toString()));

					// No answer (the server unreachable or failing) means not saved.
					v_saved = BusoServer.saveLineComplaint(v_params) != null;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					v_saved = false;
				}

				return v_saved;
			}

			protected void onPostExecute(Boolean p_success)
			{
				p_onSaved.onExecute(p_success);
			};
		}.execute();
	}

	/**
	 * Salvar uma reclamacao de um ponto
	 */

	public void savePedComplain(final ValueCallback<Boolean> p_onSaved)
	{
		// Works like saveLineComplain, but sends pedOid instead of lineOid.
		new AsyncTask<Void, Void, Boolean>()
		{
			@Override
			protected Boolean doInBackground(Void... p_params)
			{
				Boolean v_saved;
				try
				{
					List<NameValuePair> v_params = new ArrayList<NameValuePair>();

					// Type and Ped must be set, each with an oid. Otherwise a stack trace is
					// printed and the complaint is reported as not saved.
					v_params.add(new BasicNameValuePair("complaint.complaintTypeOid", getComplaintType().getOid().toString()));
					v_params.add(new BasicNameValuePair("complaint.pedOid", getPed().getOid().toString()));
					v_params.add(new BasicNameValuePair("complaint.note", getNote()));

					if (getLatitude() != null)
						v_params.add(new BasicNameValuePair("complaint.latitude", getLatitude().toString()));

					if (getLongitude() != null)
						v_params.add(new BasicNameValuePair("complaint.longitude", getLongitude().toString()));

					if (getEmail() != null)
						v_params.add(new BasicNameValuePair("complaint.email", getEmail().toString()));

					v_saved = BusoServer.savePedComplaint(v_params) != null;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					v_saved = false;
				}

				return v_saved;
			}

			protected void onPostExecute(Boolean p_success)
			{
				p_onSaved.onExecute(p_success);
			};
		}.execute();
	}

}
