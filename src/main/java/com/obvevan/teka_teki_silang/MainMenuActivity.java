/*
 * Starts the game screen from onCreate and finishes itself right away. It also holds an
 * exit-confirmation dialog that can show a native ad. The ad is fetched only by loadNativeAd,
 * which the dialog's cancel button calls. It stays in nativeAd until the dialog shows it, the
 * cancel button replaces it, or onDestroy releases it.
 */
package com.obvevan.teka_teki_silang;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvevan.crossword_en.R;
import com.obvevan.teka_teki_silang.native_ads.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;

import templatestyle.TemplateStyle;
import utils.AppUtils;

public class MainMenuActivity extends BaseActivity {

	private int selectedIndex = -1;
	private NativeAd nativeAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);

		// finish() does not end onCreate, so the background and window setup below still run after
		// the game activity has been started.
		openGame();
		finish();

		applyBackground(R.id.id_mm, colorIndex = loadColorIndex());
		AppUtils.setupWindow(this);
	}

	/**
	 * Requests a native ad for the exit dialog and stores it in nativeAd when it arrives. On a
	 * failed load nothing is stored, so the dialog keeps its ad template hidden.
	 */
	private void loadNativeAd() {
		String adUnitId = getString(R.string.native_ads_dialog_exit_confirm);

		AdLoader adLoader = new AdLoader.Builder(this, adUnitId)
				.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
					@Override
					public void onNativeAdLoaded(NativeAd natAd) {
						// If the activity was destroyed before the ad arrived, onDestroy has
						// already run, so the ad is released here instead of being kept.
						if (isDestroyed()) {
							natAd.destroy();
							return;
						}
						nativeAd = natAd;
					}
				})
				.withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
					}
				})
				.withNativeAdOptions(new NativeAdOptions.Builder()
						// Methods in the NativeAdOptions.Builder class can be
						// used here to specify individual options settings.
						.build())
				.build();

		adLoader.loadAd(new AdRequest.Builder().build());


	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	private void openGame() {
		Intent intent = new Intent(this, MainActivityGame2.class);
		startActivity(intent);
	}

	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = getLayoutInflater();
		View dialogView = layoutInflater.inflate(R.layout.dialog_exit_confirm, null);

		Button positiveButton = dialogView.findViewById(R.id.id_exit_pos_btm);
		Button negativeButton = dialogView.findViewById(R.id.id_exit_neg_btm);

		TextView dialogTitle = dialogView.findViewById(R.id.id_exit_title);
		TextView dialogMessage = dialogView.findViewById(R.id.id_exit_message);

		TemplateView nativeTemplate = dialogView.findViewById(R.id.my_template);

		// The template is hidden by default so the dialog works without an ad; it is shown only
		// when an ad is held.
		nativeTemplate.setVisibility(View.GONE);
		if (nativeAd != null) {
			nativeTemplate.setStyles(new TemplateStyle.Builder().build());
			nativeTemplate.setVisibility(View.VISIBLE);
			nativeTemplate.setNativeAd(nativeAd);
		}


		dialogTitle.setText("Keluar");
		dialogMessage.setText("Kamu Ingin keluar aplikasi ?");

		builder.setView(dialogView);
		final AlertDialog dialog = builder.create();
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the home screen, finishes this activity and then ends the whole process.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				System.exit(0);
			}
		});

		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Releases the ad just shown before requesting another, so the next dialog shows a
				// newly loaded ad, or none if that load fails.
				if(nativeAd != null){
					nativeAd.destroy();
					nativeAd = null;
				}
				loadNativeAd();
				dialog.cancel();
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Releases any held native ad before the activity goes away.
		if (nativeAd != null) nativeAd.destroy();
		super.onDestroy();
	}


}
