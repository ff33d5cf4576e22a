/*
 * Shows a player's profile: personal fields and photo, season count, average rating, parent
 * details and links to the parent's other players. onCreateView reads the player id, binds the
 * views and starts three asynchronous requests. The player-data callback fills both the player and
 * parent sections, then chains a fourth request for the parent's experience using the parent id it
 * received. A user-type account can tap the photo to replace it: pickImage secures storage
 * permission, onActivityResult previews the choice and resolves its file path, getPhotoFile
 * shrinks it to a 480-pixel-wide JPEG, and uploadPhoto sends it with the player id.
 */
package com.telnovex.ppa.fragments.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.players.ParentExperience;
import com.telnovex.ppa.data.model.players.PlayerAverageFeedback;
import com.telnovex.ppa.data.model.players.PlayersInfo;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.helper.ImageFilePath;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerDetailsFragment extends Fragment {
    private static final String TAG = "PlayerDetailsFragment";
    private static final String PLAYER_ID = "player_id";
    /**
     * Request code that onActivityResult matches to recognise the image chooser's result.
     */
    private static final int GALLERY_CODE = 101;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * request.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 0;

    /**
     * Decided from the token type each time the view is created; it only controls whether the
     * rating row is visible.
     */
    private boolean isCoach;

    private int playerId;
    /**
     * File-system path resolved from the chosen image's content URI; empty until an image is
     * picked.
     */
    private String uploadPhotoPath = "";

    private TextView playerName;
    private TextView playerDateOfBirth;
    private TextView playerSchool;
    private TextView playerGrade;
    private TextView playerExperience;
    private TextView playerRating;
    private TextView parentCell;
    private TextView parentPlayers;
    private TextView parentExperience;
    private TextView parentMail;
    private TextView parentName;
    private TextView playerRatingLbl;

    private ImageView playerImage;
    private ImageView parentImage;

    private Button editPlayerBtn;
    private LinearLayout siblingsLayout;

    /**
     * Looked up in the hosting activity's layout, not this fragment's, so it is null when the
     * activity has no such view; the experience click handler checks for that.
     */
    private ViewPager viewPager;

    public PlayerDetailsFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance(int playerId) {
        Bundle args = new Bundle();
        args.putInt(PLAYER_ID, playerId);

        PlayerDetailsFragment fragment = new PlayerDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_player_details, container, false);

        if (getArguments().containsKey(PLAYER_ID)) {
            this.playerId = getArguments().getInt(PLAYER_ID);
        }

        // Compared against the exact string "coach"; any other token type hides the rating.
        isCoach = APIUtils.getTypeFromToken().equals("coach");

        viewPager = getActivity().findViewById(R.id.view_pager);

        playerImage = view.findViewById(R.id.player_image);
        // Only "user" tokens can start the picker; taps from other account types do nothing.
        playerImage.setOnClickListener(v -> {
            if (APIUtils.getTypeFromToken().equals("user")) {
                pickImage();
            }
        });

        editPlayerBtn = view.findViewById(R.id.edit_player_btn);
        playerName = view.findViewById(R.id.name_tv);
        playerDateOfBirth = view.findViewById(R.id.dob_tv);
        playerSchool = view.findViewById(R.id.school_tv);
        playerGrade = view.findViewById(R.id.grade_tv);
        playerExperience = view.findViewById(R.id.experience_tv);
        playerRating = view.findViewById(R.id.rating_tv);
        playerRatingLbl = view.findViewById(R.id.rating_lbl);
        siblingsLayout = view.findViewById(R.id.siblings_layout);
        parentName = view.findViewById(R.id.parent_tv);
        parentMail = view.findViewById(R.id.parent_mail_tv);
        parentImage = view.findViewById(R.id.parent_image);
        parentCell = view.findViewById(R.id.cell_tv);
        parentPlayers = view.findViewById(R.id.parent_players_tv);
        parentExperience = view.findViewById(R.id.parent_experience_tv);

        getPlayerData();
        getPlayerExperience();

        // The rating is requested whichever branch runs; for non-coach accounts the text is still
        // filled but stays hidden.
        if (isCoach) {
            playerRating.setVisibility(View.VISIBLE);
            playerRatingLbl.setVisibility(View.VISIBLE);
        } else {
            playerRating.setVisibility(View.GONE);
            playerRatingLbl.setVisibility(View.GONE);
        }
        getAveragePlayerRating();

        return view;
    }

    private void pickImage() {
        int hasReadExternalStoragePermission = ActivityCompat.checkSelfPermission(
                getActivity(), "android.permission.READ_EXTERNAL_STORAGE"
        );

        // With permission, a chooser for any image type opens. Without it, permission is
        // requested, and if it is granted onRequestPermissionsResult calls this method again so
        // the chooser opens then.
        if (hasReadExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_CODE);
        } else {
            requestPermissions(
                    new String[]{
                            "android.permission.READ_EXTERNAL_STORAGE"
                    },
                    READ_EXTERNAL_STORAGE_REQUEST_CODE
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_REQUEST_CODE:
                // An empty result array, as on a cancelled request, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else {
                    Toast.makeText(getActivity(), "Permission needed for selecting image!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and results carrying other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_CODE) {
            // The content URI string drives the on-screen preview right away, while the resolved
            // file path is what gets resized and uploaded.
            String imageUri = data.getData().toString();
            this.uploadPhotoPath = ImageFilePath.getPath(getActivity(), data.getData());

            // "None" is handled like an empty value, the same rule applied to photo URLs coming
            // from the server.
            if (!Utils.emptyField(imageUri) && !imageUri.equals("None")) {
                Glide.with(PPAApp.app())
                        .load(imageUri)
                        .into(playerImage);
            }

            // When no file path can be resolved, the preview still shows but nothing is uploaded.
            if (!Utils.emptyField(this.uploadPhotoPath)) {
                getPhotoFile(this.uploadPhotoPath);
            }
        }
    }

    /**
     * Writes the resized image as JPEG at quality 90 to a cache file named resize_ plus the
     * current millisecond time, so each pick gets a new file. It then uploads that file under the
     * original file's name. A resize failure leaves the bitmap null, so the new file is closed and
     * no upload happens.
     */
    private void getPhotoFile(String filePath) {
        File photoFile = new File(filePath);

        Bitmap bitmap = null;
        try {
            bitmap = getResizedBitmap(photoFile.getAbsolutePath());
        } catch (Exception e) {
            Log.i(TAG, "getPhotoFile: Error resizing and upploading photo");
        }

        File file = new File(getActivity().getCacheDir(),
                "resize_" + System.currentTimeMillis() + ".jpeg"
        );

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);

            // Reached when getResizedBitmap threw, because its exception is only logged above.
            if (bitmap == null) {
                Log.i(TAG, "getPhotoFile: File not found exception!");
                fOut.close();
                return;
            }

            // The stream is flushed and closed before the upload reads the file, and the bitmap is
            // recycled because only the written file is needed afterwards.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            bitmap.recycle();

        } catch (Exception e) {
            // A write error closes the stream if it was opened, shows a toast and skips the
            // upload.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception ignored) {
                }
            }
            Toast.makeText(getActivity(), "Error resizing and uploading image.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The server receives the picked file's name but the resized cache file's bytes.
        uploadPhoto(photoFile.getName(), file);
    }

    private void uploadPhoto(String fileName, File file) {

        // The image goes in the form field "playerImage", and the player id goes as a separate
        // plain-text part next to the token.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData(
                "playerImage", fileName,
                RequestBody.create(MediaType.parse("image/*"), file)
        );

        RequestBody id = RequestBody.create(
                MediaType.parse("text/plain"),
                String.valueOf(this.playerId)
        );

        PPAApp.app().service().uploadImage(
                UserPreferences.getUserToken(),
                fileToUpload,
                id
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call,
                                   Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // A "message" field in the reply is shown as is; without one a generic success
                    // text appears.
                    if (response.body().has("message")) {
                        Toast.makeText(PPAApp.app(),
                                response.body().get("message").getAsString(),
                                Toast.LENGTH_SHORT
                        ).show();
                    } else {
                        Toast.makeText(
                                PPAApp.app(),
                                "Image uploaded!",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Keeps the aspect ratio while fixing the width at 480, using height = round(480 / (w / h)).
     * For a 4000x3000 photo the ratio is about 1.333, so the height is round(360.0) = 360. If
     * decodeFile cannot read the file it returns null and getWidth throws, which getPhotoFile
     * catches.
     */
    private Bitmap getResizedBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        int width = 480;
        int height = Math.round(width / ((float) bitmap.getWidth() / (float) bitmap.getHeight()));
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return bitmap;
    }

    private void getPlayerData() {
        PPAApp.app().service().getSelectedPlayer(
                UserPreferences.getUserToken(),
                String.valueOf(this.playerId)
        ).enqueue(new Callback<PlayersModel>() {
            @Override
            public void onResponse(Call<PlayersModel> call,
                                   Response<PlayersModel> response) {
                if (response.isSuccessful()) {
                    PlayersModel playerModel = response.body();
                    // The id is overwritten with the one this fragment was opened with, so the
                    // model handed to the edit screen carries it.
                    playerModel.setId(String.valueOf(playerId));
                    showPlayersData(playerModel);
                    showParentData(playerModel);
                    // The parent experience can only be requested once the player response
                    // supplies the parent id, hence the chaining here.
                    getParentExperience(playerModel.getParentId());
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PlayersModel> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void getPlayerExperience() {
        PPAApp.app().service().getPlayerExperience(
                UserPreferences.getUserToken(),
                String.valueOf(this.playerId)
        ).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call,
                                   Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    JsonArray experienceArray = response.body();
                    // Each element of the array counts as one season; only the count is shown, for
                    // example 3 elements give "3 seasons".
                    int experience = experienceArray.size();
                    playerExperience.setText(experience + " seasons");

                    // Tapping the season count switches the activity's pager to its second page
                    // (index 1), when that pager exists.
                    playerExperience.setOnClickListener(v -> {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(1);
                        }
                    });
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void getParentExperience(String parentId) {
        PPAApp.app().service().getParentExperience(UserPreferences.getUserToken(), parentId)
                .enqueue(new Callback<ParentExperience>() {
                    @Override
                    public void onResponse(Call<ParentExperience> call, Response<ParentExperience> response) {
                        if(response.isSuccessful()) {
                            if(response.body() != null) {
                                ParentExperience experience = response.body();
                                // Clears earlier sibling entries so a repeated response does not
                                // add duplicates.
                                siblingsLayout.removeAllViews();
                                for (PlayersInfo players : experience.getPlayersInfo()) {
                                    TextView siblingTV = (TextView) LayoutInflater.from(getContext())
                                            .inflate(R.layout.player_profile_sibling, null);
                                    siblingTV.setText(players.getPlayerName());
                                    // Each entry opens the player details screen for that entry's
                                    // own player id.
                                    siblingTV.setOnClickListener(v ->
                                            PPAApp.app().getNavigator().navigateToPlayerDetailsActivity(
                                                    getActivity(),
                                                    players.getPlayerId(),
                                                    0,
                                                    "",
                                                    false));
                                    siblingsLayout.addView(siblingTV);
                                }
                                // Player and season counts are updated only when the body is
                                // non-null; otherwise the views keep their previous text.
                                parentPlayers.setText(String.valueOf(experience.getNumberOfPlayers()));
                                parentExperience.setText(experience.getUserSeasons() + " seasons");
                            }
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<ParentExperience> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    private void getAveragePlayerRating() {
        PPAApp.app().service().getPlayerAverageFeedback(
                UserPreferences.getUserToken(),
                String.valueOf(this.playerId)
        ).enqueue(new Callback<PlayerAverageFeedback>() {
            @Override
            public void onResponse(Call<PlayerAverageFeedback> call,
                                   Response<PlayerAverageFeedback> response) {
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        PlayerAverageFeedback averageFeedback = response.body();
                        String rating = averageFeedback.getAverageRating();
                        // A null or empty average rating is shown as "N/A".
                        if (rating == null || rating.equals("")) {
                            playerRating.setText("N/A");
                        } else {
                            playerRating.setText(rating);
                        }
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PlayerAverageFeedback> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void showPlayersData(PlayersModel playersModel) {

        if (playersModel == null) return;

        playerName.setText(playersModel.getFirstName() + " " + playersModel.getLastName());
        playerDateOfBirth.setText(APIUtils.getFormatedDate(playersModel.getDob()));
        playerSchool.setText(playersModel.getSchool());
        playerGrade.setText(playersModel.getGrade());

        String playerPhoto = playersModel.getImage();
        if (!Utils.emptyField(playerPhoto) && !playerPhoto.equals("None")) {
            Glide.with(PPAApp.app())
                    .load(playerPhoto)
                    .into(playerImage);
        }

        // Only "user" tokens see the edit button, which opens the create-player screen in "edit"
        // mode with this model.
        if (APIUtils.getTypeFromToken().equals("user")) {
            editPlayerBtn.setVisibility(View.VISIBLE);
            editPlayerBtn.setOnClickListener(v ->
                    PPAApp.app().getNavigator().navigateToCreatePlayer(
                            getActivity(),
                            "edit",
                            playersModel
                    ));
        } else {
            editPlayerBtn.setVisibility(View.GONE);
        }
    }

    private void showParentData(PlayersModel playersModel) {

        if (playersModel == null) return;

        parentName.setText(playersModel.getParentName());
        parentMail.setText(playersModel.getParentEmail());
        String parentPhoto = playersModel.getImage();
        if (!Utils.emptyField(parentPhoto) && !parentPhoto.equals("None")) {
            Glide.with(PPAApp.app())
                    .load(parentPhoto)
                    .into(parentImage);
        }
        parentCell.setText(playersModel.getParentCell());
    }
}
