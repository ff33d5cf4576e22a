/*
 * Fills a RecyclerView with league media tiles, loaded through Glide. An mp4 video tile shows a
 * Google Drive thumbnail and a play button; an image tile loads the file's web content link. Each
 * tile shows a like count parsed from the item's comma-separated heart list. Its heart turns red
 * and stops taking taps once the signed-in user's id is found in that list. Taps go to the
 * LikeMediaListener with the tapped LeagueMedia, and a footer holder binds the league director's
 * details and two navigation buttons.
 */
package com.telnovex.ppa.adapters.league;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.league.LeagueArchivesActivity;
import com.telnovex.ppa.data.model.league.LeagueDetailsResponse;
import com.telnovex.ppa.data.model.league.LeagueMedia;
import com.telnovex.ppa.listeners.LikeMediaListener;
import com.telnovex.ppa.utils.APIUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LeaguePhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LeagueMedia> items;
    LikeMediaListener likeMediaListener;
    LeagueDetailsResponse leagueDetailsResponse;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;
    Context context;

    public LeaguePhotosAdapter(List<LeagueMedia> items, Context context, LeagueDetailsResponse leagueDetailsResponse, LikeMediaListener likeMediaListener) {
        this.items = items;
        this.context = context;
        this.leagueDetailsResponse = leagueDetailsResponse;
        this.likeMediaListener = likeMediaListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType != TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.league_photos_listview_item, parent, false);
            holder = new CustomViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.league_photos_listview_footer, parent, false);
            holder = new CustomFooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CustomViewHolder) {
            CustomViewHolder customViewHolder = (CustomViewHolder) holder;
            // Only the exact MIME string "video/mp4" counts as video; every other media type is
            // loaded as an image.
            boolean isVideo = items.get(position).getMediaType().equals("video/mp4");
            if (isVideo) {
                // Video tiles show a thumbnail fetched from Google Drive by file id instead of the
                // video itself.
                String link = "https://drive.google.com/thumbnail?sz=w320&id=" + items.get(position).getFileId();
                Glide.with(customViewHolder.imageView.getContext())
                        .load(link)
                        .into(customViewHolder.imageView);
                customViewHolder.playImage.setVisibility(View.VISIBLE);
                customViewHolder.playImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeMediaListener.openVideo(items.get(position));
                    }
                });
            } else {
                Glide.with(customViewHolder.imageView.getContext())
                        .load(items.get(position).getFileWebContentLink())
                        .into(customViewHolder.imageView);
                // Hiding the play icon matters because holders are reused, and a holder last bound
                // to a video would otherwise keep its play button visible.
                customViewHolder.playImage.setVisibility(View.GONE);
            }
            // The user id from the token is compared with each like entry after its "_user" text
            // is removed.
            String userId = APIUtils.getUserIdFromToken();
            // The empty check is needed because splitting an empty string yields one empty
            // element, which would show a count of 1; "12_user,34_user" gives two entries.
            List<String> likes = items.get(position).getHeartIt().isEmpty() ? Collections.<String>emptyList()
                    : Arrays.asList(items.get(position).getHeartIt().split(","));
            boolean likeExists = false;
            // The heart is reset to the layout's original drawable first, so a recycled holder
            // does not keep a red heart from an earlier item.
            customViewHolder.heartImage.setImageDrawable(customViewHolder.defaultHeart);
            if (likes.size() > 0) {
                for (int i = 0; i < likes.size(); i++) {
                    // With userId "34" and likes ["12_user","34_user"], the second entry becomes
                    // "34" and matches, so the heart turns red; the loop keeps scanning after a
                    // match.
                    if (likes.get(i).replace("_user", "").equals(userId)) {
                        customViewHolder.heartImage.setImageDrawable(context.getDrawable(R.drawable.heartred));
                        likeExists = true;
                    }
                }
            }
            // Clearing the listener stops a user who already liked the item from liking it again,
            // and drops any listener a recycled holder still carries.
            if (likeExists) {
                customViewHolder.heartImage.setOnClickListener(null);
            } else {
                customViewHolder.heartImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        likeMediaListener.likeMedia(items.get(position));
                    }
                });
            }
            // The shown count is the number of comma-separated entries, duplicates included.
            customViewHolder.textView.setText(Integer.toString(likes.size()));
        } else if (holder instanceof CustomFooterViewHolder) {
            CustomFooterViewHolder customFooterViewHolder = (CustomFooterViewHolder) holder;

            // Footer text comes from the single LeagueDetailsResponse given to the constructor,
            // not from the media list.
            customFooterViewHolder.directorName.setText(leagueDetailsResponse.getFirstname() + " " + leagueDetailsResponse.getLastname());
            customFooterViewHolder.directorEmail.setText(leagueDetailsResponse.getEmail());

            customFooterViewHolder.buttonRules.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + leagueDetailsResponse.getLeagueRules()));
                    context.startActivity(intent);
                }
            });
            customFooterViewHolder.buttonArchieves.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LeagueArchivesActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private ImageView heartImage;
        private TextView textView;
        private ImageView playImage;
        private Drawable defaultHeart;

        private CustomViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            textView = (TextView) view.findViewById(R.id.text);
            playImage = (ImageView) view.findViewById(R.id.play);
            heartImage = (ImageView) view.findViewById(R.id.heart);
            // The layout's initial heart drawable is kept so onBindViewHolder can restore the
            // unliked look when the holder is reused.
            defaultHeart = heartImage.getDrawable();
        }
    }

    class CustomFooterViewHolder extends RecyclerView.ViewHolder {

        private Button buttonRules;
        private Button buttonArchieves;
        private TextView directorName;
        private TextView directorEmail;

        private CustomFooterViewHolder(View view) {
            super(view);
            buttonRules = (Button) view.findViewById(R.id.buttonRules);
            buttonArchieves = (Button) view.findViewById(R.id.buttonArchives);
            directorName = (TextView) view.findViewById(R.id.directorName);
            directorEmail = (TextView) view.findViewById(R.id.directorEmail);
        }
    }

    @Override
    public int getItemCount() {
        // The count equals the media list size, so every bound position indexes straight into
        // items.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports TYPE_NORMAL, so onCreateViewHolder builds each row as a photo
        // tile.
        return TYPE_NORMAL;
    }
}
