/*
 * Builds the header card for a stop (Ped) from an inflated layout resource. The card shows the
 * stop's address or title, its reference text, an optional extra message and two optional buttons.
 * The constructor stores its flags first and then builds the layout. configure must run before any
 * view is filled, because it sets the colours, icon and reference text that the rest of
 * prepareLayout reads. The compressed style uses black text on white, the plain icon and a
 * shortened reference. The other style uses white text on the button colour, the white icon and
 * the full reference.
 */
package br.com.cyterix.buso.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.BusoBaseActivity;
import br.com.cyterix.buso.activity.SatisfactionPedActivity;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.Ped;
import br.com.cyterix.buso.task.LoadContributionBestContributorForPedTask;
import br.com.cyterix.buso.util.AppUtil;

import org.json.JSONObject;

public class PedInfo extends VLayout {
    /**
     * This is the longest reference the compressed header keeps before it cuts the text and adds
     * "...".
     */
    private static final int MAX_CHARACTER_REFERENCE = 120;
    private Ped m_ped;
    private String m_referenceText;
    private boolean m_showSatisfactionLink;
    private boolean m_cabecalhoComprimido;
    private boolean m_showBestContributorLink = false;
    private Integer m_textColor;
    private Integer m_backgroundColor;
    private Integer m_iconBus;
    private String m_extraMessage;

    public PedInfo(Context p_context, boolean p_cabecalhoComprimido, Ped p_ped, String p_message, boolean p_showSatisfactionLink, boolean p_showBestContributorLink) {
        super(p_context);

        m_showSatisfactionLink = false;
        m_showBestContributorLink = false;
        m_ped = p_ped;
        m_extraMessage = p_message;
        m_showSatisfactionLink = p_showSatisfactionLink;
        m_cabecalhoComprimido = p_cabecalhoComprimido;
        m_showBestContributorLink = p_showBestContributorLink;

        this.addView(prepareLayout());
    }

    private View prepareLayout() {

        configure();

        // Each button needs two things before it shows: its constructor flag and the current
        // city's matching permission.
        final City v_city = Device.getInstance().getCurrentCity();

        LayoutInflater v_inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = v_inflater.inflate(R.layout.fragment_ped_info, null);

        LinearLayout v_linearLayout = (LinearLayout) view.findViewById(R.id.llPedInfo);
        v_linearLayout.setBackgroundColor(m_backgroundColor);

        ImageView v_ivBus = (ImageView) view.findViewById(R.id.ivPedInfoBus);
        v_ivBus.setImageResource(m_iconBus);

        TextView v_tvPedName = (TextView) view.findViewById(R.id.pedInfoPedName);
        v_tvPedName.setTextColor(m_textColor);
        v_tvPedName.setText(getPedText(m_ped));
        v_tvPedName.setPadding(0, 0, 0, 15);

        Button v_btSatisfaction = (Button) view.findViewById(R.id.btShowPedSatisfaction);
        // For example, if p_showSatisfactionLink is true but the city cannot register
        // satisfaction, the button is GONE and takes no space.
        v_btSatisfaction.setVisibility(m_showSatisfactionLink && v_city.getCanRegistrySatisfaction() ? VISIBLE : GONE);
        v_btSatisfaction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast expects this view's context to be a BusoBaseActivity. Any other context
                // throws ClassCastException on click.
                SatisfactionPedActivity.startActivity(((BusoBaseActivity) getContext()), m_ped);
            }
        });

        //Best Contributor
        Button v_btBestContributor = (Button) view.findViewById(R.id.btShowPedBestContributor);
        v_btBestContributor.setVisibility(m_showBestContributorLink && v_city.getAcceptContribution() ? VISIBLE : GONE);
        v_btBestContributor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBestContributor();
            }
        });

        TextView v_tvPedReference = (TextView) view.findViewById(R.id.pedInfoPedReference);
        v_tvPedReference.setTextColor(m_textColor);
        v_tvPedReference.setText(m_referenceText);

        // The extra-message view is made visible only for a non-null, non-empty message. Otherwise
        // it keeps the visibility the layout resource gives it.
        if (m_extraMessage != null && !m_extraMessage.isEmpty()) {
            TextView v_tvExtra = (TextView) view.findViewById(R.id.tvPedInfoExtra);
            v_tvExtra.setVisibility(VISIBLE);
            v_tvExtra.setText(m_extraMessage);
        }

        return view;
    }

    private void configure() {
        if (m_cabecalhoComprimido) {
            m_textColor = getResources().getColor(R.color.BLACK);
            m_backgroundColor = getResources().getColor(R.color.WHITE);
            m_iconBus = R.drawable.bus_stop;

            // A 150-character reference keeps its first 120 characters and gets "..." added, so
            // 123 characters are shown. A reference of exactly 120 is kept whole. The reference
            // must be non-null here.
            if (m_ped.getReference().length() > MAX_CHARACTER_REFERENCE) {
                m_referenceText = m_ped.getReference().substring(0, MAX_CHARACTER_REFERENCE);
                m_referenceText += "...";
            } else {
                m_referenceText = m_ped.getReference();
            }

        } else {
            m_textColor = getResources().getColor(R.color.WHITE);
            m_backgroundColor = getResources().getColor(R.color.colorButton);
            m_iconBus = R.drawable.bus_stop_white;
            m_referenceText = m_ped.getReference();
        }
    }

    private String getPedText(Ped p_ped) {
        // Returns the first text that is neither null nor blank: the address, else the title, else
        // the display name. For example, an address of "   " and a title of "Central" gives
        // "Central". The chosen value is returned without trimming.
        return p_ped.getAddress() != null && !"".equals(p_ped.getAddress().trim()) ? p_ped.getAddress() : (p_ped.getTitle() != null && !"".equals(p_ped.getTitle().trim()) ? p_ped.getTitle() : p_ped.getDisplayName());
    }

    private TableRow getInfoRow(String p_value) {
        TableRow v_tableRow = new TableRow(this.getContext());
        TableRow.LayoutParams v_tableRowLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        v_tableRow.setLayoutParams(v_tableRowLayoutParams);

        v_tableRow.addView(getTextView(p_value));

        return v_tableRow;
    }

    private TextView getTextView(String p_content) {
        return getTextView(p_content, m_textColor);
    }

    private TextView getTextView(String p_content, Integer p_color) {
        TextView v_textView = new TextView(getContext());
        TableRow.LayoutParams v_tableRowLayou = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        v_textView.setLayoutParams(v_tableRowLayou);

        v_textView.setText(p_content);
        if (p_color != null) {
            v_textView.setTextColor(getResources().getColor(p_color));
        }
        v_textView.setSingleLine(false);
        v_textView.setPadding(10, 10, 10, 10);

        return v_textView;
    }

    private void showBestContributor() {
        try {
            // The anonymous task subclass keeps a reference to this view, so its context can be
            // used to show the result when the load ends.
            LoadContributionBestContributorForPedTask v_loadTask = new LoadContributionBestContributorForPedTask() {
                @Override
                protected void onPostExecute(JSONObject p_json) {
                    // Shows the result once the task ends. Any exception is only printed, and
                    // nothing is shown.
                    try {
                        AppUtil.showBestContributor(getContext(), p_json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The task runs in the background. This try only catches failures while starting the
            // task, and errors in showing the result are handled in onPostExecute.
            v_loadTask.execute(m_ped, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
