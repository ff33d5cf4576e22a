/*
 * Shows the screen for sending a bio and turns one text view into a tappable link to the coaching
 * staff page.
 */
package com.telnovex.ppa.fragments.coach_reg;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;

public class SendBioFragment extends Fragment {

    public static Fragment newInstance() {
        return  new SendBioFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_bio, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView bioLinkTxt = getActivity().findViewById(R.id.bio_link);
        // LinkMovementMethod makes the anchor respond to taps; without it the HTML link would
        // render but not open. The text is parsed from an HTML string so that the visible word
        // carries the link target.
        bioLinkTxt.setMovementMethod(LinkMovementMethod.getInstance());
        bioLinkTxt.setText(Html.fromHtml("<a href='https://www.coaching.example/our-coaching-staff//'> HERE </a>"));
    }
}
