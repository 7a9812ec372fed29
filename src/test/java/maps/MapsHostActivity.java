/*
 * A bare activity that holds one fragment in R.id.frame_layout, so the map tab can be tested
 * without its launcher.
 */
package maps;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jalridex.hlcvt.R;

/** Test host that shows one map fragment alone, for the map's rules apart from its launcher. */
public class MapsHostActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, so AppCompat starts with it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.frame_layout);
        setContentView(frame);
    }
}
