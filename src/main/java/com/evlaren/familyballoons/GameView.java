/*
 * Draws the balloon game from shared static state in CommonResources and starts loading through
 * MainActivity. After onSizeChanged records a size, each onDraw either asks MainActivity to start
 * loading, if nothing is loaded or loading, or spawns balloons, draws balloons and fireworks, and,
 * unless paused, draws the text and touch glows and pops touched balloons. Touch events go to
 * MainActivity.handleTouch, which keeps the touch points that handleTouches reads. If drawing
 * throws, the hosting MainActivity is finished.
 */
package com.evlaren.familyballoons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class GameView extends View {


    /**
     * Stays 0 until onSizeChanged runs; onDraw does nothing while the width is 0.
     */
    int viewWidth = 0;
    int viewHeight = 0;

    public GameView(Context context, AttributeSet attrs ){
        super(context, attrs);
        init();
    }

    private void logInit() {
        if ( !MainActivity.logSilenced ) Log.e( "GameView", "init OK" );
    }

    private void init() {
        logInit();
    }

    /**
     * Starts at 0, so the time since the last spawn is very large and the first initialized frame
     * spawns at once.
     */
    private long lastSpawnTime;

    public void drawOverlayText( Canvas canvas ) {

        if ( CommonResources.textPaint != null ) {

            // Uses the screen size in CommonResources, not this view's size. On a 1080x1920 screen
            // the text sits at (540, 768), two fifths of the way down.
            float x = CommonResources.screenWidth  / 2f;
            float y = CommonResources.screenHeight / 5f * 2;

            canvas.drawText( CommonResources.currentText, x, y, CommonResources.textPaint );
        }
        // Advances the fade offset on every call, even when textPaint is null and nothing is
        // drawn.
        CommonResources.updateTransparency(++CommonResources.textOffset);
    }

    public void handleTouches() {
        int numberTouches = CommonResources.touchPoints.size();
        for ( int i = 0; i < numberTouches; i++ ) {
            PointF point = CommonResources.touchPoints.valueAt( i );
            for (Balloon balloon : CommonResources.balloons) {
                // Each touch point pops at most one balloon per call, the first hit in list order,
                // because of the break below.
                if (!balloon.isHit( (int) point.x, (int) point.y )) {
                    continue;
                }
                balloon.kill();
                CommonResources.playSound( balloon.colorIndex, this.getRootView() );
                // The firework is only queued here; it is drawn from the next onDraw, since the
                // fireworks were already drawn in this pass.
                Firework firework = new Firework( balloon.getX(), balloon.getY(), balloon.getColorIndex() );
                CommonResources.fireworks.add( firework );
                break;
            }
        }
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        // Edit mode is a layout preview: shared game state is neither loaded nor drawn there.
        boolean isInEditMode = this.isInEditMode();
        if ( canvas == null ) {
            return;
        }
        if ( viewWidth == 0 ) {
            // vista no lista, esperar a que esté lista para inicializar el minijuego
            return;
        }
        if ( isInEditMode ) {
            return;
        }
        boolean loading;
        try {
            if ( CommonResources.initialized ) {

                // A balloon spawns while the count is below maxBalloons and either spawnInterval ms
                // have passed, or there are fewer than 6 balloons and 400 ms have passed. For
                // example, with 3 balloons and 500 ms since the last spawn, one spawns even if
                // spawnInterval is 1000.
                boolean spawnSpeedCondition = System.currentTimeMillis() - lastSpawnTime > CommonResources.spawnInterval;
                boolean countCondition = CommonResources.balloons.size() < CommonResources.maxBalloons;
                if ( countCondition && ( spawnSpeedCondition ||
                   ( CommonResources.balloons.size() < 6 && System.currentTimeMillis() - lastSpawnTime > 400 ) )
                ) {
                    // The time is stamped before spawning, so both timing rules count from this
                    // spawn.
                    lastSpawnTime = System.currentTimeMillis();
                    CommonResources.spawnBalloon();
                }
                for ( Balloon balloon : CommonResources.balloons )
                    balloon.draw( canvas );

                for ( Firework firework : CommonResources.fireworks )
                    firework.draw( canvas );
                // While paused, balloons and fireworks are still drawn, but the text, the glows
                // under the fingers and touch handling are skipped.
                if ( ! CommonResources.paused ) {
                    drawOverlayText( canvas );

                    MainActivity.drawTouchGlows( canvas );

                    handleTouches();
                }
                return;
            }

            // Reached only when not initialized; the flag is read inside the try so an error here
            // also finishes the activity.
            loading = CommonResources.loading;
        } catch ( Exception e) {
            if( ! MainActivity.logSilenced ) Log.e( "GameView", "ERROR EN onDraw()=" + e.toString() + "\n" );
            try {
                Context ctx = this.getContext();
                if (ctx instanceof MainActivity ) {
                    Activity mainActivity = ( MainActivity ) ctx;
                    if ( ! mainActivity.isFinishing() ) {
                        mainActivity.finish();
                    }
                }
            } catch ( Exception ignored ) {}
            return;
        }

        // Loading starts from here as well as from onSizeChanged, and the loading flag keeps a
        // running load from being started again.
        if ( ! loading ) {
            try {
                Context ctx = this.getContext();
                if (ctx instanceof MainActivity ) {
                    MainActivity mainActivity = ( MainActivity ) ctx;
                    if ( ! mainActivity.isFinishing() ) {
                        mainActivity.startLoadTask( viewWidth, viewHeight );
                    }
                }
            } catch ( Exception ignored ) {}
        }
    }


    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh ) {

        boolean isInEditMode = this.isInEditMode();
        super.onSizeChanged( w, h, oldw, oldh );
        viewWidth  = this.getWidth();
        viewHeight = this.getHeight();
        // The size is published to MainActivity before the edit-mode return, so previews also set
        // it.
        MainActivity.screenWidth  = viewWidth;
        MainActivity.screenHeight   = viewHeight;


        if ( isInEditMode ) {
            return;
        }

        // A size change after loading has started or finished does not reload at the new size.
        if ( CommonResources.initialized || CommonResources.loading ) {
            return;
        }

        try {
            Context ctx = this.getContext();
            if ( ctx instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) ctx;
                if (!mainActivity.isFinishing()) {
                    mainActivity.startLoadTask( viewWidth, viewHeight);
                }
            }
        } catch ( Exception e ) {
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent( MotionEvent event) {
        // Whether the event is consumed is decided by MainActivity.handleTouch.
        return MainActivity.handleTouch( event );
    }

    @Override
    public boolean performClick() {
        // llamada para accesibilidad
        return super.performClick();
    }

}
