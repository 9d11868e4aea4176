/*
 * Declares the client side of the app's HTTP backend as a Retrofit service interface: every method
 * is one endpoint, and its annotations fix the verb, the path and how each argument is placed in
 * the request. Retrofit builds the implementation at runtime, so callers only get Call objects,
 * which they run with execute() or enqueue() and may run only once. Request payloads come from the
 * net.body package and responses are converted into net.result types. Relative paths resolve
 * against the base URL set where Retrofit is built. A few methods carry absolute URLs that go to
 * outside hosts, and downloadFile takes its whole URL at call time.
 */
package com.galviren.yqm.net;

import com.galviren.yqm.net.body.AutoPictureBody;
import com.galviren.yqm.net.body.BindBody;
import com.galviren.yqm.net.body.CollectionBody;
import com.galviren.yqm.net.body.CorrectBody;
import com.galviren.yqm.net.body.CreateLabelBody;
import com.galviren.yqm.net.body.CreateProjectBody;
import com.galviren.yqm.net.body.DeleteDeviceBody;
import com.galviren.yqm.net.body.DeleteDraftBody;
import com.galviren.yqm.net.body.DeleteFileBody;
import com.galviren.yqm.net.body.DeleteListBody;
import com.galviren.yqm.net.body.DeviceCheckRecordBody;
import com.galviren.yqm.net.body.DeviceMessageBody;
import com.galviren.yqm.net.body.DeviceRectifyRecordDto;
import com.galviren.yqm.net.body.ForgetPwdBody;
import com.galviren.yqm.net.body.FrameReverseBody;
import com.galviren.yqm.net.body.GetLoginPhoneCodeBody;
import com.galviren.yqm.net.body.GetTokenBody;
import com.galviren.yqm.net.body.LocationBody;
import com.galviren.yqm.net.body.LoginAccountBody;
import com.galviren.yqm.net.body.LoginBody;
import com.galviren.yqm.net.body.LoginPhoneCodeBody;
import com.galviren.yqm.net.body.ModifyPwdBody;
import com.galviren.yqm.net.body.MonitorDeviceBody;
import com.galviren.yqm.net.body.MonitorRecordBody;
import com.galviren.yqm.net.body.PatrolBody;
import com.galviren.yqm.net.body.PatrolTaskNoNeedHandleBody;
import com.galviren.yqm.net.body.PutMonitorDeviceBody;
import com.galviren.yqm.net.body.RegisterBody;
import com.galviren.yqm.net.body.SaveCheckBody;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.body.SaveRectifyBody;
import com.galviren.yqm.net.body.SaveRectifyRecordBody;
import com.galviren.yqm.net.body.SaveShopBody;
import com.galviren.yqm.net.body.SignDeleteBody;
import com.galviren.yqm.net.body.SignOutBody;
import com.galviren.yqm.net.body.StoreCaptureLibraryBody;
import com.galviren.yqm.net.body.StoreFeedbackBody;
import com.galviren.yqm.net.body.StoreRelatedUsersBody;
import com.galviren.yqm.net.body.SwitchCompanyBody;
import com.galviren.yqm.net.body.SyncHkDeviceBody;
import com.galviren.yqm.net.body.SyncStoreDeviceBody;
import com.galviren.yqm.net.body.UmengTokenBody;
import com.galviren.yqm.net.body.UpdateConstructionBody;
import com.galviren.yqm.net.body.UpdateLocationBody;
import com.galviren.yqm.net.body.UpdateNewPhone;
import com.galviren.yqm.net.body.ValidateCodeBody;
import com.galviren.yqm.net.body.VerifyBody;
import com.galviren.yqm.net.body.WaterMarkBody;
import com.galviren.yqm.net.body.WithdrawMissionBody;
import com.galviren.yqm.net.result.AiAlarmResult;
import com.galviren.yqm.net.result.ApkInfo;
import com.galviren.yqm.net.result.AutoPictureResult;
import com.galviren.yqm.net.result.BaseCodeResult;
import com.galviren.yqm.net.result.BaseResult;
import com.galviren.yqm.net.result.CaptureResult;
import com.galviren.yqm.net.result.Confirmation;
import com.galviren.yqm.net.result.ConstructionStoreDetailResult;
import com.galviren.yqm.net.result.CreateRectifyResult;
import com.galviren.yqm.net.result.CurrentDataCountResult;
import com.galviren.yqm.net.result.DailyRecordResult;
import com.galviren.yqm.net.result.DataSummaryPatrolResult;
import com.galviren.yqm.net.result.DataSummaryResult;
import com.galviren.yqm.net.result.DataSummaryStore;
import com.galviren.yqm.net.result.DateStatisticsResult;
import com.galviren.yqm.net.result.DetailResult;
import com.galviren.yqm.net.result.DeviceChannelResult;
import com.galviren.yqm.net.result.DeviceLocation;
import com.galviren.yqm.net.result.DeviceLocationResult;
import com.galviren.yqm.net.result.DeviceMessageResult;
import com.galviren.yqm.net.result.DeviceQueryResult;
import com.galviren.yqm.net.result.DeviceSdcardSpaceResult;
import com.galviren.yqm.net.result.DictDetailResult;
import com.galviren.yqm.net.result.EvaluationModelResult;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.FindByStoreIdResult;
import com.galviren.yqm.net.result.FrameReverseResult;
import com.galviren.yqm.net.result.FullRecordsResult;
import com.galviren.yqm.net.result.HistoryRectifyDetailResult;
import com.galviren.yqm.net.result.HistoryResult;
import com.galviren.yqm.net.result.ImproveItemResult;
import com.galviren.yqm.net.result.LabelResult;
import com.galviren.yqm.net.result.LcAuthUrlResult;
import com.galviren.yqm.net.result.LocationResult;
import com.galviren.yqm.net.result.ListByStatusResult;
import com.galviren.yqm.net.result.ListShopManager;
import com.galviren.yqm.net.result.LoginGetCompanyResult;
import com.galviren.yqm.net.result.LoginResult;
import com.galviren.yqm.net.result.ModelItemAllItem;
import com.galviren.yqm.net.result.ModelItemDetailResult;
import com.galviren.yqm.net.result.MonitorDeviceResult;
import com.galviren.yqm.net.result.MonitorRecordResult;
import com.galviren.yqm.net.result.MonitorSignResult;
import com.galviren.yqm.net.result.OfflineLocationResult;
import com.galviren.yqm.net.result.OrderDraftResult;
import com.galviren.yqm.net.result.OssResult;
import com.galviren.yqm.net.result.PageQueryResult;
import com.galviren.yqm.net.result.ParamResult;
import com.galviren.yqm.net.result.PatrolRangeResult;
import com.galviren.yqm.net.result.PatrolResult;
import com.galviren.yqm.net.result.PatrolTaskDetailResult;
import com.galviren.yqm.net.result.PatrolTaskResult;
import com.galviren.yqm.net.result.PictureRecordDetail;
import com.galviren.yqm.net.result.PictureRecordResult;
import com.galviren.yqm.net.result.ProgressUsers;
import com.galviren.yqm.net.result.QueryGroupResult;
import com.galviren.yqm.net.result.RectifyDetailResult;
import com.galviren.yqm.net.result.RedoBySnResult;
import com.galviren.yqm.net.result.RedoResult;
import com.galviren.yqm.net.result.RegisterResult;
import com.galviren.yqm.net.result.RegisterTpResult;
import com.galviren.yqm.net.result.RelatedUsersResult;
import com.galviren.yqm.net.result.RoleDictResult;
import com.galviren.yqm.net.result.RoleResult;
import com.galviren.yqm.net.result.SaveDraft;
import com.galviren.yqm.net.result.OfflineDraft;
import com.galviren.yqm.net.result.SaveDraftResultV2;
import com.galviren.yqm.net.result.SaveRectifyRecordResult;
import com.galviren.yqm.net.result.SelfInfoResult;
import com.galviren.yqm.net.result.ShopManagerDetailResult;
import com.galviren.yqm.net.result.ShopManagerResult;
import com.galviren.yqm.net.result.ShopNumberResult;
import com.galviren.yqm.net.result.ShopResult;
import com.galviren.yqm.net.result.SignRecordResult;
import com.galviren.yqm.net.result.SilenceResult;
import com.galviren.yqm.net.result.SnResult;
import com.galviren.yqm.net.result.StoreDateStatisticsResult;
import com.galviren.yqm.net.result.StoreDeviceBaseResult;
import com.galviren.yqm.net.result.StoreDeviceResult;
import com.galviren.yqm.net.result.StoreDevicesResult;
import com.galviren.yqm.net.result.StoreListResult;
import com.galviren.yqm.net.result.StoreResult;
import com.galviren.yqm.net.result.StoreTaskPlan;
import com.galviren.yqm.net.result.StoreTaskResult;
import com.galviren.yqm.net.result.StudyResources;
import com.galviren.yqm.net.result.StudyResourcesTree;
import com.galviren.yqm.net.result.SubStandardResult;
import com.galviren.yqm.net.result.SyncHkDeviceResult;
import com.galviren.yqm.net.result.TaskItem;
import com.galviren.yqm.net.result.TaskStoreResult;
import com.galviren.yqm.net.result.TodoCountResult;
import com.galviren.yqm.net.result.TpDetailResult;
import com.galviren.yqm.net.result.UploadVideoResult;
import com.galviren.yqm.net.result.VerifyResult;
import com.galviren.yqm.net.result.VideoExistByMonthResult;
import com.common.openapi.entity.DeviceDetailListData;
import com.telvalia.filtertab.FilterBean.AllTree;

import retrofit2.Call;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface ServiceApi {
    // 检查稽查时间是否已记录
    @POST("api/missionItemRecordHistory/check")
    Call<ShopResult> check(@Body CorrectBody correctBody);

    // 修正工单结果
    @POST("api/missionItemRecordHistory/correct")
    Call<ShopResult> correct(@Body CorrectBody correctBody);

    // 撤回工单
    @POST("api/mission/withdrawMission")
    Call<ShopResult> withdrawMission(@Body WithdrawMissionBody withdrawMissionBody);

    // 获取拟投放/投放部门列表
    @GET("api/storeInfo/page")
    Call<StoreResult> storeInfo(@Query("shopNumber") String shopNumber, @Query("page") Integer page,
                                @Query("size") Integer size);

    // 查询我的工单列表
    @GET("app/mission/queryGroup")
    Call<BaseResult<QueryGroupResult>> queryGroup(@Query("missionId") String missionId);


    // 查询部门负责人
    @GET("api/storeInfo/ownersByStoreId")
    Call<BaseResult<List<RoleResult>>> userByStoreId(@Query("storeId") String storeId);

    // 获取上图管理员列表
    @GET("api/tenant-system/user/admin/list")
    Call<BaseCodeResult<List<ProgressUsers>>> progressUser(@Query("blurry") String blurry, @Query("page") Integer page,
                                                           @Query("size") Integer size);


    // 删除某个工单
    @POST("api/mission/deleteMission")
    Call<ShopResult> deleteMission(@Body WithdrawMissionBody withdrawMissionBody);

    //新版保存缓存
    @PUT("api/tenant-patrol/monitorRecordDraft")
    Call<BaseCodeResult<SaveDraft>> putRecordDraft(@Body SaveDraft saveDraft);

    //旧版保存缓存
    @PUT("api/monitorRecordDraft")
    Call<BaseResult<SaveDraft>> putRecordDraft(@Body OfflineDraft dailyRecord);

    //删除草稿
    @HTTP(hasBody = true, path = "api/tenant-patrol/monitorRecordDraft", method = "DELETE")
    Call<BaseCodeResult> monitorRecordDraft(@Body DeleteDraftBody deleteDraftBody);

    //删除草稿V2
    @POST("api/tenant-patrol/monitorRecordDraft/delete/V2")
    Call<BaseCodeResult<Boolean>> deleteMonitorRecordDraft(@Body DeleteDraftBody deleteDraftBody);

    //监控门店抓拍数据
    @POST("app/monitorDevice/monitorRecordCreate")
    Call<CaptureResult> monitorRecordCreate(@Body MonitorRecordBody body);

    // 查询我的工单
    @GET("app/mission/queryAll")
    Call<BaseResult<StoreTaskResult>> queryAll(@Query("page") Integer page, @Query("size") Integer size,
                                               @Query("expiredMission") String expiredMission, @Query("storeId") String storeId);

    // 清空草稿
    @POST("api/tenant-patrol/monitorRecordDraft/clear")
    Call<BaseCodeResult<Boolean>> clearAllDraft();

    /**
     * Sends the whole CreateProjectBody as the request body and answers with the bare ShopResult
     * type. The other older write endpoints here use the same type, among them check, correct,
     * withdrawMission, deleteMission and finishMission. Its path has no tenant prefix, but it is
     * still relative, so it resolves against the same base URL as the api/tenant-* endpoints. Any
     * code that reads the outcome therefore reads it the same way as for those other endpoints. It
     * does not unwrap a BaseCodeResult envelope.
     */
    @POST("api/project/createProject")
    Call<ShopResult> createProject(@Body CreateProjectBody createProjectBody);

    // 按审核状态查询工单
    @GET("app/mission/listByStatus")
    Call<BaseResult<ListByStatusResult>> listByStatus(@Query("page") Integer page, @Query("size") Integer size,
                                                      @Query("auditStatus") String auditStatus);

    // 仅未完成工单
    @GET("app/mission/todo")
    Call<BaseResult<StoreTaskResult>> todo(@Query("page") Integer page, @Query("size") Integer size);

    // 根据点位记录Id查询工单详情
    @GET("app/mission/detailByItemRecordId")
    Call<BaseResult<ImproveItemResult>> detailByItemRecordId(
            @Query("missionItemRecordId") String missionItemRecordId);

    // 根据工单记录Id查询历史记录
    @GET("app/mission/historyByMissionRecordId")
    Call<BaseResult<List<ImproveItemResult.HistoryListBean>>> historyByMissionRecordId(
            @Query("missionRecordId") String missionRecordId, @Query("status") String status);

    //模板查询
    @GET("api/evaluationItem")
    Call<List<EvaluationResult>> evaluationItem(@Query("modelId") String modelId);

    /**
     * Posts to the same path as saveSignRecord and takes the same SaveRecordBody. This version
     * declares the raw BaseCodeResult type, so its data field has no element type. saveSignRecord
     * declares BaseCodeResult<SignRecordResult>, so the same reply is converted into a
     * SignRecordResult instead. The server call is identical either way, and the caller chooses
     * the method by whether it needs the typed record back. Changing the path or the body type of
     * one method without the other would make the two diverge.
     */
    @POST("api/tenant-patrol/evaluate/saveRecord")
    Call<BaseCodeResult> saveRecord(@Body SaveRecordBody body);

    /**
     * Uses the evaluate/ prefix without the api/ segment, like saveOfflineRecord,
     * listPictureRecord and getPictureRecordDetail. The path is relative, so it resolves against
     * the one base URL. It takes the same SaveRecordBody as saveRecord, saveSignRecord,
     * saveOfflineRecord and saveMonitorRecordDraftV201. A body built once can therefore go to any
     * of these endpoints without conversion. The reply is the bare ShopResult type rather than one
     * of the generic envelopes.
     */
    @POST("evaluate/saveTaskRecord")
    Call<ShopResult> saveTaskRecord(@Body SaveRecordBody saveRecordBody);

    /**
     * Takes the same SaveRecordBody and returns the same ShopResult as saveTaskRecord. The two
     * differ only in the last path segment. A caller that switches between the two keeps the same
     * body and the same result handling. Only the method it calls changes.
     */
    @POST("evaluate/saveOfflineRecord")
    Call<ShopResult> saveOfflineRecord(@Body SaveRecordBody saveRecordBody);

    /**
     * Sends pictureRecordId as a query parameter; if it is null, Retrofit leaves the parameter out
     * entirely. The same key is sent by getPictureRecordDetail, so one picture record id drives
     * both the detail request and this rectify-history request. listPictureRecord, on the same
     * evaluate/ prefix, pages with int begin and size, so those two values are always present in
     * its URL. The history comes back as the bare HistoryRectifyDetailResult type, not wrapped in
     * an envelope.
     */
    @GET("evaluate/listHistoryRectifyDetail")
    Call<HistoryRectifyDetailResult> listHistoryRectifyDetail(@Query("pictureRecordId") String pictureRecordId);

    // 抓拍记录
    @GET("evaluate/listPictureRecord")
    Call<PictureRecordResult> listPictureRecord(@Query("status") String status, @Query("begin") int begin,
                                                @Query("size") int size);

    // 保存 监控/非监控抓拍 记录
    @POST("evaluate/saveRectifyOrCheck")
    Call<ShopResult> saveRectifyOrCheck(@Body SaveCheckBody saveCheckBody);

    // 流式下载文件
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Header("Range") String range, @Header("fileName") String fileName,
                                    @Url String url);

    /**
     * Reads the model items for one modelId and wraps them in BaseCodeResult. allModelItem and
     * evaluationItem take the same modelId key on other paths and return their own types. Only
     * this method goes through the tenant-patrol evaluationItem path. If modelId is null, the
     * query parameter is dropped and the server gets the bare path. Callers that move between
     * these three methods must unwrap the result in a different way for each one.
     */
    @GET("api/tenant-patrol/evaluationItem/modelItem")
    Call<BaseCodeResult<ModelItemDetailResult>> modelItem(@Query("modelId") String modelId);

    /**
     * Takes the same modelId as modelItem but returns the bare ModelItemAllItem type with no
     * envelope. A caller reading it does not look through a BaseCodeResult data field. The path
     * has the api/ prefix but no tenant segment, and like the others it resolves against the base
     * URL.
     */
    @GET("api/modelItem/allItem")
    Call<ModelItemAllItem> allModelItem(@Query("modelId") String modelId);

    /**
     * Takes no parameters and returns EvaluationModelResult as a bare type. evaluationModel
     * fetches from the appList path instead and returns only EvaluationModelResult.DataBean inside
     * a BaseCodeResult, sending an ignoreActivated query that is omitted when null. Code that
     * holds a DataBean can take it from either call, but it must unwrap the envelope only for
     * evaluationModel.
     */
    @GET("api/tenant-patrol/evaluationModel/appAllModels")
    Call<EvaluationModelResult> allModels();

    // 登录
    @POST("api/tenant-system/auth/login")
    Call<LoginResult> login(@Body LoginBody body);

    // 获取token
    @POST("api/tenant-system/auth/login/getToken")
    Call<LoginResult> getToken(@Body GetTokenBody body);

    // 第一次登录获取公司信息（第一次登录会自动获取所属公司）
    @POST("api/tenant-system/auth/login/password")
    Call<BaseCodeResult<LoginGetCompanyResult>> password(@Body LoginAccountBody loginAccountBody);

    // 登陆接口（获取上次登录对应公司信息）
    @POST("api/tenant-system/auth/switchCompany")
    Call<BaseCodeResult<String>> switchCompany(@Body SwitchCompanyBody body);

    // 已经登录获取所属公司
    @GET("api/tenant-system/auth/getCurrentUserCompany")
    Call<BaseCodeResult<List<LoginGetCompanyResult.CompanyListDTO>>> getCurrentUserCompany();

    //签到
    @POST("api/tenant-patrol/monitorSign/signIn/V2")
    Call<BaseCodeResult> signIn(@Body SignOutBody body);

    //签退
    @POST("api/tenant-patrol/monitorSign/signOut/V2")
    Call<BaseCodeResult> signOut(@Body SignOutBody body);

    //上传总结
    @POST("api/tenant-patrol/monitorSign/summary/V2")
    Call<BaseCodeResult> summary(@Body SignOutBody body);

    //查询签到信息
    @GET("api/tenant-patrol/monitorSign/query/V2")
    Call<BaseCodeResult<MonitorSignResult>> monitorSign(@Query("storeInfoId") String storeInfoId,
                                                        @Query("taskDetailId") String taskDetailId);

    //删除签到
    @POST("api/tenant-patrol/monitorSign/delete/V2")
    Call<BaseCodeResult> monitorSignDelete(@Body SignDeleteBody body);

    //巡店
    @POST("api/tenant-patrol/monitorSign/patrol/V2")
    Call<BaseCodeResult> patrol(@Body PatrolBody body);

    //取消巡店
    @POST("api/tenant-patrol/monitorSign/patrolCancel/V2")
    Call<BaseCodeResult> patrolCancel(@Body SignDeleteBody body);

    // 稽查管理
    @GET("api/tenant-patrol/patrolTask/appList")
    Call<BaseCodeResult<PatrolTaskResult.DataBean>> patrolTask(@Query("page") Integer page, @Query("size") Integer size
            , @Query("taskStatus") String taskStatus, @Query("sort") String sort, @Query("missionName") String missionName
            , @Query("inspector") String inspector, @Query("isMyPlanOrTodo") String isMyPlanOrTodo);

    // 根据Id查询稽查管理
    @GET("api/tenant-patrol/patrolTask/appList")
    Call<BaseCodeResult<PatrolTaskResult.DataBean>> patrolTaskByIds(@Query("patrolTaskId") List<String> patrolTaskId);

    // 提交修改
    @POST("api/rectifyRecord/saveRectifyRecordAudit")
    Call<CaptureResult> saveRectifyBody(@Body SaveRectifyBody saveRectifyBody);

    // 评估模型
    @GET("api/tenant-patrol/evaluationModel/appList")
    Call<BaseCodeResult<EvaluationModelResult.DataBean>> evaluationModel(@Query("ignoreActivated") String ignoreActivated);

    //稽查任务详情
    @GET("api/tenant-patrol/patrolTaskDetail/appList")
    Call<BaseCodeResult<PatrolTaskDetailResult.DataBean>> patrolTaskDetail(@Query("page") Integer page, @Query("size") Integer size
            , @Query("patrolTaskId") String patrolTaskId, @Query("detailStatus") String detailStatus, @Query("sort") String sort);

    //查询任务剩余门店
    @GET("api/tenant-patrol/patrolTaskDetail/queryLeftStoresByTaskId")
    Call<TaskStoreResult> queryLeftStoresByTaskId(@Query("taskId") String taskId);

    //查询门店列表
    @GET("api/tenant-patrol/patrol/store/queryAllStore/V2")
    Call<BaseCodeResult<PatrolResult>> monitorDeviceV2(@Query("page") int page, @Query("size") int size, @Query("isInspect") String isInspect,
                                                       @Query("deviceGroupId") String deviceGroupId, @Query("storeName") String storeName,
                                                       @Query("isCollected") String isCollected, @Query("labelIds") String labelIds,
                                                       @Query("lastInspectType") String lastInspectType, @Query("haveDevice") String haveDevice,
                                                       @Query("lastInspectOrder") String lastInspectOrder, @Query("patrolType") String patrolType,
                                                       @Query("evaluationCountOrder") String evaluationCountOrder, @Query("inspectionCountOrder") String inspectionCountOrder,
                                                       @Query("lastInspectRange") List<String> lastInspectRange, @Query("locationLng") String locationLng,
                                                       @Query("locationLat") String locationLat, @Query("locationType") String locationType,
                                                       @Query("locationOrder") String locationOrder);

    //门店点位拍照
    @GET("api/tenant-patrol/patrol/store/queryAllStore/V2")
    Call<BaseCodeResult<PatrolResult>> monitorDeviceV2(@Query("storeId") String storeId, @Query("locationLng") String locationLng,
                                                       @Query("locationLat") String locationLat, @Query("locationType") String locationType);

    //抓拍记录
    @GET("api/tenant-patrol/monitorRecord/query/V2")
    Call<BaseCodeResult<MonitorRecordResult>> monitorRecord(@Query("page") int page, @Query("size") int size, @Query("rectifyStatus") String rectifyStatus,
                                                            @Query("sort") String sort, @Query("storeName") String storeName, @Query("patrolType") String patrolType,
                                                            @Query("patrolMode") String patrolMode, @Query("modelId") String modelId
            , @Query("createTime") String createTime, @Query("areaId") String areaId, @Query("todoOrCopy") String todoOrCopy
            , @Query("newStoreId") String newStoreId);


    //删除抓拍记录和草稿
    @HTTP(hasBody = true, path = "api/tenant-patrol/monitorRecord", method = "DELETE")
    Call<BaseCodeResult> monitorRecord(@Body List<String> id);

    //抓拍记录重做
    @GET("api/tenant-patrol/monitorRecord/redo")
    Call<BaseCodeResult<RedoResult>> monitorRedo(@Query("monitorRecordId") String monitorRecordId);

    //分享抓拍记录
    @POST("api/tenant-patrol/monitorRecord/sharePut")
    Call<BaseCodeResult<String>> sharePut(@Body WithdrawMissionBody body);

    //删除报警记录
    @HTTP(hasBody = true, path = "api/aialarm", method = "DELETE")
    Call<ShopResult> aialarm(@Body List<String> id);

    //保存草稿
    @POST("api/tenant-patrol/monitorRecordDraft/save/V2")
    Call<BaseCodeResult<SaveDraft>> saveMonitorRecordDraft(@Body SaveDraft saveDraftBody);

    //保存草稿2.0
    @POST("api/tenant-patrol/monitorRecordDraft/save/V2")
    Call<BaseCodeResult<Integer>> saveMonitorRecordDraftV2(@Body SaveDraft saveDraftBody);

    //保存草稿2.0-v2
    @POST("api/tenant-patrol/monitorRecordDraft/save/V2")
    Call<BaseCodeResult<Integer>> saveMonitorRecordDraftV201(@Body SaveRecordBody saveDraftBody);

    //新巡店记录
    @POST("api/tenant-patrol/evaluate/saveRecord")
    Call<BaseCodeResult<SignRecordResult>> saveSignRecord(@Body SaveRecordBody saveRecordBody);

    //收藏门店
    @POST("api/tenant-patrol/storeCollections/add")
    Call<BaseCodeResult> storeCollections(@Body PatrolBody patrolBody);

    //取消收藏门店
    @DELETE("api/tenant-patrol/storeCollections")
    Call<BaseCodeResult> deleteCollections(@Query("storeInfoId") String storeInfoId);

    //我的统计
    @GET("api/tenant-patrol/app/statistics/getTodoCount")
    Call<BaseCodeResult<TodoCountResult>> getTodoCount();

    //获取草稿箱内容
    @GET("api/tenant-patrol/monitorRecordDraft/query/V2")
    Call<BaseCodeResult<SaveDraftResultV2>> queryMonitorRecordDraft(@Query("page") Integer page, @Query("size") Integer size
            , @Query("type") String type, @Query("storeNameOrNumber") String storeNameOrNumber);

    // 查询个人配置数据汇总
    @GET("api/tenant-patrol/app/userDataSummary")
    Call<BaseCodeResult<DataSummaryResult>> userDataSummary(@Query("type") String type);

    //稽查数据指标
    @GET("api/tenant-patrol/patrolData/rectifyDataRate/V2")
    Call<BaseCodeResult<DataSummaryPatrolResult.RectifyDataDTO>> rectifyDataRate(@Query("summaryType") String summaryType);

    //-----------------设备分组-----------------//
    @GET("api/tenant-system/device/location/listAll")
    Call<DeviceLocation> locationOption();

    //-------------设备登记-----------------//
    //通过门店Id查询门店下所有设备
    @GET("api/tenant-system/monitor/device/listMonitorDevice")
    Call<StoreDeviceResult> listMonitorDevice(@Query("storeInfoId") String storeInfoId);

    //获取当前数据统计
    @GET("app/statistics/getCurrentDataCount")
    Call<CurrentDataCountResult> getCurrentDataCount();

    //-----------------设备登记-----------------//

    //选择设备分组
    @GET("evaluate/listDeviceLocation")
    Call<DeviceLocationResult> listDeviceLocation();

    /**
     * Sends nameOrNum as a single query string and returns a list of DeviceLocationResult.DataBean
     * inside a BaseCodeResult. That is the same element type listDeviceLocation returns inside its
     * bare DeviceLocationResult. Lists from either source can therefore be shown with the same
     * item handling. Here the list sits in the envelope's data field rather than inside the result
     * object. A null nameOrNum leaves the parameter out of the request.
     */
    @GET("api/tenant-patrol/evaluate/listByStoreNameOrNum")
    Call<BaseCodeResult<List<DeviceLocationResult.DataBean>>> listByStoreNameOrNum(@Query("nameOrNum") String nameOrNum);

    /**
     * Selects records by taskDetailId, the same key monitorSign sends next to storeInfoId.
     * patrolTaskDetail returns the pages of task details, keyed by patrolTaskId and filtered by
     * detailStatus. The result is the bare FullRecordsResult type with no envelope, even though
     * the path sits under the tenant-patrol prefix whose neighbours mostly return BaseCodeResult.
     */
    @GET("api/tenant-patrol/evaluate/listFullRecordsByDetailId")
    Call<FullRecordsResult> listFullRecordsByDetailId(@Query("taskDetailId") String taskDetailId);

    // 抓拍记录详情
    @GET("evaluate/getPictureRecordDetail")
    Call<PictureRecordDetail> getPictureRecordDetail(@Query("pictureRecordId") String pictureRecordId);

    //通过百度逆地理编码获取位置信息
    @GET("http://api.map.baidu.com/reverse_geocoding/v3?mcode=YOUR_MCODE")
    Call<LocationResult> getLocation(@Query("ak") String ak, @Query("output") String output,
                                     @Query("coordtype") String coordtype, @Query("location") String location);

    // 企微登录网关
    @GET("api/common-service/wechat/qrCode")
    Call<BaseCodeResult<String>> qrCode(@Query("code") String url);

    // 获取用户门店权限下拉框
    @GET("api/tenant-system/store/group/getUserGroupRange")
    Call<BaseCodeResult<List<AllTree>>> getUserGroupRange();

    //通过门店Id和用户Id查询相关工单
    @GET("api/tenant-patrol/patrolTask/findByStoreIdAndUserId")
    Call<BaseCodeResult<PatrolTaskResult.DataBean>> findByStoreIdAndUserId(@Query("storeId") String storeId);

    //查询门店相关用户
    @POST("api/tenant-system/store/getStoreRelatedUsers")
    Call<BaseCodeResult<RelatedUsersResult>> getStoreRelatedUsers(@Body StoreRelatedUsersBody body);

    //--------------------------上图所需apiService--------------------//
    // 上图看板
    @GET("api/store/findDeviceCountByStoreNumberSet")
    Call<StoreResult> findDeviceCountByStoreNumberSet(@Query("shopNumber") String shopNumber, @Query("page") Integer page,
                                                      @Query("size") Integer size);

    // 获取负责设备负责人列表
    @GET("api/tenant-system/user/listShopManagerByStoreId")
    Call<BaseCodeResult<List<ListShopManager.DataBean>>> listShopManagerByStoreId(@Query("storeId") String storeId);

    // 获取全量标签
    @GET("api/label/listLevel")
    Call<LabelResult> listLevel();

    // 获取一二级标签树
    @GET("app/shopManager/custom/label")
    Call<LabelResult> label();

    // 添加二级标签
    @POST("app/custom/label/create")
    Call<ShopResult> createLabel(@Body CreateLabelBody createLabelBody);

    // 删除二级标签
    @HTTP(hasBody = true, path = "app/custom/label/delete", method = "DELETE")
    Call<ShopResult> deleteLabel(@Body List<String> deleteList);

    @PUT("app/custom/label/update")
    Call<ShopResult> updateLabel(@Body CreateLabelBody createLabelBody);

    // 获取负责人列表
    @GET("app/shopManager/listShopManager")
    Call<ShopManagerResult> listShopManager(@Query("phoneOrName") String phoneOrName);

    // 获取角色列表
    @GET("app/shopManager/listRoleDict")
    Call<RoleDictResult> listRoleDict();

    // 角色关联门店列表
    @GET("app/shopManager/listStore")
    Call<StoreListResult> listStore(@Query("roleId") String roleId, @Query("storeNameOrStoreNo") String storeNameOrStoreNo);

    // 根据门店Id获取负责人
    @GET("app/shopManager/getByStoreId")
    Call<OrderDraftResult> getByStoreId(@Query("storeId") String storeId);

    // 新建负责人
    @POST("app/shopManager/saveShopManager")
    Call<ShopResult> saveShopManager(@Body SaveShopBody saveShopBody);

    //查询设备名称
    @GET("api/tenant-system/device/model/query")
    Call<DeviceQueryResult> deviceQuery(
            @Query("productManufacturer") String productManufacturer,
            @Query("productModel") String productModel,
            @Query("deviceSerial") String deviceSerial,
            @Query("validateCode") String validateCode
    );

    // 获取字典数据
    @GET("api/dictDetail")
    Call<DictDetailResult> dictDetail(@Query("page") Integer page, @Query("size") Integer size,
                                      @Query("sort") String sort, @Query("dictName") String dictName);

    // 获取1级、2级标签树全量数据
    @GET("api/tenant-system/label/list")
    Call<BaseCodeResult<List<LabelResult.DataBean>>> listLabel();

    // 编辑门店负责人
    @PUT("app/shopManager/updateShopManger")
    Call<ShopResult> updateShopManger(@Body SaveShopBody saveShopBody);

    // 删除门店负责人
    @DELETE("app/shopManager/deleteShopManager/{userId}")
    Call<ShopResult> deleteShopManager(@Path("userId") String userId);

    // 获取负责人明细
    @GET("app/shopManager/getShopManagerDetail")
    Call<ShopManagerDetailResult> getShopManagerDetail(@Query("userId") String userId);

    // 通过账号查找手机号
    @GET("api/tenant-system/user/findPhoneByAccount")
    Call<BaseCodeResult<String>> findPhoneByAccount(@Query("account") String account);

    // 获取STS信息
    @GET("api/common-service/sts/info")
    Call<BaseCodeResult<OssResult>> ossInfo();

    // 修改密码
    @POST("api/tenant-system/user/updateUserPassword")
    Call<BaseCodeResult<Boolean>> updatePassApp(@Body ModifyPwdBody body);

    // 校验密码
    @POST("api/tenant-system/user/checkPassword")
    Call<BaseCodeResult<Boolean>> checkPassword(@Body ModifyPwdBody body);

    // 发送当前手机验证码
    @POST("api/tenant-system/user/sendCode")
    Call<BaseCodeResult> getCurrentPhoneCode(@Body UpdateNewPhone body);

    // 校验原手机验证码
    @POST("api/tenant-system/user/checkOldPhoneCode")
    Call<BaseCodeResult<Boolean>> checkOldPhoneCode(@Body UpdateNewPhone body);

    // 更换手机号
    @POST("api/tenant-system//user/updatePhone")
    Call<BaseCodeResult> updateNewPhone(@Body UpdateNewPhone body);

    // 根据序列号查询设备
    @GET("api/tenant-system/app/monitorDevice/query/bySn")
    Call<BaseCodeResult<SnResult.DataBean>> bySn(@Query("deviceSerial") String deviceSerial,
                                                 @Query("type") String type);

    // 确认设备在线
    @GET("api/tenant-system/app/monitorDevice/online/confirm")
    Call<BaseCodeResult> confirm(@Query("deviceSerial") String deviceSerial, @Query("type") String type);

    // 设备抓图
    @GET("api/tenant-system/app/monitorDevice/capture")
    Call<BaseCodeResult<CaptureResult>> capture(@Query("deviceSn") String deviceSn, @Query("channelNo") String channelNo,
                                                @Query("deviceType") String deviceType);

    // 查询设备SD卡状态
    @GET("api/tenant-system/app/monitorDevice/deviceSdcardStatus")
    Call<BaseCodeResult<SnResult>> deviceSdcardStatus(@Query("deviceSn") String deviceSn,
                                                      @Query("type") String type);

    // 根据序列号更新验证码
    @PUT("api/tenant-system/app/monitorDevice/update/validCodeBySn")
    Call<BaseCodeResult> validCodeBySn(@Query("deviceSerial") String deviceSerial, @Query("validateCode") String validateCode);

    // 开启/关闭设备加密
    @POST("api/tenant-system/app/monitorDevice/encryptTurnOffOrOn")
    Call<BaseCodeResult> encryptTurnOffOrOn(@Query("deviceSerial") String deviceSerial, @Query("validateCode") String validateCode);

    // 萤石设备添加测试
    @POST("https://open.ys7.com/api/lapp/device/add")
    Call<String> ceshi(@Query("accessToken") String accessToken, @Query("deviceSerial") String deviceSerial, @Query("validateCode") String validateCode);

    // 开启加密
    @POST("api/open-service/cloud/hikvision/device/encryptTurnOffOrOn")
    Call<BaseCodeResult<Object>> encryptTurnOffOrOn(@Body RegisterBody registerBody);

    // 设备离线确认
    @GET("https://api2.hik-cloud.com/v1/carrier/wing/endpoint/confirm/right/offlineconfirm")
    Call<Confirmation> offlineConfirm(@Query("deviceSerial") String deviceSerial);

    // 设备在线确认
    @GET("https://api2.hik-cloud.com/v1/carrier/wing/endpoint/confirm/right/onlineconfirm")
    Call<Confirmation> onlineConfirm(@Query("deviceSerial") String deviceSerial);

    // 上报设备状态
    @POST("api/tenant-system/app/monitorDevice/reportStatus")
    Call<BaseCodeResult> reportStatus(@Query("deviceSn") String deviceSerial, @Query("compositeStatus") String validateCode);

    // 恢复SD卡
    @GET("api/tenant-system/app/monitorDevice/recoverSDCard")
    Call<BaseCodeResult> recoverSDCard(@Query("deviceSn") String deviceSn,
                                       @Query("type") String type);

    // 监控设备列表
    @GET("app/monitorDevice/listDeviceBySn")
    Call<MonitorDeviceResult> getDeviceBySn(@Query("deviceSerials") String deviceSerials);

    // 重启设备
    @POST("app/monitorDevice/restartDevice")
    Call<VerifyResult> restartDevice(@Query("deviceSn") String deviceSn);

    // 获取设备存储信息
    @GET("api/tenant-system/app/monitorDevice/getDeviceSdcardSpace")
    Call<BaseCodeResult<DeviceSdcardSpaceResult>> getDeviceSdcardSpace(@Query("deviceSn") String deviceSn,
                                                                       @Query("type") String type);

    // 查询设备下所有的通道
    @GET("api/tenant-system/device/channel/find/bySn")
    Call<DeviceChannelResult> findBySn(@Query("deviceSn") String deviceSn);

    // 查询某月有录像的天
    @GET("api/tenant-system/app/monitorDevice/queryVideoExistByMonth")
    Call<VideoExistByMonthResult> queryVideoExistByMonth(@Query("deviceSerial") String deviceSerial,
                                                         @Query("channelNo") String channelNo,
                                                         @Query("queryMonth") String queryMonth,
                                                         @Query("recType") String recType,
                                                         @Query("type") String type);

    // 完成工单
    @POST("app/mission/finishMission")
    Call<ShopResult> finishMission(@Body StoreFeedbackBody storeFeedbackBody);

    //上传视频
    @Multipart
    @POST("file/cm/upload")
    Call<BaseResult<UploadVideoResult>> uploadMX(@Part MultipartBody.Part file);

    //删除文件
    @POST("file/deleteFile")
    Call<ShopResult> deleteFile(@Body List<DeleteFileBody> deleteFileBodyList);

    //添加水印
    @POST("api/storePicture/waterMark")
    Call<String> waterMark(@Body WaterMarkBody body);

    // 获取不达标项
    @GET("api/project/subStandardItem")
    Call<SubStandardResult> subStandardItem(@Query("shopNo") String shopNo);

    //获取签名地址
    @GET("file/getSignedUrl")
    Call<BaseResult<String>> getSignedUrl(@Query("url") String url);

    /**
     * The query key is storeParam while the Java parameter is named param. Only the annotation
     * decides the key on the wire. page and size are Integer, so passing null drops them from the
     * URL and leaves paging to the server. The result is StoreDeviceBaseResult in a
     * BaseCodeResult. This path also has a v2 suffix in lower case, unlike the V2 paths of the
     * tenant-patrol endpoints.
     */
    @GET("api/renovation-management/deviceCheckRecord/storeDevices/v2")
    Call<BaseCodeResult<StoreDeviceBaseResult>> storeDevices(@Query("storeParam") String param, @Query("page") Integer page,
                                                             @Query("size") Integer size);

    // 提报重做
    @POST("api/renovation-management/deviceCheckRecord/submit")
    Call<BaseCodeResult> submit(@Body List<DeviceCheckRecordBody> recordBody);

    // 撤销门店接口
    @POST("api/renovation-management/deviceCheckRecord/revokedRecord")
    Call<BaseCodeResult> revokedRecord(@Body StoreCaptureLibraryBody captureLibraryBody);

    // 用于判断该门店是否需要重做检查
    @GET("api/renovation-management/deviceCheckRecord/findToRevoked")
    Call<BaseCodeResult<Boolean>> findToRevoked(@Query("storeId") String storeId);

    // 校验用户
    @POST("api/tenant-system/auth/verify")
    Call<BaseCodeResult> verify(@Body VerifyBody verifyBody);

    // 获取验证码
    @GET("api/tenant-system/auth/verify/code")
    Call<BaseCodeResult> phone(@Query("phone") String phone);

    // 查询绑定标签的门店
    @GET("api/tenant-system/store/queryShopNumber")
    Call<BaseCodeResult<List<ShopNumberResult.ShopBean>>> queryShopNumber(@Query("shopNumber") String shopNumber);

    //绑定标签
    @POST("api/tenant-system/store/bindLabel")
    Call<BaseCodeResult> bindLabel(@Body BindBody bindBody);

    // 根据序列号重做
    @GET("api/renovation-management/deviceCheckRecord/redoBySn")
    Call<BaseCodeResult<RedoBySnResult>> redoBySn(@Query("deviceSn") String missionRecordId, @Query("operateName") String operateName);

    // 二次确认销项
    @GET("api/renovation-management/deviceCheckRecord/redoConfirm")
    Call<BaseCodeResult<String>> redoConfirm(@Query("storeInfoId") String missionRecordId,@Query("operateName") String operateName);

    // 消息接口列表
    @GET("api/tenant-patrol/deviceMessage/pageQuery")
    Call<BaseCodeResult<DeviceMessageResult>> pageQuery(@Query("page") int page, @Query("size") int size, @Query("superType") String superType
            , @Query("areaIds") List<String> areaIds, @Query("status") String status, @Query("types") List<String> types
            , @Query("messageType") String messageType);

    // 获取消息首页未读条数
    @GET("api/tenant-patrol/deviceMessage/queryNoReadCount")
    Call<BaseCodeResult<String>> queryNoReadCount();

    // 消息状态
    @POST("api/tenant-patrol/deviceMessage/update")
    Call<BaseCodeResult<String>> updateDeviceMessage(@Body DeviceMessageBody deviceMessageBody);

    /**
     * Posts the same MonitorDeviceBody to the same register path as registerDevice and
     * registerIMOVMonitorDevice. The three differ only in their declared result type. Retrofit's
     * converter builds whichever type the called method declares, so the caller decides how the
     * reply is read by choosing the method: here it becomes RegisterTpResult.DataBean. Changing
     * this path alone would split it from the other two registration calls.
     */
    @POST("api/tenant-system/app/monitorDevice/registerMonitorDevice")
    Call<BaseCodeResult<RegisterTpResult.DataBean>> registerTpDevice(@Body MonitorDeviceBody monitorDeviceBody);

    /**
     * The reply to the shared registration request is converted into RegisterResult.DataBean. For
     * the same request, registerTpDevice reads it as RegisterTpResult.DataBean and
     * registerIMOVMonitorDevice reads it as DeviceDetailListData.ResponseData. The body and
     * endpoint are identical for all three, so only the result mapping differs.
     */
    @POST("api/tenant-system/app/monitorDevice/registerMonitorDevice")
    Call<BaseCodeResult<RegisterResult.DataBean>> registerDevice(@Body MonitorDeviceBody monitorDeviceBody);

    // IMOV设备
    @POST("api/tenant-system/app/monitorDevice/registerMonitorDevice")
    Call<BaseCodeResult<DeviceDetailListData.ResponseData>> registerIMOVMonitorDevice(@Body MonitorDeviceBody monitorDeviceBody);

    //获取设备列表
    @GET("api/monitorDevice/appListDeviceBySn")
    Call<MonitorDeviceResult> appListDeviceBySn(@Query("deviceSerials") String deviceSerials);


    //获取设备详情
    @GET("api/tenant-system/app/monitorDevice/detail")
    Call<BaseCodeResult<TpDetailResult.DataBean>> monitorDeviceDetail(@Query("sn") String sn);

    // 同步门店下监控设备
    @POST("api/tenant-system/monitor/device/syncStoreDevice")
    Call<BaseCodeResult<String>> syncStoreDevice(@Body SyncStoreDeviceBody body);

    //删除设备
    @POST("api/tenant-system/app/monitorDevice/deleteDevice")
    Call<BaseCodeResult> deleteDevice(@Body List<DeleteDeviceBody> deleteDeviceBodyList);

    //老版本删除设备
    @POST("api/tenant-system/app/monitorDevice/appScanDeleteDevice")
    Call<BaseCodeResult> appScanDeleteDevice(@Body DeleteDeviceBody deleteDeviceBodyList);

    // 修改设备信息（换门店）
    @POST("api/tenant-system/app/monitorDevice/changeStore")
    Call<BaseCodeResult<String>> changeStore(@Body PutMonitorDeviceBody body);

    //获取同步设备列表
    @POST("api/tenant-system/app/monitorDevice/appSyncHkDevice")
    Call<BaseCodeResult<SyncHkDeviceResult>> appSyncHkDevice(@Body SyncHkDeviceBody deviceBody);

    //设置画面翻转
    @POST("api/tenant-system/app/monitorDevice/mirror")
    Call<FrameReverseResult> modifyFrameReverseStatus(@Body FrameReverseBody body);

    // 登录获取验证码
    @POST("api/tenant-system/auth/sendLoginCode")
    Call<BaseCodeResult<Boolean>> sendLoginCode(@Body GetLoginPhoneCodeBody body);

    // 验证码登录
    @POST("api/tenant-system/auth/login/phoneCode")
    Call<BaseCodeResult<LoginGetCompanyResult>> phoneCode(@Body LoginPhoneCodeBody body);

    // 选择绑定设备列表
    @GET("api/tenant-system/app/monitorDevice/listDeviceBySn")
    Call<BaseCodeResult<List<MonitorDeviceResult.DataBean>>> listDeviceBySn(@Query("deviceSerials") String sn);

    // 忘记密码获取验证码
    @GET("api/tenant-system/user/getCodeForgotPassword")
    Call<BaseCodeResult> getPhoneValidateCode(@Query("phone") String phone);

    // 忘记密码校验验证码
    @POST("api/tenant-system/user/forgotPassValidate")
    Call<BaseCodeResult> validateCode(@Body ValidateCodeBody body);

    // 忘记密码重置密码
    @POST("api/tenant-system/user/forgotPassword")
    Call<BaseCodeResult> modifyPwd(@Body ForgetPwdBody body);

    // 每日记录
    @GET("app/mission/dailyRecords")
    Call<BaseResult<DailyRecordResult>> dailyRecords(@Query("page") Integer page, @Query("size") Integer size
            , @Query("dayTime") String dayTime,@Query("missionId") String missionId,@Query("blurry") String blurry);

    // 每日工单
    @GET("app/mission/queryAll")
    Call<BaseResult<StoreTaskPlan>> queryAllStoreTask(@Query("page") Integer page, @Query("size") Integer size, @Query("expiredMission") String expiredMission);

    // 工作台 - 查询APP升级信息
    @GET("api/tenant-system/workbench/queryByPlatformAndProject")
    Call<BaseCodeResult<ApkInfo>> queryByPlatformAndProject(@Query("platform") String platform,@Query("project") String project);

    // 获取组织架构
    @GET("api/dept/queryExistTree")
    Call<List<AllTree>> queryExistTree();

    // 日报报表
    @GET("app/mission/dateStatistics")
    Call<BaseResult<List<DateStatisticsResult>>> dateStatistics(@Query("missionId") String missionId,
                                                                @Query("beginTime") String beginTime,
                                                                @Query("endTime") String endTime);

    // 部门报表
    @GET("app/mission/storeDateStatistics")
    Call<BaseResult<List<StoreDateStatisticsResult>>> storeDateStatistics(@Query("missionId") String missionId,
                                                                          @Query("storeId") String storeId,
                                                                          @Query("beginTime") String beginTime,
                                                                          @Query("endTime") String endTime);

    // 查询所有标签树
    @GET("api/tenant-system/store/group/queryExistTree")
    Call<BaseCodeResult<List<AllTree>>> queryAllTree();

    // 退出登录
    @POST("api/tenant-system/auth/logout")
    Call<BaseCodeResult> logout();

    // 上报用户地址
    @POST("api/tenant-system/app/monitorDevice/updateLocationById")
    Call<BaseCodeResult> updateLocationById(@Body UpdateLocationBody body);

    // 查询离线地址
    @POST("api/tenant-patrol/patrol/store/queryStoresByLocation")
    Call<BaseCodeResult<List<OfflineLocationResult.DataBean>>> queryStoresByLocation(@Body LocationBody body);

    // 查询公司上传地址
    @GET("api/tenant-system/company/queryUploadCompanyUrl")
    Call<BaseCodeResult<String>> queryUploadCompanyUrl();

    // 获取服务器时间
    @GET("api/tenant-system/company/getServerTime")
    Call<BaseCodeResult<Long>> getServerTime();

    // 是否检查权限
    @GET("api/tenant-system/auth/access")
    Call<BaseCodeResult<Object>> authAccess();

    // 检查权限（旧版）
    @GET("auth/access")
    Call<BaseResult<LoginResult>> access();

    // 静默登录
    @GET("api/tenant-system/auth/silence")
    Call<BaseCodeResult<SilenceResult>> silence();

    // 查询用户详情
    @GET("api/tenant-system/user/admin/detail")
    Call<BaseCodeResult<PatrolRangeResult>> userDetail(@Query("userId") String userId);

    // 查询当前用户信息
    @GET("api/tenant-system/user/self/info")
    Call<BaseCodeResult<SelfInfoResult>> selfInfo();

    // 更新友盟推送token
    @POST("api/tenant-system/user/updateUmengToken")
    Call<BaseCodeResult> updateUmengToken(@Body UmengTokenBody body);

    // 角色列表
    @GET("api/tenant-system/role/list")
    Call<BaseCodeResult<List<RoleResult>>> roleList();

    // 门店详情
    @GET("api/tenant-system/store/admin/detail")
    Call<BaseCodeResult<DetailResult>> detail(@Query("storeId") String storeId);

    // 数据统计获取工程评价数据（个人）
    @GET("api/tenant-patrol/app/userDataSummary/patrol")
    Call<BaseCodeResult<DataSummaryPatrolResult>> userDataSummaryPatrol(@Query("type") String type);

    // 数据统计获取工程评价数据（门店总结）
    @GET("api/tenant-patrol/app/userDataSummary/store/V2")
    Call<BaseCodeResult<DataSummaryStore>> userDataSummaryStore(@Query("storeId") String storeId, @Query("type") String type);

    // 获取萤石云授权地址
    @GET("api/tenant-system/monitor/device/ysyAuthUrl")
    Call<BaseCodeResult<String>> ysyAuthUrl(@Query("storeId") String storeId);

    /**
     * Returns a list of StoreDevicesResult.DevicesBean.CheckRecordListBean inside a
     * BaseCodeResult. That is a bean nested in the devices result, so records fetched here for one
     * deviceId share a type with the check records carried inside device data. If deviceId is
     * null, the query parameter is left out. The path sits under the deviceCheckRecord endpoints,
     * next to storeDevices, submit, revokedRecord, findToRevoked, redoBySn and redoConfirm.
     */
    @GET("api/renovation-management/deviceCheckRecord/listByDeviceId")
    Call<BaseCodeResult<List<StoreDevicesResult.DevicesBean.CheckRecordListBean>>> listByDeviceId(@Query("deviceId") String deviceId);

    // 获取授权地址
    @GET("api/tenant-system/monitor/device/lcAuthUrl")
    Call<BaseCodeResult<LcAuthUrlResult>> lcAuthUrl(@Query("storeId") String storeId);

    //判断深度报告
    @POST("api/tenant-patrol/evaluate/listAutoPicture")
    Call<AutoPictureResult> listAutoPicture(@Body AutoPictureBody autoPictureBody);

    // 请求报警数据
    @GET("api/aialarm")
    Call<AiAlarmResult> aialarm(@Query("page") Integer page, @Query("size") Integer size, @Query("areaId") String areaId,@Query("shopNumber") String shopNumber,
                                @Query("locationId") String locationId,@Query("problemId") String problemId ,@Query("captureTimeList") String reportTime,
                                @Query("captureTimeList") String captureTimeList);

    /**
     * Reads the capture library entries for one storeId as a List of FindByStoreIdResult.
     * storeCaptureLibrary adds entries with a POST and deleteList removes them. All three are
     * under the storeCaptureLibrary path and wrap their results in BaseCodeResult. A caller that
     * saves or deletes entries can call this method again to see the resulting list for the store.
     */
    @GET("api/tenant-patrol/storeCaptureLibrary/findByStoreId")
    Call<BaseCodeResult<List<FindByStoreIdResult>>> findByStoreId(@Query("storeId") String storeId);

    /**
     * Keys the request by monitorRecordId, the same id that monitorRedo sends to redo a capture
     * record. One capture record id can therefore open its rectify detail and start a redo. The
     * reply is the bare RectifyDetailResult type. The path has the api/rectifyRecord prefix
     * without a tenant segment, like saveRectifyBody and saveRectifyRecord.
     */
    @GET("api/rectifyRecord/rectifyDetail")
    Call<RectifyDetailResult> rectifyDetail(@Query("monitorRecordId") String monitorRecordId);

    /**
     * Saves through a StoreCaptureLibraryBody, the same body type revokedRecord sends to the
     * deviceCheckRecord path. An object built for one call fits the other. The server's answer is
     * a String in the BaseCodeResult data field.
     */
    @POST("api/tenant-patrol/storeCaptureLibrary/save")
    Call<BaseCodeResult<String>> storeCaptureLibrary(@Body StoreCaptureLibraryBody captureLibraryBody);

    @POST("api/tenant-patrol/storeCaptureLibrary/deleteList")
    Call<BaseCodeResult<Object>> deleteList(@Body DeleteListBody deleteListBody);

    //抓拍巡店
    @POST("api/tenant-patrol/patrol/store/inspectionStoreRecord")
    Call<ShopResult> storeVisitCountAdd(@Body CollectionBody collectionBody);

    //周期画图
    @POST("api/rectifyRecord/saveRectifyRecord")
    Call<SaveRectifyRecordResult> saveRectifyRecord(@Body SaveRectifyRecordBody saveRectifyRecordBody);

    //周期画图
    @POST("api/deviceRectifyRecord/createRectify")
    Call<CreateRectifyResult> createRectify(@Body DeviceRectifyRecordDto deviceRectifyRecordDto);
    //周期画图-记录
    @GET("api/deviceRectifyRecord/queryByUserName")
    Call<TaskItem> queryByUserName(@Query("page") int page,  @Query("size") int size
            , @Query("status") String status,@Query("storeName") String storeName);
    //周期画图-设备信息
    @GET("api/deviceRectifyRecord/findByDeviceId")
    Call<HistoryResult> findByDeviceId(@Query("deviceId") String id);

    //通过门店id查询门店详情
    @GET("api/store-construction/constructionStore/detail")
    Call<BaseCodeResult<List<ConstructionStoreDetailResult>>> constructionStoreDetail(@Query("constructionStoreId") String constructionStoreId);

    //新增施工门店
    @POST("api/store-construction/constructionStore/add")
    Call<BaseCodeResult<PageQueryResult.ContentDTO>> addConstruction(@Body UpdateConstructionBody updateConstructionBody);
    //更新施工门店
    @POST("api/store-construction/constructionStore/update")
    Call<BaseCodeResult<PageQueryResult.ContentDTO>> updateConstruction(@Body UpdateConstructionBody updateConstructionBody);
    //获取施工进度
    @GET("api/store-construction/constructionProgress/all")
    Call<BaseCodeResult<List<ParamResult>>>getParam();
    //分页查询施工门店
    @GET("api/store-construction/constructionStore/pageQuery")
    Call<BaseCodeResult<PageQueryResult>> pageQuery(@Query("storeIds") String storeIds);

    //学习资源分组树
    @GET("api/study-center/studyResourceGroup/getBaseTreeList")
    Call<BaseCodeResult<List<StudyResourcesTree>>> getBaseTreeList();

    //分页查询学习资源
    @GET("api/study-center/studyResource/pageQuery")
    Call<BaseCodeResult<StudyResources>> getStudyResource(@Query("name") String name, @Query("page") Integer page,
                                                          @Query("size") Integer size, @Query("groupId") String groupId);

    //稽查任务无需处理
    @POST("api/tenant-patrol/patrolTaskDetail/notHandle")
    Call<BaseCodeResult<Boolean>> noNeedHandle(@Body PatrolTaskNoNeedHandleBody body);
}
