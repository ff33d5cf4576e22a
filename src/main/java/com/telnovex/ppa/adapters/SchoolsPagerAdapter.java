/*
 * Builds ViewPager pages, one card per school. Each card is coloured by position from the
 * card_colors resource array and shows the school's name, description and grades. Its select
 * button passes that school to the listener. Card views are tracked in a list indexed by position,
 * so a CardAdapter caller can reach the live card for a page. A slot is set when the pager creates
 * the page and cleared when it destroys it.
 */
package com.telnovex.ppa.adapters;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.SchoolsResponse;
import com.telnovex.ppa.listeners.SchoolSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SchoolsPagerAdapter extends PagerAdapter implements CardAdapter{

    /**
     * Replaced by the constructor argument, so the empty list here is never used for counting.
     */
    private List<SchoolsResponse> schools = new ArrayList<>();
    /**
     * Kept parallel to schools: slot i holds page i's card while that page exists, and null
     * otherwise.
     */
    private List<CardView> mViews;
    /**
     * Stays 0 until the first card is created, then holds that card's elevation for every later
     * card.
     */
    private float mBaseElevation;
    /**
     * Indexed by page position, so it needs at least as many entries as there are schools;
     * otherwise instantiateItem throws.
     */
    private String[] colors = PPAApp.app().getResources().getStringArray(R.array.card_colors);
    private SchoolSelectedListener listener;

    public SchoolsPagerAdapter(List<SchoolsResponse> schools, SchoolSelectedListener listener){
        mViews = new ArrayList<>();
        this.schools = schools;
        // Pre-fills one null per school so that set(position, ...) in instantiateItem and
        // destroyItem has a slot to write.
        for(int i=0;i<schools.size();i++){
            mViews.add(null);
        }
        this.listener = listener;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    @Override
    public boolean isViewFromObject(@androidx.annotation.NonNull View view, @androidx.annotation.NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so a page matches only its own
        // view.
        return view.equals(o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@androidx.annotation.NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(PPAApp.app()).inflate(R.layout.schools_viewpager_item, container, false);
        // The PagerAdapter contract needs the page added to the container here; the pager does not
        // add it.
        container.addView(view);
        bind(schools.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);
        cardView.setCardBackgroundColor(Color.parseColor(colors[position]));
        // Only the first created card sets the base. If a card's elevation is 0, the next card is
        // read again.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // The maximum elevation is the base scaled by the factor, so the same headroom is left on
        // every card.
        cardView.setMaxCardElevation(mBaseElevation * CardAdapter.MAX_ELEVATION_FACTOR);
        // Records the live card so getCardViewAt(position) can return it.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(@androidx.annotation.NonNull ViewGroup container, int position, @androidx.annotation.NonNull Object object) {
        container.removeView((View) object);
        // Clears the slot so getCardViewAt returns null for pages the pager has dropped.
        mViews.set(position, null);
    }

    private void bind(SchoolsResponse schoolsResponse, View view) {
        TextView name = view.findViewById(R.id.school_name_tv);
        TextView description = view.findViewById(R.id.school_description_tv);
        TextView grades = view.findViewById(R.id.school_grades_tv);
        Button register = view.findViewById(R.id.select_button);
        name.setText(schoolsResponse.getName());
        description.setText(schoolsResponse.getDescription());
        // Example: grades "K-5" shows as "Grades: K-5".
        grades.setText("Grades: "+schoolsResponse.getGrades());

        // The lambda captures this school, so each page's button always reports its own entry.
        register.setOnClickListener( v -> {
            Log.i("SchoolAdapter", "bind: "+schoolsResponse.getName()+"; "+schoolsResponse.getId());
            listener.schoolSelected(schoolsResponse);
        });

    }


}
