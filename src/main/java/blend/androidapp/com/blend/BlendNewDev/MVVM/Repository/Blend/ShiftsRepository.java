/*
 * Bridges Retrofit calls for shift templates, shift template categories and off-duty requests with
 * a greenDAO store. Each api method hands back a MediatorLiveData at once and fills it later, from
 * the Retrofit callback, with a success or error Resource. The template fetch and the category
 * create, update, list and reorder calls pass the server data to a dbSync method, which writes it
 * through the dbSaveAsync methods and posts the Resource only when that write completes.
 * dbGetAllShiftTemplateEntries reads the tables back into one flat list of dividers and templates
 * for display. Throughout, category id -1 marks templates in the default category and order -1
 * marks categories that are not arranged.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.Blend;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import blend.androidapp.com.blend.BlendApplication;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqOffDuty;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqShiftTemplateCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqShiftTemplateCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendResShiftTemplateCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendResShiftTemplateCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendResShiftTemplateReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.ShiftTemplateEntry;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces.APIInterfaceBlend;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.NetworkUtil;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Resource;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Repository.BaseRepository;
import blend.androidapp.com.blend.BlendNewDev.MVVM.SharedPrefs.SharedPrefs;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Utils.DateUtils;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.VHolders;
import blend.androidapp.com.blend.R;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import net.obdanor.template.database.DaoSession;
import net.obdanor.template.database.EntityShiftTemplateCategory;
import net.obdanor.template.database.EntityShiftTemplateCategoryDao;
import net.obdanor.template.database.ShiftTemplate;
import net.obdanor.template.database.ShiftTemplateDao;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The application, prefs and daoSession used below come from BaseRepository; this class adds only
 * the Retrofit interface, so one instance serves every caller.
 */
public class ShiftsRepository extends BaseRepository {

	private static final String TAG = "ShiftsRepository";
	/**
	 * Filled once by getInstance and never reset.
	 */
	private static ShiftsRepository INSTANCE = null;
	private final APIInterfaceBlend apiInterfaceBlend;

	/**
	 * Double-checked locking on the class object: the first call builds the repository from its
	 * arguments, and every later call returns that same object and ignores the arguments it is
	 * given.
	 */
	public static ShiftsRepository getInstance(Application application,
											   SharedPrefs sharedPrefs,
											   DaoSession daoSession,
											   APIInterfaceBlend apiInterfaceBlend) {
		if (INSTANCE == null) {
			synchronized (ShiftsRepository.class) {
				if (INSTANCE == null) {
					INSTANCE = new ShiftsRepository(application, sharedPrefs, daoSession, apiInterfaceBlend);
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Private so that getInstance is the only way to get an instance.
	 */
	private ShiftsRepository(Application application, SharedPrefs prefs, DaoSession daoSession, APIInterfaceBlend apiInterfaceBlend) {
		super(application, prefs, daoSession);
		this.apiInterfaceBlend = apiInterfaceBlend;
	}

	/**
	 * Fetches every page of shift templates by calling itself once per page. A caller passes null
	 * for cursor, previousResultsArray and resultSuper; each recursive call passes the next page
	 * number, the results gathered so far and the same LiveData. For example, page 1 returns [a,
	 * b] and a next URL with page=2, so the method is called with "2" and [a, b]; page 2 returns
	 * [c] and a null next, so the merged array goes to dbSyncAllShiftTemplates. Pages before the
	 * last set no value, so observers see loading until the last page is stored or any page fails.
	 */
	public LiveData<Resource<BlendResponse>> apiGetAllShiftTemplates(String cursor, JSONArray previousResultsArray, MediatorLiveData<Resource<BlendResponse>> resultSuper) {

		// One LiveData spans all pages so that the caller's observer receives the final result.
		final MediatorLiveData<Resource<BlendResponse>> result;

		// Only the first call sets the loading state; recursive calls reuse the LiveData as it
		// stands.
		if (resultSuper == null) {
			result = new MediatorLiveData<>();
			result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));
		} else {
			result = resultSuper;
		}

		// A null cursor means the first page.
		if (cursor == null)
			cursor = "1";


		// enqueue runs the request off the calling thread, so the LiveData is returned before any
		// page arrives.
		apiInterfaceBlend.getAllShiftTemplates(getHeadersMapForAuthorizedAPIs(), cursor)
				.enqueue(new Callback<JsonElement>() {
					@Override
					public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
						// A non-2xx status or an empty body goes to the HttpException branch at
						// the bottom.
						if (response.isSuccessful() && response.body() != null) {
							((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

							JsonElement jsonResponse = response.body();

							String apiResponseString = jsonResponse.toString();

							try {
								// The Gson element is printed back to text so that org.json can
								// read it; a parse error lands in the catch below.
								JSONObject jsonObject = new JSONObject(apiResponseString);

								// A body without a "results" key is treated as a failure, not as
								// an empty page.
								if (jsonObject.has("results")) {
									JSONArray jsonArray = jsonObject.optJSONArray("results");

									// Check if this needs to be merged with existing items
									if (previousResultsArray != null)
										jsonArray = NetworkUtil.getInstance().mergeMultiJsonArray(jsonArray, previousResultsArray);


									// isNull is true both when "next" is absent and when it holds
									// JSON null, and either case ends the paging.
									if (jsonObject.isNull("next")) {// Last request

										dbSyncAllShiftTemplates(new BlendResponse<>(jsonArray, 1, "API Data Retrieved Success"), result);

									} else {// Need to get More Data by Sending an Another API Call

										// optString falls back to an empty string, which the check
										// below turns into a failure.
										String nextUrl = jsonObject.optString("next", "");

										if (!TextUtils.isEmpty(nextUrl) && Uri.parse(nextUrl) != null) {
											// Only the "page" query parameter of the next URL is
											// kept; the request itself is rebuilt by
											// getAllShiftTemplates.
											String nextPageNumberStr = Uri.parse(nextUrl).getQueryParameter("page");
											apiGetAllShiftTemplates(nextPageNumberStr, jsonArray, result);

										} else {
											// Calling onFailure directly reuses the normal error
											// path, so the LiveData gets an error and the call is
											// cancelled.
											onFailure(call, new Throwable("ShiftTemplates Next Url Parsing error"));
										}

									}
								} else {
									onFailure(call, new Throwable("API Results is Null or Empty"));
								}

							} catch (Exception e) {
								// Any exception while reading the body, including one from the
								// merge or the recursive call, becomes an error carrying only its
								// message.
								onFailure(call, new Throwable(e.getMessage()));
							}


						} else {
							// HttpException wraps the whole response, so the error keeps the HTTP
							// status.
							onFailure(call, new HttpException(response));
						}
					}

					@Override
					public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {

						// Every failure ends here, both network failures and those routed from
						// onResponse: the LiveData gets an error whose payload is the throwable,
						// the call is cancelled, and the application is told about the error.
						result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
						call.cancel();
						Log.d(TAG, "APIError=" + t.getLocalizedMessage());
						((BlendApplication) application).onAnyRetrofitErrorResponse(t);
					}
				});

		return result;
	}

	/**
	 * Posts an off-duty request and reports the reply as a JSONObject; nothing is written to the
	 * database.
	 */
	public LiveData<Resource<BlendResponse>> apiPostOffDutyRequest(BlendReqOffDuty requestData) {
		MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
		result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

		apiInterfaceBlend.postOffDutyRequest(getHeadersMapForAuthorizedAPIs(),requestData).enqueue(
				new Callback<JsonElement>() {
					@Override
					public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
						if (response.isSuccessful() && response.body() != null) {
							((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

							JsonElement jsonElement = response.body();

							String apiResponseString = response.body().toString();

							try {
								JSONObject jsonObject = new JSONObject(apiResponseString);
								// On success the payload is the parsed JSONObject with count 1.
								result.setValue(Resource.success(new BlendResponse(jsonObject, 1, "API Data Retrieved Success"), Resource.DataSource.NETWORK));

							} catch (JSONException e) {
								onFailure(call, new Throwable(e.getMessage()));
							}

						} else {
							onFailure(call, new HttpException(response));
						}

					}

					@Override
					public void onFailure(Call<JsonElement> call, Throwable t) {
						// Unlike the template calls, the error payload here is null instead of the
						// throwable.
						result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(null, 0, t.getMessage()), Resource.DataSource.NETWORK));
						call.cancel();
						Log.d(TAG, "APIError=" + t.getLocalizedMessage());
						((BlendApplication) application).onAnyRetrofitErrorResponse(t);
					}
				}
		);

		return result;

	}

	/**
	 * Deletes an off-duty request by id on the server only; no local row is touched.
	 */
	public LiveData<Resource<BlendResponse>> apiDeleteOffDutyRequest(Long id) {
		MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
		result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

		apiInterfaceBlend.deleteDeleteOffDutyRequest(getHeadersMapForAuthorizedAPIs(),id).enqueue(
				new Callback<Object>() {
					@Override
					public void onResponse(Call<Object> call, Response<Object> response) {
						// A 204 reply carries no body, so it is accepted by status code even
						// though the body check would reject it.
						if ((response.isSuccessful() && response.body() != null) || response.code() == 204) {
							((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
							response.body();
							result.setValue(Resource.success(new BlendResponse(), Resource.DataSource.NETWORK));

						} else {
							onFailure(call, new HttpException(response));
						}

					}

					@Override
					public void onFailure(Call<Object> call, Throwable t) {
						result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(null, 0, t.getMessage()), Resource.DataSource.NETWORK));
						call.cancel();
						Log.d(TAG, "APIError=" + t.getLocalizedMessage());
						((BlendApplication) application).onAnyRetrofitErrorResponse(t);
					}
				}
		);

		return result;
	}

	/**
	 * Creates a category on the server, then stores the returned category locally before the
	 * LiveData gets a value.
	 */
	public LiveData<Resource<BlendResponse>> apiCreateShiftTemplateCategory(BlendReqShiftTemplateCategory requestData) {
		MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
		result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

		apiInterfaceBlend.postCreateShiftTemplateCategory(getHeadersMapForAuthorizedAPIs(), requestData).enqueue(
				new Callback<BlendResponse<BlendResShiftTemplateCategory>>() {
					@Override
					public void onResponse(@NonNull Call<BlendResponse<BlendResShiftTemplateCategory>> call, @NonNull Response<BlendResponse<BlendResShiftTemplateCategory>> response) {
						if (response.isSuccessful() && response.body() != null) {
							((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

							BlendResponse<BlendResShiftTemplateCategory> blendResponseAPI = response.body();
							
							// A successful reply without results is still reported as an error,
							// using an HttpException built from that 2xx response.
							if (blendResponseAPI.getResults() != null){
								BlendResShiftTemplateCategory category = blendResponseAPI.getResults();

								// The stored entity, not the API object, becomes the success
								// payload.
								dbSyncShiftTemplateCategory(category, result);
							}else {
								onFailure(call, new HttpException(response));
							}

						} else {
							onFailure(call, new HttpException(response));
						}

					}

					@Override
					public void onFailure(Call<BlendResponse<BlendResShiftTemplateCategory>> call, Throwable t) {
						result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
						call.cancel();
						Log.d(TAG, "APIError=" + t.getLocalizedMessage());
						((BlendApplication) application).onAnyRetrofitErrorResponse(t);
					}
				}
		);

		return result;
	}

	/**
	 * Same flow as create, but a PUT whose path id is taken from requestData.getId().
	 */
	public LiveData<Resource<BlendResponse>> apiUpdateShiftTemplateCategory(BlendReqShiftTemplateCategory requestData) {
		MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
		result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

		// The id goes both in the path and in the body.
		apiInterfaceBlend.putUpdateShiftTemplateCategory(getHeadersMapForAuthorizedAPIs(), requestData.getId(), requestData).enqueue(
				new Callback<BlendResponse<BlendResShiftTemplateCategory>>() {
					@Override
					public void onResponse(@NonNull Call<BlendResponse<BlendResShiftTemplateCategory>> call, @NonNull Response<BlendResponse<BlendResShiftTemplateCategory>> response) {
						if (response.isSuccessful() && response.body() != null) {
							((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

							BlendResponse<BlendResShiftTemplateCategory> blendResponseAPI = response.body();

							if (blendResponseAPI.getResults() != null){
								BlendResShiftTemplateCategory category = blendResponseAPI.getResults();

								dbSyncShiftTemplateCategory(category, result);
							}else {
								onFailure(call, new HttpException(response));
							}

						} else {
							onFailure(call, new HttpException(response));
						}

					}

					@Override
					public void onFailure(Call<BlendResponse<BlendResShiftTemplateCategory>> call, Throwable t) {
						result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
						call.cancel();
						Log.d(TAG, "APIError=" + t.getLocalizedMessage());
						((BlendApplication) application).onAnyRetrofitErrorResponse(t);
					}
				}
		);

		return result;
	}

	/**
	 * Deletes a category on the server and, on success, locally, moving its templates to the
	 * default category.
	 */
	public LiveData<Resource<BlendResponse>> apiDeleteShiftTemplateCategory(BlendReqShiftTemplateCategory requestData) {
		MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
		result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

		apiInterfaceBlend.deleteDeleteShiftTemplateCategory(getHeadersMapForAuthorizedAPIs(), requestData.getId()).enqueue(
				new Callback<Object>() {
					@Override
					public void onResponse(Call<Object> call, Response<Object> response) {
						if ((response.isSuccessful() && response.body() != null) || response.code() == 204) {
							((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
							response.body();

							// The local delete runs in this callback, not through the async
							// executor, and its true/false result is not read, so the Resource is
							// success either way.
							dbDeleteShiftTemplateCategoryByID(requestData.getId());

							result.setValue(Resource.success(new BlendResponse(), Resource.DataSource.NETWORK));

						} else {
							onFailure(call, new HttpException(response));
						}

					}

					@Override
					public void onFailure(Call<Object> call, Throwable t) {
						result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
						call.cancel();
						Log.d(TAG, "APIError=" + t.getLocalizedMessage());
						((BlendApplication) application).onAnyRetrofitErrorResponse(t);
					}
				}
		);

		return result;
	}

	/**
	 * Fetches the full category list and replaces the local categories with it; local categories
	 * missing from the reply are deleted.
	 */
	public LiveData<Resource<BlendResponse>> apiGetAllShiftTemplateCategories() {
		MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
		result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

		apiInterfaceBlend.getAllShiftTemplateCategories(getHeadersMapForAuthorizedAPIs()).enqueue(
				new Callback<BlendResponse<List<BlendResShiftTemplateCategory>>>() {
					@Override
					public void onResponse(Call<BlendResponse<List<BlendResShiftTemplateCategory>>> call, Response<BlendResponse<List<BlendResShiftTemplateCategory>>> response) {
						if (response.isSuccessful() && response.body() != null) {
							((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);
							
							BlendResponse<List<BlendResShiftTemplateCategory>> blendResponseAPI = response.body();
							
							if (blendResponseAPI.getResults() != null){

								// The LiveData only gets a value once the local sync has finished.
								dbSyncShiftTemplateCategories(blendResponseAPI, result);
							}else {
								onFailure(call, new Throwable("API Results is Null or Empty"));
							}

						} else {
							onFailure(call, new HttpException(response));
						}

					}

					@Override
					public void onFailure(Call<BlendResponse<List<BlendResShiftTemplateCategory>>> call, Throwable t) {
						result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
						call.cancel();
						Log.d(TAG, "APIError=" + t.getLocalizedMessage());
						((BlendApplication) application).onAnyRetrofitErrorResponse(t);
					}
				}
		);

		return result;
	}

	/**
	 * Sends a new category and template order and applies the order the server returns to the
	 * local rows.
	 */
	public LiveData<Resource<BlendResponse>> apiReorderShiftTemplateCategories(List<BlendReqShiftTemplateCategoryReorder> reorderCategoriesList) {
		MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
		result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.NETWORK));

		apiInterfaceBlend.postReorderShiftTemplateCategories(getHeadersMapForAuthorizedAPIs(), reorderCategoriesList).enqueue(
				new Callback<BlendResponse<List<BlendResShiftTemplateCategoryReorder>>>() {
					@Override
					public void onResponse(@NonNull Call<BlendResponse<List<BlendResShiftTemplateCategoryReorder>>> call, @NonNull Response<BlendResponse<List<BlendResShiftTemplateCategoryReorder>>> response) {
						if (response.isSuccessful() && response.body() != null) {
							((BlendApplication) application).onAnyRetrofitSuccessResponse(call, response);

							BlendResponse<List<BlendResShiftTemplateCategoryReorder>> blendResponseAPI = response.body();

							if (blendResponseAPI.getResults() != null){

								// The reply's list, not the request list, drives the local update.
								dbSyncReorderShiftTemplateCategories(blendResponseAPI, result);
							}else {
								onFailure(call, new HttpException(response));
							}

						} else {
							onFailure(call, new HttpException(response));
						}

					}

					@Override
					public void onFailure(Call<BlendResponse<List<BlendResShiftTemplateCategoryReorder>>> call, Throwable t) {
						result.setValue(Resource.error(t.getLocalizedMessage(), new BlendResponse(t, 0, t.getMessage()), Resource.DataSource.NETWORK));
						call.cancel();
						Log.d(TAG, "APIError=" + t.getLocalizedMessage());
						((BlendApplication) application).onAnyRetrofitErrorResponse(t);
					}
				}
		);

		return result;
	}

	/**
	 * Reads the local tables into the list used for the arrange screen; no network call is made.
	 */
	public LiveData<Resource<BlendResponse>> dbGetAllShiftTemplateEntries() {

		MediatorLiveData<Resource<BlendResponse>> result = new MediatorLiveData<>();
		result.setValue(Resource.loading(new BlendResponse(), Resource.DataSource.DATABASE));

		try {
			dbGetAsyncShiftTemplateEntries(new AsyncOperationListener() {
				@Override
				public void onAsyncOperationCompleted(AsyncOperation operation) {

					// The callable returns null when it catches an exception, so a null result
					// means the read failed.
					Object resObj = operation.getResult();

					if (resObj != null) {
						List<ShiftTemplateEntry> shiftTemplateEntries = (List<ShiftTemplateEntry>) resObj;

						// postValue is used because the listener is not assumed to run on the main
						// thread.
						result.postValue(Resource.success(new BlendResponse<>(shiftTemplateEntries, shiftTemplateEntries.size(), "DB Data Retrieved Success"), Resource.DataSource.DATABASE));

					} else {
						result.postValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0, "DB Data Retrieved Failed"), Resource.DataSource.DATABASE));
					}

				}
			});

		} catch (Exception e) {
			// Catches only exceptions thrown while scheduling the read; failures inside the read
			// arrive as a null result above.
			result.setValue(Resource.error("DB Data Retrieved Failed", new BlendResponse<>(null, 0, "DB Data Retrieved Failed - " + e.getLocalizedMessage()), Resource.DataSource.DATABASE));

		}

		return result;
	}

	/**
	 * Stores the merged template array and then posts success with the stored list, or an error.
	 */
	private synchronized void dbSyncAllShiftTemplates(BlendResponse blendResponseAPI, MediatorLiveData<Resource<BlendResponse>> result) {
		try {
			dbSaveAsyncAllShiftTemplates((JSONArray) blendResponseAPI.getResults(), new AsyncOperationListener() {
				@Override
				public void onAsyncOperationCompleted(AsyncOperation operation) {

					// A failed save marks the operation as failed and reaches the error
					// branch, as does any non-list result, including null.
					if (operation.isFailed() || !(operation.getResult() instanceof ArrayList)) {
						result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
						return;
					}

					// The instanceof check above has already excluded null, so this cast is safe
					// to make.
					List dbSavedShiftTemplateList = (ArrayList<ShiftTemplate>) operation.getResult();

					if (dbSavedShiftTemplateList != null) {
						result.postValue(Resource.success(new BlendResponse<>(dbSavedShiftTemplateList, dbSavedShiftTemplateList.size(), "DB Synced Success"), Resource.DataSource.NETWORK));

					} else {
						result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
					}

				}
			});

		} catch (Exception e) {
			result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
		}
	}

	/**
	 * Applies the server's reorder reply locally and reports the outcome of that transaction.
	 */
	private synchronized void dbSyncReorderShiftTemplateCategories(BlendResponse blendResponseAPI, MediatorLiveData<Resource<BlendResponse>> result) {
		try {
			List<BlendResShiftTemplateCategoryReorder> apiReorderShiftTemplateCategories = (List<BlendResShiftTemplateCategoryReorder>) blendResponseAPI.getResults();

			dbSaveAsyncReorderShiftTemplateCategories(apiReorderShiftTemplateCategories, new AsyncOperationListener() {
				@Override
				public void onAsyncOperationCompleted(AsyncOperation operation) {

					// The callable catches its own exceptions and returns false, so the result is
					// normally true or false.
					Boolean dbReplaceStatus = (Boolean) operation.getResult();

					if (dbReplaceStatus){
						// The count is the number of categories in the reply, not the number of
						// rows changed.
						result.postValue(Resource.success(new BlendResponse<>(dbReplaceStatus, apiReorderShiftTemplateCategories.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
					}else{
						result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(dbReplaceStatus, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
					}

				}
			});

		} catch (Exception e) {
			result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
		}
	}

	/**
	 * Stores one category from a create or update reply and posts the stored entity, or an error
	 * when the save returned null.
	 */
	private synchronized void dbSyncShiftTemplateCategory(BlendResShiftTemplateCategory apiShiftTemplateCategory, MediatorLiveData<Resource<BlendResponse>> result) {
		try {
			dbSaveAsyncEntityShiftTemplateCategory(apiShiftTemplateCategory, new AsyncOperationListener() {
				@Override
				public void onAsyncOperationCompleted(AsyncOperation operation) {

					EntityShiftTemplateCategory dbSavedShiftTemplate = (EntityShiftTemplateCategory) operation.getResult();

					if (dbSavedShiftTemplate != null) {
						result.postValue(Resource.success(new BlendResponse<>(dbSavedShiftTemplate, 1, "DB Synced Success"), Resource.DataSource.NETWORK));

					} else {
						result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
					}

				}
			});

		} catch (Exception e) {
			result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
		}
	}

	/**
	 * Replaces the local categories with the server list and posts true or false.
	 */
	private synchronized void dbSyncShiftTemplateCategories(BlendResponse blendResponseAPI, MediatorLiveData<Resource<BlendResponse>> result) {
		try {
			List<BlendResShiftTemplateCategory> apiShiftTemplateCategories = (List<BlendResShiftTemplateCategory>) blendResponseAPI.getResults();

			dbSaveAsyncEntityShiftTemplateCategories(apiShiftTemplateCategories, new AsyncOperationListener() {
				@Override
				public void onAsyncOperationCompleted(AsyncOperation operation) {

					Boolean dbReplaceStatus = (Boolean) operation.getResult();

					if (dbReplaceStatus){
						// As with reorder, the count comes from the API list size.
						result.postValue(Resource.success(new BlendResponse<>(dbReplaceStatus, apiShiftTemplateCategories.size(), "DB Synced Success"), Resource.DataSource.NETWORK));
					}else{
						result.postValue(Resource.error("DB Synced Failed", new BlendResponse<>(dbReplaceStatus, 0, "DB Synced Failed"), Resource.DataSource.NETWORK));
					}

				}
			});

		} catch (Exception e) {
			result.setValue(Resource.error("DB Synced Failed", new BlendResponse<>(null, 0, "DB Synced Failed - " + e.getLocalizedMessage()), Resource.DataSource.NETWORK));
		}
	}

	/**
	 * Rebuilds the template table inside one transaction: every old row is deleted and one
	 * ShiftTemplate is inserted for each array element.
	 */
	private synchronized void dbSaveAsyncAllShiftTemplates(JSONArray apiAllShiftTemplates, AsyncOperationListener listener) {
		dbAsyncCallInTx(listener, new Callable<List<ShiftTemplate>>() {
			@Override
			public List<ShiftTemplate> call() {
				try {
					// Delete Old ShiftTemplates
					daoSession.getShiftTemplateDao().deleteAll();
					// Insert New ShiftTemplates

					List<ShiftTemplate> dbSyncList = new ArrayList<>();

					for (int i = 0; i < apiAllShiftTemplates.length(); i++) {
						// optJSONObject gives null for an element that is not an object; what the
						// constructor does with that is left to ShiftTemplate.
						ShiftTemplate shiftTemplate = new ShiftTemplate(apiAllShiftTemplates.optJSONObject(i), true);
						dbSyncList.add(shiftTemplate);
					}

					// insertOrReplace means two elements with the same key leave only the later
					// one in the table, though both stay in the returned list.
					daoSession.getShiftTemplateDao().insertOrReplaceInTx(dbSyncList);
					// Clearing the session drops greenDAO's cached entities, so later loads read
					// the rows just written.
					daoSession.clear();

					// The returned list becomes the operation result that dbSyncAllShiftTemplates
					// checks with instanceof.
					return dbSyncList;

				} catch (Exception e) {
					// Any failure during the rebuild is thrown so the transaction rolls back
					// and the old rows are kept.
					throw new RuntimeException(e);
				}
			}
		});
	}

	/**
	 * Writes each category's new order and moves each listed template to its category and
	 * position, all in one transaction.
	 */
	private synchronized void dbSaveAsyncReorderShiftTemplateCategories(List<BlendResShiftTemplateCategoryReorder> apiReorderShiftTemplateCategories, AsyncOperationListener listener) {
		dbAsyncCallInTx(listener, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				try {

					// A null or empty reply changes nothing and still counts as success.
					if (apiReorderShiftTemplateCategories != null && apiReorderShiftTemplateCategories.size()>0){

						for (BlendResShiftTemplateCategoryReorder reorderCategoryResponse:apiReorderShiftTemplateCategories){
							// Only when both id and order are null is the entry taken as the
							// default category; if just one is null, the id is used as given.
							Long id = reorderCategoryResponse.getCategory_id();
							Integer order = reorderCategoryResponse.getCategory_order();

							if (id == null && order == null){// This item comes under Default category, so no changes are applied to Parent Category

								dbSyncShiftTemplatesToCategoryID(reorderCategoryResponse, -1L);

								continue;
							}

							// The category must already exist locally; the reply is never used to
							// create one.
							EntityShiftTemplateCategory dbShiftTemplateCategory = dbGetShiftTemplateCategoryByID(id);

							// When the category is missing locally, its order is skipped but its
							// templates are still moved below.
							if (dbShiftTemplateCategory != null){
								dbShiftTemplateCategory.setOrderId(order);
								daoSession.getEntityShiftTemplateCategoryDao().insertOrReplace(dbShiftTemplateCategory);
								daoSession.clear();
							}

							// Templates are moved after the category row is written, within the
							// same transaction.
							dbSyncShiftTemplatesToCategoryID(reorderCategoryResponse, id);
						}
					}

					return true;

				} catch (Exception e) {
					return false;
				}
			}
		});
	}

	/**
	 * Sets category id and order for each template listed in the reorder entry. Templates not
	 * found locally are skipped, and any exception ends this entry's loop without reaching the
	 * caller.
	 */
	private synchronized void dbSyncShiftTemplatesToCategoryID(BlendResShiftTemplateCategoryReorder blendResShiftTemplateCategoryReorder, Long id){
		try {
			List<BlendResShiftTemplateReorder> shiftTemplatesList = blendResShiftTemplateCategoryReorder.getShift_template_list();

			if (shiftTemplatesList != null && shiftTemplatesList.size() > 0){

				for (BlendResShiftTemplateReorder shiftTemplateReorder:shiftTemplatesList){
					// load returns the stored row or null, and null rows are passed over.
					ShiftTemplate dbShiftTemplate = dbGetShiftTemplateByID(shiftTemplateReorder.getTemplate_id());

					if (dbShiftTemplate != null){

						dbShiftTemplate.setCategoryId(id);// the id may be the category "id" or may be "-1" which means that it belongs to default category
						dbShiftTemplate.setOrderId(shiftTemplateReorder.getTemplate_order());
						// insertOrReplace writes the whole template row back with its new category
						// and order.
						daoSession.getShiftTemplateDao().insertOrReplace(dbShiftTemplate);
						daoSession.clear();

					}
				}
			}

		}catch (Exception ignore){}

	}

	/**
	 * Runs a single category save in a transaction; the operation result is the saved entity, or
	 * null if the save failed.
	 */
	private synchronized void dbSaveAsyncEntityShiftTemplateCategory(BlendResShiftTemplateCategory apiShiftTemplateCategory, AsyncOperationListener listener) {
		dbAsyncCallInTx(listener, new Callable<EntityShiftTemplateCategory>() {
			@Override
			public EntityShiftTemplateCategory call() {
				try {

					return dbSaveEntityShiftTemplateCategory(apiShiftTemplateCategory);

				} catch (Exception e) {
					return null;
				}
			}
		});
	}

	/**
	 * Saves every category from the list, then deletes local categories whose ids are not in the
	 * kept id list.
	 */
	private synchronized void dbSaveAsyncEntityShiftTemplateCategories(List<BlendResShiftTemplateCategory> apiShiftTemplateCategories, AsyncOperationListener listener) {
		dbAsyncCallInTx(listener, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				try {

					List<EntityShiftTemplateCategory> dbSyncList = new ArrayList<>();

					List<Long> dbCategoriesID = new ArrayList<>();

					// dbSaveEntityShiftTemplateCategory returns null when its save fails. That
					// null is still added to dbSyncList, and the API id is kept instead, so a
					// category that already exists locally is not removed by the cleanup below.
					for (BlendResShiftTemplateCategory apiShiftTemplateCategory : apiShiftTemplateCategories) {

						EntityShiftTemplateCategory dbShiftTemplateCategory = dbSaveEntityShiftTemplateCategory(apiShiftTemplateCategory);
						dbSyncList.add(dbShiftTemplateCategory);

						if (dbShiftTemplateCategory != null)
							dbCategoriesID.add(dbShiftTemplateCategory.getId());
						else if (apiShiftTemplateCategory.getId() != null)
							dbCategoriesID.add(apiShiftTemplateCategory.getId());
					}

					// now Clean old entries that are no longer returned by the API, if any
					dbDeleteShiftTemplateCategoriesNotIN(dbCategoriesID);

					// true is returned even when some saves gave null; only an exception, such as
					// a null list, gives false.
					return true;

				} catch (Exception e) {
					return false;
				}
			}
		});
	}

	/**
	 * Maps an API category onto a new entity and writes it. Because the API id becomes the primary
	 * key, an existing row with that id is replaced rather than duplicated. Returns null on any
	 * exception.
	 */
	private synchronized EntityShiftTemplateCategory dbSaveEntityShiftTemplateCategory(BlendResShiftTemplateCategory apiShiftTemplateCategory) {
		try {
			final EntityShiftTemplateCategory dbShiftTemplateCategory = new EntityShiftTemplateCategory();

			dbShiftTemplateCategory.setId(apiShiftTemplateCategory.getId());
			// The API order is stored as is, so an order of -1 leaves the category unarranged for
			// dbGetAsyncShiftTemplateEntries.
			dbShiftTemplateCategory.setOrderId(apiShiftTemplateCategory.getOrder());

			dbShiftTemplateCategory.setName(apiShiftTemplateCategory.getName());
			dbShiftTemplateCategory.setBarId(apiShiftTemplateCategory.getBar());
			// The date strings are turned into stored values by DateUtils before the write.
			dbShiftTemplateCategory.setCreated_date(DateUtils.getDate(apiShiftTemplateCategory.getCreated_date()));
			dbShiftTemplateCategory.setLast_update(DateUtils.getDate(apiShiftTemplateCategory.getLast_update()));


			daoSession.getEntityShiftTemplateCategoryDao().insertOrReplace(dbShiftTemplateCategory);
			// Clearing after the write keeps later loads from returning a cached copy.
			daoSession.clear();

			return dbShiftTemplateCategory;

		} catch (Exception ignored) {
		}

		return null;
	}

	/**
	 * Builds the display list in three parts: default-category templates, unarranged categories,
	 * then each arranged category followed by its templates. The operation result is that list, or
	 * null if anything throws.
	 */
	private synchronized void dbGetAsyncShiftTemplateEntries(AsyncOperationListener listener) {
		dbAsyncCallInTx(listener, new Callable<List<ShiftTemplateEntry>>() {
			@Override
			public List<ShiftTemplateEntry> call() {
				try {

					// A new formatter for each run; it renders times as hours and minutes in
					// 24-hour form.
					SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);

					// This query orders by OrderId ascending, so these templates start in their
					// saved order.
					List<ShiftTemplate> unArrangedShiftTemplates = dbGetShiftTemplatesByCategoryID(-1L); // ShiftTemplates that belong to the default category have CategoryID equal to "-1"
					// This query has no ordering, so unarranged categories come back in whatever
					// order the database gives.
					List<EntityShiftTemplateCategory> unArrangedShiftTemplateCategories = dbGetEntityShiftTemplateCategoriesByOrderID(-1); // EntityShiftTemplateCategory that not arranged will have OrderID equal to "-1".
					// Only categories with OrderId of 0 or more, sorted ascending, so their
					// dividers appear in the user's order.
					List<EntityShiftTemplateCategory> arrangedShiftTemplateCategories = dbGetAllArrangedEntityShiftTemplateCategories(); // Categories that are arranged by user

					List<ShiftTemplateEntry> shiftTemplateEntries = new ArrayList<>();

					// Default-category templates are added first, before any divider.
					if (unArrangedShiftTemplates != null && unArrangedShiftTemplates.size() > 0) {

						for (ShiftTemplate shiftTemplate : unArrangedShiftTemplates) {
							ShiftTemplateEntry shiftTemplateEntry = new ShiftTemplateEntry<ShiftTemplate>(shiftTemplate, ShiftTemplate.class, ShiftTemplateEntry.ShiftTemplateType.Shift_Template);

							shiftTemplateEntry.id = shiftTemplate.getId();
							shiftTemplateEntry.name = shiftTemplate.getName();
							shiftTemplateEntry.orderID = shiftTemplate.getOrderId();
							shiftTemplateEntry.creationDate = shiftTemplate.getCreated_date();
							shiftTemplateEntry.lastUpdateDate = shiftTemplate.getLast_update();
							// For example a start of 08:00 and an end of 16:30 give the
							// description "08:00 - 16:30".
							shiftTemplateEntry.desc = formatter.format(shiftTemplate.getStart_time())+" - "+formatter.format(shiftTemplate.getEnd_time());

							shiftTemplateEntry.setLayoutIdWithHolder(R.layout.list_item_shift_arrange, VHolders.ShiftTemplateViewHolder.class);


							shiftTemplateEntries.add(shiftTemplateEntry);
						}
					}
					// Unarranged categories become dividers, but templates whose category has
					// order -1 are not added anywhere in this list.
					if (unArrangedShiftTemplateCategories != null && unArrangedShiftTemplateCategories.size() > 0) {

						for (EntityShiftTemplateCategory unArrangedShiftTemplateCategory : unArrangedShiftTemplateCategories) {
							ShiftTemplateEntry shiftTemplateEntry = new ShiftTemplateEntry<EntityShiftTemplateCategory>(unArrangedShiftTemplateCategory, EntityShiftTemplateCategory.class, ShiftTemplateEntry.ShiftTemplateType.Divider);

							shiftTemplateEntry.id = unArrangedShiftTemplateCategory.getId();
							shiftTemplateEntry.name = unArrangedShiftTemplateCategory.getName();
							shiftTemplateEntry.orderID = unArrangedShiftTemplateCategory.getOrderId();
							shiftTemplateEntry.creationDate = unArrangedShiftTemplateCategory.getCreated_date();
							shiftTemplateEntry.lastUpdateDate = unArrangedShiftTemplateCategory.getLast_update();
							shiftTemplateEntry.desc = "";

							shiftTemplateEntry.setLayoutIdWithHolder(R.layout.list_item_shift_arrange, VHolders.ShiftTemplateViewHolder.class);


							shiftTemplateEntries.add(shiftTemplateEntry);
						}

					}

					// Both parts are mixed and sorted only when both are non-empty; if only one
					// kind is present it keeps its query order.
					if (unArrangedShiftTemplates != null && unArrangedShiftTemplates.size() > 0 && unArrangedShiftTemplateCategories != null && unArrangedShiftTemplateCategories.size() > 0) {

						Collections.sort(shiftTemplateEntries, new Comparator<ShiftTemplateEntry>() {
							@Override
							public int compare(ShiftTemplateEntry o1, ShiftTemplateEntry o2) {

								// Newest update first: entries updated at 300, 100 and 200 end up
								// as 300, 200, 100. Collections.sort is stable, so equal times
								// keep their order.
								return Long.compare(o2.lastUpdateDate, o1.lastUpdateDate);
							}
						});

					}
					// Arranged categories are appended after the sort, so they always follow the
					// default and unarranged entries.
					if (arrangedShiftTemplateCategories != null && arrangedShiftTemplateCategories.size() > 0) {

						for (EntityShiftTemplateCategory shiftTemplateCategory : arrangedShiftTemplateCategories) {
							ShiftTemplateEntry shiftTemplateCategoryEntry = new ShiftTemplateEntry<EntityShiftTemplateCategory>(shiftTemplateCategory, EntityShiftTemplateCategory.class, ShiftTemplateEntry.ShiftTemplateType.Divider);

							shiftTemplateCategoryEntry.id = shiftTemplateCategory.getId();
							shiftTemplateCategoryEntry.name = shiftTemplateCategory.getName();
							shiftTemplateCategoryEntry.orderID = shiftTemplateCategory.getOrderId();
							shiftTemplateCategoryEntry.creationDate = shiftTemplateCategory.getCreated_date();
							shiftTemplateCategoryEntry.lastUpdateDate = shiftTemplateCategory.getLast_update();
							shiftTemplateCategoryEntry.desc = "";

							shiftTemplateCategoryEntry.setLayoutIdWithHolder(R.layout.list_item_shift_arrange, VHolders.ShiftTemplateViewHolder.class);


							shiftTemplateEntries.add(shiftTemplateCategoryEntry);

							// Each arranged category's templates come right after its divider, in
							// ascending OrderId.
							List<ShiftTemplate> shiftTemplatesInThisCategory = dbGetShiftTemplatesByCategoryID(shiftTemplateCategory.getId()); //  Default list are ordered depending on their orderID

							if (shiftTemplatesInThisCategory != null && shiftTemplatesInThisCategory.size() > 0) {
								for (ShiftTemplate shiftTemplateInCategory : shiftTemplatesInThisCategory) {
									ShiftTemplateEntry shiftTemplateEntryForThisCategory = new ShiftTemplateEntry<ShiftTemplate>(shiftTemplateInCategory, ShiftTemplate.class, ShiftTemplateEntry.ShiftTemplateType.Shift_Template);

									shiftTemplateEntryForThisCategory.id = shiftTemplateInCategory.getId();
									shiftTemplateEntryForThisCategory.name = shiftTemplateInCategory.getName();
									shiftTemplateEntryForThisCategory.orderID = shiftTemplateInCategory.getOrderId();
									shiftTemplateEntryForThisCategory.creationDate = shiftTemplateInCategory.getCreated_date();
									shiftTemplateEntryForThisCategory.lastUpdateDate = shiftTemplateInCategory.getLast_update();
									shiftTemplateEntryForThisCategory.desc = formatter.format(shiftTemplateInCategory.getStart_time())+" - "+formatter.format(shiftTemplateInCategory.getEnd_time());

									shiftTemplateEntryForThisCategory.setLayoutIdWithHolder(R.layout.list_item_shift_arrange, VHolders.ShiftTemplateViewHolder.class);


									shiftTemplateEntries.add(shiftTemplateEntryForThisCategory);
								}
							}


						}

					}


					return shiftTemplateEntries;
				} catch (Exception e) {
					// A null result makes dbGetAllShiftTemplateEntries post an error.
					return null;
				}
			}
		});
	}

	//region DB Functions
	public EntityShiftTemplateCategory dbGetShiftTemplateCategoryByID(Long categoryID) {
		// Loads a category by primary key; a missing row and any exception both give null.
		try {

			return daoSession.getEntityShiftTemplateCategoryDao().load(categoryID);

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Loads a template by primary key; a missing row and any exception both give null.
	 */
	public ShiftTemplate dbGetShiftTemplateByID(Long shiftTemplateID) {
		try {

			return daoSession.getShiftTemplateDao().load(shiftTemplateID);

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Deletes a category row and moves every template in it to the default category. Returns false
	 * on any exception, by which point the category row may already be gone.
	 */
	public boolean dbDeleteShiftTemplateCategoryByID(Long categoryID) {
		try {

			// The category row is deleted before its templates are reassigned; the template query
			// below does not depend on that row.
			daoSession.getEntityShiftTemplateCategoryDao().deleteByKey(categoryID);


			/*
			    - Important: Retrieve all ShiftTemplates that linked to this categoryID,
			    	then set their CategoryID to "-1"
			 */


			List<ShiftTemplate> dbShiftTemplatesInCategory = dbGetShiftTemplatesByCategoryID(categoryID);

			if (dbShiftTemplatesInCategory != null && dbShiftTemplatesInCategory.size() > 0){

				for (ShiftTemplate shiftTemplateInCategory:dbShiftTemplatesInCategory){
					// -1 is the default category id used by dbGetAsyncShiftTemplateEntries.
					shiftTemplateInCategory.setCategoryId(-1L);

					// Each template is written back one at a time, clearing the session after each
					// write.
					daoSession.getShiftTemplateDao().insertOrReplace(shiftTemplateInCategory);
					daoSession.clear();

				}
			}



			return true;

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Deletes every local category whose id is not in validCategoriesID. For example, with valid
	 * ids [3, 5] and local ids [3, 4, 5, 7], categories 4 and 7 are deleted and their templates
	 * move to category -1.
	 */
	public boolean dbDeleteShiftTemplateCategoriesNotIN(List<Long> validCategoriesID) {
		try {

			// The notIn filter is built from the list as given, so an id that appears twice has no
			// added effect.
			List<EntityShiftTemplateCategory> inValidShiftTemplateCategories = daoSession.getEntityShiftTemplateCategoryDao().queryBuilder()
					.where(EntityShiftTemplateCategoryDao.Properties.Id.notIn(validCategoriesID))
					.list();

			if (inValidShiftTemplateCategories != null && inValidShiftTemplateCategories.size() > 0) {

				// Delete ShiftTemplate Categories 1-by-1 so their ShiftTemplates are moved to the default category
				for (EntityShiftTemplateCategory inValidShiftTemplateCategory : inValidShiftTemplateCategories) {
					// Each deletion also reassigns that category's templates, which a single bulk
					// delete would not do.
					dbDeleteShiftTemplateCategoryByID(inValidShiftTemplateCategory.getId());
				}
			}

			// Returns true even if one of the deletions above failed, since their results are not
			// read.
			return true;

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Templates in one category, ordered by OrderId ascending; null on any exception. Passing -1
	 * gives the default category.
	 */
	public List<ShiftTemplate> dbGetShiftTemplatesByCategoryID(Long categoryID) {
		try {

			return daoSession.getShiftTemplateDao().queryBuilder()
					.where(ShiftTemplateDao.Properties.CategoryId.eq(categoryID))
					.orderAsc(ShiftTemplateDao.Properties.OrderId)
					.list();

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Like dbGetShiftTemplatesByCategoryID but keeps only templates with OrderId of 0 or more.
	 */
	public List<ShiftTemplate> dbGetAllArrangedShiftTemplates(Long categoryID) {
		try {

			return daoSession.getShiftTemplateDao().queryBuilder()
					.where(ShiftTemplateDao.Properties.CategoryId.eq(categoryID), ShiftTemplateDao.Properties.OrderId.ge(0))
					.orderAsc(ShiftTemplateDao.Properties.OrderId)
					.list();

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Categories whose OrderId equals the given value, with no ordering; used with -1 to find
	 * unarranged categories.
	 */
	public List<EntityShiftTemplateCategory> dbGetEntityShiftTemplateCategoriesByOrderID(int orderID) {
		try {

			return daoSession.getEntityShiftTemplateCategoryDao().queryBuilder()
					.where(EntityShiftTemplateCategoryDao.Properties.OrderId.eq(orderID))
					.list();

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Categories with OrderId of 0 or more, in ascending order; null on any exception.
	 */
	public List<EntityShiftTemplateCategory> dbGetAllArrangedEntityShiftTemplateCategories() {
		try {

			return daoSession.getEntityShiftTemplateCategoryDao().queryBuilder()
					.where(EntityShiftTemplateCategoryDao.Properties.OrderId.ge(0))
					.orderAsc(EntityShiftTemplateCategoryDao.Properties.OrderId)
					.list();

		} catch (Exception e) {
			return null;
		}
	}
	//endregion

}
