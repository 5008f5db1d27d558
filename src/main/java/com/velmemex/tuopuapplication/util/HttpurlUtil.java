package com.velmemex.tuopuapplication.util;

/**
 * Every endpoint is DOMAIN followed by a path, so changing DOMAIN moves all requests at once.
 * Fields of an interface are implicitly public static final. Some constants resolve to the same
 * address: KJJY_MNKS and GET_EXAMPAPER both use getExamQuestionsByType, and KJJY_GET_COURSE_INFO
 * and GE_COURSE_INFO both use getCourseDescription. Changing one of a pair's paths separates it
 * from its twin.
 */
public interface HttpurlUtil {
    //网站域名
    String DOMAIN = "https://edu-portal.example:3000/online/";
    //登录网站 链接
    String LOGIN_URL = DOMAIN + "onlineLogin";
    //注册网站 链接
    String REGISTER_URL = DOMAIN + "onlineRegister";
    //获取资讯
    String NEWS_URL = DOMAIN + "onlinegetnews";
    //提交所选班级
    String SELECT_COURSE = DOMAIN + "onlinesaveusercheckclass";
    //获取所有不需要班级考试的信息
    String GET_ALL_COURSE = DOMAIN + "onlinegetcancheckcourse";
    //获取课程评价
    String GET_COURSE_PINGJIA = DOMAIN + "onlinegetcourselogbycid";
    //获取已选课程
    String GET_SELECTED_COURSE = DOMAIN + "getAllSelectedCourse";
    //获取试听课程
    String LISTEN_COURSE = DOMAIN + "getAuditionCourse";
    //获取uid(提交所选班级弹窗)
    String GET_USERID = DOMAIN + "getUserId";
    //开卷简历 之获取年份
    String KJJY_GET_YEAR = DOMAIN + "getCeduYear";
    //开卷简历 之获取课程信息
    String KJJY_GET_COURSE_INFO = DOMAIN + "getCourseDescription";
    //开卷简历 之获取课程评价
    String KJJY_GET_COURSE_PINGJIA = DOMAIN + "getCourseEvaluate";
    //开卷简历 之获取课程资料
    String KJJY_GET_COURSE_WARE = DOMAIN + "getCourseWareByCourseId";
    //开卷简历 提交所选课程
    String KJJY_SUBMIT = DOMAIN + "submitSelectedCourse";
    //开卷简历 之获取所有可选课程
    String KJJY_GET_ALL_COURSE = DOMAIN + "getAllAvailableCourse";
    //开卷简历 听课页面 之获取试听视频
    String KJJY_LISTEN_SHITING = DOMAIN + "getAuditionVideo";
    //开卷简历 听课页面 之获取试练题库
    String KJJY_LISTEN_SHILIAN = DOMAIN + "getTryLearnQuestions";
    //开卷简历 模拟考试 之获取模拟考试题目
    String KJJY_MNKS = DOMAIN + "getExamQuestionsByType";
    //开卷简历 模拟考试 之提交模拟考试结果
    String KJJY_MNKS_SUBMIT = DOMAIN + "submitTestResult";
    //开卷简历 之资讯
    String KJJY_NEWS = DOMAIN + "getNews";
    //获取历史错题
    String LISHI_MISTAKE = DOMAIN + "getErrorQuestionHistory";
    //获取考试状态
    String GET_EXAMSTATE = DOMAIN + "getExamState";
    //获取模拟考试题目
    String GET_EXAMPAPER = DOMAIN + "getExamQuestionsByType";
    //获取历史考试信息
    String HISTORY_TEST = DOMAIN + "getHisExamInfo";
    //获取历史考试回放
    String HISTORY_REWINDING = DOMAIN + "getHisExamRepeat";
    //	获取我的课件
    String GET_COURSE_WARE = DOMAIN + "getMyCourseWareByCourseId";
    //	提交个人资料
    String SUBMIT_USER_INFO = DOMAIN + "updatePersonInfo";
    //	提交新密码
    String SUBMIT_NEW_PASSWORD = DOMAIN + "updatePassword";
    //	视频提交
    String VIDEO_SUBMIT = DOMAIN + "saveWareLearnTime";
    //获取错题记录
    String GET_WRONG_QWESTIONS = DOMAIN + "getWrongQuestions";
    //获取错题记录详细
    String GET_WRONG_QWESTIONS_DETAIL = DOMAIN + "getWrongQuestionsDetail";
    //删除错题记录详细
    String DEL_WRONG_QWESTION = DOMAIN + "deleteWrongQuestion";
    //清空错题记录详细
    String DELETE_ALL_WRONG_COLLECT_QWESTIONS = DOMAIN + "deleteAllWrongCollectQuestions";
    //用户注册账号
    String USER_REGISTER = DOMAIN + "userRegister";
    //获取预览信息
    String GE_COURSE_INFO = DOMAIN + "getCourseDescription";
}
