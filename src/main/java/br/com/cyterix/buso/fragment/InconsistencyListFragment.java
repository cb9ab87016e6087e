/*
 * Loads a list of inconsistencies from the server off the UI thread, shows them in a RecyclerView
 * and opens the details screen for a chosen item. onCreateView builds the view with an empty
 * adapter, so setData only swaps the list that the adapter holds. getInconsistencyList runs
 * BusoServer.listInconsistency in an AsyncTask and, back on the UI thread, shows either the result
 * or a toast. The adapter receives this fragment, and showInconsistency starts
 * InconsistencyDetailsActivity with the item's oid.
 */
package br.com.cyterix.buso.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.cyterix.buso.R;
import br.com.cyterix.buso.activity.InconsistencyDetailsActivity;
import br.com.cyterix.buso.adapter.InconsistencyListAdapter;
import br.com.cyterix.buso.model.Inconsistency;
import br.com.cyterix.buso.util.BusoServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragmento de lista de inconsistências.
 */
public class InconsistencyListFragment extends BusoBaseFragment {
    /**
     * Kind codes that callers can pass to listInconsistencies.
     */
    public static final String INCONSISTENCY_KIND_LINE = "LINHA";
    public static final String INCONSISTENCY_KIND_PED = "PED";
    private InconsistencyListAdapter m_adapter;

    List<Inconsistency> m_inconsistencyList;

    RecyclerView m_rvInconsistencyList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_inconsistency_list, container, false);

        m_rvInconsistencyList = (RecyclerView) view.findViewById(R.id.rvInconsistencyList);

        RecyclerView.LayoutManager rlm = new LinearLayoutManager(getActivity());
        m_rvInconsistencyList.setLayoutManager(rlm);

        // The list starts empty so the RecyclerView has an adapter before any data arrives. Later
        // results reach it through setData.
        m_adapter = new InconsistencyListAdapter(new ArrayList<Inconsistency>(), this);
        m_rvInconsistencyList.setAdapter(m_adapter);

        return view;
    }

    protected void listInconsistencies(String p_kind) {
        // Every request from here carries an empty type, so only p_kind differs between calls.
        String v_type = "";

        getInconsistencyList(p_kind, v_type);
    }

    public void setData(List<Inconsistency> p_inconsistencyList) {
        m_inconsistencyList = p_inconsistencyList;
        // This must run on the UI thread after onCreateView, because m_adapter is created there
        // and notifyDataSetChanged redraws the view.
        m_adapter.setList(m_inconsistencyList);
        m_adapter.notifyDataSetChanged();
    }

    public void getInconsistencyList(final String p_kind, final String p_type) {
        new AsyncTask<Void, Void, List<Inconsistency>>() {
            @Override
            protected List<Inconsistency> doInBackground(Void... params) {
                // Starting with an empty list means a failed request still returns a non-null
                // result to onPostExecute.
                List<Inconsistency> v_inconsistencyList = new ArrayList<Inconsistency>();
                try {
                    v_inconsistencyList = BusoServer.listInconsistency(p_kind, p_type);
                } catch (Exception e) {
                    // doInBackground runs on a worker thread. If the fragment is no longer added,
                    // getActivity may be null, so it returns the empty list without a toast.
                    if (!isAdded()) {
                        return v_inconsistencyList;
                    }
                    // A Toast must be shown from the UI thread, so it is posted there from the
                    // worker thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_connection_to_buso_server_this_time), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                return v_inconsistencyList;
            }

            @Override
            protected void onPostExecute(List<Inconsistency> p_inconsistencyList) {
                if (!isAdded()) {
                    return;
                }
                // An empty list, including the one returned after a failed request, leaves the
                // shown list unchanged and shows a no-results toast. As a result, a failure shows
                // both the connection toast and this one.
                if (p_inconsistencyList != null && p_inconsistencyList.size() > 0) {
                    setData(p_inconsistencyList);
                }
                else {
                    // onPostExecute already runs on the UI thread, so runOnUiThread runs this
                    // toast at once.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_inconsistencies_were_found), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.execute();
    }

    public void showInconsistency(Inconsistency p_inc) {
        if (p_inc != null) {
            Intent showDetailsInconsistencyIntent = new Intent(getActivity(), InconsistencyDetailsActivity.class);
            // The details activity receives the oid under the key incOid. A null p_inc opens
            // nothing.
            showDetailsInconsistencyIntent.putExtra("incOid", p_inc.getOid());
            startActivity(showDetailsInconsistencyIntent);
        }
    }
}
