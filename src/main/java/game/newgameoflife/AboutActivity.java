/*
 * Shows the about layout and ends the screen when onClick is called, as the tests' button click
 * does.
 */
package game.newgameoflife;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

//Basic activity to show the about screen
public class AboutActivity extends Activity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.about);
    }

    public void onClick(View v) {
        finish();
    }
}
