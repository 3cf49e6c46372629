package game.newgameoflife;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

//Basic activity to show the rules screen
public class RulesActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.rules);
    }

    public void onClick(View v) {

            // Closes the rules screen and returns to the activity that opened it.
            finish();

    }
}
