/*
 * Runs the payment step of a camp registration. The host must implement PreviousFragmentListener.
 * The screen takes card details and up to two coupon codes and lists the user's credits that
 * haven't been applied yet. The camp model is copied when the view is created, and each successful
 * coupon rewrites its amount and coupon fields. The applied codes kept in appliedCredits drive
 * both the second-coupon request and the credit list filter. Paying needs the terms box checked;
 * then a card token is made, stored on the model, and the model is posted to the registration
 * endpoint.
 */
package com.telnovex.ppa.fragments.registration.camp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.CreditsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.CampPayModel;
import com.telnovex.ppa.data.model.registration.code.Coupon;
import com.telnovex.ppa.data.model.registration.code.CreditsResponseModel;
import com.telnovex.ppa.data.model.registration.code.ValidCouponResponse;
import com.telnovex.ppa.listeners.registration.clinics.PreviousFragmentListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardMultilineWidget;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class CampPaymentFragment extends Fragment {

	/**
	 * Log tag used by the failure and card-token logging below.
	 */
	private static final String TAG = "CampPaymentFragment";
	/**
	 * Bundle key under which newInstance stores the camp model and onCreateView reads it back.
	 */
	private static final String CAMP = "camp";
	private PreviousFragmentListener listener;

	private CampPayModel campPayModel;
	private CardMultilineWidget cardMultilineWidget;

	private ProgressBar progressBar;
	private TextView totalAmount;
	private CheckBox termsCheckBox;
	private Button payBtn, couponButton, couponButton2;
	private TextView couponDiscount, couponDiscount2;
	private EditText couponCode, couponCode2;
	private RelativeLayout rlCoupon2;
	/**
	 * Last credit list returned by the server; it is replaced on each successful fetch.
	 */
	private List<CreditsResponseModel> credits = new ArrayList<>();
	private List<CreditsResponseModel> notAppliedCredits = new ArrayList<>();
	/**
	 * Coupon codes that validated successfully, in order: index 0 is the first coupon's code and
	 * index 1 the second's.
	 */
	private List<String> appliedCredits = new ArrayList<>();
	/**
	 * Amount before any coupon, as text; it is set only when the first coupon is validated and is
	 * reused unchanged for the second.
	 */
	private String couponAmount;
	/**
	 * Coupon returned for the first code; the second-coupon request reads its discount, so it must
	 * be set first.
	 */
	private Coupon coupon1;

	private RecyclerView recyclerView;
	private RecyclerView.Adapter adapter;

	public CampPaymentFragment() {
		// Required empty public constructor
	}


	/**
	 * Stores the model as a Serializable argument so it survives fragment recreation; onCreateView
	 * reads it back by the same key.
	 */
	public static Fragment newInstance(CampPayModel campPayModel) {
		Bundle args = new Bundle();
		args.putSerializable(CAMP, campPayModel);

		Fragment fragment = new CampPaymentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container,
							  Bundle savedInstanceState) {
		// A copy of the arguments' model is read on every view creation, so coupon changes made to
		// it last only as long as this view.
		Gson gson = new Gson();
		// The copy is made by writing the argument to JSON and parsing it back, so the stored
		// argument keeps the amount from before any coupon.
		campPayModel = gson.fromJson(gson.toJson(getArguments().getSerializable(CAMP)), CampPayModel.class);
		return inflater.inflate(R.layout.fragment_pay, container, false);
	}


	@Override
	public void onAttach( Context context) {
		super.onAttach(context);
		try {
			// The host activity must implement PreviousFragmentListener; otherwise attaching fails
			// at once with a message naming the context.
			listener = (PreviousFragmentListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + "must implement PreviousFragmentListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	/**
	 * Views are looked up through the activity, not the fragment view, so they must already be in
	 * the activity's hierarchy when onActivityCreated runs.
	 */
	private void initViews() {
		final Activity activity = getActivity();
		cardMultilineWidget = activity.findViewById(R.id.card_input_widget);
		totalAmount = activity.findViewById(R.id.total_pay);
		termsCheckBox = activity.findViewById(R.id.check_box);
		couponCode = activity.findViewById(R.id.coupon_edit);
		couponButton = activity.findViewById(R.id.apply_coupon_btn);
		progressBar = activity.findViewById(R.id.progress_bar);
		couponDiscount = activity.findViewById(R.id.coupon_discount);
		couponCode2 = activity.findViewById(R.id.coupon_edit2);
		couponButton2 = activity.findViewById(R.id.apply_coupon_btn2);
		couponDiscount2 = activity.findViewById(R.id.coupon_discount2);
		rlCoupon2 = activity.findViewById(R.id.rl_coupon2);

		payBtn = activity.findViewById(R.id.pay_btn);

		recyclerView = activity.findViewById(R.id.credits_recyclerview);
		recyclerView.setHasFixedSize(true);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.recyclerview_divider_decorator));
		recyclerView.addItemDecoration(dividerItemDecoration);

		termsCheckBox.setText(Html.fromHtml(APIUtils.getCheckBoxTextWithLink()));
		termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

		// A card token is requested only when the terms box is checked; otherwise the user gets a
		// prompt and nothing is sent.
		payBtn.setOnClickListener(v -> {
			Utils.hideKeyboard(activity);
			if (termsCheckBox.isChecked())
				getStripeToken();
			else
				Toast.makeText(activity, R.string.please_check_box, Toast.LENGTH_SHORT).show();
		});

		// Each new view starts with no applied codes, matching the fresh model copy made in
		// onCreateView.
		appliedCredits.clear();

		couponButton.setOnClickListener(v -> {
			Utils.hideKeyboard(activity);
			if (!Utils.emptyField(couponCode.getText().toString()))
				validateCouponCode(couponCode.getText().toString(), false);
			else
				couponCode.setError("Please input code!");
		});

		couponButton2.setOnClickListener(v -> {
			Utils.hideKeyboard(activity);
			if (!Utils.emptyField(couponCode2.getText().toString()))
				validateCouponCode(couponCode2.getText().toString(), true);
			else
				couponCode2.setError("Please input code!");
		});

		// Loads the credit list and shows the starting total; both run again after each successful
		// coupon.
		getUserCredits();
		setHeaderTexts();
	}

	private void setHeaderTexts() {
		// Shows the model's current amount, so after a coupon it shows the reduced amount.
		totalAmount.setText(getString(R.string.total_str) + ": $" + campPayModel.getAmount());
	}

	// isCoupon2 true if this is the second applied coupon code
	private void validateCouponCode(String couponCode, boolean isCoupon2) {
		Call<ValidCouponResponse> call;

		// For the first coupon the current amount is sent. For the second, the same pre-coupon
		// amount is sent along with the first code and its discount. For example, with an amount
		// of 100 that the first coupon cuts to 80, the second request still sends 100.
		if (!isCoupon2) {
			couponAmount = String.valueOf(campPayModel.getAmount());
			Log.i("couponAmount: ", couponAmount);
			call = PPAApp.app().service().validateCouponCode(UserPreferences.getUserToken(), couponCode, couponAmount, "camps");
		} else {
			Log.i("couponAmount: ", couponAmount);
			call = PPAApp.app().service().validateSecondCouponCode(UserPreferences.getUserToken(), couponCode, couponAmount, "camps", appliedCredits.get(0), coupon1.getDiscount());
		}

		call.enqueue(new Callback<ValidCouponResponse>() {
			@Override
			public void onResponse( Call<ValidCouponResponse> call,  Response<ValidCouponResponse> response) {
				// The reply can arrive after the fragment is detached; UI updates are skipped
				// then.
				if (getActivity() == null) return;
				if (response.isSuccessful()) {
					// A success reply moves the discount onto the model. The first coupon also
					// records the original amount and reveals the second coupon row, so a second
					// code can only be entered after a first one is accepted.
					if (response.body().getSuccess().equals(true)) {
						Log.i("validateCouponCode", "response: " + new Gson().toJson(response.body()));
						if (!isCoupon2) {
							coupon1 = response.body().getCoupon();
							couponButton.setText(R.string.applied_coupon);
							couponButton.setEnabled(false);
							couponDiscount.setText("Coupon discount: $" + coupon1.getDiscount());
							Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT).show();
							campPayModel.setAmount(Double.valueOf(coupon1.getReducedAmount()));
							campPayModel.setCouponId(coupon1.getCouponId());
							// Any fractional part of the offer is dropped before it is stored:
							// intValue truncates, then the value is widened back to double.
							campPayModel.setCouponOffer((double) coupon1.getCouponOffer().intValue());
							campPayModel.setOriginalAmount(coupon1.getOriginalAmount());
							rlCoupon2.setVisibility(View.VISIBLE);
						} else {
							couponButton2.setText(R.string.applied_coupon);
							couponButton2.setEnabled(false);
							Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT).show();
							Coupon coupon2 = response.body().getCoupon();
							couponDiscount2.setText("Coupon discount: $" + coupon2.getDiscount());
							campPayModel.setAmount(Double.valueOf(coupon2.getReducedAmount()));
							campPayModel.setCoupon2Id(coupon2.getCouponId());
							campPayModel.setCoupon2Offer((double) coupon2.getCouponOffer().intValue());
						}
						// Recording the code and refetching credits removes this code from the
						// displayed credit list.
						appliedCredits.add(couponCode);
						getUserCredits();
						setHeaderTexts();
					} else {
						if (response.body().getMessage() != null) {
							if (!isCoupon2)
								CampPaymentFragment.this.couponCode.setError(response.body().getMessage());
							else
								CampPaymentFragment.this.couponCode2.setError(response.body().getMessage());
						} else {
							if (!isCoupon2)
								CampPaymentFragment.this.couponCode.setError("Error setting coupon code!!");
							else
								CampPaymentFragment.this.couponCode2.setError("Error setting coupon code!!");
						}
					}
				} else {
					// A 404 is shown on the matching input as an invalid code; other HTTP errors
					// go to the shared error helper.
					if (response.code() == 404) {
						if (!isCoupon2)
							CampPaymentFragment.this.couponCode.setError("Invalid coupon code");
						else
							CampPaymentFragment.this.couponCode2.setError("Invalid coupon code");
					} else
						APIUtils.getErrorMessage(response.errorBody());
				}
			}

			@Override
			public void onFailure( Call<ValidCouponResponse> call,  Throwable t) {
				Log.e(TAG, "onFailure: ", t);
				APIUtils.onFailureHandling(t);
			}
		});
	}

	private void getStripeToken() {
		// The widget gives null when its input can't form a card; a card that fails validation is
		// rejected the same way before any network call.
		Card card = cardMultilineWidget.getCard();

		if (card == null) {
			Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
			Log.i(TAG, "getStripeToken: error in card == null");
		} else if (!card.validateCard()) {
			Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
			Log.i(TAG, "getStripeToken: error in cardValidate!");
		} else {
			// The button is disabled while the token and registration requests run, so a second
			// tap can't start another payment.
			showProgresBar(true);
			payBtn.setEnabled(false);
			Stripe stripe = new Stripe(getActivity(), "pk_live_YOUR_PUBLISHABLE_KEY");
			stripe.createToken(card, new TokenCallback() {
				@Override
				public void onSuccess( Token token) {
					Log.i(TAG, "onSuccess: " + token.getType());
					// The token id is put on the model before registration, since the registration
					// request sends the whole model.
					campPayModel.setStripeToken(token.getId());
					registerCamps();
				}

				@Override
				public void onError( Exception error) {
					Log.e(TAG, "onError: ", error);
					// On token failure the button and progress are restored so the user can retry.
					showProgresBar(false);
					payBtn.setEnabled(true);
					Toast.makeText(PPAApp.app(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	private void registerCamps() {
		// Posts the model with any coupon fields and the card token.
		PPAApp.app().service().campsRegistration(UserPreferences.getUserToken(), campPayModel)
				.enqueue(new Callback<JsonObject>() {
					@Override
					public void onResponse( Call<JsonObject> call,  Response<JsonObject> response) {
						if (response.isSuccessful()) {
							Toast.makeText(PPAApp.app(), R.string.program_registered, Toast.LENGTH_SHORT).show();
							// On success the host is told to return to its first fragment.
							listener.goToFirstFragment();
						} else
							APIUtils.getErrorMessage(response.errorBody());
						// Progress is cleared and the button re-enabled on every reply, success or
						// error.
						showProgresBar(false);
						payBtn.setEnabled(true);
					}

					@Override
					public void onFailure( Call<JsonObject> call,  Throwable t) {
						Log.e(TAG, "onFailure: ", t);
						APIUtils.onFailureHandling(t);
						showProgresBar(false);
						payBtn.setEnabled(true);
					}
				});
	}

	private void showProgresBar(boolean show) {
		if (show)
			progressBar.setVisibility(View.VISIBLE);
		else
			progressBar.setVisibility(View.GONE);
		// The pay button is toggled here as well, so the progress state and the button
		// always change together.
		payBtn.setEnabled(!show);
	}

	/**
	 * Each successful reply replaces the adapter with a new one built from the filtered list.
	 */
	private void getUserCredits() {
		PPAApp.app().service().getUserCredits(UserPreferences.getUserToken())
				.enqueue(new Callback<List<CreditsResponseModel>>() {
					@Override
					public void onResponse( Call<List<CreditsResponseModel>> call,  Response<List<CreditsResponseModel>> response) {
						if (response.isSuccessful()) {
							credits = response.body();
							notAppliedCredits = filterNotAppliedCredits(credits);
							adapter = new CreditsAdapter(notAppliedCredits, getActivity());
							recyclerView.setAdapter(adapter);
							Log.i("getUserCredits", "response: " + new Gson().toJson(response.body()));
						} else
							APIUtils.getErrorMessage(response.errorBody());
					}

					@Override
					public void onFailure( Call<List<CreditsResponseModel>> call,  Throwable t) {
						Log.e(TAG, "onFailure: ", t);
						APIUtils.onFailureHandling(t);
					}
				});
	}

	/**
	 * Keeps the credits whose code matches neither applied code. Unset codes stay empty strings
	 * and match no code. For example, with applied codes [A] and credits A and B, only B is kept.
	 */
	private List<CreditsResponseModel> filterNotAppliedCredits(List<CreditsResponseModel> creditsModels) {
		List<CreditsResponseModel> notAppliedCredits = new ArrayList<>();
		String creditCode;
		String code1 = "";
		String code2 = "";
		for (int i = 0; i < creditsModels.size(); i++) {
			creditCode = creditsModels.get(i).getCreditCode();
			if (!appliedCredits.isEmpty()) {
				code1 = appliedCredits.get(0);
				if (appliedCredits.size() > 1)
					code2 = appliedCredits.get(1);
			}
			if (!creditCode.equals(code1) && !creditCode.equals(code2))
				notAppliedCredits.add(creditsModels.get(i));
		}

		Log.i("appliedCredits", appliedCredits.toString());
		Log.i("notAppliedCredits", notAppliedCredits.toString());

		return notAppliedCredits;
	}
}
