/*
 * Pages program cards for a ViewPager, building each page from a JSON object and coloring it by
 * its position in the card_colors resource array. Each instantiated card is recorded by position,
 * so CardAdapter callers can read the card view and the base elevation. A card's select button
 * hands that page's JsonObject to the listener. mViews always has one slot per program, and the
 * slot holds null while that page is not instantiated.
 */
package com.telnovex.ppa.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.listeners.ProgramSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ProgramPagerAdapter extends PagerAdapter implements CardAdapter {

    private List<JsonObject> programs = new ArrayList<>();
    private List<CardView> mViews;
    private ProgramSelectedListener listener;
    private float mBaseElevation;
    /**
     * Indexed by page position, so the array needs at least as many entries as there are programs.
     */
    private String[] colors;

    public ProgramPagerAdapter(List<JsonObject> programs, ProgramSelectedListener listener) {
        this.programs = programs;
        this.listener = listener;
        colors = PPAApp.app().getResources().getStringArray(R.array.card_colors);
        // Filled with nulls up front so set(position, …) works for any page, in whatever order the
        // pager creates them.
        mViews = new ArrayList<>();
        for (int i = 0; i < programs.size(); i++) {
            mViews.add(null);
        }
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
        return programs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key returned by instantiateItem is the inflated view itself, so identity with
        // the view is all that matching needs.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(PPAApp.app())
                .inflate(R.layout.viewpager_item, container, false);

        container.addView(view);
        bind(programs.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);
        // Each entry must be a color string that Color.parseColor accepts.
        cardView.setCardBackgroundColor(Color.parseColor(colors[position]));

        // The elevation from the layout is captured the first time it is nonzero and then reused
        // for every later card.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(mBaseElevation * CardAdapter.MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for pages the pager has destroyed.
        mViews.set(position, null);
    }

    private void bind(JsonObject program, View view) {
        TextView schoolNameTv = view.findViewById(R.id.school_name_tv);
        TextView schoolDescriptionTv = view.findViewById(R.id.school_description_tv);
        TextView schoolGradesTv = view.findViewById(R.id.school_grades_tv);
        Button selectBtn = view.findViewById(R.id.select_button);
        schoolNameTv.setText(program.get("name") != null ? program.get("name").getAsString() : "");
        // "ages" takes priority over "grades". Both are added through getAsString().
        schoolGradesTv.setText(program.get("ages") != null ? "Ages: " + program.get("ages").getAsString() : program.get("grades") != null ? "Grades: " + program.get("grades").getAsString() : "");
        // Each optional field adds one line ending in a newline, and missing fields are skipped.
        // For example, description "Fun" with sports "Tennis" gives "Fun\nSports: Tennis\n".
        String description = program.get("description") != null ? program.get("description").getAsString() + "\n" : "";
        description += program.get("sports") != null ? "Sports: " + program.get("sports").getAsString() + "\n" : "";
        description += program.get("types") != null ? "Types: " + program.get("types").getAsString() + "\n" : "";
        description += program.get("levels") != null ? "Levels: " + program.get("levels").getAsString() + "\n" : "";
        description += program.get("programs") != null ? "Programs: " + program.get("programs").getAsString() + "\n" : "";
        schoolDescriptionTv.setText(description);
        selectBtn.setOnClickListener(view1 -> {
            listener.programSelected(program);
        });

    }
}
