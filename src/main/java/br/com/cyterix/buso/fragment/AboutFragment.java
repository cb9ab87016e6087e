/*
 * Builds the about screen's view in code, with no XML layout: a scrolling column holding the app
 * title and a version line. Both come from a VersionInfo built for this app's own package name.
 */
package br.com.cyterix.buso.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import br.com.cyterix.alfw.util.VersionInfo;
import br.com.cyterix.alfw.view.Label;
import br.com.cyterix.alfw.view.LabelTitle;
import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.buso.R;

/**
 * The body of the about screen (the fragment of AboutActivity's layout): the app's name and
 * version, read from the installed package as Settings does.
 */
public class AboutFragment extends BusoBaseFragment {

    @Override
    public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
        VersionInfo v_versionInfo = new VersionInfo(getActivity(), getActivity().getPackageName());

        // A ScrollView takes a single direct child, so the title and the version label go into one
        // vertical layout, which is added to it last.
        ScrollView v_viewContainer = new ScrollView(getActivity());
        Layout v_vLayout = new VLayout(getActivity());
        v_vLayout.setPadding(10, 10, 10, 10);

        v_vLayout.addView(new LabelTitle(getActivity(), v_versionInfo.getTitle()));

        // The version resource is formatted with two arguments: the formatted version first, then
        // the version code.
        Label v_versionLabel = new Label(getActivity(), getResources().getString(R.string.about_version,
                v_versionInfo.getFormatedVersion(), v_versionInfo.getVersionCode()));
        v_versionLabel.setPadding(10, 0, 10, 10);
        v_vLayout.addView(v_versionLabel);

        v_viewContainer.addView(v_vLayout);
        return v_viewContainer;
    }
}
