/*
 * Draws the board on its own thread: each loop paints a black background and a red grid, then,
 * depending on the static mode and flags set by the activity, may advance the engine one
 * generation before drawing its cells. The surface callbacks drive the thread: surfaceCreated
 * starts or resumes it, surfaceChanged records the panel size that fixes the grid dimensions, and
 * surfaceDestroyed stops it and waits for it to end. Mode, start flag and delay are static
 * volatile so the drawing thread sees writes made on the UI thread.
 */
package game.newgameoflife;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MyPanel extends SurfaceView implements SurfaceHolder.Callback{


    private GameOfLifeEngine game;
    private Paint paint ;

    public AnimThread animThread; //my Thread
    private volatile SurfaceHolder holder; //my SurfaceHolder
    public GameofLifeActivity gameactivity; //the activity
    public static enum Mode{Enter,Manuel,Auto}; //the mode
    public boolean manueldraw= false; //if is manual and touch it flip to true, automatically to false
    public static volatile boolean gamestart; //if is in Auto mode true for autostart,false for stop
    public static volatile int sleeptime; //when is in auto this is the timer between drawing
    public static volatile Mode mode; //the mode 



    /**
     * Each constructor registers for surface callbacks and builds the same opaque red paint for
     * the grid; the two-argument one is used when the view is inflated from a layout.
     */
    public MyPanel(Context context) {
        super(context);
        holder=getHolder();
        holder.addCallback(this); //Listen to changes

        //MESH
        paint=new Paint(); //paint gridlines
        paint.setColor(0xFFFF0000); //ARGB COLOR
        paint.setTextSize(30);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.2f);



    }

    public MyPanel(Context context,AttributeSet attr){
        super(context,attr);
        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setColor(0xFFFF0000);
        paint.setTextSize(30);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.2f);
    }

    public MyPanel(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setColor(0xFFFF0000);
        paint.setTextSize(30);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1.2f);
    }

    /**
     * Needed before the surface appears, since the drawing thread uses the engine on every loop.
     */
    void setGame(GameOfLifeEngine g) //set the engine
    {
        this.game = g;
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // Grid size in cells is pixels divided by scale, rounded down: a 1080-pixel-wide panel at
        // scale 50 gives 21 columns. animThread must already exist, which holds because
        // surfaceCreated comes first.
        Cell.panelheight=height;
        Cell.panelwidth=width;
        Cell.height=Cell. panelheight/Cell.scale;
        Cell. width=Cell.panelwidth/Cell.scale;
        this.holder=holder;
        this.holder.addCallback(this);
        animThread.holder=holder;

       }

    @Override
    public void surfaceCreated(SurfaceHolder holder) //the same thread if there is change
    {
        // A finished Thread cannot be restarted, so a new one is built when none exists or the old
        // one has ended; otherwise only its running flag is set.
        if (animThread == null||animThread.getState() == Thread.State.TERMINATED) {
            animThread = new AnimThread(holder);
            animThread.setRunning(true);
            animThread.start();
        }
        animThread.setRunning(true);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Clears the flag, then joins, retrying on interruption, so the thread stops using the
        // surface before this callback returns.
        boolean retry = true;
        animThread.setRunning(false);
        while(retry) {

            try {
                animThread.join();
                retry = false;
            }
            catch(InterruptedException e)
            {
                // try again shutting down the thread
            }

        }

    }

    public class AnimThread extends Thread{     //Thread

        private volatile boolean running=false;
        private long time;
        private long oldtime;
        public volatile SurfaceHolder holder=null;

        public AnimThread(SurfaceHolder holder){this.holder=holder;oldtime=System.currentTimeMillis();}

        public void run()
        {
            // The loop redraws without pausing; sleeptime only gates when a generation is
            // computed.
            while(running) {
                Canvas canvas=null;
                try {
                    // lockCanvas can return null when no surface is available; the resulting
                    // exception is caught below and finally skips posting.
                    canvas = holder.lockCanvas();
                    synchronized (holder) {
                        canvas.drawColor(0xFF000000);  //BackGround
                        // Lines are spaced one scale apart, so the grid gets finer when the engine
                        // halves the scale.
                        for (int h=Cell.scale; h<Cell.panelheight; h+=Cell.scale) //mesh/grid draw horizontal
                            canvas.drawLine(0, h, Cell.panelwidth, h, paint);

                        for (int w=Cell.scale; w<Cell.panelwidth; w+=Cell.scale) //mesh/grid draw vertical
                            canvas.drawLine(w, 0, w, Cell.panelheight, paint);

                        time = System.currentTimeMillis();
                        // With sleeptime 500 and the last step at 1000 ms, a loop at 1400 ms only
                        // redraws and one at 1500 ms steps; resetting oldtime keeps steps at least
                        // sleeptime apart.
                        if (mode==Mode.Auto&&gamestart&&(time-oldtime)>=sleeptime)
                        {
                            oldtime=System.currentTimeMillis();
                            game.game();
                            // Enabledset changes views, so it is posted to the UI thread;
                            // gameactivity was stored when auto or step mode was chosen.
                            if(game.countCell()==0) try {

                                gameactivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {gameactivity.Enabledset();}});
                            }
                            catch (Exception e){e.getMessage();System.out.println(e.getMessage());}
                            game.draw(canvas);
                        }
                        else if (mode==Mode.Manuel&&manueldraw)
                        {
                            game.game();
                            if(game.countCell()==0) try {

                                gameactivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {gameactivity.Enabledset();}});
                            }
                            catch (Exception e){e.getMessage();}
                            game.draw(canvas);
                            // Cleared after the step so one tap gives one generation.
                            manueldraw=false;
                        }
                        else
                        {
                           game.draw(canvas);
                        }


                    }
                }
                catch (NullPointerException e)
                {
                    e.getMessage();
                }
                catch (Exception e)
                {
                    e.getMessage();
                }
                finally
                {
                   // Posts only a canvas that was locked, even when drawing threw.
                   if (canvas!=null) holder.unlockCanvasAndPost(canvas);
                }
            }
        }
        /**
         * Called from the UI thread; running is volatile, so the loop stops at its next check.
         */
        public void setRunning(boolean b) {
            running=b;
        }

    }


}
