/*
 * Shows the contract-signing screen and, when its read button is tapped, presents the contract
 * title and text from string resources in a dialog.
 */
package com.telnovex.ppa.fragments.coach_reg;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;

public class SignContractFragment extends Fragment {

    public static Fragment newInstance() {
        return  new SignContractFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_contract, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().findViewById(R.id.read_contract_btn).setOnClickListener(v -> showContractText());
    }


    /**
     * A new dialog is built from the activity context on each tap. Its single OK button only
     * dismisses it and records nothing about the contract.
     */
    private void showContractText() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.contract_header);
        builder.setMessage(R.string.contract_text);
        builder.setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.show();
    }
}
