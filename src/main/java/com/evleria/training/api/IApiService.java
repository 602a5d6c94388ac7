/*
 * Declares the Retrofit endpoints the app calls, one abstract method per HTTP request, which
 * Retrofit turns into a working implementation at runtime. Every path here has no leading slash,
 * so Retrofit appends it to the path of the base URL rather than to the host root. Most methods
 * return an RxJava Observable, which sends its request only when something subscribes to it;
 * login2 instead returns a Call that the caller executes or enqueues. GET methods put their @Query
 * and @QueryMap values in the query string, and @FormUrlEncoded POSTs send @Field and @FieldMap
 * values as a form body. Several paths are reached through more than one method that differs only
 * in parameters or declared result type.
 */
package com.evleria.training.api;

import com.evleria.training.bean.CategoryMenu;
import com.evleria.training.bean.ComposeResult;
import com.evleria.training.bean.Course;
import com.evleria.training.bean.CourseNote;
import com.evleria.training.bean.CourseProblem;
import com.evleria.training.bean.DailyExam;
import com.evleria.training.bean.EmptyResult;
import com.evleria.training.bean.ExamComplete;
import com.evleria.training.bean.ExamIdResult;
import com.evleria.training.bean.ExamPaper;
import com.evleria.training.bean.ExamPlan;
import com.evleria.training.bean.ExamQuestion;
import com.evleria.training.bean.ExamQuestionDetail;
import com.evleria.training.bean.ExamQuestionResult;
import com.evleria.training.bean.HomeEntity;
import com.evleria.training.bean.Library;
import com.evleria.training.bean.ListResult;
import com.evleria.training.bean.QualityUserInfoBean;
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
 * Retrofit parses each method once from its annotations, so a change to a path or parameter
 * annotation here changes the wire request directly. Paths resolve under the base URL's path: with
 * a base path of /api/, getHomeData requests /api/user/home/getHomeVO.
 */
public interface IApiService {

    /** 登录 */
    @FormUrlEncoded
    @POST("loginAuthenticate")
    Observable<HttpResult<User>> login(@Field("username") String username,
                                       @Field("password") String password);

    /**
     * Sends the same form request as login but returns a retrofit2 Call, which can run
     * synchronously on the calling thread or be enqueued. A Call instance runs only once, so a
     * retry needs clone().
     */
    @FormUrlEncoded
    @POST("loginAuthenticate")
    Call<HttpResult<User>> login2(@Field("username") String username,
                                  @Field("password") String password);
    ;

    /**
     * Takes no parameters and goes to evleria/training/check under the base URL path, with the
     * HttpResult payload typed as String.
     */
    @GET("evleria/training/check")
    Observable<HttpResult<String>> checkback();

    /** 上传头像 */
    @Multipart
    @POST("files/upload")
    Observable<UploadResult> uploadImage(@Part MultipartBody.Part file);

    /** 获取我的考题 个人中心考题*/
    @GET("user/exam/getPage")
    Observable<HttpResult<ListResult<ExamPaper>>> getExamRecord(@QueryMap Map<String, String> params);

    /** 获取我的考试结果 */
    @GET("user/exam/getResultsDetails")
    Observable<HttpResult<ExamComplete>> getExamResult(@QueryMap Map<String, String> params);

    /** 重置密码 */
    @FormUrlEncoded
    @POST("user/message/editPassword")
    Observable<HttpResult<String>> resetPassword(@FieldMap Map<String, String> params);

    /** 更新用户信息 */
    @FormUrlEncoded
    @POST("user/message/edit")
    Observable<HttpResult<EmptyResult>> updateUser(@FieldMap Map<String, String> params);

    /** 意见反馈 */
    @FormUrlEncoded
    @POST("user/message/add")
    Observable<HttpResult<String>> feedback(@FieldMap Map<String, String> params);

    /** 移动端推广库 */
    @GET("user/library/getPage")
    Observable<HttpResult<ListResult<Library>>> getLibrary(@QueryMap Map<String, String> params);

    /** 推广库详情 */
    @GET("user/library/getLibraryDetail")
    Observable<HttpResult<ListResult<Library>>> getLibraryDetail(@QueryMap Map<String, String> params);


    /** 更新推广库推广次数 */
    @FormUrlEncoded
    @POST("user/library/updateAdd")
    Observable<HttpResult<String>> updateLibraryViewNumber(@Field("id") int id);

    /** 移动端推广库 通用部分分类不传为查询全部 */
    @GET("user/select/getLibraryCommonCategoryList")
    Observable<HttpResult<List<CategoryMenu>>> getLibraryCommonCategory();

    /** 移动端推广库 专属部分分类不传为查询全部*/
    @GET("user/select/getLibrarySpecialCategoryList")
    Observable<HttpResult<List<CategoryMenu>>> getLibrarySpecialCategory();

    /** 获取首页 vo*/
    @GET("user/home/getHomeVO")
    Observable<HttpResult<HomeEntity>> getHomeData();

    /** 获取职务列表用于自定义部门*/
    @GET("user/select/getJobList")
    Observable<HttpResult<List<CategoryMenu>>> getJobCategory();

    /** 获取用户详情*/
    @GET("user/message/info")
    Observable<HttpResult<User>> getUserDetail();

    /** 获取用户考证详情*/
    @GET("user/certificate/info")
    Observable<HttpResult<User>> getUserCertificate(@QueryMap Map<String, String> params);

    /** 获取用户积分*/
    @GET("user/message/userScore")
    Observable<HttpResult<ListResult<UserCreditHour>>> getCreditHours(@QueryMap Map<String, String> params);

    /** 获取用户证书列表*/
    @GET("user/message/certificateList")
    Observable<HttpResult<ListResult<UserCertificate>>> getCertificateList();

    /**
     * Sends exactly the same GET as getCertificateList, with no parameters, so either method gives
     * the caller the same response; only the name differs.
     */
    @GET("user/message/certificateList")
    Observable<HttpResult<ListResult<UserCertificate>>> getUserCertificates();

    /** 获取证书详情*/
    @GET("user/message/certificate")
    Observable<HttpResult<ComposeResult>> getCertificateDetail(@Query("id") int id);

    /**
     * Overload on the same path as the int version. Here every map entry becomes a query
     * parameter, so the caller must put the id key in the map. Retrofit rejects a null key or null
     * value in the map with IllegalArgumentException when the call is built.
     */
    @GET("user/message/certificate")
    Observable<HttpResult<ComposeResult>> getCertificateDetail(@QueryMap Map<String, String> params);


    /** 获取训练营列表*/
    @GET("user/seminar/page")
    Observable<HttpResult<ListResult<TrainClass>>> getSeminarList(@QueryMap Map<String, String> params);

    /** 获取课程分类*/
    @GET("user/select/getOnlineCommonCategory")
    Observable<HttpResult<List<CategoryMenu>>> getCourseCommonCategory();

    /**
     * Pairs with getCourseCommonCategory: the common and special course categories come from two
     * separate endpoints that share the CategoryMenu list shape.
     */
    @GET("user/select/getOnlineSpecialCategory")
    Observable<HttpResult<List<CategoryMenu>>> getCourseSpecialCategory();

    /**
     * Takes no filter, so the training category list arrives as one HttpResult emission holding
     * whatever the server returns.
     */
    @GET("user/select/getTrainingCategoryList")
    Observable<HttpResult<List<CategoryMenu>>> getTrainingCategory();
    /** -----------------------------------考试练习接口 ---------------------------------*/
    /** 获取考试分类*/
    @GET("user/select/getExamCommonCategory")
    Observable<HttpResult<List<CategoryMenu>>> getExamCommonCategory();

    /**
     * Special-category counterpart of getExamCommonCategory; both parse into List<CategoryMenu>.
     */
    @GET("user/select/getExamSpecialCategory")
    Observable<HttpResult<List<CategoryMenu>>> getExamSpecialCategory();


    /** 获取考试 */

    @GET("user/exam/getExamByPaperId")
    Observable<HttpResult<ExamIdResult>> getExamUserId(@QueryMap Map<String, String> params);


    /** 获取试卷题目 */

    @GET("user/exam/getPaperQuestionList")
    Observable<HttpResult<List<ExamQuestion>>> getExamQuestions(@QueryMap Map<String, String> params);


    /** 进入考试 */

    @GET("user/exam/getUserExamInfo")
    Observable<HttpResult<ExamPlan>> getExamPlan(@Query("examUserId") int id);

    /** 提交答案 */
    @FormUrlEncoded
    @POST("user/exam/submitExamAnswer")
    Observable<HttpResult<String>> submitQuestion(@Field("str") String answers);


    /**
     * Same POST path as the single-field overload above. That overload sends one form field named
     * str, while this one sends each map entry as its own form field, so the keys the server
     * receives depend on which overload the caller picks.
     */
    @FormUrlEncoded
    @POST("user/exam/submitExamAnswer")
    Observable<HttpResult<String>> submitQuestion(@FieldMap Map<String, String> params);
    /** 提交试卷 rule answer*/
    @FormUrlEncoded
    @POST("user/exam/submitExamPaper")
    Observable<HttpResult<String>> submitExamPaper(@Field("str") String answers, @Field("id") String id);
    /**
     * Map form of submitExamPaper. The two-argument overload sends only str and id; this one sends
     * whatever keys the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("user/exam/submitExamPaper")
    Observable<HttpResult<String>> submitExamPaper(@FieldMap Map<String, String> params);

    /** 提交试卷 rule answer*/
    @FormUrlEncoded
    @POST("user/exam/submitExam")
    Observable<HttpResult<String>> submitExam(@FieldMap Map<String, String> params);

    /** 获取考试题目 */

    @GET("user/exam/getExamRecordQuestions")
    Observable<HttpResult<ExamQuestionDetail>> loadExamQuestions(@QueryMap Map<String, String> params);

    /**
     * Query keys for the daily exam come wholly from the caller's map. getDailyExamQuestions below
     * returns questions in the same ExamQuestionDetail shape that loadExamQuestions uses.
     */
    @GET("user/exam/getDailyExam")
    Observable<HttpResult<DailyExam>> getDailyExam(@QueryMap Map<String, String> params);

    /**
     * Parses into ExamQuestionDetail, so screens that render loadExamQuestions results can take
     * this response too.
     */
    @GET("user/exam/getDailyExamQuestions")
    Observable<HttpResult<ExamQuestionDetail>> getDailyExamQuestions(@QueryMap Map<String, String> params);

    /**
     * Sends GET surveySearch with a single id query parameter and parses the result as
     * ExamQuestionDetail. surveySearch below hits the same path but declares a String payload, so
     * the converter reads this endpoint into a different type depending on which method is called.
     */
    @GET("user/seminar/surveySearch")
    Observable<HttpResult<ExamQuestionDetail>> checkAssessment(@Query("id") int id);

    /**
     * Sends the survey answers as arbitrary form fields; submitSurveyCommitObject posts to the
     * same path with only a str field.
     */
    @FormUrlEncoded
    @POST("user/seminar/surveyCommit")
    Observable<HttpResult<String>> submitSurveyCommit(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/seminar/surveyCommit")
    Observable<HttpResult<String>> submitSurveyCommitObject(@Field("str") String answers);


    /**
     * Same endpoint as checkAssessment, but every query key comes from the map and the payload is
     * typed as String.
     */
    @GET("user/seminar/surveySearch")
    Observable<HttpResult<String>> surveySearch(@QueryMap Map<String, String> params);

    /** 查询用户详情（行测评）*/
    @GET("user/home/getQualityUserInfo")
    Observable<HttpResult<QualityUserInfoBean>> getQualityUserInfo();

    /** 提交错题答案*/
    @FormUrlEncoded
    @POST("user/exam/submitExamErrorAnswer")
    Observable<HttpResult<String>> submitWrongQuestion(@FieldMap Map<String, String> params);

    /** ---------------------------------我的考试接口--------------------------------*/
    @GET("user/exam/getByExamUserId")
    Observable<HttpResult<List<ExamQuestion>>> getExamReview(@QueryMap Map<String, String> params);

    /**
     * This method and getExamPractice below send identical requests to getPracticeTestsPage; the
     * page returned depends entirely on the supplied query map.
     */
    @GET("user/exam/getPracticeTestsPage")
    Observable<HttpResult<ListResult<ExamPaper>>> getPracticeList(@QueryMap Map<String, String> params);

    /**
     * Same path, parameters and result type as getPracticeList.
     */
    @GET("user/exam/getPracticeTestsPage")
    Observable<HttpResult<ListResult<ExamPaper>>> getExamPractice(@QueryMap Map<String, String> params);

    /** -----------------------------------我的错题考试接口 ---------------------------------*/
    /** 获取错题试卷*/
    @GET("user/exam/getErrorExamPage")
    Observable<HttpResult<ListResult<ExamPaper>>> getExamErrorQuestion(@QueryMap Map<String, String> params);

    /** 获取错题*/
    @GET("user/exam/getErrorQuestionList")
    Observable<HttpResult<List<ExamQuestion>>> getWrongQuestionList(@QueryMap Map<String, String> params);

    /**
     * Issues the same request as getWrongQuestionList; only the method name differs.
     */
    @GET("user/exam/getErrorQuestionList")
    Observable<HttpResult<List<ExamQuestion>>> getWrongQuestionReview(@QueryMap Map<String, String> params);

    /** --------------------------------考试成绩接口----------------------------------*/
    @GET("user/exam/getExamScorePageInfo")
    Observable<HttpResult<ListResult<ExamPaper>>> getExamScoreList(@QueryMap Map<String, String> params);

    /** 获取考试答案 */
    @GET("user/exam/getExamUserAnswerInfo")
    Observable<HttpResult<ExamQuestionResult>> getExamQuestionsAnswer(@QueryMap Map<String, String> params);;

    /** -----------------------------------课程接口---------------------------------*/
    /** 获取课程列表 */
    @GET("user/course/getCoursePage")
    Observable<HttpResult<ListResult<Course>>> getOnlineCourseList(@QueryMap Map<String, String> params);

    /** 获取课程详情 */
    @GET("user/course/getCourseDetail")
    Observable<HttpResult<Course>> getCourseDetail(@Query("courseId") int courseId);

    /** 开始学习 */
    @FormUrlEncoded
    @POST("user/course/startCourseWare")
    Observable<HttpResult<EmptyResult>> startCourseWare(@Field("courseWareId") int courseWareId);

    /** 获取课程选修 */
    @FormUrlEncoded
    @POST("user/course/courseApply")
    Observable<HttpResult<EmptyResult>> courseApply(@Field("courseId") int courseId);

    /** 更新课件学习记录 */
    @FormUrlEncoded
    @POST("user/course/updateCourseWareUser")
    Observable<HttpResult<EmptyResult>> updateCourseWareProgress(@Field("courseWareId") int courseId,
                                                                 @Field("studyDuration") int studyDuration);
    /** 更新课件学习记录 */
    @FormUrlEncoded
    @POST("user/course/updateCourseUserAuto")
    Observable<HttpResult<EmptyResult>> updateCourseWareProgress(@FieldMap Map<String, String> params);


    /*课程详情*/
    /** 获取课程笔记列表*/
    @GET("user/course/getCourseUserNotes")
    Observable<HttpResult<List<CourseNote>>> getCourseNotes(@Query("courseId") int courseId);

    /** 提交课程笔记*/
    @FormUrlEncoded
    @POST("user/course/addOnlineCourseUserNote")
    Observable<HttpResult<EmptyResult>> submitCourseNote(@FieldMap Map<String, String> params);

    /** 更新课程笔记*/
    @FormUrlEncoded
    @POST("user/course/updateOnlineCourseUserNote")
    Observable<HttpResult<EmptyResult>> updateCourseNote(@FieldMap Map<String, String> params);

    /** 获取课程问题集合*/
    @GET("user/course/getCourseUserProblems")
    Observable<HttpResult<List<CourseProblem>>> getCourseProblems(@Query("courseId") int courseId);

    /** 提交课程问题*/
    @FormUrlEncoded
    @POST("user/course/addOnlineCourseUserNote")
    Observable<HttpResult<EmptyResult>> submitCourseProblem(@FieldMap Map<String, String> params);

    /** 跟新课程问题*/
    @FormUrlEncoded
    @POST("user/course/updateOnlineCourseUserNote")
    Observable<HttpResult<EmptyResult>> updateCourseProblem(@FieldMap Map<String, String> params);

    /** 自定义下载 */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /** 获取我的积分的event count */
    @GET("user/home/getUserEventCount")
    Observable<HttpResult<UserEventCount>> getUserEventCount();

    /** 获取用户排名 */
    @GET("user/message/userRanking")
    Observable<HttpResult<List<UserRank>>> getUserRank();

    /** 获取我的课程*/
    @GET("user/course/getPage")
    Observable<HttpResult<ListResult<Course>>> getMineCourse(@QueryMap Map<String, String> params);
}
