/*
 * Composes a message for a program group (clinic, camp, team or event) and sends it either as a
 * JSON message or, once pictures are picked, as a multipart upload carrying the text and the image
 * files. onCreate reads the conversation name, picture flag, program type and team id from the
 * intent extras. The send button picks uploadPictures or sendNewMessage depending on whether
 * pictureList holds images. pickImage checks the storage permission, asking for it and retrying
 * from onRequestPermissionsResult, and the picker's choice arrives in onMultiImageSelected. Both
 * send paths end in closeActivity, which returns RESULT_OK to the caller.
 */
package com.telnovex.ppa.activities.notifications;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.programs.teams.NewMessageModel;
import com.telnovex.ppa.dialogs.SendPicturesDialog;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.FileUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewMessageActivity extends AppCompatActivity implements BSImagePicker.OnMultiImageSelectedListener, BSImagePicker.ImageLoaderDelegate {

    /**
     * The first four keys are read from the starting intent; EXTRA_MESSAGE and IS_UPLOADED are
     * written to the result intent.
     */
    public static final String EXTRA_CONVERSATION_NAME = "conversation_name";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_WITH_PICTURES = "with_pictures";
    public static final String IS_UPLOADED = "isUploaded";
    public static final String PROGRAM_TYPE = "programType";
    public static final String TEAM_ID = "teamId";
    public static final int REQUEST_CODE = 550;
    private static final String TAG = "New Meesage Activity";
    /**
     * Pairs the permission request in pickImage with its answer in onRequestPermissionsResult.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 330;

    private ImageView messageEditCloseButton;
    private TextView messageEditHeaderText;
    private EmojiconEditText editText;
    private Button messageSendButton;
    private TextView addImageLabel;
    /**
     * Both are built by uploadPictures for the form's "message" and "note" parts.
     */
    String messageText;
    String noteText;

    private String programType;
    private Integer teamId;

    /**
     * Null or empty means no pictures are pending. The picker callback sets it, and a new pick or
     * any finished upload attempt clears it.
     */
    private List<Uri> pictureList;



    /**
     * Adds no extras, so onCreate keeps its defaults: an empty conversation name, no pictures, and
     * a null program type and team id.
     */
    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, NewMessageActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        String conversationName = "";
        boolean sendWithPictures = false;

        Intent intent = getIntent();
        // Each extra is read only if its key is present; absent keys keep the defaults above.
        if (intent != null && getIntent().getExtras() != null) {
            Bundle bundleExtras = getIntent().getExtras();
            if (bundleExtras.containsKey(EXTRA_CONVERSATION_NAME)) {
                conversationName = bundleExtras.getString(EXTRA_CONVERSATION_NAME);
            }
            if (bundleExtras.containsKey(EXTRA_WITH_PICTURES)) {
                sendWithPictures = bundleExtras.getBoolean(EXTRA_WITH_PICTURES);
            }
            if (bundleExtras.containsKey(PROGRAM_TYPE)) {
                programType = bundleExtras.getString(PROGRAM_TYPE);
            }
            if (bundleExtras.containsKey(TEAM_ID)) {
                teamId = bundleExtras.getInt(TEAM_ID);
            }
        }

        editText = findViewById(R.id.emojicon_edit_text);
        editText.requestFocus();

        messageEditCloseButton = findViewById(R.id.image_send_message_close);
        messageEditCloseButton.setOnClickListener(view -> {
            finish();
            // Closing slides this screen down while the one beneath stays put, the same transition
            // closeActivity uses.
            overridePendingTransition(R.anim.stay, R.anim.slide_down);
        });
        messageSendButton = findViewById(R.id.button_send);
        // Only the label changes here; pictures still have to be picked before Send uploads
        // anything.
        if (sendWithPictures) {
            messageSendButton.setText(getString(R.string.send_message_and_photos));
        }
        // Pending pictures take precedence, and the typed text travels with the upload. Without
        // pictures, only non-empty text is sent, emoji-encoded; empty text only says so.
        messageSendButton.setOnClickListener(view -> {
            if (pictureList != null && pictureList.size() > 0) {
                uploadPictures();
            } else {
                if (!Utils.emptyField(editText.getText().toString())) {
                    sendNewMessage(Utils.encodeEmoji(editText.getText().toString()));
                } else {
                    Toast.makeText(this, R.string.empty_message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        messageEditHeaderText = findViewById(R.id.text_send_message_header);
        // conversationName is null only if the extra was stored with a null value, and then the
        // header keeps its layout text.
        if (conversationName != null) {
            messageEditHeaderText.setText(getResources().getString(R.string.new_message) + " "  + conversationName);
        }

        addImageLabel = findViewById(R.id.addimageLabel);
        addImageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void pickImage( ) {
        // Clearing first means a denied or cancelled pick leaves no earlier selection pending.
        pictureList = null;
        // The picker allows 1 to 5 images through the app's FileProvider authority. Below API 23
        // (M) there is no runtime request.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            BSImagePicker imagePicker = new BSImagePicker.Builder("com.telnovex.ppa.fileprovider")
                    .isMultiSelect()
                    .setMinimumMultiSelectCount(1)
                    .setMaximumMultiSelectCount(5)
                    .setMultiSelectBarBgColor(android.R.color.white)
                    .setMultiSelectTextColor(R.color.primary_text)
                    .setMultiSelectDoneTextColor(R.color.colorAccent)
                    .setOverSelectTextColor(R.color.error_text)
                    .disableOverSelectionMessage()
                    .build();
            imagePicker.show(getSupportFragmentManager(), "picker");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }

    /**
     * Sends a multipart form with the lowercased program type, the program id, an HTML message, a
     * note and one file part for each picture. The message always opens with an italic notice
     * naming the sender from the token. Any typed text is appended after it, emoji-encoded with
     * newlines as <br>, and is also sent on its own as the note.
     */
    private void uploadPictures() {
        Toast.makeText(getApplicationContext(), "Images Sending", Toast.LENGTH_SHORT).show();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // The trimmed copy only decides whether any text exists; the untrimmed text is what gets
        // encoded.
        messageText = editText.getText().toString().trim();

        // Whitespace-only text counts as empty, so only the notice is sent and the note is "".
        if(messageText.equals("")) {
            messageText = "<i>" + APIUtils.getUserNameFromToken() + " sent pictures to this group. You can view them in your email inbox.</i>";
            noteText = "";
        } else { //set message to encoded messageText string w/ line breaks
            String messageContent = editText.getText().toString();
            messageContent = Utils.encodeEmoji(messageContent);
            // Newlines are turned into <br> after encoding so the HTML message keeps the user's
            // line breaks.
            messageContent = messageContent.replace("\n", "<br>");
            messageText = "<i>" + APIUtils.getUserNameFromToken() + " sent pictures to this group. You can view them in your email inbox.<br><br>";
            messageText += "\n" + APIUtils.getUserNameFromToken() + " also wrote:</i><br><br>" + messageContent;
            noteText = messageContent;
        }

        // programType must be set here, and it is sent in lower case, so "Team" becomes "team".
        builder.addFormDataPart("programType", programType.toLowerCase());
        builder.addFormDataPart("programId", String.valueOf(teamId));
        builder.addFormDataPart("message", messageText);
        builder.addFormDataPart("note", noteText);

        for (int i = 0; i < pictureList.size(); i++) {
            // Each picked Uri is resolved to a file path so the file can be sent as a part named
            // after the file.
            File file = new File(FileUtils.getPath(getApplicationContext(), pictureList.get(i)));
            // Every file uses the same "uploads[]" field name, one part per picture.
            builder.addFormDataPart("uploads[]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }

        MultipartBody requestBody = builder.build();

        PPAApp.app().service().uploadPictures(UserPreferences.getUserToken(), requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The selection is dropped after any response, so a retry needs a new pick. On an
                // error response the screen stays open with the typed text.
                pictureList = null;
                if (response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Images Sent", Toast.LENGTH_SHORT).show();
                    closeActivity();
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // After a network failure the built message is dropped as well, and the screen
                // stays open.
                pictureList = null;
                messageText = null;
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Both send paths call this, and sendNewMessage calls it after any HTTP response, successful
     * or not. The caller always gets an empty message and IS_UPLOADED set to true.
     */
    private void closeActivity() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_MESSAGE, "");
        returnIntent.putExtra(IS_UPLOADED, true);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage( );
                } else {
                    Toast.makeText(getApplicationContext(), "Permission needed for selecting image!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Chooses the endpoint by an exact, case-sensitive match on programType. Any other value
     * leaves call null, so nothing is sent and the screen stays open.
     */
    private void sendNewMessage(String message) {

        Call<JsonObject> call = null;
        NewMessageModel newMessageModel = null;

        switch (programType) {
            case "Clinic":
                newMessageModel = new NewMessageModel(teamId, message, "Clinic");
                call = PPAApp.app().service().newClinicMessage(UserPreferences.getUserToken(), newMessageModel);
                break;
            case "Camp":
                newMessageModel = new NewMessageModel(teamId, message, "Camp");
                call = PPAApp.app().service().newCampMessage(UserPreferences.getUserToken(), newMessageModel);
                break;
            case "Team":
                newMessageModel = new NewMessageModel(teamId, message, "Team");
                call = PPAApp.app().service().newTeamMessage(UserPreferences.getUserToken(), newMessageModel);
                break;
            case "Event":
                newMessageModel = new NewMessageModel(teamId, message, "Event");
                call = PPAApp.app().service().newEvenMessage(UserPreferences.getUserToken(), newMessageModel);
                break;
        }

        if (newMessageModel != null && call != null) {
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        Log.i(TAG, "Message succesfully sent!");
                        closeActivity();
                    } else {
                        // The error body is passed to the error handler, and the screen still
                        // closes.
                        APIUtils.getErrorMessage(response.errorBody());
                        closeActivity();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // After a network failure the screen stays open and the typed text is kept.
                    Log.e(TAG, "onFailure: ", t);
                    APIUtils.onFailureHandling(t);
                }
            });
        }
    }

    @Override
    public void onMultiImageSelected(List<Uri> uriList, String tag) {
        pictureList = uriList;
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    messageSendButton.setText(getString(R.string.send_message_and_photos));
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    uploadPictures();
                    break;
            }
        };
        SendPicturesDialog builder = new SendPicturesDialog(this, dialogClickListener);
        builder.show();
    }

    @Override
    public void loadImage(File imageFile, ImageView ivImage) {
        // The picker calls this to fill each thumbnail. Glide loads the file with the application
        // context.
        Glide.with(getApplicationContext())
                .load(imageFile)
                .into(ivImage);
    }
}
