/*
 * Displays a contact screen whose body text comes from a string resource, with the toolbar
 * navigation icon wired to Back.
 */
package blend.androidapp.com.blend.main_flow.menu.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import blend.androidapp.com.blend.R;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		initViewAndData();
	}

	private void initViewAndData() {
		//toolbar
		Toolbar contact_us_toolbar = findViewById(R.id.toolbar);
		// The activity itself is the listener, so onClick below runs for the navigation icon and
		// just calls onBackPressed.
		contact_us_toolbar.setNavigationOnClickListener(this);
		//contact us content
		TextView contact_us_content = findViewById(R.id.contact_us_content);
		contact_us_content.setText(getString(R.string.contact_us));
	}

	@Override
	public void onClick(View view) {
		onBackPressed();
	}
}
