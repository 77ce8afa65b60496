/*
 * Declares the Retrofit service contract the app uses to reach its backend, one method per
 * endpoint, grouped by feature region. Retrofit generates an implementation from the annotations,
 * and each method returns a Call that sends nothing until it is executed or enqueued. A Call runs
 * only once, so a retry needs a clone. Every method takes a header map, so the caller must supply
 * whatever headers the server needs on every request. Path and query arguments are written into
 * the URL, and bodies are serialized by the configured converter, except RequestBody, which is
 * sent exactly as the caller built it.
 */
package blend.androidapp.com.blend.BlendNewDev.MVVM.Network.Interfaces;

import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Announcements.BlendReqAnnouncement;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Announcements.BlendResAnnouncement;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave.BlendReqFilterAnnualLeave;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave.BlendResFilterAnnualLeave;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.AnnualLeave.BlendResTotalAnnualLeave;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.App.BlendResApp;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.App.BlendResAppFirebaseAuth;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqBarSlugNames;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqDemoAccount;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarAccounts.BlendReqOTPCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarSettings.BlendReqBarSettings;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BarSettings.BlendResBarSettings;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Bars.BlendEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Bars.BlendRole;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Bars.BlendSchedule;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.BlendResponse;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername.BlendReqChangeUsernamePhoneConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername.BlendReqChangeUsernameVerifyCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChangeUsername.BlendResChangeUsername;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ChatMessages.BlendReqChatMessage;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendReqPrivateChat;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResConversationsV2;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResGroupGlobal;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResGroupTeam;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResPrivateChat;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.CometChat.BlendResProfile;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayLabels.BlendReqScheduleDayLabel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayLabels.BlendResScheduleDayLabel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqAssignEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCheckOverlapDutyRequest;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCopyTemporaryShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqCopyWeekSchedule;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqLabourCost;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqNewTemporaryShift;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqSwapEmployeeView;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendReqUnassignEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.DayShiftEntry.BlendResCheckOverlapDutyRequest;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendReqEmployeeCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendReqEmployeeCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendResEmployeeCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.EmployeeCategory.BlendResEmployeeCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendReqForgotPassPassConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendReqForgotPassPhoneConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendReqForgotPassVerifyCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ForgotPassword.BlendResForgotPass;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.InviteEmployees.BlendReqInviteEmployee;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendReqEmployeePayroll;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendReqProjectedSalesTemplate;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendResEmployeePayroll;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.LabourCosts.BlendResProjectedSalesTemplate;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Logout.BlendReqLogoutToken;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendReqToken;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Notification.BlendResNotificationHistory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileColor.BlendReqProfileColor;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileEditEmployee.BlendReqResendInvitation;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ProfileEditEmployee.BlendResResendInvitation;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountCreateBar;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountCreateUser;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountPhoneConfirm;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendReqRegisterAccountVerifyCode;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.RegisterAccount.BlendResRegisterAccount;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqAnnualLeaveReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqExportPrintableScheduleReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqExportScheduleReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendReqShiftReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendResAnnualLeaveReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Reports.BlendResShiftReport;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Roles.BlendReqAssignRolesEmployees;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Roles.BlendReqRole;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqDayLabel;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqShiftRequirements;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendReqShiftScheduleCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Schedule.BlendResLatestPublishedSchedule;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ScheduleShiftCategory.BlendReqScheduleCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.ScheduleShiftCategory.BlendResScheduleShiftCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqOffDuty;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqShiftTemplateCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendReqShiftTemplateCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendResShiftTemplateCategory;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Shifts.BlendResShiftTemplateCategoryReorder;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.SubscriptionDetails.BlendResSubscriptionDetails;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTask;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskChecklistItem;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskNote;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendReqTaskTemplate;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendResTask;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Blend.Task.BlendResTaskTemplate;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The relative paths have no leading slash, so Retrofit resolves them against the base URL and
 * keeps that URL's path prefix. The declared response type decides how the reply is handled. A
 * BlendResponse wraps its payload in an envelope, a bare List or model is read directly,
 * JsonElement and ResponseBody leave parsing to the caller, and Void discards the body.
 */
public interface APIInterfaceBlend {
    //region App
    @retrofit2.http.GET("app-versions/")
    Call<BlendResponse<List<BlendResApp>>> getAppInitParams(@HeaderMap Map<String, String> headers);

    /**
     * Takes no body; only the supplied headers tell the server which user wants the token.
     */
    @POST("api/bars/firebase_auth/")
    Call<BlendResAppFirebaseAuth> postCreateFirebaseAuthToken(@HeaderMap Map<String, String> headers);

    //endregion

    //region Bar Account
    @GET("api/profiles/bar-accounts/")
    Call<JsonElement> getAllMyBarAccounts(@HeaderMap Map<String, String> headers);

    /**
     * Same region as the plain profile lookup, but the reply stays an untyped JsonElement, so
     * callers must read the fields themselves.
     */
    @POST("api/accounts/demo-account/")
    Call<JsonElement> postToggleDemoBarAccount(@HeaderMap Map<String, String> headers, @Body BlendReqDemoAccount barAccount);

    //endregion

    //region Bar
    @retrofit2.http.GET("api/bars/announcements/")
    Call<BlendResponse<List<BlendResAnnouncement>>> getAllAnnouncements(@HeaderMap Map<String, String> headers);

    /**
     * Create and update send the same BlendReqAnnouncement type; update also puts the pk in the
     * URL.
     */
    @POST("api/bars/announcement/")
    Call<BlendResAnnouncement> postCreateAnnouncement(@HeaderMap Map<String, String> headers, @Body BlendReqAnnouncement announcement);

    /**
     * Only the pk and headers identify what to mark, and no body is sent.
     */
    @POST("api/bars/announcement/{pk}/mark_read/")
    Call<BlendResAnnouncement> postMarkAsReadAnnouncement(@HeaderMap Map<String, String> headers, @Path("pk") Long pk);

    /**
     * A null pk makes Retrofit fail while building the request instead of sending it, and the same
     * holds for every Path argument here.
     */
    @PUT("api/bars/announcement/{pk}/")
    Call<BlendResAnnouncement> putUpdateAnnouncement(@HeaderMap Map<String, String> headers, @Path("pk") Long pk , @Body BlendReqAnnouncement announcement);

    /**
     * Declared as Object, so any reply body is converted into an untyped structure that callers
     * usually ignore.
     */
    @DELETE("api/bars/announcement/{pk}/")
    Call<Object> deleteDeleteAnnouncement(@HeaderMap Map<String, String> headers, @Path("pk") Long pk);

    /**
     * Returns roles inside the BlendResponse envelope, while getAllBarRoles hits the same path
     * with a page query and returns raw JSON.
     */
    @GET("api/bars/roles/")
    Call<BlendResponse<List<BlendRole>>> getBarRoles(@HeaderMap Map<String, String> headers);

    /**
     * Sends a full BlendRole as the body and expects the saved role back.
     */
    @POST("api/bars/roles/")
    Call<BlendRole> postAddRoleToBar(@HeaderMap Map<String, String> headers, @Body BlendRole role);

    /**
     * The Integer argument fills the Id segment of the URL, whatever the parameter is called.
     */
    @PUT("api/bars/roles/{Id}/")
    Call<BlendRole> putUpdateRoleByID(@HeaderMap Map<String, String> headers, @Path("Id") Integer bar, @Body BlendRole role);

    /**
     * The list is serialized as a single array body, so several employee and role assignments go
     * out in one request.
     */
    @POST("api/bars/assign-multiple-roles/")
    Call<JsonElement> postAssignEmployeesMultipleRoles(@HeaderMap Map<String, String> headers, @Body List<BlendReqAssignRolesEmployees> req);

    /**
     * Uses POST despite the get prefix, because the slug request travels in the body.
     */
    @POST("api/bars/get-my-bars/")
    Call<JsonElement> getBarSlugNames(@HeaderMap Map<String, String> headers, @Body BlendReqBarSlugNames barSlugs);

    /**
     * The body is a caller-built RequestBody and the reply is raw ResponseBody. The caller
     * controls the encoding, must read the stream itself, and should close it so the connection is
     * released.
     */
    @POST("api/bars/login/")
    Call<ResponseBody> postBarLogin(@HeaderMap Map<String, String> headers, @Body RequestBody barSlugs);

    /**
     * One array body carries every invitation, so there is one call no matter how many employees
     * are invited.
     */
    @POST("api/bars/invite_multiple_employees/")
    Call<JsonElement> postInviteMultipleEmployees(@HeaderMap Map<String, String> headers, @Body List<BlendReqInviteEmployee> employeeRequests);

    /**
     * Takes the same request type as the phone-based invite but posts to a separate endpoint.
     */
    @POST("api/bars/invite_multiple_employees_without_phone_number/")
    Call<JsonElement> postInviteMultipleEmployeesWithoutPhoneNumber(@HeaderMap Map<String, String> headers, @Body List<BlendReqInviteEmployee> employeeRequests);

    /**
     * A null page leaves the page parameter out of the URL entirely. A value such as "2" adds
     * page=2.
     */
    @GET("api/bars/my_team/")
    Call<JsonElement> getAllMyTeam(@HeaderMap Map<String, String> headers, @Query("page") String page);

    /**
     * Same path as getAllMyTeam but with no page query, and the reply is decoded into typed
     * employees.
     */
    @GET("api/bars/my_team/")
    Call<BlendResponse<List<BlendEmployee>>> getEmployeesMyTeam(@HeaderMap Map<String, String> headers);

    /**
     * The same profile path is declared three times with different reply types: JsonElement here,
     * Object and JsonElement below.
     */
    @GET("api/bars/employee_profile/my/")
    Call<JsonElement> getEmployeeMyProfile(@HeaderMap Map<String, String> headers);

    /**
     * The body names who to re-invite, and the typed reply reports the outcome.
     */
    @POST("api/bars/resend_invitation/")
    Call<BlendResResendInvitation> postResendInvitation(@HeaderMap Map<String, String> headers, @Body BlendReqResendInvitation req);

    /**
     * The employee pk goes in the URL and no body is sent.
     */
    @POST("api/bars/employee/{pk}/enable/")
    Call<JsonElement> postEnableEmployee(@HeaderMap Map<String, String> headers, @Path("pk") Long pk);

    /**
     * Reading and updating bar details share one URL keyed by pk. The update also sends a
     * BlendReqBarSettings body.
     */
    @retrofit2.http.GET("api/bars/bar_details/{pk}/")
    Call<BlendResBarSettings> getBar(@HeaderMap Map<String, String> headers, @Path("pk") Long pk);

    /**
     * Uses PUT, so the server receives the settings object as the complete replacement for this
     * bar.
     */
    @retrofit2.http.PUT("api/bars/bar_details/{pk}/")
    Call<BlendResBarSettings> putUpdateBar(@HeaderMap Map<String, String> headers,@Path("pk") Long pk, @Body BlendReqBarSettings barSlugs);

    /**
     * The dashboard reply is left as raw JSON for the caller to pick apart.
     */
    @GET("api/dashboard/my/")
    Call<JsonElement> getMyDashboard(@HeaderMap Map<String, String> headers);

    /**
     * Returns untyped Object, so callers work with whatever generic structure the converter
     * builds.
     */
    @GET("api/attributes/message_target_groups/")
    Call<Object> getMessageTargetGroups(@HeaderMap Map<String, String> headers);

    /**
     * Paged variant of the roles listing. Passing page null asks for the unpaged URL.
     */
    @retrofit2.http.GET("api/bars/roles/")
    Call<JsonElement> getAllBarRoles(@HeaderMap Map<String, String> headers, @Query("page") String page);

    /**
     * Uses the same roles path as postAddRoleToBar, but sends BlendReqRole and returns raw JSON
     * instead of a typed BlendRole.
     */
    @POST("api/bars/roles/")
    Call<JsonElement> postCreateBarRole(@HeaderMap Map<String, String> headers, @Body BlendReqRole role);

    /**
     * The role to change is chosen by pk in the URL, and the BlendReqRole body carries the new
     * values.
     */
    @PUT("api/bars/roles/{pk}/")
    Call<JsonElement> putUpdateBarRole(@HeaderMap Map<String, String> headers,@Path("pk") Long pk, @Body BlendReqRole barSlugs);

    /**
     * Untyped duplicate of the profile lookup.
     */
    @retrofit2.http.GET("api/bars/employee_profile/my/")
    Call<Object> getMyProfile(@HeaderMap Map<String, String> headers);

    /**
     * Sends a BlendReqToken body to an async profile endpoint. The reply is typed Object and
     * carries nothing callers rely on.
     */
    @POST("api/bars/employee_profile/async/")
    Call<Object> postRegistrationToken(@HeaderMap Map<String, String> headers, @Body BlendReqToken blendReq);

    /**
     * A third declaration of the profile lookup, this one returning JsonElement.
     */
    @retrofit2.http.GET("api/bars/employee_profile/my/")
    Call<JsonElement> getMyEmployeeProfile(@HeaderMap Map<String, String> headers);

    /**
     * Lists the available profile colours as raw JSON.
     */
    @GET("api/bars/colors/")
    Call<JsonElement> getAllProfileColors(@HeaderMap Map<String, String> headers);

    /**
     * The body holds the chosen colour, and the server decides whose profile changes from the
     * request context.
     */
    @POST("api/bars/colors/change-employee-color/")
    Call<JsonElement> postChangeEmployeeColor(@HeaderMap Map<String, String> headers, @Body BlendReqProfileColor color);

    /**
     * Takes no body, so the guest setup depends only on the headers sent.
     */
    @POST("api/bars/setup_guest_account/")
    Call<JsonElement> postDemoAccountLogin(@HeaderMap Map<String, String> headers);

    /**
     * A GET with no parameters; the target account is inferred server-side from the headers.
     */
    @GET("api/accounts/switch-account/")
    Call<JsonElement> getSwitchAccountLogin(@HeaderMap Map<String, String> headers);

    /**
     * Paged history inside the BlendResponse envelope. A null page omits the parameter.
     */
    @GET("api/bars/notifications/")
    Call<BlendResponse<List<BlendResNotificationHistory>>> getNotificationsHistory(@HeaderMap Map<String, String> headers , @Query("page") String page);
//endregion

    //region Category
    @retrofit2.http.GET("api/category/employee_category/")
    Call<BlendResponse<List<BlendResEmployeeCategory>>> getAllEmployeeCategories(@HeaderMap Map<String, String> headers);

    /**
     * Employee category create, update and delete share one base path. Create and update return
     * the saved category inside the envelope.
     */
    @POST("api/category/employee_category/")
    Call<BlendResponse<BlendResEmployeeCategory>> postCreateEmployeeCategory(@HeaderMap Map<String, String> headers, @Body BlendReqEmployeeCategory category);

    /**
     * The pk in the URL picks the category, and the body carries its new values.
     */
    @PUT("api/category/employee_category/{pk}/")
    Call<BlendResponse<BlendResEmployeeCategory>> putUpdateEmployeeCategory(@HeaderMap Map<String, String> headers, @Path("pk") Long pk , @Body BlendReqEmployeeCategory category);

    /**
     * Returns Object, so only success or failure of the Call matters to callers.
     */
    @DELETE("api/category/employee_category/{pk}/")
    Call<Object> deleteDeleteEmployeeCategory(@HeaderMap Map<String, String> headers, @Path("pk") Long pk);

    /**
     * Sends the whole new order as one array and gets the reordered list back in the envelope.
     */
    @POST("api/category/employee_category/reorder/")
    Call<BlendResponse<List<BlendResEmployeeCategoryReorder>>> postReorderEmployeeCategories(@HeaderMap Map<String, String> headers, @Body List<BlendReqEmployeeCategoryReorder> categoryRequest);

    /**
     * Shift template categories follow the same create, update, delete and reorder pattern as
     * employee categories, on their own path.
     */
    @retrofit2.http.GET("api/category/shift_template_category/")
    Call<BlendResponse<List<BlendResShiftTemplateCategory>>> getAllShiftTemplateCategories(@HeaderMap Map<String, String> headers);

    /**
     * The created category comes back inside the BlendResponse envelope.
     */
    @POST("api/category/shift_template_category/")
    Call<BlendResponse<BlendResShiftTemplateCategory>> postCreateShiftTemplateCategory(@HeaderMap Map<String, String> headers, @Body BlendReqShiftTemplateCategory category);

    /**
     * Replaces the category chosen by pk with the body's values.
     */
    @PUT("api/category/shift_template_category/{pk}/")
    Call<BlendResponse<BlendResShiftTemplateCategory>> putUpdateShiftTemplateCategory(@HeaderMap Map<String, String> headers, @Path("pk") Long pk , @Body BlendReqShiftTemplateCategory category);

    /**
     * Delete by pk. The Object reply is normally ignored.
     */
    @DELETE("api/category/shift_template_category/{pk}/")
    Call<Object> deleteDeleteShiftTemplateCategory(@HeaderMap Map<String, String> headers, @Path("pk") Long pk);

    /**
     * One array body carries the full ordering, not single moves.
     */
    @POST("api/category/shift_template_category/reorder/")
    Call<BlendResponse<List<BlendResShiftTemplateCategoryReorder>>> postReorderShiftTemplateCategories(@HeaderMap Map<String, String> headers, @Body List<BlendReqShiftTemplateCategoryReorder> categoryRequest);


    //endregion

    //region CometChat
    @GET("api/chat/global/group/list/")
    Call<BlendResponse<List<BlendResGroupGlobal>>> getAllGlobalGroups(@HeaderMap Map<String, String> headers);

    /**
     * The body is a prebuilt RequestBody, so the caller picks the content type, for example a form
     * with an image part, and builds every field itself.
     */
    @POST("api/chat/global/group/create/")
    Call<BlendResGroupGlobal> postCreateGlobalGroup(@HeaderMap Map<String, String> headers, @Body RequestBody createGroupReq);

    /**
     * Despite the partial-update path, the verb is PUT. The pk picks the group and the RequestBody
     * holds the caller-encoded changes.
     */
    @PUT("api/chat/global/group/{pk}/partial-update/")
    Call<BlendResGroupGlobal> putUpdateGlobalGroup(@HeaderMap Map<String, String> headers,@Path("pk") Long pk, @Body RequestBody editGroupReq);

    /**
     * Join and leave send no body. The pk and headers decide which group and which user.
     */
    @POST("api/chat/global/group/{pk}/join/")
    Call<BlendResGroupGlobal> postJoinGlobalGroup(@HeaderMap Map<String, String> headers,@Path("pk") Long pk);

    /**
     * Returns the group state after leaving as a BlendResGroupGlobal.
     */
    @POST("api/chat/global/group/{pk}/leave/")
    Call<BlendResGroupGlobal> postLeaveGlobalGroup(@HeaderMap Map<String, String> headers,@Path("pk") Long pk);

    /**
     * Lists conversations for the current user in the envelope, using the v2 conversation shape.
     */
    @GET("api/chat/employee/retrieve_conversations_v2/")
    Call<BlendResponse<List<BlendResConversationsV2>>> getEmployeeConversationsV2(@HeaderMap Map<String, String> headers);

    /**
     * Lives under the profiles path, not chat, but feeds the chat screens with every profile for
     * the bar.
     */
    @GET("api/profiles/retrieve-profiles/")
    Call<BlendResponse<List<BlendResProfile>>> getAllProfilesForBar(@HeaderMap Map<String, String> headers);

    /**
     * The synchronous variant returns the created chat, so the caller can use it right away.
     */
    @POST("api/chat/employee/private-conversation/")
    Call<BlendResPrivateChat> postCreatePrivateChat(@HeaderMap Map<String, String> headers, @Body BlendReqPrivateChat req);

    /**
     * Same body as postCreatePrivateChat but on an async path. Void means the reply body is
     * dropped, so the caller learns only whether the request succeeded.
     */
    @POST("api/chat/employee/private-conversation/async/")
    Call<Void> postCreatePrivateChatServerAsync(@HeaderMap Map<String, String> headers, @Body BlendReqPrivateChat req);

    /**
     * Leaving is chosen by the conversation pk, and the updated chat is returned.
     */
    @POST("api/chat/employee/private-conversation/{pk}/leave/")
    Call<BlendResPrivateChat> postLeavePrivateChat(@HeaderMap Map<String, String> headers,@Path("pk") Long pk);

    /**
     * Private chats come back in the BlendResponse envelope.
     */
    @GET("api/chat/employee/private-conversation/")
    Call<BlendResponse<List<BlendResPrivateChat>>> getPrivateChatsForEmployee(@HeaderMap Map<String, String> headers);

    /**
     * Here page is an Integer rather than a String. Null still omits it, and 3 adds page=3.
     */
    @GET("api/chat/employee/group-list/")
    Call<BlendResponse<List<BlendResGroupTeam>>> getGroupsTeamForBar(@HeaderMap Map<String, String> headers, @Query("page") Integer page);

    /**
     * Team groups are built like global groups: the caller supplies a RequestBody with the
     * encoding already chosen.
     */
    @POST("api/chat/team/group/create/")
    Call<BlendResGroupTeam> postCreateTeamGroup(@HeaderMap Map<String, String> headers, @Body RequestBody createGroupReq);

    /**
     * The pk picks the team group and the RequestBody carries the changes.
     */
    @PUT("api/chat/team/group/{pk}/partial-update/")
    Call<BlendResGroupTeam> putUpdateTeamGroup(@HeaderMap Map<String, String> headers, @Path("pk") Long pk, @Body RequestBody editGroupReq);

    /**
     * Leave by pk, with no body.
     */
    @POST("api/chat/team/group/{pk}/leave/")
    Call<BlendResGroupTeam> postLeaveTeamGroup(@HeaderMap Map<String, String> headers,@Path("pk") Long pk);

    /**
     * Void reply from an async path, so the caller cannot tell whether a push was actually
     * delivered.
     */
    @POST("api/chat/push-notification/async/")
    Call<Void> postSendChatMessage(@HeaderMap Map<String, String> headers, @Body BlendReqChatMessage req);

    //endregion

    //region Day Label
    @POST("api/shifts/manager/day_labels/")
    Call<List<BlendResScheduleDayLabel>> postUpdateScheduleDayLabels(@HeaderMap Map<String, String> headers, @Body List<BlendReqScheduleDayLabel> req);

    //endregion

    //region Day Shift Entry

    @GET("api/shifts/manager/retrieve-pending-duty-requests/")
    Call<JsonElement> getAllPendingDutyRequests(@HeaderMap Map<String, String> headers);

    /**
     * The v2 path; the caller reads the raw JSON reply to refresh the schedule.
     */
    @POST("api/shifts/manager/schedule-operations/change-employee-shift-v2/")
    Call<JsonElement> postAssignEmployeeToDayShiftEntry(@HeaderMap Map<String, String> headers, @Body BlendReqAssignEmployee employee);

    /**
     * Unassigning uses its own request type and returns raw JSON.
     */
    @POST("api/shifts/manager/schedule-operations/unassign-from-entry-v2/")
    Call<JsonElement> postUnassignEmployeeFromDayShiftEntry(@HeaderMap Map<String, String> headers, @Body BlendReqUnassignEmployee employee);

    /**
     * Returns a bare list of conflicts, not the envelope, so an empty list means no overlapping
     * requests were found.
     */
    @POST("api/shifts/manager/schedule-operations/check-for-overlapping-requests/")
    Call<List<BlendResCheckOverlapDutyRequest>> postCheckForOverlappingDutyRequests(@HeaderMap Map<String, String> headers, @Body BlendReqCheckOverlapDutyRequest employee);

    /**
     * Copies an existing shift as a temporary one. The body names the source.
     */
    @POST("api/shifts/manager/schedule-operations/create-copy-temporary-shift/")
    Call<JsonElement> postCreateCopyTemporaryShift(@HeaderMap Map<String, String> headers, @Body BlendReqCopyTemporaryShift req);

    /**
     * Creates a temporary shift from the values in the body alone.
     */
    @POST("api/shifts/manager/schedule-operations/create-new-temporary-shift/")
    Call<JsonElement> postCreateNewTemporaryShift(@HeaderMap Map<String, String> headers, @Body BlendReqNewTemporaryShift req);

    /**
     * The path loads an existing schedule by date, and the Void reply gives no data back, so the
     * caller has to fetch the schedule again to see the copied week.
     */
    @POST("api/shifts/manager/schedule-operations/load-existing-schedule-by-date/")
    Call<Void> postCopyWeekSchedule(@HeaderMap Map<String, String> headers, @Body BlendReqCopyWeekSchedule req);

    /**
     * Void reply; updated labour figures must be fetched again to be shown.
     */
    @POST("api/shifts/manager/schedule-operations/update-entry-labour-details/")
    Call<Void> postUpdateLabourCostDetailsFromDayShiftEntry(@HeaderMap Map<String, String> headers, @Body BlendReqLabourCost employee);

    //endregion

    //region Schedule Shift Category
    @GET("api/shifts/manager/schedule/{pk}/shift_category/")
    Call<BlendResponse<List<BlendResScheduleShiftCategory>>> getAllScheduleShiftCategories(@HeaderMap Map<String, String> headers, @Path("pk") Long scheduleId);

    /**
     * Create, delete and rename category all use POST with the schedule id in the URL. Each
     * returns the category list as it stands afterwards, so the caller can swap in the whole list.
     */
    @POST("api/shifts/manager/schedule-operations/{pk}/create-category/")
    Call<List<BlendResScheduleShiftCategory>> postCreateScheduleCategory(@HeaderMap Map<String, String> headers, @Path("pk") Long scheduleId, @Body BlendReqScheduleCategory req);

    /**
     * Deleting also posts a BlendReqScheduleCategory body, which names the category to remove.
     */
    @POST("api/shifts/manager/schedule-operations/{pk}/delete-category/")
    Call<List<BlendResScheduleShiftCategory>> postDeleteScheduleCategory(@HeaderMap Map<String, String> headers, @Path("pk") Long scheduleId, @Body BlendReqScheduleCategory req);

    /**
     * Renaming reuses the same request type, and the full updated list comes back.
     */
    @POST("api/shifts/manager/schedule-operations/{pk}/rename-category/")
    Call<List<BlendResScheduleShiftCategory>> postUpdateScheduleCategory(@HeaderMap Map<String, String> headers, @Path("pk") Long scheduleId, @Body BlendReqScheduleCategory req);

    /**
     * The v3 reorder takes the complete new order for this schedule as one array.
     */
    @POST("api/shifts/manager/schedule-operations/{scheduleId}/reorder-schedule-shifts-v3/")
    Call<JsonElement> postReorderShiftScheduleCategories(@HeaderMap Map<String, String> headers, @Path("scheduleId") Long scheduleId, @Body List<BlendReqShiftScheduleCategoryReorder> req);

    /**
     * Both ids fill path segments. only_this_instance is sent exactly as given, for example "true"
     * adds only_this_instance=true, and null leaves it out.
     */
    @retrofit2.http.DELETE("api/shifts/manager/schedule-operations/{scheduleId}/delete-shift-v2/{shiftId}/")
    Call<JsonElement> deleteDeleteScheduleShift(@HeaderMap Map<String, String> headers, @Path("scheduleId") Long scheduleId, @Path("shiftId") Long shiftId, @Query("only_this_instance") String only_this_instance);

    /**
     * The shift body is a caller-built RequestBody, so its JSON or form encoding is up to the
     * caller.
     */
    @POST("api/shifts/manager/schedule-operations/{scheduleId}/create-shift-v2/")
    Call<JsonElement> postCreateScheduleShift(@HeaderMap Map<String, String> headers, @Path("scheduleId") Long scheduleId, @Body RequestBody req);

    /**
     * Retrofit allows the Query argument to come after the Body, and it is still appended to the
     * URL. A null value omits it, which leaves the server's default scope.
     */
    @POST("api/shifts/manager/schedule-operations/{scheduleId}/update-shift-v2/{shiftId}/")
    Call<JsonElement> postUpdateScheduleShift(@HeaderMap Map<String, String> headers, @Path("scheduleId") Long scheduleId, @Path("shiftId") Long shiftId, @Body RequestBody req, @Query("only_this_instance") String only_this_instance);


    //endregion

    //region Onboarding - Account
    @POST("api/onboarding/create_account/")
    Call<BlendResRegisterAccount> postRegisterAccountCreateUserAccount(@HeaderMap Map<String, String> headers, @Body BlendReqRegisterAccountCreateUser req);

    /**
     * Registration runs in several calls: verify phone, check the code, create the user, then
     * create the bar. Create bar alone returns raw JSON.
     */
    @POST("api/onboarding/create_bar/")
    Call<JsonElement> postRegisterAccountCreateBarAccount(@HeaderMap Map<String, String> headers, @Body BlendReqRegisterAccountCreateBar req);

    /**
     * Checks the code sent to the phone and returns the same BlendResRegisterAccount type as the
     * other onboarding steps.
     */
    @POST("api/onboarding/verification_code/")
    Call<BlendResRegisterAccount> postRegisterAccountVerifyCode(@HeaderMap Map<String, String> headers, @Body BlendReqRegisterAccountVerifyCode req);

    /**
     * Asks the server to verify the phone number given in the body.
     */
    @POST("api/onboarding/verify_phone/")
    Call<BlendResRegisterAccount> postRegisterAccountPhoneConfirm(@HeaderMap Map<String, String> headers, @Body BlendReqRegisterAccountPhoneConfirm req);

    /**
     * Forgot-password flow: phone confirm, then verification code, then password confirm, all
     * answered with BlendResForgotPass.
     */
    @POST("api/accounts/forgot_password/password_confirm/")
    Call<BlendResForgotPass> postForgotPasswordPassConfirm(@HeaderMap Map<String, String> headers, @Body BlendReqForgotPassPassConfirm req);

    /**
     * Starts the flow with the phone number in the body.
     */
    @POST("api/accounts/forgot_password/phone_confirm/")
    Call<BlendResForgotPass> postForgotPasswordPhoneConfirm(@HeaderMap Map<String, String> headers, @Body BlendReqForgotPassPhoneConfirm req);

    /**
     * Submits the received code.
     */
    @POST("api/accounts/forgot_password/verification_code/")
    Call<BlendResForgotPass> postForgotPasswordVerifyCode(@HeaderMap Map<String, String> headers, @Body BlendReqForgotPassVerifyCode req);

    /**
     * Username change takes two calls: this one sends the phone details and the next verifies the
     * code.
     */
    @POST("api/accounts/username_change/")
    Call<BlendResChangeUsername> postChangeUsername(@HeaderMap Map<String, String> headers, @Body BlendReqChangeUsernamePhoneConfirm req);

    /**
     * Completes the username change by submitting the code.
     */
    @POST("api/accounts/username_change/verification_code/")
    Call<BlendResChangeUsername> postChangeUsernameVerifyCode(@HeaderMap Map<String, String> headers, @Body BlendReqChangeUsernameVerifyCode req);

    /**
     * The body carries the token to retire, and the Void reply means only the status tells whether
     * logout succeeded.
     */
    @POST("api/accounts/logout/")
    Call<Void> postLogout(@HeaderMap Map<String, String> headers, @Body BlendReqLogoutToken req);

    /**
     * Login sends a caller-built RequestBody, so credentials are encoded however the caller built
     * them, and the raw JSON reply is parsed by the caller.
     */
    @POST("api/accounts/login/")
    Call<JsonElement> postLogin(@HeaderMap Map<String, String> headers, @Body RequestBody req);

    /**
     * Shares its path with postRequestOTPCode. This variant sends a RequestBody and reads JSON
     * back.
     */
    @POST("api/accounts/otp-login/")
    Call<JsonElement> postOTPLogin(@HeaderMap Map<String, String> headers, @Body RequestBody req);

    /**
     * Same path as postOTPLogin but with a typed BlendReqOTPCode body and a Void reply. Which step
     * runs depends only on the body's content.
     */
    @POST("api/accounts/otp-login/")
    Call<Void> postRequestOTPCode(@HeaderMap Map<String, String> headers, @Body BlendReqOTPCode req);

    /**
     * Uses POST with no body despite the get prefix. The bar comes from the headers.
     */
    @POST("api/accounts/bar-billing-info/")
    Call<BlendResSubscriptionDetails> getSubscriptionDetails(@HeaderMap Map<String, String> headers);

    /**
     * No body. The reply has the same subscription-details shape as the billing lookup.
     */
    @POST("api/accounts/extend-trial/")
    Call<BlendResSubscriptionDetails> postExtendTrial(@HeaderMap Map<String, String> headers);

    //endregion

    //region Reports
    @POST("api/shifts/manager/reports/export_bar_shifts/")
    Call<JsonElement> postExportScheduleReport(@HeaderMap Map<String, String> headers, @Body BlendReqExportScheduleReport req);

    /**
     * Both exports post a request body and read raw JSON back. The printable one uses its own
     * request type.
     */
    @POST("api/shifts/manager/reports/send_print_version_schedule/")
    Call<JsonElement> postExportPrintableScheduleReport(@HeaderMap Map<String, String> headers, @Body BlendReqExportPrintableScheduleReport req);
    //endregion

    //region Reports - Employee
    @POST("api/shifts/employee/report/shift-report/")
    Call<List<BlendResShiftReport>> getEmployeesShiftReports(@HeaderMap Map<String, String> headers, @Body BlendReqShiftReport req);

    /**
     * Named get but sent as POST, because the report filters go in the body. The reply is a bare
     * list.
     */
    @POST("api/shifts/employee/report/annual-leave-report/")
    Call<List<BlendResAnnualLeaveReport>> getEmployeesAnnualLeaveReports(@HeaderMap Map<String, String> headers, @Body BlendReqAnnualLeaveReport req);

    /**
     * Reading and replacing payrolls share one path. PUT sends the whole list as one array.
     */
    @GET("api/payroll/employee_payroll/")
    Call<List<BlendResEmployeePayroll>> getEmployeesPayrolls(@HeaderMap Map<String, String> headers);

    /**
     * Returns the payroll list as the server saved it.
     */
    @PUT("api/payroll/employee_payroll/")
    Call<List<BlendResEmployeePayroll>> putUpdateEmployeesPayrolls(@HeaderMap Map<String, String> headers, @Body List<BlendReqEmployeePayroll> req);

    /**
     * Returns a single template, not a list.
     */
    @GET("api/payroll/projected_sales_template/")
    Call<BlendResProjectedSalesTemplate> getProjectedSalesTemplate(@HeaderMap Map<String, String> headers);

    /**
     * The template_id in the URL must match the template being replaced.
     */
    @PUT("api/payroll/projected_sales_template/{template_id}/")
    Call<BlendResProjectedSalesTemplate> putUpdateProjectedSalesTemplate(@HeaderMap Map<String, String> headers, @Path("template_id") Long id, @Body BlendReqProjectedSalesTemplate data);

    /**
     * Both dates are strings written into path segments. Retrofit encodes them, so a slash inside
     * a value becomes %2F instead of a new segment.
     */
    @GET("api/shifts/manager/duty_requests_by_date/{start_date}/{end_date}/")
    Call<JsonElement> getOffDutyRequestsForStartEndDates(@HeaderMap Map<String, String> headers, @Path("start_date") String start_date, @Path("end_date") String end_date);

    //endregion

    //region Schedule

    @GET("api/shifts/manager/schedule/latest_published_schedules/")
    Call<List<BlendResLatestPublishedSchedule>> getAllLatestPublishedSchedules(@HeaderMap Map<String, String> headers);

    /**
     * Same path as postUpdateScheduleDayLabels, but this one sends a single BlendReqDayLabel and
     * reads raw JSON back.
     */
    @POST("api/shifts/manager/day_labels/")
    Call<JsonElement> postDayLabel(@HeaderMap Map<String, String> headers, @Body BlendReqDayLabel req);

    /**
     * Lists bar schedules inside the BlendResponse envelope.
     */
    @GET("api/shifts/manager/schedule/")
    Call<BlendResponse<List<BlendSchedule>>> getBarSchedules(@HeaderMap Map<String, String> headers);

    /**
     * Shift requirements for a date range go in the body.
     */
    @POST("api/shifts/manager/schedule/shift_requirements_date_range/")
    Call<JsonElement> postCreateScheduleShiftRequirements(@HeaderMap Map<String, String> headers, @Body BlendReqShiftRequirements req);

    /**
     * Manual assignment v3 takes a caller-built RequestBody for the chosen schedule pk.
     */
    @POST("api/shifts/manager/schedule/{pk}/manual_assignment_v3/")
    Call<JsonElement> postEditShiftRequirements(@HeaderMap Map<String, String> headers, @Path("pk") Long pk, @Body RequestBody shiftRequirements);

    /**
     * The schedule id is the only input. Generation happens on the server and the raw JSON result
     * is returned.
     */
    @POST("api/shifts/manager/schedule/{schedule_id}/generate_schedule/")
    Call<JsonElement> postAutoGenerateSchedule(@HeaderMap Map<String, String> headers ,@Path("schedule_id") Long schedule_id);

    /**
     * Swap with response v2: the typed body describes the swap and the reply holds the updated
     * view.
     */
    @POST("api/shifts/manager/schedule/{schedule_id}/swap_employee_with_response_v2/")
    Call<JsonElement> postSwapEmployeeView(@HeaderMap Map<String, String> headers , @Path("schedule_id") Long schedule_id , @Body BlendReqSwapEmployeeView req );

    /**
     * The v4 swap sends a caller-built RequestBody for the given schedule.
     */
    @POST("api/shifts/manager/schedule/{pk}/swap_employees_v4/")
    Call<JsonElement> postSwapEmployees(@HeaderMap Map<String, String> headers ,@Path("pk") Long schedule_id , @Body RequestBody req);

    /**
     * Switching to editing mode and publishing both post with no body, keyed by schedule id.
     */
    @POST("api/shifts/manager/schedule/{schedule_id}/enable_editing_mode_simple/")
    Call<JsonElement> postEnableEditingModeSchedule(@HeaderMap Map<String, String> headers ,@Path("schedule_id") Long schedule_id);

    /**
     * Publishing sends only the schedule id, so the current server-side state of that schedule is
     * what gets published.
     */
    @POST("api/shifts/manager/schedule/{schedule_id}/publish_simple/")
    Call<JsonElement> postPublishSchedule(@HeaderMap Map<String, String> headers , @Path("schedule_id") Long schedule_id);

    /**
     * Sends a projected sales template body for this one schedule and returns the saved template.
     */
    @POST("api/shifts/manager/schedule/{schedule_id}/edit_schedule_projected_sales/")
    Call<BlendResProjectedSalesTemplate> postUpdateScheduleProjectedSalesTemplate(@HeaderMap Map<String, String> headers , @Path("schedule_id") Long schedule_id , @Body BlendReqProjectedSalesTemplate res);
    //endregion

    //region Schedule Details
    @GET("api/shifts/manager/schedule/{schedule_id}/")
    Call<JsonElement> getScheduleDetailsById(@HeaderMap Map<String, String> headers, @Path("schedule_id") Long pk);

    /**
     * Looks a week up by its start and end date strings instead of by schedule id.
     */
    @GET("api/shifts/manager/week_schedule_v2/{start_date}/{end_date}/")
    Call<JsonElement> getScheduleDetailsByStartEndDates(@HeaderMap Map<String, String> headers, @Path("start_date") String start_date, @Path("end_date") String end_date);

    /**
     * Shift templates are paged. A null page omits the parameter.
     */
    @GET("api/shifts/manager/shift_templates/")
    Call<JsonElement> getAllShiftTemplates(@HeaderMap Map<String, String> headers, @Query("page") String page);


    //endregion

    //region Off Duty Requests

    @POST("api/shifts/employee/off_duty_request/")
    Call<JsonElement> postOffDutyRequest(@HeaderMap Map<String, String> headers, @Body BlendReqOffDuty request);

    /**
     * Deletes one off-duty request by pk. The Object reply is normally ignored.
     */
    @DELETE("api/shifts/employee/off_duty_request/{pk}/")
    Call<Object> deleteDeleteOffDutyRequest(@HeaderMap Map<String, String> headers, @Path("pk") Long announcementId);

    /**
     * The employee-side week schedule, chosen by date strings in the path.
     */
    @GET("api/shifts/employee/week_schedule_date_range/{start_date}/{end_date}/")
    Call<JsonElement> getMyWeekSchedule(@HeaderMap Map<String, String> headers, @Path("start_date") String start_date, @Path("end_date") String end_date);

    /**
     * Off-duty requests for the date range, returned as raw JSON.
     */
    @GET("api/shifts/employee/week_requests_date_range/{start_date}/{end_date}/")
    Call<JsonElement> getEmployeeOffDutyRequestsForStartEndDates(@HeaderMap Map<String, String> headers, @Path("start_date") String start_date, @Path("end_date") String end_date);

    //endregion

    //region Shifts
    @GET("api/shifts/employee/total-annual-leave/")
    Call<List<BlendResTotalAnnualLeave>> getAllTotalAnnualLeaves(@HeaderMap Map<String, String> headers);

    /**
     * Employee and manager annual-leave filters send the same request type and get the same reply
     * type back, but reach separate endpoints.
     */
    @POST("api/shifts/employee/off_duty_request/employee_annual_leave/")
    Call<BlendResFilterAnnualLeave> postFilterAnnualLeavesForEmployee(@HeaderMap Map<String, String> headers , @Body BlendReqFilterAnnualLeave annualLeave);

    /**
     * Manager variant of the annual-leave filter.
     */
    @POST("api/shifts/manager/duty_requests/employee_annual_leave/")
    Call<BlendResFilterAnnualLeave> postFilterAnnualLeavesForManager(@HeaderMap Map<String, String> headers , @Body BlendReqFilterAnnualLeave annualLeave);
    //endregion

    //region Task Module

    @GET("api/tasks/manager/in-progress-tasks/")
    Call<BlendResponse<List<BlendResTask>>> getManagerInProgressTasks(@HeaderMap Map<String ,String> headers ,@Query("page") String page);

    /**
     * Delete by task id. The reply is decoded as the in-progress task list inside the envelope.
     */
    @DELETE("api/tasks/manager/in-progress-tasks/{taskId}/")
    Call<BlendResponse<List<BlendResTask>>> deleteDeleteInProgressTask(@HeaderMap Map<String ,String> headers , @Path("taskId") Long taskId);

    /**
     * Paged completed tasks for the manager. A null page omits the parameter.
     */
    @GET("api/tasks/manager/completed-tasks/")
    Call<BlendResponse<List<BlendResTask>>> getManagerCompletedTasks(@HeaderMap Map<String ,String> headers ,@Query("page") String page);

    /**
     * Paged task templates for the manager.
     */
    @GET("api/tasks/manager/template/")
    Call<BlendResponse<List<BlendResTaskTemplate>>> getTaskTemplates(@HeaderMap Map<String ,String> headers ,@Query("page") String page);

    /**
     * Deleting a template also returns a template list inside the envelope.
     */
    @DELETE("api/tasks/manager/template/{templateId}/")
    Call<BlendResponse<List<BlendResTaskTemplate>>> deleteDeleteTaskTemplate(@HeaderMap Map<String ,String> headers , @Path("templateId") Long templateId);

    /**
     * Creating and updating templates send the same BlendReqTaskTemplate body.
     */
    @POST("api/tasks/manager/template/")
    Call<BlendResTaskTemplate> postCreateTaskTemplate(@HeaderMap Map<String ,String> headers , @Body BlendReqTaskTemplate req);

    /**
     * The template id in the URL picks which template to replace.
     */
    @PUT("api/tasks/manager/template/{templateId}/")
    Call<BlendResTaskTemplate> putUpdateTaskTemplate(@HeaderMap Map<String ,String> headers , @Path("templateId") Long templateId , @Body BlendReqTaskTemplate req);

    /**
     * PATCH with a BlendReqTask body. What changes depends on which fields the serialized body
     * includes.
     */
    @PATCH("api/tasks/manager/{taskId}/")
    Call<BlendResTask> patchUpdateTask(@HeaderMap Map<String ,String> headers , @Path("taskId") Long taskId , @Body BlendReqTask req);

    /**
     * The employee task lists below are paged by String page, the same way as the manager lists.
     */
    @GET("api/tasks/employee/in-progress-tasks/")
    Call<BlendResponse<List<BlendResTask>>> getEmployeeInProgressTasks(@HeaderMap Map<String ,String> headers ,@Query("page") String page);

    /**
     * Completed tasks for the employee, paged.
     */
    @GET("api/tasks/employee/completed-tasks/")
    Call<BlendResponse<List<BlendResTask>>> getEmployeeCompletedTasks(@HeaderMap Map<String ,String> headers ,@Query("page") String page);

    /**
     * Upcoming tasks for the employee, paged.
     */
    @GET("api/tasks/employee/upcoming-tasks/")
    Call<BlendResponse<List<BlendResTask>>> getEmployeeUpcomingTasks(@HeaderMap Map<String ,String> headers ,@Query("page") String page);

    /**
     * Updates one checklist item, chosen by item id, and returns the whole task it belongs to.
     */
    @PATCH("api/tasks/employee/update-checklist-item/{itemId}/")
    Call<BlendResTask> patchUpdateTaskChecklistItem(@HeaderMap Map<String ,String> headers , @Path("itemId") Long itemId , @Body BlendReqTaskChecklistItem req);

    /**
     * Updates the task note, chosen by task id, and returns the updated task.
     */
    @PATCH("api/tasks/employee/update-note/{taskId}/")
    Call<BlendResTask> patchUpdateTaskNote(@HeaderMap Map<String ,String> headers , @Path("taskId") Long taskId , @Body BlendReqTaskNote req);

    //endregion
}
