/*
 * Shared app-wide settings: date patterns, message and list type codes, group and upload limits,
 * server addresses, login key names, cache and file directories, and a few mutable static fields
 * that act as global state. Most members are compile-time constants. The directory paths, the
 * shared formatter and the city list are built when the class first initializes. That moment
 * therefore needs the app instance and the external storage root to be reachable.
 */
package com.belriria.jincaozhongyi.config;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.belriria.jincaozhongyi.bean.app_ret.AppAreaResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Constant {
	
	public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";
	public static final String DATE_PATTERN_2 = "yyyy年MM月dd日 HH:mm";
    public static final String DATE_PATTERN_3 = "yyyy年MM月dd日";
    public static final String DATE_PATTERN_4 = "yyyy-MM-dd ";
    public static final String DATE_PATTERN_5 = "yyyy-MM-dd HH:mm:ss.SSS z";
    public static final String DATE_PATTERN_6 = "yyyy-MM-dd HH:mm:ss";
    
    public static final int SDK_APPID = 0;
    
    public static final int MESS_SYSTEM = 1001;
    public static final int MESS_PERSONAL = 1002;
    
    public static final int INFO_SHOP = 1003;
    public static final int INFO_BENCAO = 1004;
    public static final int INFO_NETWORK = 1005;
    
    public static final int MY_ORDER_TYPE1 = 1006;
    public static final int MY_ORDER_TYPE2 = 1007;
    public static final int MY_ORDER_TYPE3 = 1008;
    
    public static final String TYPE_PRIVATE_GROUP = "Private";
    public static final String TYPE_PUBLIC_GROUP = "Public";
    public static final String TYPE_CHAT_ROOM = "ChatRoom";
    
    public static final int HAVE_SENSITIVE_WORD = 80001;
    
    public static final String IS_NEW_MESS = "is_new_mess";
    
    public static final String NOTIFICATIONFLAG = "notification_flag";
    
    public static final int MAX_USER_NICK_NAME = 64;                                        // 群成员名片最大长度
    public static final int MAX_GROUP_NAME_LENGTH = 30;                                     // 群组名称最大长度
    public static final int MAX_GROUP_INTRODUCE_LENGTH = 120;                               // 群组简介最大长度
    public static final int MAX_GROUP_MEMBER_NUM = 2000; 									// 群成员最大个数
    public static final int MAX_TEXT_MSG_LENGTH = 1024;										// 群组文本消息最大长度
    /**
     * 28 × 1024 × 1024 = 29,360,128 bytes, which is 28 MiB, well inside the int range.
     */
    public static final int MAX_SEND_FILE_LEN = 1024*1024*28;//最大发送文件长度，单位为B
    
    public static final String ALIPAY_CALLURL="http://api.pay.example/pay/app_alipay_notify_url.aspx";
    
    /* 路径 */
   public static final String PATH = "http://203.0.113.10/jincaozhongyi/";
   /**
    * This address, PATH above and DOWNLOAD_PATH, IMG_PATH, APIPATH and API_IP below all repeat one
    * host literal, so moving servers means editing each. PATH and APIPATH end in a slash for
    * appending relative paths, but IMG_PATH does not, so anything joined to it needs its own
    * leading slash.
    */
   public static final String UPLOAD_IMG_URL = "http://203.0.113.10/upload/member/uploadImg.do";
   public static final String DOWNLOAD_PATH = "http://203.0.113.10/jincaozhongyi/fileupload/jingcaozhongyi.apk";
   public static final String IMG_PATH = "http://203.0.113.10/upload";
    
    /* api */
    public static final String APIPATH = "http://203.0.113.10/jincaozhongyi/api/";
    
    public static final String API_IP = "http://203.0.113.10";
    
    /* 首次启动   */
    public static final String ISFIRSTSTART = "isFirstStart";

    
    /***********     member 登录后数据 固定字*******************/
    public static final String MEMBER_SRC_ANDROID = "ANDROID";
    public static final String MEMBERNO="memberNo";
    public static final String DOCTORNO="doctorNo";
    public static final String MEMBER_LOGIN_LAST_DATE_KEY ="login_last_date";
    public static final String MEMBER_LOGIN_PASSWORD_KEY ="login_password";
    public static final String MEMBER_LOGIN_MOBILENO_KEY ="login_mobileNo";
    public static final String MEMBER_OR_DOCTOR_LOGIN="member_or_doctor";

    /* cacheUrl */
    public static String TH_IMG_CACHE_DIR = Application.getInstance().getFilesDir().getAbsolutePath() + "/TH_IMG/";
    /**
     * This field and the one above are built during class initialization by calling getFilesDir()
     * on Application.getInstance(), so that instance must exist when Constant first loads. Javac
     * inlines compile-time constants such as APIPATH, so reading them does not load the class.
     * Touching any other field, such as DATESDF, CITYLIST or these directories, runs all the
     * static initializers at once.
     */
    public static String ORG_IMG_CACHE_DIR = Application.getInstance().getFilesDir().getAbsolutePath() + "/ORG_IMG/";

    public static boolean showZoonImageFalg=true;//查看大图时是否进行过双击刷新操作
    
    public static String WEIXINMESS="";
    public static int WEIXINERRCODE=999;
    
    public static final String SYSTEM_FIONT_SIZE = "system_font_size";
    
    /**
     * Built once at class load from the external storage root. Concatenation uses the File's path
     * text, and the trailing slash lets a file name be appended directly.
     */
    public static String FILE_DIR = Environment.getExternalStorageDirectory()+ "/tencent/IMSDK_DEMO/FILE/";
    public static String IMAG_DIR = Environment.getExternalStorageDirectory()+ "/tencent/IMSDK_DEMO/IMG/";
    public static String VEDIO_DIR = Environment.getExternalStorageDirectory()+ "/tencent/IMSDK_DEMO/VEDIO/";
    public static final String UPDATATIME="update_time";
    public static final String UPDATATIMEPRICE="price_update_time";
    
    /**
     * One shared formatter using the same pattern as DATE_PATTERN. SimpleDateFormat keeps internal
     * state and is not thread-safe, so concurrent callers need their own instance or outside
     * locking.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATESDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static final int limit=10;
    
    /*最短录音时间*/
    public final static int MIN_VOICE_RECORD_TIME = 1000; //最短语音录制时间，单位: ms
    public static final int SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN = 6011;//对方没有登录，没有获取对方的key,发送消息失败.
    public static final int TEXT_MSG_FAILED_FOR_TOO_LOGNG = 85;//消息内容太长了，发送失败
    
    public static final int ACCOUNT_TYPE = 0;
    
    public static final String SELECTAREA = "SELECTAREA";
    public static final String SELECTAREANO = "SELECTAREANO";
    
    public static final String[] CITYS = {"北京", "上海", "广州", "深圳", "南昌"};
    /**
     * Starts empty and is shared by every reader of Constant. It is not final, so both its
     * contents and the list reference itself can be replaced.
     */
    public static List<AppAreaResponse> CITYLIST = new ArrayList<>();
}
