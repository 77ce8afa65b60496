/*
 * Lets the user edit a bar's general settings on a tabbed pager of fragments, under a profile
 * header whose image can be replaced from the camera or gallery. On create it seeds the header
 * from the locally stored bar and starts a network load of the bar. When that load succeeds, every
 * fragment is told to refresh. Done gathers the venue fragment's entries and the view model's
 * vacation entries, checks the required fields, and passes them to the view model. Whenever the
 * view model's getNavigateToUpdateBar stream emits a request, the update call runs, and on success
 * the screen closes with RESULT_OK. The activity talks to each fragment only through the
 * OnBarEditGeneralSettingsActivityListener that the fragment exposes.
 */
package blend.androidapp.com.blend.BlendNewDev.Activities.Bar;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import blend.androidapp.com.blend.BlendNewDev.Activities.BaseActivity;
import blend.androidapp.com.blend.BlendNewDev.Common.BitmapUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.FontUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.PermissionHelpers.RequestPermissionUtil;
import blend.androidapp.com.blend.BlendNewDev.Common.WidgetUtils;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.BarProfileView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ToolbarBackTitleTextView;
import blend.androidapp.com.blend.BlendNewDev.CustomViews.ViewPagerViews.BlendViewPager;
import blend.androidapp.com.blend.BlendNewDev.FragmentAdapters.FragmentBarPagerAdapter;
import blend.androidapp.com.blend.BlendNewDev.Fragments.BarGeneralSettings.BaseBarFragment;
import blend.androidapp.com.blend.BlendNewDev.Interfaces.OnBarEditListener;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarSettings.BlendReqBarSettings;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.BarEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.BarViewModel;
import blend.androidapp.com.blend.BlendNewDev.Objects.Currency;
import blend.androidapp.com.blend.BlendNewDev.Objects.TimeZone;
import blend.androidapp.com.blend.R;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.obdanor.template.application.CocoonApplication;
import net.obdanor.template.database.Bar;
import net.obdanor.template.database.MyProfile;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Implements OnBarEditListener, but its single callback, onBarEditActivityUIRefresh, is left
 * empty, so the activity reacts to nothing through it.
 */
public class BarEditGeneralSettingsActivity extends BaseActivity implements OnBarEditListener
{
    //================= Static Fields =================================
    private static final String TAG = BarEditGeneralSettingsActivity.class.getSimpleName();
    /**
     * Returned by getActivityLayoutStyle. onCreate calls findViewById straight after
     * super.onCreate without setting a content view, so this layout must already be in place by
     * then.
     */
    private static final int Activity_Layout = R.layout.activity_bar_edit_general_settings;
    //=================================================================

    private ToolbarBackTitleTextView toolbarBackTitleTextView;
    /**
     * Its scrolling flags are turned on in onCreate so the header can scroll with the pager
     * content.
     */
    private RelativeLayout barContainerRelative;
    private BlendViewPager viewPager;
    private TabLayout tabLayout;
    private BarProfileView barProfileView;

    //=================================== View Model ===================================
    private BarViewModel mBarViewModel;
    //==================================================================================

    private RequestPermissionUtil requestPermissionUtil;//for camera permission requests

    /**
     * Owns the page fragments; every helper that reaches a fragment goes through it and
     * null-checks it first.
     */
    private FragmentBarPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Clears the application's cached profile before this screen loads its bar.
        CocoonApplication.getInstance().setMyProfileCache(null);

        toolbarBackTitleTextView = findViewById(R.id.toolbarBackTitleTextView);
        barContainerRelative = findViewById(R.id.barContainerRelative);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        barProfileView = findViewById(R.id.barProfileView);

        // Scoped to this activity, so the same view model survives configuration changes along
        // with its vacation data and update stream.
        mBarViewModel = new ViewModelProvider(this).get(BarViewModel.class);
        barProfileView.setListener(onBarProfileViewListener);
        // Shows the locally stored bar at once; the network result only triggers a refresh of the
        // fragments, not of this header.
        barProfileView.setBarData(MyProfile.getMyBar());

        WidgetUtils.setViewScrollingFlags(barContainerRelative, true);

        // Must run before any helper that uses viewPagerAdapter, because that field is only
        // assigned here.
        initViewPagerWithTabLayout();
        initToolbar();

        // Used only when the profile image is tapped, and released in onDestroy.
        requestPermissionUtil = new RequestPermissionUtil(this, new String[]{Manifest.permission.CAMERA});

        //==================== Observers ==========================================================================================
        mBarViewModel.getNavigateToUpdateBar().observe(this, new Observer<BlendReqBarSettings>()
        {
            @Override
            public void onChanged(BlendReqBarSettings blendReqBarSettings)
            {

                // Each emitted request starts its own update call, and that call registers a fresh
                // LiveData observer tied to this activity.
                apiUpdateBar(blendReqBarSettings);
            }
        });
        //^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^

        apiGetBar();

    }

    @Override
    public int getActivityLayoutStyle()
    {
        return Activity_Layout;
    }

    @Override
    public void onBarEditActivityUIRefresh()
    {

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Lets the permission helper let go of the activity so it is not kept alive after
        // destruction.
        requestPermissionUtil.onActivityDestroyed();
    }

    //=================================================== Init =======================================================================================
    private void initToolbar()
    {
        // The toolbar is pinned, since scrolling flags are disabled.
        super.initializeToolbar(toolbarBackTitleTextView.getToolbar());
        super.initializeToolbarScrollingFlags(false);

        // toUpperCase() with no argument uses the device's default locale.
        toolbarBackTitleTextView.setToolbarTitle(getString(R.string.business_settings).toUpperCase());
        toolbarBackTitleTextView.setToolbarRightText(getString(R.string.done));
        toolbarBackTitleTextView.setToolbarBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));
        toolbarBackTitleTextView.setToolbarRelativeContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorBlackMainBackground));

        toolbarBackTitleTextView.setToolbarDescVisibility(View.VISIBLE);
        // The description row is made visible but starts with empty text.
        toolbarBackTitleTextView.setToolbarDesc("");

        // The back arrow acts like the system back button; the right-hand "done" text starts
        // validation and save.
        toolbarBackTitleTextView.setListener(new ToolbarBackTitleTextView.OnToolbarClickListener()
        {
            @Override
            public void onBackClick()
            {
                onToolbarBackClicked();
            }

            @Override
            public void onRightTextClick()
            {
                onToolbarDoneClicked();
            }
        });
    }

    private void initViewPagerWithTabLayout()
    {
        // Every callback of this listener is empty, so page changes cause no extra work.
        viewPager.setListener(onBlendViewPagerListener);
        viewPagerAdapter = new FragmentBarPagerAdapter(this, getSupportFragmentManager());
        // Opens on the first page (index 0).
        viewPager.initViewPagerAndSetPage(this, viewPagerAdapter, 0);
        // Tabs are built from the adapter's pages, so the font change below has to come after this
        // call to find them.
        tabLayout.setupWithViewPager(viewPager);

        WidgetUtils.changeTabsLayoutFontStyle(this, tabLayout, FontUtils.FontStyle.MontserratBlack, 11);

    }
    //========================================================================================================================================================

    //===================================================== Event Listeners ================================================================================
    private BlendViewPager.OnBlendViewPagerListener onBlendViewPagerListener = new BlendViewPager.OnBlendViewPagerListener()
    {
        // Left empty on purpose, as are onPageSelected and onPageScrollStateChanged.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {

        }

        @Override
        public void onPageScrollStateChanged(int state)
        {

        }
    };

    private void onToolbarBackClicked()
    {
        onBackPressed();
    }

    /**
     * Gathers every field at once: venue fields from the venue fragment, the reset day from the
     * view model's vacation data, and the image from the header view.
     */
    private void onToolbarDoneClicked()
    {
        //all fields are sent together on save.

        String imgBase64 = barProfileView.getImgBase64();
        // The strings start empty, so any entry that never shows up fails the required-field
        // check. showEmployeeReports defaults to true and is never validated.
        String fullName = "";
        String country ="";String city ="";
        String vacationsDaysResetDay = "";
        String timezone = "";
        String currency = "";
        boolean showEmployeeReports = true;

        //fetch all the data.
        //VENUE =================================================
        List<BarEntry> barVenueData = onGetFragmentData(FragmentBarPagerAdapter.BarPageIds.VENUE.getId());
        // onGetFragmentData returns an empty list when no fragment or listener is found, which
        // skips this loop. The null check covers a fragment that itself returns null.
        if(barVenueData != null && barVenueData.size() > 0)
        {
            for (BarEntry entry : barVenueData)
            {
                // Keys not listed are ignored. If a key appears twice, the later entry overwrites
                // the earlier one.
                switch (entry.key)
                {
                    case FullName:
                        fullName = entry.value;
                        break;
                    case Country:
                        country = entry.value;
                        break;
                    case City:
                        city = entry.value;
                        break;
                    case Timezone:
                        // A timezone entry with no nested timezone object leaves the value empty,
                        // so the save is refused below.
                        if(entry.timezone != null) {timezone = entry.timezone.getTimezone();}
                        break;
                    case Currency:
                        // Only the currency's code (getCc) is sent, not the whole Currency object.
                        if(entry.currency != null) {currency = entry.currency.getCc();}
                        break;
                    case ShowEmployeeReports:
                        showEmployeeReports = entry.isChecked;
                        break;
                }
            }
        }

        //VACATIONS ==============================================
        List<BarEntry> barVacationData = mBarViewModel.getBarVacationData();
        // Vacation values come from the view model, not from a fragment, so they are still there
        // even if the vacation page's fragment is not created.
        if(barVacationData != null && barVacationData.size() > 0)
        {
            for (BarEntry entry : barVacationData)
            {
                switch (entry.key)
                {
                    case VacationsDaysResetDay:
                        vacationsDaysResetDay = entry.value;
                        break;
                }
            }
        }

        // All six strings are required; the image is not. For example, a missing city shows the
        // toast and nothing is sent.
        if(TextUtils.isEmpty(fullName) || TextUtils.isEmpty(country) || TextUtils.isEmpty(city)
                || TextUtils.isEmpty(vacationsDaysResetDay) || TextUtils.isEmpty(timezone) || TextUtils.isEmpty(currency))
        {
            Toast.makeText(this, "Please fill all required fields", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // This only hands the values over. The network update starts when the
            // getNavigateToUpdateBar observer in onCreate receives a request.
            mBarViewModel.onSaveClicked(imgBase64, fullName, country, city, vacationsDaysResetDay,
                    showEmployeeReports, timezone, currency);
        }
    }

    private void onBarProfileClicked()
    {
        // The image chooser opens only once the camera permission is granted; a denial just shows
        // a toast.
        requestPermissionUtil.checkPermissions(new RequestPermissionUtil.OnRequestPermissionListener()
        {
            @Override
            public void onPermissionsGranted()
            {
                // The 0 passed here comes back as the type argument of the picker callbacks, which
                // this code does not read.
                EasyImage.openChooserWithGallery(BarEditGeneralSettingsActivity.this, "Pick your Image", 0);
            }

            @Override
            public void onPermissionsDenied(Map<String, Boolean> permissionsHashMap)
            {
                WidgetUtils.showToast(BarEditGeneralSettingsActivity.this, "Permission Denied!");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The picker's result arrives here, so EasyImage must see every activity result to run the
        // callbacks below.
        super.onActivityResult(requestCode, resultCode, data);

        //Handle the image
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback()
        {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type)
            {
                Toast.makeText(BarEditGeneralSettingsActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImagesPicked(List<File> filesList, EasyImage.ImageSource source, int type)
            {
                // Only the first picked file is used. It is resized with a 1024 bound, encoded to
                // Base64, and stored in the header, where onToolbarDoneClicked reads it back with
                // getImgBase64.
                if (filesList != null && filesList.size() > 0)
                {
                    Bitmap bitmap = BitmapUtils.resizeImageAndGetBitmap(BarEditGeneralSettingsActivity.this, filesList.get(0), 1024);
                    String imgBase64String = BitmapUtils.getImageInBase64String(bitmap);

                    barProfileView.setBarBitmapImage(bitmap, imgBase64String);
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type)
            {
                // A cancelled camera capture can leave a photo file on disk, so it is deleted
                // here; a cancelled gallery pick leaves nothing.
                if (source == EasyImage.ImageSource.CAMERA)
                {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(BarEditGeneralSettingsActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });


    }
    //====================================================================================================================================================

    //=================================================== Helpers ========================================================================================
    private void onDoneFragmentsClicked()
    {
        // Sends the done signal to every fragment, skipping any null fragment or fragment without
        // a listener.
        if (viewPagerAdapter != null && viewPagerAdapter.getFragmentList() != null)
        {
            List<BaseBarFragment> fragmentList = viewPagerAdapter.getFragmentList();
            if (fragmentList != null && fragmentList.size() > 0)
            {
                for (BaseBarFragment fragment : fragmentList)
                {
                    if (fragment == null || fragment.getBarEditGeneralSettingsActivityListener() == null) continue;
                    OnBarEditGeneralSettingsActivityListener activityListener = fragment.getBarEditGeneralSettingsActivityListener();

                    activityListener.onDoneBarButtonClicked();

                }
            }
        }
    }

    /**
     * The page id is passed straight to getFragmentByPosition, so ids and pager positions must
     * match.
     */
    private void onDoneFragmentClicked(int fragmentPageId)
    {
        if (viewPagerAdapter != null)
        {
            BaseBarFragment fragment = viewPagerAdapter.getFragmentByPosition(fragmentPageId);
            if (fragment != null && fragment.getBarEditGeneralSettingsActivityListener() != null)
            {
                OnBarEditGeneralSettingsActivityListener activityListener = fragment.getBarEditGeneralSettingsActivityListener();
                activityListener.onDoneBarButtonClicked();
            }
        }
    }

    /**
     * Called after the bar loads successfully so each fragment can refresh; fragments without a
     * listener are skipped.
     */
    private void onRefreshAllFragmentsData()
    {
        if (viewPagerAdapter != null && viewPagerAdapter.getFragmentList() != null)
        {
            List<BaseBarFragment> fragmentList = viewPagerAdapter.getFragmentList();
            if (fragmentList != null && fragmentList.size() > 0)
            {
                for (BaseBarFragment fragment : fragmentList)
                {
                    if (fragment == null || fragment.getBarEditGeneralSettingsActivityListener() == null) continue;
                    OnBarEditGeneralSettingsActivityListener activityListener = fragment.getBarEditGeneralSettingsActivityListener();

                    activityListener.onRefreshData();
                }
            }
        }
    }

    private void onRefreshFragmentData(int fragmentPageId)
    {
        if (viewPagerAdapter != null)
        {
            BaseBarFragment fragment = viewPagerAdapter.getFragmentByPosition(fragmentPageId);
            if (fragment != null && fragment.getBarEditGeneralSettingsActivityListener() != null)
            {
                OnBarEditGeneralSettingsActivityListener activityListener = fragment.getBarEditGeneralSettingsActivityListener();
                activityListener.onRefreshData();
            }
        }
    }

    /**
     * Never returns null itself, but it passes on whatever the fragment's listener returns, and
     * that may be null.
     */
    private List<BarEntry> onGetFragmentData(int fragmentPageId)
    {
        if (viewPagerAdapter != null)
        {
            BaseBarFragment fragment = viewPagerAdapter.getFragmentByPosition(fragmentPageId);
            if (fragment != null && fragment.getBarEditGeneralSettingsActivityListener() != null)
            {
                OnBarEditGeneralSettingsActivityListener activityListener = fragment.getBarEditGeneralSettingsActivityListener();
                return activityListener.onGetFragmentData();
            }
        }
        return new ArrayList<>();
    }

    private void apiGetBar()
    {
        // Each call adds a new observer bound to this activity's lifecycle, so calling it twice
        // would handle every result twice.
        mBarViewModel.apiGetBar().observe(BarEditGeneralSettingsActivity.this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource)
            {
                if (blendResponseResource != null)
                {
                    // Only results from the NETWORK source are handled; other sources change
                    // nothing on screen.
                    switch (blendResponseResource.dataSource)
                    {
                        case NETWORK:
                            switch (blendResponseResource.status)
                            {
                                case LOADING:
                                    // LOADING shows the blocking dialog, and both SUCCESS and
                                    // ERROR hide it again.
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();

                                    if (blendResponseResource.data != null
                                            && blendResponseResource.data.getResults() != null)
                                    {
                                        Bar bar = (Bar) blendResponseResource.data.getResults();
                                        // Only a response with non-null results triggers the
                                        // refresh; an empty success just closes the dialog.
                                        onRefreshAllFragmentsData();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    // The error text comes from the Resource, and the screen stays
                                    // open so the user can try again.
                                    showErrorMessage(blendResponseResource.message);
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }

    private void apiUpdateBar(BlendReqBarSettings reqBarSettings)
    {

        mBarViewModel.apiUpdateBar(reqBarSettings).observe(BarEditGeneralSettingsActivity.this, new Observer<Resource<BlendResponse>>()
        {
            @Override
            public void onChanged(Resource<BlendResponse> blendResponseResource)
            {
                if (blendResponseResource != null)
                {
                    switch (blendResponseResource.dataSource)
                    {
                        case NETWORK:
                            switch (blendResponseResource.status)
                            {
                                case LOADING:
                                    showBlendDialog();
                                    break;
                                case SUCCESS:
                                    hideBlendDialog();

                                    if (blendResponseResource.data != null
                                            && blendResponseResource.data.getResults() != null)
                                    {
                                        Bar bar = (Bar) blendResponseResource.data.getResults();

                                        // The screen closes only when the response carries
                                        // results. RESULT_OK lets the caller know the bar changed;
                                        // an empty success leaves the screen open.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                    break;
                                case ERROR:
                                    hideBlendDialog();
                                    showErrorMessage(blendResponseResource.message);
                                    break;
                            }
                            break;
                    }
                }
            }
        });
    }
    //===================================================================================================================================================

    //=================================================== Classes =======================================================================================
    public interface OnBarEditGeneralSettingsActivityListener
    {
        /**
         * Asks a fragment to act on the done signal; it is sent by onDoneFragmentsClicked and
         * onDoneFragmentClicked.
         */
        void onDoneBarButtonClicked();

        /**
         * Asks a fragment to reload its data; it is sent after the bar is fetched.
         */
        void onRefreshData();

        /**
         * Returns the fragment's current entries for onToolbarDoneClicked to read by key; it may
         * return null.
         */
        List<BarEntry> onGetFragmentData();
    }

    /**
     * Sends a tap on the profile header into the camera-permission and image-picker flow.
     */
    private BarProfileView.OnBarProfileViewListener onBarProfileViewListener = new BarProfileView.OnBarProfileViewListener()
    {
        @Override
        public void onBarProfileViewClicked()
        {
            onBarProfileClicked();
        }
    };

    //==================================================================================================================================================
}
