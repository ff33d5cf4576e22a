/*
 * Displays one static registration step by inflating its layout; it holds no state, reads no
 * arguments and attaches no listeners, so onActivityCreated only calls through to the superclass.
 */
package com.telnovex.ppa.fragments.coach_reg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;

public class SlackStepFragment extends Fragment {

    public static Fragment newInstance() {
        return  new SlackStepFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slack_step, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
