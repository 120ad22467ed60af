/*
 * Hosts the settings screen inside a child fragment. It inflates a container layout and, once the
 * view exists, runs the activity setup from ActivityUtils and places a new SettingsFragment into
 * that container.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tordaren.androidturbodrive.R;

import app.util.ActivityUtils;

public class ContainerFragment extends Fragment {
    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_container, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ActivityUtils.setupActivity(getActivity());
        // The child fragment manager ties SettingsFragment to this fragment's lifecycle, and
        // replace removes whatever already sits in the container instead of stacking a second
        // copy.
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction backStackRecord = childFragmentManager.beginTransaction();
        backStackRecord.replace(R.id.container, new SettingsFragment());
        backStackRecord.commit();
    }
}
