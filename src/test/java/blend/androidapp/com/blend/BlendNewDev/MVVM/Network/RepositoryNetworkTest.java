/*
 * Drives AppViewModel calls against the test backend and checks the final Resource each LiveData
 * settles on. One call fetches the app parameters over the network and succeeds. The other ends as
 * an ERROR that carries the HTTP 401 exception. Both tests go through settle, which records every
 * emission, requires the first one to be LOADING and returns the last one once it has left
 * LOADING.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import blend.androidapp.com.blend.AppDriver;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.App.BlendReqApp;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.App.BlendResApp;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.ViewModels.Blend.AppViewModel;

/** A view model's call goes through its repository and Retrofit to the server and back as a Resource. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryNetworkTest {

    @Before
    public void setUp() {
        // Runs before each test so that the view models' Retrofit calls have a server to reach. As
        // SessionHelper notes, it also drops the singletons an earlier test's application left
        // behind.
        AppDriver.backend();
    }

    private static Resource<BlendResponse> settle(LiveData<Resource<BlendResponse>> live) {
        List<Resource<BlendResponse>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every emission, including the initial
        // LOADING, is appended to seen in order.
        live.observeForever(seen::add);
        assertEquals(Resource.Status.LOADING, seen.get(0).status);
        // Runs the main looper until the newest value is no longer LOADING. The test fails if that
        // takes longer than 10000 ms, rather than returning a LOADING value.
        assertTrue(AppDriver.idleUntil(() -> seen.get(seen.size() - 1).status != Resource.Status.LOADING, 10000));
        return seen.get(seen.size() - 1);
    }

    @Test
    public void appParametersArriveFromTheServer() {
        AppViewModel viewModel = new AppViewModel(RuntimeEnvironment.getApplication());

        Resource<BlendResponse> resource = settle(viewModel.apiGetAppInitialParams(new BlendReqApp()));

        assertEquals(Resource.Status.SUCCESS, resource.status);
        assertEquals(Resource.DataSource.NETWORK, resource.dataSource);
        // getResults is untyped here, so it is cast to a list; the server must return exactly one
        // app entry.
        List<?> apps = (List<?>) resource.data.getResults();
        assertEquals(1, apps.size());
        assertTrue(apps.get(0) instanceof BlendResApp);
    }

    @Test
    public void callNeedingSignInBecomesAnErrorResource() {
        AppViewModel viewModel = new AppViewModel(RuntimeEnvironment.getApplication());

        // This test never signs in, so the token call is refused. The repository then places the
        // retrofit HttpException in the response's results rather than a model.
        Resource<BlendResponse> resource = settle(viewModel.apiPostCreateFirebaseAuthToken());

        assertEquals(Resource.Status.ERROR, resource.status);
        assertTrue(resource.data.getResults() instanceof retrofit2.HttpException);
        assertEquals(401, ((retrofit2.HttpException) resource.data.getResults()).code());
    }
}
