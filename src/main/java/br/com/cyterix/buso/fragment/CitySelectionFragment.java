/*
 * Lets the user pick a city from a list and reports the choice, or null on cancel, to the host
 * activity through citySelectionListener. onAttach requires the activity to implement that
 * interface. onCreateView binds the list to the data field through a CityAdapter, and onDetach
 * drops the listener so that later callbacks are ignored.
 */
package br.com.cyterix.buso.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.adapter.CityAdapter;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Country;

import java.util.ArrayList;
import java.util.List;

public class CitySelectionFragment extends BusoBaseFragment {
    Button m_searchButton;
    Button m_cancelButton;
    EditText m_etSearchbox;
    ListView m_lv_cities;
    CityAdapter adapter;
    List<City> data=new ArrayList<City>();

    private citySelectionListener m_listener;
    private static final int CRITERIA_MIN_LENGTH = 3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_selection, container, false);

        //Get the component references
        m_cancelButton = (Button) view.findViewById(R.id.citySelection_CancelButton);
        m_searchButton = (Button) view.findViewById(R.id.citySelection_SearchButton);
        m_etSearchbox = (EditText) view.findViewById(R.id.citySelection_etSearchbox);
        m_lv_cities = (ListView) view.findViewById(R.id.citySelection_lv);
        adapter=new CityAdapter(getActivity(), data);
        m_lv_cities.setAdapter(adapter);

        m_cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        m_lv_cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This listener is replaced by the one set just below, since a ListView keeps only
                // one item click listener.
                retornarSelecao(data.get(position));
            }
        });

        m_lv_cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city is taken from the list's adapter at the clicked position rather than
                // from data.
                final City v_selectedCity = (City) parent.getAdapter().getItem(position);
                retornarSelecao(v_selectedCity);
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            // A failed cast is rethrown with a message naming the interface, so a wrong host fails
            // when the fragment attaches rather than on the first selection.
            m_listener = (citySelectionListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement CitySelectionFragment.citySelectionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that retornarSelecao does nothing once the fragment is detached.
        m_listener = null;
    }

    private void cancel(){
        // Cancelling is reported as a null city through the same callback as a pick.
        retornarSelecao(null);
    }

    private void retornarSelecao(City p_cidadeSelecionada){
        if (m_listener != null) {
            m_listener.setCity(p_cidadeSelecionada);
        }
    }

    /**
     * Contract for the host activity; this fragment calls only setCity.
     */
    public interface citySelectionListener {
        void setCity(City p_city);
        List<City> getCityList(Country p_country, String p_cityName);
        List<Country> getCountryList();
    }
}
