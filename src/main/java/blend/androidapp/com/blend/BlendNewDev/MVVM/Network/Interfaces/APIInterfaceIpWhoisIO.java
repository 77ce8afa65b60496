/*
 * Declares a Retrofit GET endpoint that fetches IP lookup details as JSON, parsed into
 * IpWhoisResDetails.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.IpWhoisIO.IpWhoisResDetails;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIInterfaceIpWhoisIO {
    @GET("json/")
    Call<IpWhoisResDetails> getIPDetails();
}
