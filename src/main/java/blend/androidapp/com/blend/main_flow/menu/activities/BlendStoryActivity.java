/*
 * Shows a static story screen: a toolbar titled from a string resource, and a WebView that renders
 * an HTML page bundled in the app's assets. Tapping the toolbar navigation icon acts as Back.
 */
package blend.androidapp.com.blend.main_flow.menu.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import blend.androidapp.com.blend.R;

import net.obdanor.template.utilities.image.CocoonActivity;

public class BlendStoryActivity extends CocoonActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blend_story);
		initViewAndData();
	}

	private void initViewAndData() {
		//toolbar
		Toolbar blend_story_toolbar = findViewById(R.id.toolbar);
		blend_story_toolbar.setNavigationOnClickListener(this);
		//story content
		WebView blend_story_content = findViewById(R.id.blend_Story_text);
		//title
		TextView toolBarTitle = findViewById(R.id.toolBarTitle);
		toolBarTitle.setText(getString(R.string.blend_story_));
		//content
		blend_story_content.setBackgroundColor(ContextCompat.getColor(this,R.color.black_wtf));
		blend_story_content.loadUrl("file:///android_asset/about_blendapp.htm");
	}

	@Override
	public void onClick(View view) {
		onBackPressed();
	}

	/**
	 * Left empty because this screen sends no requests whose replies would arrive here.
	 */
	@Override
	public <T> void onResponse(T response, String tag) {

	}
}
