/*
 * Plays a short fireworks animation at a fixed point, tinted with the same color paints as the
 * balloons. Each draw advances the frame and then shows image frame / 2, so frames 1..23 cover
 * images 0..11. The draw after frame 23 removes the firework from CommonResources.fireworks
 * instead of drawing it.
 */
package com.evlaren.familyballoons;

import android.graphics.Canvas;

class Firework
{
    private final int posX;
    private final int posY;
    private int frame;
    private boolean alive = true;
    private final int colorIndex;

    Firework(int px, int py, int ci)
    {
        posX = px;
        posY = py;
        frame =0;
        colorIndex = ci;
    }

    private boolean isAlive()
    {
        return this.alive;
    }

    private void advanceFrame()
    {
        // alive and age cycle control
        if(frame<23) {
            ++frame;// update age
        }
        else
        {
            alive = false;
        }
    }

    void draw(Canvas canvas)
    {
        advanceFrame();
        if(isAlive())
        {
            int imageIndex=frame/2;
            canvas.drawBitmap(
                    CommonResources.fireworkBitmaps[imageIndex],posX,posY,
                    CommonResources.balloonPaints[colorIndex]);
        }
        else
        {
            CommonResources.fireworks.remove(this);
        }
    }

}
