/*
 * Reuses the inherited inconsistency list view and, once it is built, asks the inherited
 * listInconsistencies for the "PED" kind.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PedInconsistencyListFragment extends InconsistencyListFragment{

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		View v_view = super.onCreateView(inflater, container, savedInstanceState);
		listInconsistencies("PED");
		
		return v_view;
	}
}
