/*
 * Lists inconsistencies of the "LINHA" kind, reusing the parent fragment's view.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LineInconsistencyListFragment extends InconsistencyListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v_view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs only after the superclass has created the view, which is then returned unchanged.
        listInconsistencies("LINHA");
        return v_view;
    }
}
