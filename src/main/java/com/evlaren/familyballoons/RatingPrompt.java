package com.evlaren.familyballoons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Counts app opens and shows the rating box on every fifth open until a rating is recorded.
 */
class RatingPrompt {
    /**
     * Set by the constructor from a string resource. The other methods read it, so the constructor
     * must run first.
     */
    private static String PREFS_FILE_NAME = "";
    private Handler ratingHandler;  // handler to delay processing
    private Runnable ratingRunnable; // runnable task to execute
    private boolean ratingProcessed = false;
    private float rating = 5.0f; //last rating value

    @SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
    RatingPrompt(MainActivity parent) {
        try {
            //Si NO he votado aun, cada 5 aperturas presento petición
            SharedPreferences settings = parent.getSharedPreferences(PREFS_FILE_NAME = parent.getString(R.string.fichero_votos),
                    Context.MODE_PRIVATE);

            //recuperar variable y aumentar
            int timesOpened = settings.getInt("vecesAbierto", 0);
            //votado
            boolean votado = settings.getBoolean("votado", false);

            int masTarde = settings.getInt("tarde", 0);

            timesOpened += 1;

            // *** Guardar ***
            if (!votado) {
                // The counter advances only while no rating is recorded. commit writes
                // synchronously.
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("vecesAbierto", timesOpened);
                editor.commit();
            }
            //Cuando no he votado y se cumple
            boolean showRating = !votado &&
                    (timesOpened > 0 && timesOpened % 5 == 0);

            if (showRating) {
                if (!MainActivity.logSilenced) Log.i("API_Puntuacion", "Mostrando voto...");

                //mostrar voto:
                parent.binding.ratingLayout.ratingContainer.setVisibility(View.VISIBLE);

                bindListeners(parent);
            } else {
                if (!MainActivity.logSilenced) Log.i("API_Puntuacion", "NO mostrando voto: votado = " + votado + " veces=" + timesOpened + " masTarde=" + masTarde);
            }
        } catch (Exception ep) { if (!MainActivity.logSilenced) Log.e("API_Puntuacion", "Crash en API_Puntuacion:" + ep.toString()); }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners(MainActivity parent) {
        // Activar listeners de la barra de valoración y del botón "más tarde"
        parent.binding.ratingLayout.ratingBar.setOnTouchListener((v, event) -> onRatingTouch(parent, v, event));

        parent.binding.ratingLayout.remindLaterButton.setOnClickListener(v -> onPostponeClick(v));
    }

    @SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
    private void postponeRating(View v) {
        // onPostponeClick passes the root view, so the container is found from the top of the
        // hierarchy.
        View containerView = v.findViewById(R.id.ratinglayoutINCLUDE);
        SharedPreferences settings =
                v.getContext()
                        .getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("tarde", 3);
        editor.commit();
        containerView.setVisibility(View.GONE);

    }

    private boolean onRatingTouch(MainActivity parent, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Stars come from the touch position: width 500 and x = 260 give (int)(0.52 * 5) + 1 =
            // 3, and x = 0 gives 1.
            int stars = (int) ((event.getX() / parent.binding.ratingLayout.ratingBar.getWidth()) * 5.0f) + 1; // 1-5
            parent.binding.ratingLayout.ratingBar.setRating(stars);
            v.setPressed(false);
            float rating = parent.binding.ratingLayout.ratingBar.getRating();
            if (!MainActivity.logSilenced) Log.e("API_Puntuacion", "rating="+rating);

            this.rating = rating;
            // Each ACTION_UP queues another run 1 s later. ratingProcessed lets only the first run
            // act, and it uses the rating current when it executes.
            ratingHandler = new Handler(Looper.getMainLooper());

            // Create the Runnable
            ratingRunnable = () -> processRating(parent);

            // Delay the task by 1 second
            ratingHandler.postDelayed(ratingRunnable, 1000);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setPressed(true);
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setPressed(false);
        }
        // Consuming every event keeps the RatingBar's own touch handling from running, so the
        // pressed state is set by hand.
        return true;
    }//onRatingTouch

    private void onPostponeClick(View v) {
        postponeRating(v.getRootView());
    }

    private void processRating(MainActivity parent) {
        try {
            if (ratingProcessed) {
                if (!MainActivity.logSilenced) Log.i("API_Puntuacion", "Ya se proces\u00f3 el rating hace unos segundos. Ignorando este run");
            } else {
                ratingProcessed = true;

                if (!MainActivity.logSilenced) Log.i("API_Puntuacion", "Procesando rating="+rating);

                // menos de 4 estrellas: sólo marcar como votado
                if (rating< 4.0f) {
                    markVotedOnly(parent);
                } else /* playstore */ {
                    sendToStore(parent);
                }
            }//ratingProcessed
        } catch (Exception ep) { if (!MainActivity.logSilenced) Log.e("API_Puntuacion", "Error="+ep.toString()); }
    }

    @SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
    private void sendToStore(MainActivity parent) {
        // Both outcomes store "votado" = true, which stops the prompt for good.
        CommonResources.saveReminderTime(60000L * 5, parent);
        CommonResources.lastSpawnTime = System.currentTimeMillis(); // posponer proximo spawn

        // *** Marcar como votado y salir a la web (Ya no volvera a salir pues se marco el campo) ***
        SharedPreferences settings = parent.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("votado", true);
        editor.commit();

        //ocultar recuadro votaciones
        parent.binding.ratingLayout.ratingContainer.setVisibility(View.GONE);

        //abrir pagina para msj en market:
        // Step 1:try launch market intent (google play)
        if (!parent.openUrl("market://details?id=com.examplestudio.familyballoons")) {
            //Step 2: if not, try launch marketsamsung
            parent.openUrl("samsungapps://ProductDetail/com.examplestudio.familyballoons");
        }
    }

    @SuppressLint({ "CommitPrefEdits", "ApplySharedPref" })
    private void markVotedOnly(MainActivity parent) {
        // *** RATING MARCADO, sin redirigir a la tienda ***
        SharedPreferences settings = parent.getApplicationContext()
                .getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("votado", true);
        editor.commit();

        //ocultar recuadro votaciones
        parent.binding.ratingLayout.ratingContainer.setVisibility(View.GONE);
    }

}//Rating
