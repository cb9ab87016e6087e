/*
 * Builds, entirely in code, a form with an origin field, a destination field and a search button
 * for directions. onCreateView first creates the widgets through createMembers and then arranges
 * them in getActivityBody. The button's listener reads both fields when clicked. Unless they hold
 * the same text, it passes them to the hosting DirectionsTabActivity, which shows the route on its
 * map. Each field has its own places autocomplete adapter, shows a picked suggestion in a toast,
 * hides the keyboard, and updates its clear button on every text change.
 */
package br.com.cyterix.buso.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.ToastUtil;
import br.com.cyterix.alfw.view.LabelTitle;
import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.alfw.view.controls.CleareableAutoCompleteTextView;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.DirectionsTabActivity;
import br.com.cyterix.buso.util.AppUtil;
import br.com.cyterix.buso.util.autocomplete.PlacesAutoCompleteAdapter;
import br.com.cyterix.buso.view.LineBlank;
import br.com.cyterix.buso.view.LineSeparator;

public class DirectionsFilterFragment extends BusoBaseFragment {
    private LabelTitle m_fromLabel;
    private CleareableAutoCompleteTextView m_from;

    private LabelTitle m_toLabel;
    private CleareableAutoCompleteTextView m_to;
    private Button m_buttonSearch;

    /**
     * Must run before getActivityBody, which adds these widgets to the layout. Each builder
     * creates only its own widget, and the button's listener touches m_from and m_to only when
     * clicked, so the order of these calls among themselves does not matter.
     */
    protected void createMembers(final Context p_context) throws Exception {
        buildFromLabel(p_context);
        buildToLabel(p_context);
        buildFromAutoComplete(p_context);
        buildToAutoComplete(p_context);
        buildSearchButton(p_context);
    }

    private void buildSearchButton(final Context p_context){
        m_buttonSearch = AppUtil.createButtonLeftIcon(
                    p_context,getResources().getString(R.string.action_directions),
                    getResources().getDrawable(R.drawable.ic_search_white),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View p_v) {
                            // The comparison is exact: two empty fields count as equal and are
                            // refused, so at least one field must be filled, while "Av. Paulista"
                            // and "av. paulista" count as different and pass.
                            if(m_from.getText().toString().equals(m_to.getText().toString())) {
                                ToastUtil.show(p_context, getResources().getString(R.string.from_to_are_equals_message));
                                return;
                            }
                            // The host must be a DirectionsTabActivity; any other host throws
                            // ClassCastException here at click time.
                            DirectionsTabActivity v_activity = (DirectionsTabActivity)getActivity();
                            v_activity.showDirectionsOnMap(m_from.getText().toString(), m_to.getText().toString());
                        }
                    });
    }

    private void buildFromLabel(final Context p_context) {
        m_fromLabel = new LabelTitle(p_context, R.string.direction_from, R.string.fa_flag_o);
    }

    private void buildToLabel(final Context p_context) {
        m_toLabel = new LabelTitle(p_context, R.string.direction_to, R.string.fa_flag_checkered);
    }

    private void buildFromAutoComplete(final Context p_context) {
        m_from = new CleareableAutoCompleteTextView(p_context);

        // Each field gets its own adapter instance, so origin and destination suggestions are
        // filtered separately.
        final PlacesAutoCompleteAdapter v_adapter = new PlacesAutoCompleteAdapter(p_context, R.layout.autocomplete);
        v_adapter.setNotifyOnChange(true);
        m_from.setAdapter(v_adapter);
        m_from.setTextColor(getResources().getColor(R.color.BLACK));
        // SRC_IN tints the background drawable with the accent colour and keeps its shape.
        m_from.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        m_from.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter is the final local captured by this listener, so position indexes
                // the same suggestion list the user picked from.
                String v_selectedPlace = v_adapter.getItem(position);
                // Puts the cursor at the start of the chosen text.
                m_from.setSelection(0);

                ToastUtil.show(p_context, v_selectedPlace);
                AlfwUtil.hideKeyboard(p_context, m_from);
            }
        });

        m_from.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows or hides the clear button for the new text, then resets the just-cleared
                // flag so it lasts for a single change.
                m_from.handleClearButton();

                if(m_from.isJustCleared()) {
                    m_from.setJustCleared(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // An empty origin shows this hint; only the hint is set, and the field text stays empty.
        m_from.setHint(R.string.current_location);
    }

    private void buildToAutoComplete(final Context p_context) {
        m_to = new CleareableAutoCompleteTextView(p_context);

        final PlacesAutoCompleteAdapter v_adapter = new PlacesAutoCompleteAdapter(p_context, R.layout.autocomplete);
        v_adapter.setNotifyOnChange(true);
        m_to.setAdapter(v_adapter);
        m_to.setTextColor(getResources().getColor(R.color.BLACK));
        m_to.getBackground().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        m_to.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String v_selectedPlace = v_adapter.getItem(position);
                m_to.setSelection(0);

                ToastUtil.show(p_context, v_selectedPlace);
                AlfwUtil.hideKeyboard(p_context, m_to);
            }
        });

        m_to.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                m_to.handleClearButton();

                if (m_to.isJustCleared()) {
                    m_to.setJustCleared(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The destination uses the same hint as the origin, here passed as a resolved string
        // instead of a resource id.
        m_to.setHint(getResources().getString(R.string.current_location));
    }

    /**
     * Needs createMembers to have run first; otherwise the fields are null and addView fails. Top
     * to bottom: origin label and field, separator, destination label and field, separator, blank
     * spacer, then a centred horizontal row that holds only the search button.
     */
    protected View getActivityBody(final Context p_context) throws Exception {
        Layout v_viewContainer = new VLayout(p_context);

        v_viewContainer.addView(m_fromLabel);
        v_viewContainer.addView(m_from);

        v_viewContainer.addView(new LineSeparator(p_context));

        v_viewContainer.addView(m_toLabel);
        v_viewContainer.addView(m_to);

        v_viewContainer.addView(new LineSeparator(p_context));
        v_viewContainer.addView(new LineBlank(p_context, 10));

        LinearLayout v_layouBotton = new LinearLayout(p_context);
        v_layouBotton.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams v_paramsForm2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v_layouBotton.setGravity(Gravity.CENTER);
        v_layouBotton.addView(m_buttonSearch);
        // WRAP_CONTENT keeps the button at its natural size inside the centred row.
        m_buttonSearch.setLayoutParams(v_paramsForm2);

        v_viewContainer.addView(v_layouBotton);
        return v_viewContainer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v_root = null;
        try {
            // Both steps use the container's context. If the container is null or either step
            // throws, the exception is printed and null is returned, which leaves the fragment
            // without a view.
            createMembers(container.getContext());
            v_root = getActivityBody(container.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v_root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }
}
