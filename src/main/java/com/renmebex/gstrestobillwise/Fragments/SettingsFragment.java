/*
 * Displays the fragment_settings layout and nothing else; this fragment has no state, listeners or
 * data access of its own.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.R;

public class SettingsFragment extends Fragment {
    View view;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }



}
