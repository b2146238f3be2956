/*
 * Sets up a full-screen portrait game screen, loads saved toggles and eight sound samples into
 * static state in CommonResources, and keeps the game view redrawing through a Runnable that
 * reposts itself on the game view container. handleTouch records finger positions in
 * CommonResources.touchPoints and drawTouchGlows paints them. handleMenuKey, showOverlay and
 * hideOverlay open and close the menu by setting CommonResources.paused and menuKeyPresses, and
 * onResume picks which to call from paused. Settings are read in onCreate and written in onStop
 * and onDestroy; the frame loop is posted in onStart and onResume and removed in onPause.
 */
package com.evlaren.familyballoons;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.evlaren.familyballoons.binding.ActivityMainBinding;
import com.evlaren.familyballoons.share.ShareDialog;


/**
 * Hosts the game view, the menu overlay, the rating box and the ads. Game state shared with other
 * classes lives in static CommonResources fields.
 */
public class MainActivity extends Activity {

	public static int screenWidth;

	public static int screenHeight;

	/**
	 * Frames per second for frameLoop; integer division gives a frame budget of 1000 / 24 = 41 ms.
	 */
	public static final int FRAME_RATE = 24;

	/**
	 * Every log call in this class and in RatingPrompt checks this flag first and is skipped while
	 * it is true.
	 */
	public static boolean logSilenced = true;

	/**
	 * Empty until onCreate fills it from the application context.
	 */
	public static  String packageName="";

    /**
     * Assigned in onCreate; every view access below goes through it, so these methods work only
     * after onCreate has run.
     */
    public ActivityMainBinding binding;

	// onCreate callback method
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        packageName = getApplicationContext().getPackageName();

		// Activa el modo pantalla completa
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Activa el flag para evitar que la pantalla se apague

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Carga la ventana principal (que contiene el frame layout al que se
        // ligará la vista del juego)
        setContentView(R.layout.activity_main);

        // The binding's root becomes the content view in place of the layout set just above, so
        // views reached through binding belong to this inflated tree.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        // Portrait that follows the user's rotation setting is requested only on API 18 and later;
        // older versions keep the default orientation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);


        // obtain a reference to all required views:
        ButterKnife.bind(this);

		// Root of the window's decor view, handed to CommonResources.loadSound and
		// postponeReminder.
		View rootView = getRootView();

		// Carga configuración inicial en "common"
		loadPreferences();

		// SONIDO
		//START SOUND
		try {
			// Both branches build a pool with 8 streams on the music stream: the builder on API
			// 21+, the older constructor below that.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				initSoundPoolApi21();
			else
                initSoundPoolLegacy();

            // The audio manager is static, so it is fetched only if no earlier activity instance
            // has already stored one.
            if (CommonResources.audioManager == null) {
				CommonResources.audioManager = (AudioManager) this
						.getSystemService(AUDIO_SERVICE);
			}
		} catch (Exception ep) {
			// Sound errors are only logged; startup goes on without sound instead of failing.
			if (!logSilenced)
				Log.e("MainActivity", "Error sonido (1):" + ep.toString());
		}

		try {
			// The listener goes in before any loadSound call, so it is in place when loads start
			// completing.
			CommonResources.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					for (int i = 0; i < 8; i++) {
						// The !soundLoaded test marks the first slot with this id that is still
						// unloaded, so two slots holding the same id are marked one per callback.
						if (sampleId == CommonResources.soundIds[i] && !CommonResources.soundLoaded[i]) {
							CommonResources.soundLoaded[i] = true;
							if (!logSilenced)
								Log.i("MainActivity", "sound loaded: " + i);
							break;
						}
					}
				}//onLoadComplete
			});//setOnLoadCompleteListener
		} catch (Exception ep) {
			if (!logSilenced)
				Log.e("MainActivity", "Error sonido (2):" + ep.toString());
		}
		try {
			// Ids are reset to -1 before loading, so a completion cannot match an id left over
			// from an earlier activity instance.
			for (int i = 0; i < 8; i++) {
				CommonResources.soundLoaded[i] = false;
				CommonResources.soundIds[i] = -1;// reset
			}

			for (int s = 0; s < 8; s++) {
				CommonResources.soundLastLoadTime[s] = 0;// reset
			}

			// Loads slots 0 to 7, the same count as the arrays and the pool's streams.
			for (int r = 0; r < 8; r++) {
				CommonResources.loadSound(r, rootView);
			}

			// Only logged; with no audio manager the volume setup below and the volume keys do
			// nothing, since each checks for null.
			if (CommonResources.audioManager == null) {
				if (!logSilenced)
					Log.e("MainActivity", "Error fatal sonido: aMgr es NULL");
			}
		} catch (Exception ep) {
			if (!logSilenced)
				Log.e("MainActivity", "Error sonido (3):" + ep.toString());
		}
		//END SOUND
		try {
			if (CommonResources.audioManager != null) {
				int volume = CommonResources.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Sets music to two thirds of its maximum, rounded: a maximum of 15 gives 10 and a
				// maximum of 7 gives round(4.67) = 5. Flag 0 shows no volume panel.
				CommonResources.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume / 1.5f), 0);
			}
		} catch (Exception ep) {
			if (!logSilenced)
				Log.e("MainActivity", "Error sonido (4):" + ep.toString());
		}

		// Map from pointer id to position; onStart and onResume create it again, so no finger
		// stays tracked across a restart.
		CommonResources.touchPoints = new SparseArray<PointF>();

		// *** MENU ***
		//ocultar recuadro votaciones
		binding.ratingLayout.ratingContainer.setVisibility(View.GONE);
		// The rating box starts hidden; RatingPrompt makes it visible only on a launch that
		// qualifies.
		CommonResources.postponeReminder(rootView);


		// VOTACION:
		new RatingPrompt(this);

        // The request is configured with the banner view before the banner and interstitial are
        // loaded.
        AdManager.configureRequest(this, binding.adView);

        AdManager.loadBanner(this);

        AdManager.loadInterstitial();
	}

    protected void initSoundPoolLegacy() {
		CommonResources.soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	@TargetApi(21)
	protected void initSoundPoolApi21() {
		// Game usage with sonification content, tied to the music stream so the STREAM_MUSIC
		// volume calls in this class apply to these sounds.
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.setLegacyStreamType(AudioManager.STREAM_MUSIC)
				.build();

		CommonResources.soundPool = new SoundPool.Builder()
				.setAudioAttributes(audioAttributes)
				.setMaxStreams(8)
				.build();
	}

	// Dibuja el brillo bajo cada dedo que toca la pantalla
	public static void drawTouchGlows(Canvas canvas) {
		// For each tracked finger, the large glow is drawn first with translucentPaint, then the
		// small one over it; each bitmap is shifted up and left by its radius, so a point (100,
		// 200) with radius 40 draws from (60, 160).
		int size = CommonResources.touchPoints.size();
		for (int i = 0; i < size; i++) {
			PointF point = CommonResources.touchPoints.valueAt(i);
			canvas.drawBitmap(CommonResources.glowBitmap, point.x - CommonResources.glowRadius, point.y - CommonResources.glowRadius, CommonResources.translucentPaint);
			canvas.drawBitmap(CommonResources.smallGlowBitmap, point.x - CommonResources.smallGlowRadius, point.y - CommonResources.smallGlowRadius, CommonResources.plainPaint);
		}
	}

	/**
	 * Returns true on every path, so every event is consumed. Down adds a point, move updates
	 * points already tracked, and up or cancel removes the pointer at the action index.
	 */
	public static boolean handleTouch(MotionEvent event) {

		final int action = event.getAction();

		// Masking strips the pointer-index bits, so a second finger's POINTER_DOWN or POINTER_UP
		// compares equal to the plain constant.
		final int actionCode = action & MotionEvent.ACTION_MASK;
		final int pointerIndex = event.getActionIndex();
		// Points are keyed by pointer id, which stays the same for a finger while its index can
		// shift as other fingers lift.
		int pointerId = event.getPointerId(pointerIndex);

		if (actionCode == MotionEvent.ACTION_DOWN
				|| actionCode == MotionEvent.ACTION_POINTER_DOWN) {

			PointF point = new PointF();

			point.x = event.getX(pointerIndex);
			point.y = event.getY(pointerIndex);
			CommonResources.touchPoints.put(pointerId, point);
			return true;

		} else if (actionCode == MotionEvent.ACTION_MOVE) {

			for (int index = 0; index < event.getPointerCount(); ++index) {
				final int pId = event.getPointerId(index);
				PointF point = CommonResources.touchPoints.get(pId);
				// Pointers with no stored point, such as a finger that went down before the map
				// was recreated, are skipped.
				if (point != null) {
					point.x = event.getX(index);
					point.y = event.getY(index);
				}
			}//for
			return true;

		} else if (actionCode == MotionEvent.ACTION_UP
				|| actionCode == MotionEvent.ACTION_CANCEL
				|| actionCode == MotionEvent.ACTION_POINTER_UP) {
			CommonResources.touchPoints.remove(pointerId);
			return true;
		}

		return true;
	}//handleTouch


	// Redibuja la vista del juego y se vuelve a programar según FRAME_RATE
	private final Runnable frameLoop = new Runnable() {
		// One frame: invalidate the game view and post itself again so frames keep a steady rate.
		public synchronized void run() {

			long frameTime = 1000 / FRAME_RATE;

			long startTime = System.currentTimeMillis();
			// Removing any pending copy first keeps a single loop scheduled. elapsed covers only
			// the postInvalidate call, because the drawing happens later on the UI thread.
			binding.gameviewContainer.removeCallbacks(frameLoop);
			binding.gameviewContainer.postInvalidate();
			long elapsed = System.currentTimeMillis() - startTime;
			// The next delay is the budget minus time spent, never below 1 ms: 3 ms spent gives 41
			// - 3 = 38, and 45 ms spent gives 1.
			if (frameTime - elapsed < 1)
				frameTime = 1;// minimum
			else
				frameTime = frameTime - elapsed;

            //next run
            binding.gameviewContainer.postDelayed(frameLoop, frameTime);
		}
	};


	public void btnShareApp_onClick(final View v) {
		shareApp();
	}

	public void btnGetOther_onClick(View v) {
		goToMarket();
	}

	public void btnPurchase_onClick(View v) {
		// Consent is saved as true before ConsentActivity starts, and this activity then finishes.
		ConsentActivity.saveConsent(this, true);
		Intent intent = new Intent(this, ConsentActivity.class);
		startActivity(intent);
		finish();
	}

	public void btnExitApp_onClick(final View v) {// exitGameClick
		if (!logSilenced)
			Log.e("MainActivity", "El usuario ha pedido salir de la app pulsando el bot\u00f3n...");
		finish();
	}

	public void btnBack_onClick(final View v) {
		hideOverlay();
	}

	public void btnVibrationON_onClick(final View v){
		// The flag changes at once; it reaches preferences only when savePreferences runs in
		// onStop or onDestroy.
		CommonResources.vibrationEnabled = true;
		updateVibrationIcon(true);
	}
	public void btnVibrationOFF_onClick(final View v){
		CommonResources.vibrationEnabled = false;
		updateVibrationIcon(false);
	}

	public void btnMusicON_onClick(final View v){
		CommonResources.soundEnabled = true;
		updateMusicIcon(true);
	}
	public void btnMusicOFF_onClick(final View v){
		CommonResources.soundEnabled = false;
		updateMusicIcon(false);
	}

	/**
	 * menuKeyPresses counts presses since hideOverlay last reset it to 0. The first press shows
	 * the text, and the second opens the menu with an interstitial.
	 */
	void handleMenuKey() {
		if (!CommonResources.paused) {

			// Si no se ha mostrado el menú...
			CommonResources.menuKeyPresses += 1;

			if (CommonResources.menuKeyPresses == 1) {
				// Mostrar flecha
				CommonResources.showAnimatedText(CommonResources.subText, 0);
			} else if (CommonResources.menuKeyPresses > 1) {
				// mostrar el menú con intersticial
				showOverlay(true);
			}
		} else {
			// Menú visible: ocultarlo sólo si lleva al menos 5 s abierto
			// y han pasado 2 s desde lastSpawnTime
			long now = System.currentTimeMillis();
			// Both waits must pass: opened at t = 0 with a spawn at t = 4000, the key closes the
			// menu only after t = 6000.
			if ((CommonResources.menuOpenTime + 5000 < now)
					&& CommonResources.lastSpawnTime + 2000 < now) {
				hideOverlay();
			}
		}
	}

	public final View getRootView() { return getWindow().getDecorView().getRootView(); }

	public void shareApp() {
		// no dejar que vuelva a spawnear en un tiempo
		CommonResources.lastSpawnTime = System.currentTimeMillis() + 20000;
		new ShareDialog(this);
	}

	/**
	 * Each later target is tried only when openUrl returned false for the one before.
	 */
	public void goToMarket() {
		if (!logSilenced)
			Log.e("MainActivity", "irAlMarketAmigo ");
		// Step 1:try launch market intent (google play)
		if (!openUrl("market://search?q=pub:ExampleStudio")) {

			// Step 2: if not, try launch marketsamsung
			if (!openUrl("samsungapps://SellerDetail/SELLER_ID"))
			{
				//Step 3: if not, brower
				openUrl("https://play.google.com/store/apps/developer?id=ExampleStudio");
			} // samsung
		} // google
	}


	/**
	 * Returns false only when startActivity throws, for example when no installed app handles the
	 * URI's scheme.
	 */
	public boolean openUrl(final String url) {
		if (!logSilenced)
			Log.e("MainActivity", "navegarAurl " + url);

		try {
			Intent marketIntent =
					new Intent("android.intent.action.VIEW",
							Uri.parse(url));
			startActivity(marketIntent);
			return true;
		} catch (Exception e) {
			if (!logSilenced)
				Log.e("MainActivity", "navegarAurl error: " + e.toString());
			return false;
		}
	}

	// Home, back y menu abren/cierran el menú; las teclas de volumen ajustan la música
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// menu buton
		try {
			// These keys are consumed and never reach the default handling, so back does not
			// finish the activity; the exit button does.
			if (keyCode == KeyEvent.KEYCODE_HOME
					|| keyCode == KeyEvent.KEYCODE_BACK
					|| keyCode == KeyEvent.KEYCODE_MENU) {
				handleMenuKey();
				return true;
			}//menu/home/backKey

			// volumen up
			else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			{
				volumeUp();
				return true;
			}

			// volume down
			else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
			{
				volumeDown();
				return true;
			}
		} catch (Exception e1) {
			if (!logSilenced)
				Log.e("MainActivity", "Excepcion en onKeyDown:" + e1.toString());
		}

		// Other keys, and any key whose handling threw, fall through to the default behaviour.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

        AdManager.resumeAdView(binding.adView);

		CommonResources.touchPoints = new SparseArray<PointF>();

		//msj recordatorio:
		if (CommonResources.paused) {
			// A paused game comes back with the menu shown but no interstitial; otherwise the menu
			// is hidden and the reminder check runs.
			showOverlay(false);
		} else {
			hideOverlay();
			showReminder();
		}

		// Removing first keeps onStart and onResume, which both post the loop, from running two
		// loops; the first frame comes after 41 ms.
		binding.gameviewContainer.removeCallbacks(frameLoop);
		binding.gameviewContainer.postDelayed(frameLoop, 1000 /*1sg*/ / FRAME_RATE);
	}

	@Override
	@SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
	public void onStart() {
		super.onStart();

		if (!logSilenced)
			Log.w("MainActivity", "START!!");
		CommonResources.touchPoints = new SparseArray<PointF>();

		binding.gameviewContainer.removeCallbacks(frameLoop);
		binding.gameviewContainer.postDelayed(frameLoop, 1000 /*1sg*/ / FRAME_RATE);
	}




	@Override
	public void onStop() {
		
		// Save any not-saved data to user preferences:
		try {savePreferences();}
		catch (Exception ex) {if (!logSilenced) Log.e("MainActivity", "Ignorar errores en stop");}
		
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdManager.pauseAdView(binding.adView);
		// Redraws stop while the activity is paused; onResume posts the loop again.
		binding.gameviewContainer.removeCallbacks(frameLoop);
	}




	@Override
	protected void onDestroy() {
		// Save any not-saved data to user preferences:
		releaseResources();
		
		super.onDestroy();
	}
	
	public void releaseResources() {

        AdManager.destroyAdView(binding.adView);
		// The static builder was created with this activity, so it is cleared here; showReminder
		// creates a new one.
		recordatorio = null;
		
		try {savePreferences();}
		catch (Exception ex) {if (!logSilenced) Log.e("MainActivity", "Ignorar errores en destroy");}
	}

	/**
	 * One builder is kept for all reminders of this activity, and each call to showReminder
	 * overwrites its title, message and button. releaseResources drops it.
	 */
	public static AlertDialog.Builder recordatorio;

	public void showOverlay(boolean showInterstitialAd) {
		updateVibrationIcon(CommonResources.vibrationEnabled);
		updateMusicIcon(CommonResources.soundEnabled);

		if (showInterstitialAd) {
			AdManager.showInterstitial(this);
		}
		// handleMenuKey closes the menu only once this is more than 5 s old.
		CommonResources.menuOpenTime = System.currentTimeMillis();
		CommonResources.showAnimatedText("", 0);
		CommonResources.paused = true;

		binding.menu.linearLayout0.setVisibility(View.VISIBLE);
	}
	
	public void hideOverlay() {
		CommonResources.paused = false;
		// Resetting the count means the next menu key while playing shows the text again before
		// opening the menu.
		CommonResources.menuKeyPresses = 0;
		binding.menu.linearLayout0.setVisibility(View.GONE);
	}

	public void updateVibrationIcon(boolean vibrationEnabled){
		if(vibrationEnabled)
		{
			// The active option's background gets textColorFilter and the other is cleared, so
			// exactly one of the pair is highlighted.
			binding.menu.btnVibrationON.getBackground().setColorFilter(CommonResources.textColorFilter);
			binding.menu.btnVibrationOFF.getBackground().setColorFilter(null);
		}
		else
		{
		    binding.menu.btnVibrationON.getBackground().setColorFilter(null);
		    binding.menu.btnVibrationOFF.getBackground().setColorFilter(CommonResources.textColorFilter);
		}
	}

	public void updateMusicIcon(boolean soundEnabled)
	{
		if(soundEnabled) {
            binding.menu.btnMusicON.getBackground().setColorFilter(CommonResources.textColorFilter);
            binding.menu.btnMusicOFF.getBackground().setColorFilter(null);
		} else {
            binding.menu.btnMusicON.getBackground().setColorFilter(null);
            binding.menu.btnMusicOFF.getBackground().setColorFilter(CommonResources.textColorFilter);
		}
	}

	// LOAD
	void loadPreferences()
	{
		// *** Notice: Save it Unsecured (Not Encrypted) ***
		SharedPreferences saved_values = getApplicationContext().getSharedPreferences("EvlaRen_FamilyBalloons",
				Context.MODE_PRIVATE);

		// Missing keys give vibration off and sound on; the key names must match those in
		// savePreferences.
		CommonResources.vibrationEnabled = saved_values.getBoolean("vibrationEnabled", false);
		CommonResources.soundEnabled = saved_values.getBoolean("musicaEnabled", true);

	}

	// SAVE
	@SuppressLint("CommitPrefEdits")
	void savePreferences()
	{
		SharedPreferences saved_values = getApplicationContext().getSharedPreferences("EvlaRen_FamilyBalloons",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = saved_values.edit();

		editor.putBoolean("vibrationEnabled", CommonResources.vibrationEnabled);
		editor.putBoolean("musicaEnabled", CommonResources.soundEnabled);

		// apply writes to disk in the background while the in-memory values change at once.
		editor.apply();
		if (!logSilenced)
			Log.e("MainActivity", "SAVE OK");
	}//savePreferences


	public void volumeUp() {
		if (CommonResources.audioManager != null) {
			// sube el volumen de la música mostrando el control del sistema
			CommonResources.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
		}
	}

	public void volumeDown() {
		if (CommonResources.audioManager != null) {
			// baja el volumen de la música mostrando el control del sistema
			CommonResources.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
		}
	}

	public void startLoadTask(final int width, final int height) {
		// The flag blocks a second ResourceInitTask; it is set here and never cleared in this
		// class.
		if (!CommonResources.loading) {
			CommonResources.loading = true;
			new CommonResources.ResourceInitTask(width, height, this).execute();
		}
	}

	public void showReminder() {
		// Validar recordatorio
		try {
			SharedPreferences settings = getSharedPreferences(
					"localPreferences", Context.MODE_PRIVATE);

			boolean isFirstRun = settings.getBoolean("isFirstRun", true);

			long lastReminderMilis = settings.getLong("lastReminder", 0);
			final long currentTimestamp = System.currentTimeMillis();

			//limitar frecuencia de aviso (hasta 1 minuto no generar aviso ...)
			long timeSinceReminder = currentTimestamp - lastReminderMilis;
			// Under one minute since the stored time skips the reminder: lastReminder = now -
			// 30000 returns here. The default of 0 lets the first check through.
			if (timeSinceReminder < 60/*1min*/ * 1000) {
				if (!logSilenced)
					Log.e("MainActivity", "No mostrar recordatorio tan rapido. Tiempo transcurrido: " + timeSinceReminder + "ms");
				return;
			}

			// No reminder is shown while isFirstRun is true; the first run that gets here clears it.
			if (!isFirstRun) {
				if (recordatorio == null)
				{
					recordatorio = new AlertDialog.Builder(this);
				}

				Resources res = getResources();

				String title = String.format(res.getString(R.string.inc_Titulo), res.getString(R.string.app_name));
				recordatorio.setTitle(title);

				String msj = String.format(res.getString(R.string.inc_Mensaje), res.getString(R.string.app_name));
				recordatorio.setMessage(msj);

				//Define Buttons...
				recordatorio.setNeutralButton(getString(R.string.inc_Entendido), (dialog, which) -> onReminderAcknowledged(dialog, which));

				// The same builder is reused, so each show carries the latest title, message and
				// button.
				recordatorio.show();
			} else {
				//no mostrar el recordatorio pues es primera vez...
				settings.edit().putBoolean("isFirstRun", false).commit();
			}

		} catch (Exception ex) {
			if (!logSilenced)
				Log.e("MainActivity", "Error recordatorio: " + ex.toString());
		}

	}//showReminder

	private void onReminderAcknowledged(DialogInterface dialog, int which) {
		// Saves the reminder time with 60000 ms, then shows an interstitial.
		CommonResources.saveReminderTime(60000L, this);
		AdManager.showInterstitial(this);
	}

}//Activity
