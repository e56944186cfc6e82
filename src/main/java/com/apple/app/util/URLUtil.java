package com.apple.app.util;

/**
 * 服务器地址：BASE_URL 取系统属性 funxue.server，每个接口 = BASE_URL + "/" + 常量名小写（去掉 _URL）
 */
public class URLUtil {
    public static final String BASE_URL = System.getProperty("funxue.server", "http://127.0.0.1:8080");

    public static final String APPLY_JOIN_CLASS_URL = BASE_URL + "/apply_join_class";
    public static final String BONUSES_URL = BASE_URL + "/bonuses";
    public static final String CAROUSEL_URL = BASE_URL + "/carousel";
    public static final String CHANGE_MOBILE_URL = BASE_URL + "/change_mobile";
    public static final String CHECK_V_CODE_URL = BASE_URL + "/check_v_code";
    public static final String CLASSROOM_BOOKS_URL = BASE_URL + "/classroom_books";
    public static final String CLASSROOM_UNITS_URL = BASE_URL + "/classroom_units";
    public static final String COIN_RANKING_URL = BASE_URL + "/coin_ranking";
    public static final String COIN_RULE_LIST_URL = BASE_URL + "/coin_rule_list";
    public static final String COIN_UP_RANKING_URL = BASE_URL + "/coin_up_ranking";
    public static final String EDIT_STUDENT_INFO_URL = BASE_URL + "/edit_student_info";
    public static final String EXAM_FINISH_URL = BASE_URL + "/exam_finish";
    public static final String EXAM_INFO_URL = BASE_URL + "/exam_info";
    public static final String EXAM_TOPICS_LIST_URL = BASE_URL + "/exam_topics_list";
    public static final String FEEDBACK_URL = BASE_URL + "/feedback";
    public static final String FIND_TEACHER_URL = BASE_URL + "/find_teacher";
    public static final String FOOTPRINT_URL = BASE_URL + "/footprint";
    public static final String FORGET_PWD_URL = BASE_URL + "/forget_pwd";
    public static final String GRADE_DETAILS_URL = BASE_URL + "/grade_details";
    public static final String GRADE_REPORT_URL = BASE_URL + "/grade_report";
    public static final String GRADE_URL = BASE_URL + "/grade";
    public static final String HOMEWORK_FINISH_URL = BASE_URL + "/homework_finish";
    public static final String HOMEWORK_INFO_URL = BASE_URL + "/homework_info";
    public static final String HOMEWORK_TOPICS_LIST_URL = BASE_URL + "/homework_topics_list";
    public static final String LATEST_VERSION_URL = BASE_URL + "/latest_version";
    public static final String LOGIN_URL = BASE_URL + "/login";
    public static final String MAKE_HOMEWORK_LIST_URL = BASE_URL + "/make_homework_list";
    public static final String MY_COIN_LIST_URL = BASE_URL + "/my_coin_list";
    public static final String MY_TEACHER_LIST_URL = BASE_URL + "/my_teacher_list";
    public static final String POST_EXAM_MEDIA_URL = BASE_URL + "/post_exam_media";
    public static final String POST_EXAM_URL = BASE_URL + "/post_exam";
    public static final String POST_HOMEWORK_URL = BASE_URL + "/post_homework";
    public static final String POST_MEDIA_URL = BASE_URL + "/post_media";
    public static final String POST_STUDY_HOMEWORK_URL = BASE_URL + "/post_study_homework";
    public static final String POST_STUDY_MEDIA_URL = BASE_URL + "/post_study_media";
    public static final String PUSH_RECORDS_URL = BASE_URL + "/push_records";
    public static final String READ_VOICE_URL = BASE_URL + "/read_voice";
    public static final String REGISTER_URL = BASE_URL + "/register";
    public static final String SCORE_DETAIL_URL = BASE_URL + "/score_detail";
    public static final String SEND_V_CODE_URL = BASE_URL + "/send_v_code";
    public static final String STUDENT_INFO_URL = BASE_URL + "/student_info";
    public static final String STUDY_HOMEWORK_FINISH_URL = BASE_URL + "/study_homework_finish";
    public static final String STUDY_HOMEWORK_LIST_URL = BASE_URL + "/study_homework_list";
    public static final String UPDATE_PWD_URL = BASE_URL + "/update_pwd";
}
