/*
 * Shows a form for creating or editing a player, posts it to the service, and can upload a picked
 * photo. createIntent packs a mode string and a player, onCreate reads them, and initViews builds
 * the form, fills it from the player in edit mode and wires the save button. On save, the fields
 * are validated, copied into the shared playersModel and sent to createPlayer or updatePlayer. A
 * picked image is previewed at once. In edit mode it is resized and uploaded right away under the
 * existing id; in create mode the upload waits until createPlayer returns a playerId. The save
 * path and the upload path both read the shared uploadPhotoPath and option fields.
 */
package com.telnovex.ppa.activities.account;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.PPAService;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.helper.GlideApp;
import com.telnovex.ppa.helper.ImageFilePath;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreatePlayerActivity extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult to recognise the gallery pick.
     */
    private static final int GALLERY_CODE = 101;
    /**
     * Request code matched in onRequestPermissionsResult for the storage permission.
     */
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 0;
    /**
     * Gender values sent to the service; showPlayersData also accepts them when mapping a stored
     * gender back to a spinner index.
     */
    private static final String MALE = "MALE";
    private static final String FEMALE = "FEMALE";
    private static final String TAG = "CreatePlayerActivity";
    private MaterialSpinner gradeSpinner;
    private MaterialSpinner genderSpinner;
    private EditText firstNameEdit, lastNameEdit, dobEdit, schoolEdit;
    private ImageView userImage;

    private Calendar myCalendar;
    /**
     * Mode string. Only the exact values "create" and "edit" are compared, and the save button
     * sends any value other than "create" down the update call.
     */
    private String option = "create";
    /**
     * Player being built or edited. initViews creates an empty one when none was passed, and it is
     * filled from the form just before the API call.
     */
    private PlayersModel playersModel;

    /**
     * File path of the picked image, empty until one is picked. A non-empty value makes
     * addPlayerAPICall upload it after the player is created.
     */
    private String uploadPhotoPath = "";
    /**
     * Grade labels. The grade spinner holds these same items, so its selected index indexes this
     * array directly, and index 0 counts as nothing chosen.
     */
    private String[] gradesArray;

    /**
     * The player goes in as a Serializable extra and is read back only when option is "edit".
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
     */
    public static Intent createIntent(Context context, String option, PlayersModel playersModel){
        Intent intent = new Intent(context, CreatePlayerActivity.class);
        intent.putExtra("option", option);
        intent.putExtra("player", playersModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_player);

        // Without an option extra, the default "create" stays and playersModel stays null, so
        // initViews makes a fresh model.
        if(getIntent().getStringExtra("option")!=null){
            option = getIntent().getStringExtra("option");
            if(option.equals("edit")){
                playersModel = (PlayersModel)getIntent().getSerializableExtra("player");
            }
        }
        initViews();
    }

    private void initViews(){
        gradesArray = getResources().getStringArray(R.array.grades_array);
        findViewById(R.id.toolbar_back).setOnClickListener(view -> onBackPressed());
        TextView toolbarText = findViewById(R.id.toolbar_text);

        // Null here means create mode or a missing player extra. Either way a blank model is made,
        // so the later getImage call and setters have an object to work on.
        if(playersModel==null) {
            toolbarText.setText(getResources().getString(R.string.create_player));
            playersModel = new PlayersModel();
        }
        else {
            toolbarText.setText(getResources().getString(R.string.update_player));
        }
        firstNameEdit = findViewById(R.id.firstname_edit);
        lastNameEdit = findViewById(R.id.lastname_edit);
        dobEdit = findViewById(R.id.dob_edit);
        schoolEdit = findViewById(R.id.school_edit);

        genderSpinner = findViewById(R.id.gender_spn);
        genderSpinner.setItems(getResources().getStringArray(R.array.genders_array));
        gradeSpinner = findViewById(R.id.grade_spn);
        gradeSpinner.setItems(gradesArray);


        userImage = findViewById(R.id.image_view);
        // A player with no image shows the placeholder. Otherwise Glide loads the image
        // circle-cropped and falls back to icn_user_big on error.
        if(Utils.emptyField(playersModel.getImage()))
            userImage.setImageResource(R.drawable.ic_user);
        else {

            GlideApp.with(PPAApp.app())
                    .load(playersModel.getImage())
                    .override(500)
                    .apply(RequestOptions.circleCropTransform())
                    .error(R.drawable.icn_user_big)
                    .into(userImage);
        }
        findViewById(R.id.upload_photo).setOnClickListener(view -> pickImage());
        findViewById(R.id.save_player_btn).setOnClickListener(view -> {
            if(validateFields()){
                playersModel.setFirstName(firstNameEdit.getText().toString());
                playersModel.setLastName(lastNameEdit.getText().toString());
                playersModel.setDob(dobEdit.getText().toString());
                // validateFields has already rejected index 0, and the spinner was filled from
                // gradesArray, so the index maps straight to the grade string.
                playersModel.setGrade(gradesArray[gradeSpinner.getSelectedIndex()]);
                playersModel.setSchool(schoolEdit.getText().toString());
                // Index 1 is male and 2 is female, matching showPlayersData. Index 0 never gets
                // here because validation fails on it.
                if(genderSpinner.getSelectedIndex()==1)
                    playersModel.setGender(MALE);
                else if(genderSpinner.getSelectedIndex()==2)
                    playersModel.setGender(FEMALE);
                // Only "create" posts a new player; every other option updates by
                // playersModel.getId().
                if (option.equals("create"))
                    addPlayerAPICall();
                else
                    editPlayerAPICall();
            }
        });

        // The shared calendar seeds the picker with today on first open and with the last chosen
        // date afterwards. The listener writes each pick back and reformats the text field.
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        };

        dobEdit.setOnClickListener(view -> new DatePickerDialog(CreatePlayerActivity.this, date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show());
        // The form is filled only after both spinners have their items, because showPlayersData
        // sets selected indexes on them.
        if(option.equals("edit")){
            if(playersModel!=null)
                showPlayersData();
        }

        // Picking any real entry clears the error that validateFields set; choosing position 0
        // leaves it.
        genderSpinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>)
                (view, position, id, item) -> {
            if(position!=0)
                genderSpinner.setError(null);
        });
        gradeSpinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>)
                (view, position, id, item) -> {
                    if(position!=0)
                        gradeSpinner.setError(null);
                });
    }

    /**
     * Opens the system chooser when storage read permission is held. Otherwise it asks for the
     * permission, and onRequestPermissionsResult calls back here once it is granted.
     */
    private void pickImage(){
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), GALLERY_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    READ_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_EXTERNAL_STORAGE_REQUEST_CODE:
                // An empty grantResults array, as on a cancelled request, is handled like a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else {
                    Toast.makeText(this, "Permission needed for selecting image!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_CODE:
                    // The content URI string drives the preview and the resolved file path drives
                    // the upload; each is checked for emptiness separately.
                    String uriPhoto = (data.getData()).toString();
                    uploadPhotoPath = ImageFilePath.getPath(this, data.getData());
                    if(!Utils.emptyField(uriPhoto))
                        loadImage(uriPhoto);
                    // In edit mode the player id is already known, so the upload starts now. In
                    // create mode the path is kept until addPlayerAPICall gets a playerId.
                    if(!Utils.emptyField(uploadPhotoPath) && option.equals("edit"))
                        getPhotoFile(uploadPhotoPath, playersModel.getId());
            }
        }

    }

    /**
     * Resizes the image at uploadPhotoPath to 480 px wide, writes it as a quality-90 JPEG into the
     * cache directory, then uploads that copy. Any failure shows a toast and, in create mode,
     * closes the screen because the player already exists.
     */
    private void getPhotoFile(String uploadPhotoPath, String playerId) {
        File file = new File(uploadPhotoPath);
        Bitmap bitmap = null;
        try {
            bitmap = getResizedBitmap(file.getAbsolutePath());
        } catch (Exception e) {
            Log.i(TAG, "getPhotoFile: Error resizing and upploading photo");
            Toast.makeText(this, "Error resizing and uploading image.", Toast.LENGTH_SHORT).show();
            if(option.equals("create"))
                finish();
            return;
        }
        // The timestamp in the name keeps the resized files from successive picks apart.
        File newFile = new File(getCacheDir(), "resize_" + System.currentTimeMillis() + ".jpeg");
        try (FileOutputStream fileOutputStream = new FileOutputStream(newFile)) {
            if(bitmap==null){
                Log.i(TAG, "getPhotoFile: File not found exception!");
                return;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90,
                    fileOutputStream);
            fileOutputStream.flush();
            // The bitmap is recycled once its bytes are flushed to the file; nothing uses it
            // afterwards.
            bitmap.recycle();

        } catch (Exception e) {
            Toast.makeText(this, "Error resizing and uploading image.", Toast.LENGTH_SHORT).show();
            if(option.equals("create"))
                finish();
            return;
        }
        // The multipart file name comes from the original file, while the uploaded bytes come from
        // the resized copy.
        uploadPhoto(file.getName(), newFile, playerId);
    }

    /**
     * Sends the image as multipart part "playerImage" and the player id as a plain-text part,
     * authenticated with the stored user token.
     */
    private void uploadPhoto(String name, final File file, String playerId) {
        MultipartBody.Part multipart = MultipartBody.Part.createFormData("playerImage",
                name, RequestBody.create(MediaType.parse("image/*"), file));
        RequestBody part = RequestBody.create(MediaType.parse("text/plain"), playerId);

        PPAApp.app().service().uploadImage(UserPreferences.getUserToken(), multipart, part)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(response.isSuccessful()){
                           // A "message" field in the response, when present, replaces the default
                           // toast text.
                           if(response.body().has("message"))
                               Toast.makeText(CreatePlayerActivity.this,
                                    response.body().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                           else
                               Toast.makeText(CreatePlayerActivity.this,
                                       "Image uploaded!", Toast.LENGTH_SHORT).show();
                           // In create mode the screen closes after 2000 ms so the toast stays
                           // visible; edit mode stays open.
                           if(option.equals("create")){
                               new Handler().postDelayed(CreatePlayerActivity.this::finish, 2000);
                           }
                        }else {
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


    // Scales the image to a fixed width, keeping its aspect ratio.
    private Bitmap getResizedBitmap(String imagePath) {
        // Height keeps the aspect ratio. For example, a 1920×1080 image has a ratio of about
        // 1.778, so its height becomes round(480 / 1.778) = 270. Images narrower than 480 px are
        // scaled up.
        final int maxSize =480;
        // decodeFile returns null for a file it cannot decode, so getWidth then throws, and
        // getPhotoFile's first catch handles it.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, new BitmapFactory.Options());
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();

        return Bitmap.createScaledBitmap(bitmap, maxSize, Math.round(maxSize/((float)inWidth/inHeight)), true);


    }

    private void loadImage(String uri){
        // Skips empty URIs and the literal "None"; on a load error the avatar drawable is shown
        // instead.
        if(!Utils.emptyField(uri) && !uri.equals("None"))
            GlideApp.with(PPAApp.app())
                    .load(uri).override(400)
                    .error(R.drawable.avatar)
                    .into(userImage);
    }

    /**
     * Sends the whole playersModel to updatePlayer along with its id. On success it shows a toast
     * and closes; errors go to APIUtils.
     */
    private void editPlayerAPICall(){
        PPAService service = PPAApp.app().service();
        service.updatePlayer(UserPreferences.getUserToken(), playersModel, playersModel.getId())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(response.isSuccessful()){
                            Toast.makeText(CreatePlayerActivity.this,
                                    R.string.player_updated, Toast.LENGTH_LONG).show();
                            finish();
                        }else
                            APIUtils.getErrorMessage(response.errorBody());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.i(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Posts the new player. On success with a picked photo and a returned playerId, the screen
     * stays open until getPhotoFile or uploadPhoto closes it; otherwise it closes at once.
     */
    private void addPlayerAPICall(){
        PPAService service = PPAApp.app().service();
        service.createPlayer(UserPreferences.getUserToken(), playersModel)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(response.isSuccessful()){
                            Toast.makeText(CreatePlayerActivity.this,
                                    R.string.player_created, Toast.LENGTH_LONG).show();
                            if(!Utils.emptyField(uploadPhotoPath) && response.body().get("playerId")!=null){
                                String playerId = response.body().get("playerId").getAsString();
                                getPhotoFile(uploadPhotoPath, playerId);
                            }
                            else
                                CreatePlayerActivity.this.finish();
                        }else
                            APIUtils.getErrorMessage(response.errorBody());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.i(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);

                    }
                });
    }

    /**
     * Copies the edited player into the form. Gender matches either the localized string resources
     * or the MALE/FEMALE constants; any other value leaves the spinner on index 0, so validation
     * will ask for a gender.
     */
    private void showPlayersData(){

        firstNameEdit.setText(playersModel.getFirstName());
        lastNameEdit.setText(playersModel.getLastName());
        // The stored dob is shown through APIUtils.getFormatedDate, while updateLabel writes
        // picked dates with APIUtils.setApiDate.
        dobEdit.setText(APIUtils.getFormatedDate(playersModel.getDob())
        );
        schoolEdit.setText(playersModel.getSchool());
        if(playersModel.getGender().equals(getResources().getString(R.string.male_str))
                || playersModel.getGender().equals(MALE))
            genderSpinner.setSelectedIndex(1);
        else if(playersModel.getGender().equals(getResources().getString(R.string.female_str))
                || playersModel.getGender().equals(FEMALE))
            genderSpinner.setSelectedIndex(2);
        else
            genderSpinner.setSelectedIndex(0);

        gradeSpinner.setSelectedIndex(getIndexOf(playersModel.getGrade()));
    }

    /**
     * Linear search by exact string match. An unknown or null grade returns 0, the not-selected
     * slot.
     */
    private int getIndexOf(String gradeStr){
        for(int i=0; i<gradesArray.length; i++){
            if(gradesArray[i].equals(gradeStr))
                return i;
        }
        return 0;
    }

    private void updateLabel() {
        dobEdit.setText(APIUtils.setApiDate.format(myCalendar.getTime()));
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once.
     * Returns true only if none failed.
     */
    private boolean validateFields(){
        boolean isValid = true;

        if(Utils.emptyField(firstNameEdit.getText().toString())){
            firstNameEdit.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if(Utils.emptyField(lastNameEdit.getText().toString())){
            lastNameEdit.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if(Utils.emptyField(dobEdit.getText().toString())){
            dobEdit.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if(Utils.emptyField(schoolEdit.getText().toString())){
            schoolEdit.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }

        // Index 0 of each spinner is its unselected placeholder.
        if(genderSpinner.getSelectedIndex()==0){
            genderSpinner.setError("Please select gender!");
            isValid = false;
        }else genderSpinner.setError(null);

        if(gradeSpinner.getSelectedIndex()==0){
            gradeSpinner.setError("Please select grade!");
            isValid = false;
        }
        return isValid;
    }
}
