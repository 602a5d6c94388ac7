/*
 * Declares a second set of Retrofit endpoints covering the login, profile, library, exam and
 * course requests. Every path here starts with a slash, so Retrofit resolves it against the host
 * root and drops any path segment of the base URL. As in the other interface, a request is sent
 * only when the returned Observable is subscribed, or when the Call from login2 is executed or
 * enqueued. Some methods differ from IApiService in parameters or declared result type, for
 * example submitQuestion's Integer payload and checkAssessment's seminarId query on a different
 * path.
 */
package com.evleria.training.api;

import com.evleria.training.bean.CategoryMenu;
import com.evleria.training.bean.ComposeResult;
import com.evleria.training.bean.Course;
import com.evleria.training.bean.CourseNote;
import com.evleria.training.bean.CourseProblem;
import com.evleria.training.bean.EmptyResult;
import com.evleria.training.bean.ExamComplete;
import com.evleria.training.bean.ExamIdResult;
import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ExamPlan;
import com.evleria.training.bean.ExamQuestion;
import com.evleria.training.bean.HomeEntity;
import com.evleria.training.bean.Library;
import com.evleria.training.bean.ListResult;
import com.evleria.training.bean.TrainClass;
import com.evleria.training.bean.UploadResult;
import com.evleria.training.bean.User;
import com.evleria.training.bean.UserCertificate;
import com.evleria.training.bean.UserCreditHour;
import com.evleria.training.bean.UserEventCount;
import com.evleria.training.bean.UserRank;
import com.evleria.training.net.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Leading-slash paths bypass the base URL's path: with a base path of /api/, getHomeData requests
 * /user/home/getHomeVO, not /api/user/home/getHomeVO. Moving a method between this interface and
 * IApiService therefore changes which URL it hits, unless the base URL has no path.
 */
public interface IApiServiceBK {

    /** 登录 */
    @FormUrlEncoded
    @POST("/loginAuthenticate")
    Observable<HttpResult<User>> login(@Field("username") String username,
                                       @Field("password") String password);

    /**
     * Same form request as login, returned as a single-use Call rather than an Observable; the
     * caller chooses synchronous execute or enqueue.
     */
    @FormUrlEncoded
    @POST("/loginAuthenticate")
    Call<HttpResult<User>> login2(@Field("username") String username,
                                  @Field("password") String password);
    ;

    /** 上传头像 */
    @Multipart
    @POST("/files/upload")
    Observable<UploadResult> uploadImage(@Part MultipartBody.Part file);


    /** 重置密码 */
    @FormUrlEncoded
    @POST("/user/message/editPassword")
    Observable<HttpResult<String>> resetPassword(@FieldMap Map<String, String> params);

    /** 更新用户信息 */
    @FormUrlEncoded
    @POST("/user/message/edit")
    Observable<HttpResult<EmptyResult>> updateUser(@FieldMap Map<String, String> params);

    /** 意见反馈 */
    @FormUrlEncoded
    @POST("/user/message/add")
    Observable<HttpResult<String>> feedback(@FieldMap Map<String, String> params);

    /** 移动端推广库 */
    @GET("/user/library/getPage")
    Observable<HttpResult<ListResult<Library>>> getLibrary(@QueryMap Map<String, String> params);

    /** 推广库详情 */
    @GET("/user/library/getLibraryDetail")
    Observable<HttpResult<ListResult<Library>>> getLibraryDetail(@QueryMap Map<String, String> params);

    /** 更新推广库推广次数 */
    @FormUrlEncoded
    @POST("/user/library/updateAdd")
    Observable<HttpResult<String>> updateLibraryViewNumber(@Field("id") int id);

    /** 移动端推广库 通用部分分类不传为查询全部 */
    @GET("/user/select/getLibraryCommonCategoryList")
    Observable<HttpResult<List<CategoryMenu>>> getLibraryCommonCategory();

    /** 移动端推广库 专属部分分类不传为查询全部*/
    @GET("/user/select/getLibrarySpecialCategoryList")
    Observable<HttpResult<List<CategoryMenu>>> getLibrarySpecialCategory();

    /** 获取首页 vo*/
    @GET("/user/home/getHomeVO")
    Observable<HttpResult<HomeEntity>> getHomeData();

    /** 获取职务列表用于自定义部门*/
    @GET("/user/select/getJobList")
    Observable<HttpResult<List<CategoryMenu>>> getJobCategory();

    /** 获取用户积分*/
    @GET("/user/message/userScore")
    Observable<HttpResult<ListResult<UserCreditHour>>> getCreditHours(@QueryMap Map<String, String> params);

    /** 获取用户证书列表*/
    @GET("/user/message/certificateList")
    Observable<HttpResult<ListResult<UserCertificate>>> getCertificateList();

    /**
     * Sends the same parameterless GET as getCertificateList, so both give the same response.
     */
    @GET("/user/message/certificateList")
    Observable<HttpResult<ListResult<UserCertificate>>> getUserCertificates();

    /** 获取证书详情*/
    @GET("/user/message/certificate")
    Observable<HttpResult<ComposeResult>> getCertificateDetail(@Query("id") int id);

    /**
     * Map overload on the same path as the int version. The caller must supply the id key, and a
     * null key or value in the map makes Retrofit throw IllegalArgumentException when the request
     * is built.
     */
    @GET("/user/message/certificate")
    Observable<HttpResult<ComposeResult>> getCertificateDetail(@QueryMap Map<String, String> params);

    /**
     * Reads the archives path but parses the response into the same ComposeResult type as
     * getCertificateDetail, so the two responses can be handled by the same code.
     */
    @GET("/user/message/archives")
    Observable<HttpResult<ComposeResult>> composeApi(@QueryMap Map<String, String> params);

    /** 获取训练营列表*/
    @GET("/user/seminar/page")
    Observable<HttpResult<ListResult<TrainClass>>> getSeminarList(@QueryMap Map<String, String> params);





    /** 获取课程分类*/
    @GET("/user/select/getOnlineCommonCategory")
    Observable<HttpResult<List<CategoryMenu>>> getCourseCommonCategory();
    /**
     * Special-category counterpart of getCourseCommonCategory, with the same CategoryMenu list
     * shape.
     */
    @GET("/user/select/getOnlineSpecialCategory")
    Observable<HttpResult<List<CategoryMenu>>> getCourseSpecialCategory();
    /**
     * Training category list; it takes no filter, so the result is whatever the server returns for
     * the whole list.
     */
    @GET("/user/select/getTrainingCategoryList")
    Observable<HttpResult<List<CategoryMenu>>> getTrainingCategory();
    /** -----------------------------------考试练习接口 ---------------------------------*/

    /** 获取考试分类*/
    @GET("/user/select/getExamCommonCategory")
    Observable<HttpResult<List<CategoryMenu>>> getExamCommonCategory();
    /**
     * Pairs with getExamCommonCategory, parsing into the same List<CategoryMenu> type.
     */
    @GET("/user/select/getExamSpecialCategory")
    Observable<HttpResult<List<CategoryMenu>>> getExamSpecialCategory();


    /** 获取考试 */

    @GET("/user/exam/getExamByPaperId")
    Observable<HttpResult<ExamIdResult>> getExamUserId(@QueryMap Map<String, String> params);

    /**
     * Paged exam records. All query keys, including any page or size values, come from the
     * caller's map.
     */
    @GET("/user/exam/getPage")
    Observable<HttpResult<ListResult<ExamPaper>>> getExamRecord(@QueryMap Map<String, String> params);

    /**
     * 获取试卷题目
     */

    @GET("/user/exam/getPaperQuestionList")
    Observable<HttpResult<List<ExamQuestion>>> getExamQuestions(@QueryMap Map<String, String> params);


    /**
     * 进入考试
     */

    @GET("/user/exam/getUserExamInfo")
    Observable<HttpResult<ExamPlan>> enterExam(@Query("examUserId") int id);

    /**
     * The payload type here is Integer, while IApiService declares String for the same
     * submitExamAnswer path, so the converter must be able to read this response's data as a
     * number.
     */
    @FormUrlEncoded
    @POST("/user/exam/submitExamAnswer")
    Observable<HttpResult<Integer>> submitQuestion(@FieldMap Map<String, String> params);

    /**
     * Every form field of the paper submission comes from the caller's map; this interface has no
     * fixed str and id overload.
     */
    @FormUrlEncoded
    @POST("/user/exam/submitExamPaper")
    Observable<HttpResult<String>> submitExamPaper(@FieldMap Map<String, String> params);

    /**
     * A separate path from submitExamPaper; it also takes every form field from the map.
     */
    @FormUrlEncoded
    @POST("/user/exam/submitExam")
    Observable<HttpResult<String>> submitExam(@FieldMap Map<String, String> params);

    /** 获取考试成绩详情 */
    @GET("/user/exam/getResultsDetails")
    Observable<HttpResult<ExamComplete>> getExamResult(@QueryMap Map<String, String> params);

    /** 获取考试成绩 */
    @GET("/user/exam/getExamScorePageInfo")
    Observable<HttpResult<ListResult<ExamPaper>>> getExamResultList(@QueryMap Map<String, String> params);

    /** 查看训练营考试资格 */
    @GET("/user/exam/getExamBySeminarId")
    Observable<HttpResult<String>> checkAssessment(@Query("seminarId") int id);

    /**
     * Survey lookup with all query keys supplied by the map and the payload typed as String.
     */
    @GET("/user/seminar/surveySearch")
    Observable<HttpResult<String>> surveySearch(@QueryMap Map<String, String> params);


    /** ---------------------------------我的考试接口 ---------------------------------*/

    @GET("/user/exam/getByExamUserId")
    Observable<HttpResult<List<ExamQuestion>>> getExamReview(@QueryMap Map<String, String> params);

    /**
     * Practice exam page; the caller's query map alone decides which page and filter are
     * requested.
     */
    @GET("/user/exam/getPracticeTestsPage")
    Observable<HttpResult<ListResult<ExamPaper>>> getPracticeList(@QueryMap Map<String, String> params);

    /** 获取错题*/
    @GET("/user/exam/getWrongQuestionList")
    Observable<HttpResult<List<ExamQuestion>>> getWrongQuestionList(@Query("id") int id);
    /** -----------------------------------course接口---------------------------------*/
    /** 获取在线课程列表 */

    @GET("/user/course/getCoursePage")
    Observable<HttpResult<ListResult<Course>>> getOnlineCourseList(@QueryMap Map<String, String> params);

    /** 获取课程详情 */
    @GET("/user/course/getCourseDetail")
    Observable<HttpResult<Course>> getCourseDetail(@Query("courseId") int courseId);

    /** 开始学习*/
    @FormUrlEncoded
    @POST("/user/course/startCourseWare")
    Observable<HttpResult<EmptyResult>> startCourseWare(@Field("courseWareId") int courseWareId);

    /** 获取课程选修*/
    @FormUrlEncoded
    @POST("/user/course/courseApply")
    Observable<HttpResult<EmptyResult>> courseApply(@Field("courseId") int courseId);

    /** 更新课件学习记录 */
    @FormUrlEncoded
    @POST("/user/course/updateCourseWareUser")
    Observable<HttpResult<EmptyResult>> updateCourseWareProgress(@Field("courseWareId") int courseId,
                                                                 @Field("studyDuration") int studyDuration);

    /** 更新课件学习记录 */
    @FormUrlEncoded
    @POST("/user/course/updateCourseUserAuto")
    Observable<HttpResult<EmptyResult>> updateCourseWareProgress(@FieldMap Map<String, String> params);

    /** 获取课程笔记列表*/
    @GET("/user/course/getCourseUserNotes")
    Observable<HttpResult<List<CourseNote>>> getCourseNotes(@Query("courseId") int courseId);

    /** 提交课程笔记*/
    @FormUrlEncoded
    @POST("/user/course/addOnlineCourseUserNote")
    Observable<HttpResult<EmptyResult>> submitCourseNote(@FieldMap Map<String, String> params);

    /** 更新课程笔记*/
    @FormUrlEncoded
    @POST("/user/course/updateOnlineCourseUserNote")
    Observable<HttpResult<EmptyResult>> updateCourseNote(@FieldMap Map<String, String> params);

    /** 获取课程问题集合*/
    @GET("/user/course/getCourseUserProblems")
    Observable<HttpResult<List<CourseProblem>>> getCourseProblems(@Query("courseId") int courseId);

    /** 提交课程问题*/
    @FormUrlEncoded
    @POST("/user/course/addOnlineCourseUserNote")
    Observable<HttpResult<EmptyResult>> submitCourseProblem(@FieldMap Map<String, String> params);

    /** 更新课程问题*/
    @FormUrlEncoded
    @POST("/user/course/updateOnlineCourseUserNote")
    Observable<HttpResult<EmptyResult>> updateCourseProblem(@FieldMap Map<String, String> params);

    /** 自定义下载 */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /** 获取我的积分的event count */
    @GET("/user/home/getUserEventCount")
    Observable<HttpResult<UserEventCount>> getUserEventCount();
    /** 获取用户排名 */
    @GET("/user/message/userRanking")
    Observable<HttpResult<List<UserRank>>> getUserRank();

    /** 获取我的课程*/
    @GET("/user/course/getPage")
    Observable<HttpResult<ListResult<Course>>> getMineCourse(@QueryMap Map<String, String> params);

}
