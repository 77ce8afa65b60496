/*
 * Shows one of two bundled HTML documents, the terms of service or the privacy policy, in a
 * WebView under a toolbar whose navigation button closes the screen. The caller picks the document
 * by putting TERMS_AND_CONDITION or PRIVACY_POLICY under SOURCE_KEY in the launching intent.
 * onCreate inflates the layout before initViewsAndData looks up the views and loads the chosen
 * file.
 */
package blend.androidapp.com.blend.global.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.R;

import net.obdanor.template.utilities.image.CocoonActivity;

public class BlendPrivacy extends CocoonActivity implements View.OnClickListener {
    /**
     * Intent extra key read in initViewsAndData; its int value selects which document and title
     * are shown.
     */
    public static final String SOURCE_KEY = "source_key";
    public static final int TERMS_AND_CONDITION = 1;
    public static final int PRIVACY_POLICY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blend_privacy);
        initViewsAndData();
    }

    private void initViewsAndData() {
        // A missing extra falls back to terms (1). Any value other than 1 or 2 matches no case, so
        // the layout's own title stays and nothing is loaded.
        int source = getIntent().getIntExtra(SOURCE_KEY, TERMS_AND_CONDITION);
        TextView toolbarTitle = findViewById(R.id.toolBarTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The activity is its own navigation listener; onClick simply goes back.
        toolbar.setNavigationOnClickListener(this);
        final WebView webView = findViewById(R.id.webView);
        webView.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        switch (source) {
            case PRIVACY_POLICY:
                toolbarTitle.setText(getString(R.string.privacy_policy_caps));
                webView.loadUrl("file:///android_asset/privacy_policy_blendapp.htm");
                break;

            case TERMS_AND_CONDITION:
                toolbarTitle.setText(getString(R.string.terms_and_conditions_cap));
                webView.loadUrl("file:///android_asset/terms_of_service_blendapp.htm");
                break;
        }
    }

    @Override
    public <T> void onResponse(T object, String url) {

    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }
}
