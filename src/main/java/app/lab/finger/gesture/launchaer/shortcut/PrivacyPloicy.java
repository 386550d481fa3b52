package app.lab.finger.gesture.launchaer.shortcut;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the privacy policy, opened from the main screen's privacy icon.
 */
public class PrivacyPloicy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
    }
}
