/*
 * Holds the game's shared state in static fields: scaled bitmaps, per-color paints, sound sample
 * ids, the live balloon and firework lists, and the text-fade counters. ResourceInitTask runs
 * initResources on a background thread for one screen size; it derives balloon and glow sizes from
 * the width, decodes every bitmap at that exact size, builds one tinted Paint per color, spawns
 * the first balloon and starts the intro text. onPostExecute keeps initialized true only if the
 * screen size did not change meanwhile. spawnBalloon, playSound, showAnimatedText and
 * updateTransparency then work from the sizes, paints and sound slots set up there, and reminder
 * times go to shared preferences.
 */
package com.evlaren.familyballoons;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

class CommonResources
{
    static AudioManager audioManager;
    /**
     * Set by initResources to three times balloonWidth; Balloon uses it for its touch radius and
     * to decide when it has risen off the top.
     */
    static float balloonHeight;
    /**
     * A quarter of the screen width, truncated to a whole number before being stored as a float.
     */
    static float balloonWidth;
    /**
     * Four balloon shapes, indexed by the 0..3 image index spawnBalloon picks.
     */
    static Bitmap[] balloonBitmaps = new Bitmap[4];
    /**
     * One Paint per entry of balloonColors, rebuilt on each initResources run; Balloon and
     * Firework index it by their color index.
     */
    static Paint[] balloonPaints;
    private static LightingColorFilter[] colorFilters;
    /**
     * Eight tints; the length sizes balloonPaints and colorFilters and bounds the color Balloon
     * picks.
     */
    final static int[] balloonColors = {
                     Color.MAGENTA,Color.RED,Color.rgb(255,100,0),Color.YELLOW,
                     Color.GREEN,Color.CYAN,Color.BLUE,Color.rgb(137, 4, 177)};
    /**
     * Time in milliseconds of the last load request per sound slot, read by loadSound to drop
     * repeats within 5 seconds.
     */
    static long[] soundLastLoadTime = new long[8];
    static long lastSpawnTime;
    static ColorFilter textColorFilter;
    /**
     * Set to a negative frame count by showAnimatedText; updateTransparency maps any negative
     * value to alpha 0.
     */
    static int textOffset=0;
    static String subText = "";
    private static String animatedText="";
    /**
     * Reset to 0 by updateTransparency when the text fade reaches exactly frame 153.
     */
    static int menuKeyPresses=0;
    static float glowRadius;
    static float smallGlowRadius;
    static Bitmap glowBitmap;
    static Bitmap smallGlowBitmap;
    /**
     * While a slot is false, playSound requests a load instead of playing.
     */
    static boolean[] soundLoaded = new boolean[8];
    /**
     * SoundPool sample ids per slot, written by loadSound and read by playSound.
     */
    static int[] soundIds = new int[8];
    /**
     * Copy-on-write lists, so Balloon.draw and Firework.draw can remove themselves while a loop
     * over the same list runs without a ConcurrentModificationException.
     */
    static CopyOnWriteArrayList<Balloon> balloons = new CopyOnWriteArrayList<>(); //Lista de globos
    static CopyOnWriteArrayList<Firework> fireworks = new CopyOnWriteArrayList<>();
    /**
     * playSound returns early while this is null, so it must be created before any sound plays.
     */
    static SoundPool soundPool;
    static int maxBalloons=40;
    /**
     * Twelve frames; Firework.draw uses frame / 2 with frame 1..23, which covers indices 0..11.
     */
    static Bitmap[] fireworkBitmaps = new Bitmap[12];
    static SparseArray<PointF> touchPoints;
    static boolean soundEnabled;
    static boolean vibrationEnabled;
    static Paint plainPaint;
    /**
     * Copied from the size initResources was given; spawnBalloon reads both.
     */
    static int screenWidth;
    static int screenHeight;
    /**
     * -1 matches no color index, so the first balloon never rerolls its color.
     */
    static int previousColor=-1;
    static float spawnInterval = 1500.0f;
    /**
     * True only after a complete initResources run whose size still matches the screen when the
     * task finishes.
     */
    static boolean initialized = false;
    static Paint textPaint;
    static long menuOpenTime;
    static Paint translucentPaint;
    static boolean paused=false;
    static String currentText = "";
    /**
     * Last alpha computed by updateTransparency; initResources applies it to the textPaint it
     * creates.
     */
    private static int textAlpha;

    /**
     * Cleared by ResourceInitTask.onPostExecute once a build has finished.
     */
    static boolean loading = false;

    /**
     * Returns the largest power of two that keeps both halved source dimensions above the request.
     * Example: a 2000x4000 source for 270x810 has halves 1000x2000; 1 passes (2000>810, 1000>270),
     * 2 passes (1000>810, 500>270), at 4 the height 500 fails, so 4 is returned and the decode is
     * 500x1000.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight)
    {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A source no larger than the request on both axes keeps sample size 1.
        if ((height > reqHeight) || (width > reqWidth))
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (((halfHeight / inSampleSize) > reqHeight) && (halfWidth / inSampleSize) > reqWidth)
            {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Precondition: id is 0..7. Any other value throws at soundLastLoadTime[id]. This only starts a
     * SoundPool load and stores the returned sample id; loading finishes asynchronously.
     */
    static void loadSound(int id, final View rootView){
        // "Bounding" this sound. Only for 5 seconds
        long currentTime = System.currentTimeMillis();
        // A second request for the same slot within 5000 ms returns without loading. Example:
        // loaded at t=0, a request at t=4999 is dropped and one at t=5000 loads.
        if(soundLastLoadTime[id] + 5000 > currentTime)
        {
            return;
        }
        else
        {
            // The time is recorded before the load runs, so a request that then fails also blocks
            // retries for 5 seconds.
            soundLastLoadTime[id] = currentTime;
        }

        if(soundPool==null)
        {
            Log.e("CommonResources","Error faltal en cargarSonido(): sp es NULL");
        }

        final Context c = rootView.getContext();
        int priority = 1;
        // Each slot maps to one fixed raw resource; the new sample id overwrites the slot's
        // previous one.
        switch(id)
        {
            case 0: soundIds[0] = soundPool.load(c, R.raw.x000, priority);
                break;
            case 1: soundIds[1] = soundPool.load(c, R.raw.x001, priority);
                break;
            case 2: soundIds[2] = soundPool.load(c, R.raw.x002, priority);
                break;
            case 3: soundIds[3] = soundPool.load(c, R.raw.x003, priority);
                break;
            case 4: soundIds[4] = soundPool.load(c, R.raw.x004, priority);
                break;
            case 5: soundIds[5] = soundPool.load(c, R.raw.x005, priority);
                break;
            case 6: soundIds[6] = soundPool.load(c, R.raw.x006, priority);
                break;
            case 7: soundIds[7] = soundPool.load(c, R.raw.x007, priority);
                break;
        }
    }

    /**
     * Adds one balloon at the bottom edge (y = screenHeight) with rise speed 3, at a random x and
     * a shape biased away from images 0 and 3.
     */
    static void spawnBalloon()
    {
        try {
            // usableWidth is the span where a whole balloon fits; validRange stretches it 5% to
            // the right and low1 stretches it 5% to the left.
            float usableWidth = screenWidth-balloonWidth;
            // Ampliar área válida usando un factor de ajuste
            float validRange = usableWidth * 1.05f; // Aumentar un 5%

            Random r = new Random();
            int low1 = (int) ((-0.05f) * usableWidth); // Extender hacia negativos
            int high1 = (int) validRange; // Dentro del rango ampliado
            // Example: width 1080 and balloonWidth 270 give usableWidth 810 and validRange 850.5. X
            // is then drawn from [-40, 850], so a balloon can start partly off either side.
            int startX = r.nextInt(high1 - low1 + 1) + low1; //high-low+ low, inclusive

            // Generate a probability for situate at the end
            Random rand = new Random();
            // chance is 0..99, so the values 0..4 give the 5% case that moves the start into the
            // top tenth of validRange. Example: validRange 850.5 gives x in [765, 850].
            int chance = rand.nextInt(100); // Generate a number from 0 to 99
            if (chance <= 4) { // 5%
                // Situate at the end of the ballon width
                int low2 = (int) (validRange * 0.90f); // Start from 90% (almost border) to the end
                int high2 = (int) validRange; // Up to the edge of the screen
                startX = r.nextInt(high2 - low2 + 1) + low2; // end (90% to 100%)
            }
            // ----------------------------------------

            // Seleccionar la imagen del globo
            int low = 0;
            int high = 3;
            // Images 0 and 3 are rerolled at most twice, so they stay possible but rarer: each
            // pick hits them with odds 1/2, leaving 1/8 in total (1/16 each) and 7/16 each for
            // images 1 and 2.
            int imageIndex = r.nextInt(high - low + 1) + low;

            // Si el número es '0' o '3', volver a generarlo
            if (imageIndex == 0 || imageIndex == 3) {
                imageIndex = new Random().nextInt(high - low + 1) + low;

                // Si aún es '0' o '3', intentamos una vez más
                if (imageIndex == 0 || imageIndex == 3) {
                    imageIndex = new Random().nextInt(high - low + 1) + low;
                }
            }
            // Any exception in this block skips the spawn and is only logged.
            balloons.add(new Balloon(startX,CommonResources.screenHeight,3,imageIndex));
        } catch (Exception e) {
            if (!MainActivity.logSilenced) Log.e("CommonResources","No se pudo crear globo (!)");
        }
    }

    /**
     * Picks the themed getColor overload on API 23 and above and the older one below; both resolve
     * the same color resource.
     */
    private static int getColorCompat(Context context, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 23 or higher (where getColor with theme introduced)
            return getColorApi23(context, colorResId);
        } else {
            // Android 22 or lower
            return getColorLegacy(context, colorResId);
        }
    }

    @TargetApi(23)
    private static int getColorApi23(Context context, int colorResId) {
        return context.getResources().getColor(colorResId, null);  // Theme null
    }

    private static int getColorLegacy(Context context, int colorResId) {
        return context.getResources().getColor(colorResId);  // No theme in < M
    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept; a null input returns null.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, float wantedWidth, float wantedHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = wantedWidth / width;
        float scaleHeight = wantedHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Decodes in two passes, bounds only and then subsampled, and finishes with an exact rescale.
     * With logging enabled, non-positive sizes, a null activity or a failed decode each set a
     * message and fall through to the single Log.e and null return at the end.
     */
    private static Bitmap loadExactSizeBitmap(int resourceId,float wantedWidth,
                                              float wantedHeight,MainActivity activity) {
        // activity: in these moments is only used for get the context for get resources
        // here we stop if screenWidth is bad assigned
        String errorMsg ="";
        if (!(wantedWidth > 0 && wantedHeight > 0) && !MainActivity.logSilenced) {
            errorMsg = "bad parameters at getExactSizeBitmapFromResource";
        } else {
            final BitmapFactory.Options options;
            Bitmap tmp, res;
            // First decode with inJustDecodeBounds=true to check dimensions
            options = new BitmapFactory.Options();
            // This pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            if(activity==null && !MainActivity.logSilenced)
            {
                errorMsg = "critical: activity is null";
            }
            else if(activity==null)
            {
                return null;
            }
            else
            {
                // The bounds found here choose a power-of-two subsample, so the full-size image is
                // never held in memory before the exact rescale.
                BitmapFactory.decodeResource(activity.getResources(), resourceId, options);
                // Calculate the initial "aproximation" for resizing the new Bitmap
                options.inSampleSize = calculateInSampleSize(options, Math.round(wantedWidth),
                        Math.round(wantedHeight));

                // Must be reset, or the second decode would again return only bounds and no
                // bitmap.
                options.inJustDecodeBounds = false;
                tmp = BitmapFactory.decodeResource(activity.getResources(), resourceId, options);
                if(tmp==null && !MainActivity.logSilenced)
                {
                    errorMsg = "critical: tmp bitmap is null";
                } else {
                    // Rescale to the exact size
                    res = scaleBitmap(tmp, wantedWidth, wantedHeight);
                    if(res==null && !MainActivity.logSilenced)
                    {
                        errorMsg = "critical: res bitmap is null";
                    }
                    else {
                        return res;
                    }
                }
            }
        }
        // One more "else" for ensure error level
        Log.e("CommonResources", errorMsg);
        return null;
    }

    /**
     * Sizes come from the width alone: balloonWidth is a quarter of w, truncated, and
     * balloonHeight is three times that. Example: w=1080 gives 270 by 810, and the glows 270x270
     * and 135x135.
     */
    private static void initResources(int w, int h, MainActivity activity) {
        String errorMsg = "";
        try {
            if(!MainActivity.logSilenced) Log.e("CommonResources","Init2 started");
            // Cleared first, so an early return or a failure leaves the resources marked unusable;
            // only the end of a full run sets it true.
            initialized = false;
            // Zero in either dimension returns before any state changes.
            if (w==0) return;
            if (h==0) return;

            System.gc(); //limpia memoria

            screenWidth = w;
            screenHeight = h;
            balloonWidth = (int)(w * 0.25);
            balloonHeight = balloonWidth * 3.0f;

            // BALLOON IMAGES (I suppose they are all of the same size. Otherwise you should check
            // other params like the size)
            balloonBitmaps[0] = loadExactSizeBitmap(R.drawable.globopanda,balloonWidth,balloonHeight,
                    activity);
            // Every balloon and firework bitmap is decoded at the same balloon size, so the
            // per-frame draw code never scales.
            balloonBitmaps[1] = loadExactSizeBitmap(R.drawable.globoovalado, balloonWidth, balloonHeight,
                    activity);
            balloonBitmaps[2] = loadExactSizeBitmap(R.drawable.globohinchado, balloonWidth, balloonHeight,
                    activity);
            balloonBitmaps[3] = loadExactSizeBitmap(R.drawable.globocorazon, balloonWidth, balloonHeight,
                    activity);

            fireworkBitmaps[0] = loadExactSizeBitmap(R.drawable.fuegosartificiales1, balloonWidth,
                    balloonHeight, activity);
            fireworkBitmaps[1] = loadExactSizeBitmap(R.drawable.fuegosartificiales2, balloonWidth,
                    balloonHeight, activity);
            fireworkBitmaps[2] = loadExactSizeBitmap(R.drawable.fuegosartificiales3, balloonWidth,
                    balloonHeight, activity);
            fireworkBitmaps[3] = loadExactSizeBitmap(R.drawable.fuegosartificiales4, balloonWidth,
                    balloonHeight, activity);
            fireworkBitmaps[4] = loadExactSizeBitmap(R.drawable.fuegosartificiales5, balloonWidth,
                    balloonHeight, activity);
            fireworkBitmaps[5] = loadExactSizeBitmap(R.drawable.fuegosartificiales6, balloonWidth,
                    balloonHeight, activity);
            fireworkBitmaps[6] = loadExactSizeBitmap(R.drawable.fuegosartificiales7, balloonWidth,
                    balloonHeight, activity);
            fireworkBitmaps[7] = loadExactSizeBitmap(R.drawable.fuegosartificiales8, balloonWidth,
                    balloonHeight, activity);
            fireworkBitmaps[8] = loadExactSizeBitmap(R.drawable.fuegosartificiales9, balloonWidth,
                    balloonHeight, activity);
            fireworkBitmaps[9] = loadExactSizeBitmap(R.drawable.fuegosartificiales10, balloonWidth,
                    balloonHeight, activity);
            fireworkBitmaps[10] = loadExactSizeBitmap(R.drawable.fuegosartificiales11, balloonWidth,
                    balloonHeight, activity);
            fireworkBitmaps[11] = loadExactSizeBitmap(R.drawable.fuegosartificiales12, balloonWidth,
                    balloonHeight, activity);
            // --------------------------

            if(balloonPaints!=null) {
                for (int i = 0; i < balloonColors.length; i++) {
                    balloonPaints[i] = null;
                }
            }
            balloonPaints = new Paint[balloonColors.length];
            if(colorFilters!=null) {
                for (int i = 0; i < balloonColors.length; i++) {
                    colorFilters[i] = null;
                }
            }

            colorFilters = new LightingColorFilter[balloonColors.length];
            // Each LightingColorFilter multiplies the bitmap's RGB by the tint and adds nothing,
            // so white areas take the full color; alpha 220 leaves the balloons slightly
            // see-through.
            for (int i = 0; i < balloonColors.length; i++) {
                balloonPaints[i] = new Paint();
                colorFilters[i] = new LightingColorFilter(balloonColors[i], 0);
                balloonPaints[i].setColorFilter(colorFilters[i]);
                balloonPaints[i].setAlpha(220);
            }
            // This relies on screenWidth and balloonWidth set above, so it cannot move before them.
            // It places the first balloon.
            spawnBalloon();

            // plainPaint draws untinted; translucentPaint below draws at roughly half opacity.
            plainPaint= new Paint();
            translucentPaint= new Paint();
            translucentPaint.setAlpha(122);

            // GLOW
            // The glow diameter equals the balloon width and the small glow is half that. Example:
            // 270 gives 270x270 and 135x135 bitmaps.
            glowRadius = balloonWidth / 2;
            smallGlowRadius = balloonWidth / 4;
            // Old glow bitmaps are recycled before reloading, so a rebuild at a new size frees
            // their pixel memory.
            if (glowBitmap!=null)
            {
                glowBitmap.recycle();glowBitmap=null;
            }
            glowBitmap = loadExactSizeBitmap(R.drawable.brillo, glowRadius * 2, glowRadius * 2,
                    activity);
            if (smallGlowBitmap!=null)
            {
                smallGlowBitmap.recycle();smallGlowBitmap=null;
            }
            smallGlowBitmap = loadExactSizeBitmap(R.drawable.brillo2, smallGlowRadius * 2,
                    smallGlowRadius * 2, activity);

            // **************************
            //  MESSAGE RELATED STUFF
            // ************************

            animatedText = activity.getString(R.string.txtBack1);
            subText = activity.getString(R.string.txtBack2);

            textColorFilter = new LightingColorFilter(Color.YELLOW, 50);
            textPaint=new Paint();
            textPaint.setColor(CommonResources.getColorCompat(activity,R.color.minegro));
            textPaint.setTextAlign(Paint.Align.CENTER); //CENTER
            // Applies the alpha the fade last computed, so a rebuild keeps the text at its current
            // visibility.
            textPaint.setAlpha(textAlpha);
            textPaint.setTextSize(activity.getResources().getDimension(R.dimen.ex_35));

            // Starts the intro text; showAnimatedText turns the 500 into a negative frame offset,
            // so the text first stays invisible.
            CommonResources.showAnimatedText(animatedText,500);
            initialized = true;
            if(!MainActivity.logSilenced) Log.e("CommonResources","Init2 OK");
        } catch (OutOfMemoryError e) {
            // stop the app immediately
            android.os.Process.killProcess(android.os.Process.myPid());
            // An OutOfMemoryError kills the process; System.exit runs only if killProcess returns.
            System.exit(1);
        } catch (Exception e) {
            // Any other exception becomes one message logged below, and initialized stays false.
            errorMsg = e.toString();
        }
        // And here the unique error message for this method
        if((!errorMsg.isEmpty()) && (!MainActivity.logSilenced)) Log.e("CommonResources",
                "Error: " + errorMsg);
    }

    /**
     * Builds the shared resources off the UI thread for one width and height pair, captured when
     * the task is created.
     */
    public static class ResourceInitTask extends AsyncTask<Void, Void, Void> {
        int width;
        int height;
        /**
         * Held weakly, so the task does not keep a destroyed activity alive.
         */
        WeakReference<MainActivity> activityRef;

        ResourceInitTask(int width, int height, MainActivity activity) {
            this.width = width;
            this.height = height;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Podemos mostrar algún mensaje de "inicializando" si se desea
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Usamos la referencia de la actividad
            MainActivity activity = activityRef.get();
            // A collected or finishing activity skips the build and leaves initialized false.
            if (activity != null && !activity.isFinishing()) {
                // Realizamos la inicialización
                CommonResources.initResources(width, height, activity);
            }else{
                CommonResources.initialized = false;
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Aquí puedes hacer algo después de que la inicialización haya terminado
            if(CommonResources.initialized)
            {
                // The result is kept only if the size built for still equals
                // MainActivity.screenWidth x MainActivity.screenHeight. Otherwise initialized
                // drops to false.
                CommonResources.initialized=((width==MainActivity.screenWidth) &&
                        (height==MainActivity.screenHeight));
            }
            // Cleared in every outcome: a build kept, a build discarded for a size change, or a
            // skipped build.
            CommonResources.loading = false;
        }
    }

    /**
     * Stores lastReminder as now minus 60000 plus time. Example: time=10000 stores now-50000, the
     * same value postponeReminder writes.
     */
    @SuppressLint({"CommitPrefEdits","ApplySharedPref"})
    static void saveReminderTime(long time,MainActivity activity){
        // only apply() in non-crictical situations. commit() if important
        SharedPreferences.Editor editor =
                activity.getSharedPreferences("localPreferences",Context.MODE_PRIVATE).edit();
        editor.putLong("lastReminder",System.currentTimeMillis()-60000+time);
        editor.commit(); // important!
    }

    // This one sets the LAST reminder time to 50 seconds ago
    @SuppressLint({"CommitPrefEdits","ApplySharedPref"})
    static void postponeReminder(View rootView){
        // Writes the same value as saveReminderTime with time 10000, but needs only a View to
        // reach the preferences.
        SharedPreferences.Editor editor =
                rootView.getContext().getSharedPreferences("localPreferences",Context.MODE_PRIVATE).edit();
        editor.putLong("lastReminder",System.currentTimeMillis()-60000+10000);
        // commit writes synchronously and returns only once the write is done, unlike apply.
        editor.commit(); // important!
    }

    /**
     * Divides the duration by MainActivity.FRAME_RATE and rounds it, stores the negated frame
     * count in textOffset, and applies the matching alpha, which is 0 for any negative offset.
     */
    static void showAnimatedText(String s,int duration)
    {
        try {
            int f =  Math.round((float) duration / MainActivity.FRAME_RATE);
            f = -f; // so will be negative (to avoid an extra instruction)
            currentText = s;
            textOffset = f;
        }
        catch(Exception e)
        {
            textOffset = 0;
            if(!MainActivity.logSilenced) Log.e("CommonResources","Error en showAnimatedText:"+e.toString());
        }
        // Runs outside the try, so alpha is refreshed even after a failure; the fallback offset 0
        // then gives alpha 0.
        CommonResources.updateTransparency(textOffset);
    }

    /**
     * idx must be 0..7. An unloaded slot requests a throttled load and returns with no sound and
     * no vibration; a loaded slot plays at full volume when sound is enabled and then vibrates
     * when vibration is enabled, whether or not the sound played.
     */
    static void playSound(final int idx,View rootView)
    {
        if(soundPool==null) {
            if(!MainActivity.logSilenced) Log.e("CommonResources","SP null!!");
            return;
        }
        if(!soundLoaded[idx]) {
            loadSound(idx,rootView);
            return;
        }

        final int priority = 100;

        try {
            if (soundEnabled) {
                // SoundPool.play returns stream id 0 when playback fails.
                int streamId = soundPool.play(CommonResources.soundIds[idx], 1.0f, 1.0f, priority, 0, 1.0f);
                // Check if the playback failed (returns 0 if it fails)
                if (streamId == 0) {
                    // Avisar para forzar la recarga del sonido
                    soundLoaded[idx]=false;
                    // The slot is marked unloaded before the reload, so later calls keep
                    // requesting loads, which the 5-second throttle in loadSound may turn into
                    // no-ops.
                    if(!MainActivity.logSilenced) Log.w("CommonResources","Recargando sonido id "+idx);
                    loadSound(idx,rootView);  // Sound failed to play, so reload it
                }
            }
        }
        catch(Exception e) {
            if(!MainActivity.logSilenced) Log.e("CommonResources","No se puede tocar sonido "+idx+". Error = "+e.toString());
        }

        if (vibrationEnabled) {
            try {
                vibrate(rootView);
            } catch (Exception e) {
                if(!MainActivity.logSilenced) Log.e("CommonResources","Imposible vibrar. Error = "+e.toString());
            }
        }
    }

    /**
     * Maps frames to alpha: < 0 gives 0; 0..5 gives 0..200 in steps of 40; 6..140 gives 255;
     * 141..152 fades 240..20 in steps of 20; 153 and beyond gives 0. menuKeyPresses resets only at
     * exactly 153.
     */
    static void updateTransparency(int frameCount)
    {
        try {
            int alpha=0;
            if (frameCount < 0)
                alpha = 0;
            else if (frameCount <= 5) //frames
                alpha += frameCount * 40; //0,40,80,120,160,200
            else if (frameCount <= 140)
                alpha = 255; //visible
            else if(frameCount>=153)
            {
                if(frameCount==153) {
                    menuKeyPresses = 0;
                }
                // alpha stays 0
            }
            else {
                switch(frameCount)
                {
                    case 141: alpha = 240; break;
                    case 142: alpha = 220; break;
                    case 143: alpha = 200; break;
                    case 144: alpha = 180; break;
                    case 145: alpha = 160; break;
                    case 146: alpha = 140; break;
                    case 147: alpha = 120; break;
                    case 148: alpha = 100; break;
                    case 149: alpha = 80; break;
                    case 150: alpha = 60; break;
                    case 151: alpha = 40; break;
                    case 152: alpha = 20; break;
                }
            }
            // Stored even while textPaint is null, so initResources can apply it to the paint it
            // creates later.
            textAlpha = alpha;
            if(textPaint!=null) textPaint.setAlpha(alpha);
        }
        catch(Exception e)
        {
            if(!MainActivity.logSilenced) Log.e("CommonResources","Error en updateTransparency:"+e.toString());
        }
    }

    /**
     * API 26+ path with a one-shot effect at the default amplitude; errors such as a missing
     * vibrate permission are logged, not thrown.
     */
    @TargetApi(26)
    private static void vibrateOneShot(View rootView, long vibrationTime)
    {
        try {
            Context context = rootView.getContext();
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    v.vibrate(VibrationEffect.createOneShot(vibrationTime, VibrationEffect.DEFAULT_AMPLITUDE));
                }
            } catch (Exception e) {
                if (!MainActivity.logSilenced)
                    Log.e("CommonResources", "Imposible vibrar. Error = " + e.toString());
            }
    }

    /**
     * Pre-26 path using the older duration-only vibrate call, with the same error handling.
     */
    private static void vibrateLegacy(View rootView, long vibrationTime)
    {
        try {
            Context context = rootView.getContext();
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    v.vibrate(vibrationTime);
                }
        } catch (Exception e) {
            if (!MainActivity.logSilenced)
                Log.e("CommonResources", "Imposible vibrar. Error = " + e.toString());
        }
    }

    private static void vibrate(View rootView)
    {
        // Fixed 300 ms pulse; the SDK check picks the call available on the running platform.
        final long vibrationTime = 300L;
        if(Build.VERSION.SDK_INT>=26) vibrateOneShot(rootView,vibrationTime);
        else vibrateLegacy(rootView,vibrationTime);
    }

}
