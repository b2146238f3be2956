package com.evlaren.familyballoons;

import android.graphics.Canvas;

import java.util.Random;

/**
 * Rises riseSpeed px per draw with a small sideways sway. It removes itself once it is fully above
 * the screen.
 */
class Balloon
{
    private boolean alive = true;
    private final int bitmapIndex;
    private int posX;
    private int posY;
    private final int riseSpeed;// Vertical rise speed
    private int frameCounter = 0; // Contador para controlar los frames
    int colorIndex;
    private int swayStep = 1; // Desplazamiento horizontal actual
    private boolean swayReverse = false; // Dirección del desplazamiento

    Balloon(int x, int y, int velAscendente, int indiceImagen)
    {
        bitmapIndex=indiceImagen;
        posX=x;
        posY=y;
        riseSpeed=velAscendente;

        // Random colorIndex for ballon. Try to not repeat the same color
        int low = 0;
        int high = CommonResources.balloonColors.length-1;
        Random r = new Random();
        // Picks 0..7 and rerolls at most twice when it equals CommonResources.previousColor. The
        // pick is recorded there for the next balloon.
        int colorIndex = r.nextInt(high - low + 1) + low; //high-low+ low, inclusive

        // Si coincide con el color anterior, volver a generarlo
        if (colorIndex == CommonResources.previousColor) {
            colorIndex = new Random().nextInt(high - low + 1) + low;

            // Si aún es igual al último color, intentamos una vez más
            if (colorIndex == CommonResources.previousColor) {
                colorIndex = new Random().nextInt(high - low + 1) + low;
            }
        }
        this.colorIndex=colorIndex;
        CommonResources.previousColor=this.colorIndex;
    }

    private boolean isAlive()
    {
        return this.alive;
    }

    /**
     * The sway cycles through steps +1, 0, -1, 0, 16 frames each. Over 64 frames x moves between
     * its start and start + 16 px with no net drift.
     */
    private void update()
    {
        posY -= riseSpeed; // towards the top

            // Update horizontal sway every 16 frames
            if (frameCounter > 15) {
                // Progressively increment or decrement swayStep
                if (swayReverse) {
                    swayStep--;
                } else {
                    swayStep++;
                }

                // Change direction when reaching the limits
                if (swayStep < -1) {
                    swayStep = 0;
                    swayReverse = false; // Change to increment
                } else if (swayStep > 1) {
                    swayStep = 0;
                    swayReverse = true;
                }

                frameCounter = 0; // Reinicia el contador
            }

        // Aplica el desplazamiento horizontal
        posX += swayStep;

        frameCounter++;

        // The bitmap is balloonHeight tall, so this holds only once its bottom edge has left the
        // top.
        if(posY<(-CommonResources.balloonHeight))
        {
            alive=false;
        }
    }

    void draw(Canvas canvas)
    {
        update();

        if(isAlive())  canvas.drawBitmap(
                CommonResources.balloonBitmaps[bitmapIndex],posX, posY,
                CommonResources.balloonPaints[colorIndex]);
        else CommonResources.balloons.remove(this);
    }

    int getColorIndex()
    {
        return this.colorIndex;
    }

    int getX()
    {
        return this.posX;
    }

    int getY()
    {
        return this.posY;
    }

    /**
     * Removal happens on the next draw, which then skips drawing.
     */
    void kill()
    {
        this.alive=false;
    }

    /**
     * The hit area is a circle at the bitmap centre with radius balloonHeight/4, using integer
     * division. Example: 270x810 gives a radius of 202, wider than half the bitmap width of 135.
     * The test is strictly inside.
     */
    boolean isHit(int touchX, int touchY) {
        // Calculate the center of the balloon
        int centerX = posX+(int)CommonResources.balloonWidth / 2;
        int centerY = posY+(int)CommonResources.balloonHeight / 2;

        // Touch radius is a quarter of the balloon height
        int radius = (int)CommonResources.balloonHeight / 2 / 2;

        // Use Pitagoras
        double distance = Math.sqrt(Math.pow(touchX - centerX, 2) + Math.pow(touchY - centerY, 2));

        return distance < radius; // Return true if the click is within the circle of rad
    }

}
