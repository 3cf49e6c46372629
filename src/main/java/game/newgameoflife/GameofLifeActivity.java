/*
 * Hosts the game screen: it hands one static engine to the drawing panel, turns taps into cell
 * toggles or play commands depending on the panel's mode, and switches modes from the options
 * menu. Mode, start flag and delay live in static fields of MyPanel, which the panel's drawing
 * thread reads on its next loop. Auto and step modes store this activity in the panel so that
 * thread can post Enabledset back to the UI thread once the board is empty.
 */
package game.newgameoflife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GameofLifeActivity extends AppCompatActivity {
    /**
     * Static, so the engine and its cells outlive a recreated activity; its constructor also seeds
     * the Random that every new Cell uses for its colour.
     */
    private static GameOfLifeEngine game = new GameOfLifeEngine(); //Engine core

    private MyPanel gamearea;
    private SeekBar slider;
    private TextView Slow;
    private TextView Fast;
    static {
        // Runs once at class load, so these defaults hold before any menu choice.
        MyPanel.mode = MyPanel.Mode.Enter;
        MyPanel.gamestart = false;
        MyPanel.sleeptime = 100;
    }
    /**
     * Posted to the UI thread by the drawing thread when a generation leaves no cells; it performs
     * the same reset as the New game menu item.
     */
    public void Enabledset(){ //If there is no living cell Kill game
        gamearea.gamestart = false;
        game.NewGame();
        gamearea.mode = MyPanel.Mode.Enter;
        hideslider();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameof_life);


        // Set the Ad
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        //Get slider and MyPanel and set Engine

        gamearea = (MyPanel) findViewById(R.id.gamearea);
        gamearea.setGame(game);
        slider = (SeekBar) findViewById(R.id.slider);
        Slow = (TextView) findViewById(R.id.slow);
        Fast = (TextView) findViewById(R.id.fast);
          //Set onTouch event
        gamearea.setOnTouchListener(new View.OnTouchListener() { //Set MyPanel OnTotuchListener
            @Override
            public boolean onTouch(View view, MotionEvent me) {

                // Only ACTION_UP acts, so a tap counts once when the finger lifts; returning true
                // keeps the view receiving the whole gesture.
                switch (me.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (gamearea.mode == MyPanel.Mode.Enter) { //Generate on normal mode
                            float x=me.getX();
                            float y=me.getY(); //get the pixel
                            //the pixels are at this moment (height,width) so to get coordinates exact we have to retrieve the computation
                            int cx=(int)x/Cell.scale; //width
                            // The cast applies before dividing, so this is integer division by the
                            // current cell size: at scale 50, y=137.6 gives 137/50 = row 2.
                            int cy=(int)y/Cell.scale; //height
                            Cell temp=new Cell(cx,cy); //we create a temp cell,and check if exist or not
                            // A free square gets a live cell and an occupied one is cleared, so
                            // each tap toggles.
                            int index=game.findindex(temp);
                            if (index==-1) game.add(temp);
                            else game.remove(index);
                        }
                        else if (gamearea.mode == MyPanel.Mode.Manuel) //generate on step mode
                        {
                            // The drawing thread runs one generation on its next loop, then clears
                            // this flag.
                            gamearea.manueldraw=true;
                        }
                        else if (gamearea.mode == MyPanel.Mode.Auto) //begin game in timing mode
                        {
                            gamearea.gamestart=!gamearea.gamestart;
                            // The slider is read only when a run starts: progress 40 gives (40 +
                            // 10) * 10 = 500 ms between generations, progress 0 gives 100 ms.
                            if (gamearea.gamestart) {
                                hideslider();
                                // slider value to delay in ms
                                gamearea.sleeptime = (slider.getProgress() + 10) *  10;
                            }
                            else {
                                showslider();
                            }

                        }
                    default:break;
                }
                
                return true;
            }
        });
    }
        public void showslider() {
        slider.setVisibility(View.VISIBLE);
        Slow.setVisibility(View.VISIBLE);
        Fast.setVisibility(View.VISIBLE);
    }
    public void hideslider() {
        slider.setVisibility(View.GONE);
        Slow.setVisibility(View.GONE);
        Fast.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gameof_life, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.newgame:
                gamearea.gamestart = false;
                game.NewGame();
                gamearea.mode = MyPanel.Mode.Enter;
                hideslider();
                return true;
            // Auto mode starts paused with the slider visible; the first tap starts the run.
            case R.id.auto:
                gamearea.sleeptime = (slider.getProgress() + 10) * 10;
                gamearea.mode = MyPanel.Mode.Auto;
                gamearea.gameactivity=this;
                slider.setEnabled(true);
                showslider();
                gamearea.gamestart = false;

                return true;
            // Step mode stores the activity for the same empty-board reset.
            case R.id.manuel:
                gamearea.mode = MyPanel.Mode.Manuel;
                gamearea.gameactivity=this;
                hideslider();
                return true;
            case R.id.about:
                Intent aboutintent=new Intent(this,AboutActivity.class);
                startActivity(aboutintent);
                return true;
            case R.id.rules:
                Intent rulesintent=new Intent(this,RulesActivity.class);
                startActivity(rulesintent);
                return true;
            // Stops the drawing loop, then ends the process so the static engine and panel state
            // do not carry over.
            case R.id.exit:
                gamearea.gamestart = false;
                gamearea.animThread.setRunning(false);
                finish();
                System.exit(-1);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
