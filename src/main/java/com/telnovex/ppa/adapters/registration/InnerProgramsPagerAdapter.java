/*
 * Pages through a program's background: page 0 shows the program image loaded from a link, and
 * each later page shows one title-and-text entry. getCount adds one page for the image, and
 * instantiateItem maps page p (p > 0) to entry p-1. For example, 3 entries give 4 pages, and page
 * 2 shows entry 1. Each page inflates the same layout and hides whichever half it does not use.
 */
package com.telnovex.ppa.adapters.registration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.programs.BackgroundText;
import com.telnovex.ppa.helper.GlideApp;

import java.util.List;

public class InnerProgramsPagerAdapter extends PagerAdapter {
    private final List<BackgroundText> backgroundTexts;
    private String imageLink;
    private static final String TAG = "InnerProgramsPagerAdap";
    public InnerProgramsPagerAdapter(List<BackgroundText> backgroundTexts,String imageLink) {
        this.backgroundTexts = backgroundTexts;
        this.imageLink=imageLink;
    }

    @Override
    public int getCount() {
        return backgroundTexts.size()+1; //+1 for the image
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key, so matching a view to its key
        // is a plain equality check.
        return view.equals(o);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added, since that view is also the page's key.
        container.removeView((View) object);
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(PPAApp.app()).inflate(R.layout.inner_programs_item, container,false);
        container.addView(view);
        // Each branch sets both halves' visibility explicitly, so the result does not depend on
        // the layout's defaults.
        if(position>0){
            view.findViewById(R.id.back_pager_image).setVisibility(View.GONE);
            view.findViewById(R.id.viewvpager_texts_layout).setVisibility(View.VISIBLE);
            BackgroundText backgroundText = backgroundTexts.get(position-1);
            TextView backText = view.findViewById(R.id.cardview_back_text);
            TextView backTextName = view.findViewById(R.id.cardview_back_text_name);
            backTextName.setText(backgroundText.getTitle());
            backText.setText(backgroundText.getText());
        }
        else{
            view.findViewById(R.id.viewvpager_texts_layout).setVisibility(View.GONE);
            ImageView imageView = view.findViewById(R.id.back_pager_image);
            imageView.setVisibility(View.VISIBLE);
            // Glide sizes the image to 700 pixels on each side before placing it into the view.
            GlideApp.with(PPAApp.app())
                    .load(imageLink)
                    .override(700)
                    .into(imageView);
        }
        return view;
    }
}
