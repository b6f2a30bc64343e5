/*
 * Runs a native GLES2 game and its supporting Android glue. onCreate records the current date,
 * passes the device's Android ID to native code and creates a log directory. It then posts two
 * synchronous form requests to an update endpoint and initialises ads through AdunionIns. Native
 * code calls the public ...JNI, Show... and similar methods; each builds a fresh MyHandler on the
 * main looper and posts a message code that MyHandler maps to an ad, keyboard, toast, back-dialog
 * or finish action. A version mismatch opens dialog(), whose upgrade button runs DownFileThread
 * while a second handler drives a progress dialog and finally opens the file as a package install.
 * Date fields, isPressBack and isClickCancel are static so native code can read them through
 * static getters.
 */
package cn.dradelin.tw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.freeworld.unions.JoyBannerAdPosition;
import com.surprise.pluginSdk.utils.Util_PostLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import pa.chidori.graphics.GLES2Activity;
import pa.chidori.io.Gesture;
import pa.chidori.io.KeyInput;

public class BaseProjectActivity extends GLES2Activity {
	/** 当前实例 **/
	static BaseProjectActivity _instance = null;
	/**
	 * Returns the first instance ever constructed, or null before any construction.
	 */
	public static BaseProjectActivity getInstance() {
		return _instance;
	}

	public BaseProjectActivity() {
		// Only the first constructed activity is recorded, so a later, recreated activity leaves
		// _instance pointing at the earlier object.
		if (_instance == null) {
			_instance = this;
		}
	}
	
    static {
        // Runs once at class initialisation, before any native method can be called; openal is
        // loaded ahead of base.
        System.loadLibrary("openal");
        System.loadLibrary("base");
    }
	static int Showad = 0 ;
	public String ppname = "";                                      //定义一个String型变量，记录插件目录名字
	private String PlayName = "";                                   //定义一个String型变量，记录玩家姓名
	private boolean isServiceRunning  = false ;              //定义一个布尔型变量，记录服务是否创建
	private String serviceClassName = "cn.tenone.badminton.CheckUpdate";   //根据服务类路径判断服务是否创建
	/**
	 * Cleared by onBackPressed; nothing shown here sets it to true.
	 */
	public  boolean isStartGame = false ;
	public int paycodeIndex =0;
	/**
	 * Set to 1 when the exit dialog opens and back to 0 only by its "no" button, so dismissing the
	 * dialog any other way leaves it at 1.
	 */
	static int isPressBack =0;
	private Context ctx;
    private EditText editName;
    private Activity act;
    
    protected void detectAD(){}
    protected void tectAD(){}
    
	@Override
    protected void onCreate(Bundle icicle) {

		// Reset on every create; message 3 later sets it to 1 when the name keyboard is shown.
		isClickCancel = 0 ;                                         //玩家没有取消改名
		// Calendar.MONTH is zero-based and DAY_OF_WEEK counts Sunday as 1, so a Monday in March
		// stores MonthOfYear 2 and WeekOfDay 2.
		Calendar ca = Calendar.getInstance();                       //判断日期
		Year = ca.get(Calendar.YEAR);
    	MonthOfYear = ca.get(Calendar.MONTH);
    	DayOfMonth = ca.get(Calendar.DATE);
    	WeekOfDay = ca.get(Calendar.DAY_OF_WEEK);
    	TotalDay = ca.get(Calendar.DAY_OF_YEAR);
    	System.out.println("out9999999999999999999");

    	 /*3D*/
        setContentView(R.layout.main);
        view3d = findViewById(R.id.SurfaceView01);
        // The ID reaches native code through ReturnID before super.onCreate runs.
        android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
        ReturnID(android_id);
        /*3D*/
        
		ppname = BaseProjectActivity.class.getPackage().getName();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ //如果使用扩充存储器，移动SD卡或自带存储卡
				File destDir = new File("/sdcard/GameStudio/"+ppname+"/log");
		        if (!destDir.exists()) 
		        {                
		                // The boolean result of mkdirs is ignored, so a failed creation goes
		                // unnoticed.
		                destDir.mkdirs();        
		        }
		} else {
				File destDir = new File("/GameStudio/"+ppname+"/log");
				if (!destDir.exists()) { 
				           destDir.mkdirs(); 
				}
		}
		
		// Every message-posting method below replaces this handler with a new one on the same main
		// looper.
		mHandler = new MyHandler(Looper.getMainLooper());

        // The field is looked up from R.layout.main, which was set above, and is later handed to
        // KeyboardUtil and toggled by setEditNameVISIBLE and setEditNameGONE.
        editName = findViewById(R.id.editName);
        ctx = this;
        act = this;
        
		try {
			// Only checks that the class can be loaded; if it cannot, the stack trace is printed
			// and creation continues.
			getClassLoader().loadClass("pa.io.APKFileHelper");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
        super.onCreate(icicle);
        System.out.println("out88888888888888888");
        
        context = this;
        // The returned path ends in a separator, so down_file and openFile append the bare file
        // name to it.
        downLoadPath = setMkdir(this);
        // Both requests block here, each limited by 5000 ms connect and socket timeouts, before
        // ads are initialised.
        isFirstInOneDay();
        connectionService();
        
        AdunionIns.GetInstance(this).InitAds();
        Util_PostLog.postBaseLog(this);
    }
 
    @Override    
    public boolean dispatchTouchEvent(MotionEvent ev) {    
        // Every touch is shown to Gesture first; its result is ignored, so normal view dispatch
        // always follows.
        Gesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);    
    }
 
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A true result from KeyInput consumes the key and skips normal dispatch, including
        // onBackPressed.
        if (KeyInput.onKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);    
    }
 
    @Override
    protected void onResume() {
        super.onResume();
    }
  
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy()
    {
            super.onDestroy();
            // Ends the whole process after the normal teardown, taking native state and any
            // download thread with it.
            android.os.Process.killProcess(android.os.Process.myPid());
    }
    
	/** 主线程消息处理 **/
	public class MyHandler extends Handler {  
        /**
         * Bound to the main looper, so the UI work requested by native calls runs on the main
         * thread.
         */
        public MyHandler(Looper looper) {  
            super(looper);  
        }  
        @Override  
        public void handleMessage(Message msg) {  
            // Codes are tested by independent ifs and each value matches at most one branch. 0
            // calls tectAD, 1 calls detectAD, 2 sends the name, 3 and 4 show and hide the
            // keyboard, 5 shows a toast, 11–15 show ads, 16 opens the exit dialog and 17 finishes.
            if (msg.what == 1)
            {
            	detectAD(); 
            	
            	
            }
            if (msg.what == 0)
            	tectAD();    //动态广告
            if (msg.what == 2){
            	// Pulls the typed name from KeyboardUtil into PlayName, then passes it to native
            	// code.
            	setPlayName();
            	getPlayName(PlayName);  //获得玩家游戏人物名字
            }
				
            if (msg.what == 3) {
            	isClickCancel = 1 ;
            	// A new KeyboardUtil is built for every show or hide request, always on the same
            	// editName field.
            	KeyboardUtil keyboard = new KeyboardUtil(act, ctx, editName);  //输入玩家游戏人物名字
            	keyboard.showKeyboard();
            	System.out.println("222222222"+ PlayName );
            } 
            if (msg.what == 4){
            	KeyboardUtil keyboard = new KeyboardUtil(act, ctx, editName);  //隐藏键盘
            	keyboard.hideKeyboard();
            }
            
            if (msg.what == 5)
            	Toast.makeText(BaseProjectActivity.this.context, "Cannot connect to the network",
    					Toast.LENGTH_LONG).show();
                  
            if (msg.what == 10){
            	
            }
            
            if (msg.what == 11)
            	showGamestart();
            
            if (msg.what == 12)
            	showGamebanner();

            if (msg.what == 13)
            	showGamepause();

            if (msg.what == 14)
            	showGamegift();

            if (msg.what == 15)
            	showGamedetail();

            if (msg.what == 16)
            	onBackPressed();

            if (msg.what == 17)
            	finish();
            
        }  
    }
    /**
     * Implemented in the libraries loaded by the static block.
     */
    public native void FinishGame();
    public native void getPlayName(String str);
    public native boolean getYorN();
    public native int GetCurrentChoose();
    public native String getLevelRoundSocre();
	public native void StartGame();

    public native void ReturnID(String str);
    
    public native void ReturnLeTangShowAD();
    public native void AddGold();
    
	MyHandler mHandler;
	
	/**
	 * Does not call super, so the back key never finishes the activity directly; only the dialog's
	 * "yes" does.
	 */
	public void onBackPressed(){
		if(isStartGame == true){
			isStartGame = false;
		}
			
		isPressBack=1;	
	    new AlertDialog.Builder(this)
	     .setTitle("Are you sure you want to exit ?")
	     .setMessage("")
	     .setPositiveButton("yes",
	       new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialoginterface, int i) {
		      // finish leads to onDestroy, which kills the process.
		      finish();
	      }
	     })
	     .setNegativeButton("no",
	       new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialoginterface, int i) {
	    	  isPressBack=0;
	    	  System.out.println("out9999999999999999999");
	      }
	     }).show();
	    // These run as soon as show() returns, before the user answers the dialog.
	    showGameexit();
	    ReturnLeTangShowAD();
	}
	
	public void ShowAD(){
		// Posts code 0, which MyHandler routes to tectAD; NotShowAD posts code 1, routed to
		// detectAD.
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(0);  
		mHandler.sendMessage(m);      //动态广告
		
		
		
	}     

	public void NotShowAD(){	    
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(1);  
		mHandler.sendMessage(m);      //动态广告		
	}     
	
	/**
	 * Returns the same value as getPressBack.
	 */
	public static int initPressBack(){
		  return isPressBack;
	}
	public static int getPressBack(){
		return isPressBack;
	}
	
	public static int Year;
	public static int getYear(){
		return Year;
	}
	
	public static int MonthOfYear;	                        //判断日期
	public static int getMonth(){
		return MonthOfYear;
	}
	
	public static int DayOfMonth;
	public static int getDay(){
		return DayOfMonth;
	}
	
	public static int WeekOfDay;
	public static int getWeek(){
		return WeekOfDay;
	}
	
	public static int TotalDay ;
	public static int getTotalDay(){
		return TotalDay;
	}
	
	public static int isClickCancel;
	public static int getIisClickCancel()
	{
		return isClickCancel;
	}

	/**
	 * Holds the body of the daily request; it stays null if that request fails or returns a status
	 * other than 200.
	 */
	public static String isFirstInOneDay;
	
	public void setEditNameVISIBLE(){
		editName.setVisibility(View.VISIBLE);
	}
	public void setEditNameGONE(){
		editName.setVisibility(View.GONE);
	}
    public void SendMesToReceiveName(){
    	mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(2);  
		mHandler.sendMessage(m);      
    }
	
	
	public void ShowEditName(){
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(3);  
		mHandler.sendMessage(m);
	}
	
	public void NotShowEditName(){
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(4);  
		mHandler.sendMessage(m);
	}
	
	
	/**
	 * Stores the current KeyboardUtil name in PlayName and returns it.
	 */
	public String setPlayName(){
		PlayName = KeyboardUtil.getName();
		return PlayName;
	}
	
	public void StartOrder(){ 	
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(10);  
		mHandler.sendMessage(m); 
	}

	/**
	 * Code 5 shows the "Cannot connect to the network" toast.
	 */
	public void ShowUNLink(){
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(5);  
		mHandler.sendMessage(m); 
	}

	/**
	 * These methods post 11 (start ad), 13 (pause ad), 12 (banner), 14 (gift ad), 15 (detail ad),
	 * 16 (exit dialog) and 17 (finish) so native code can trigger UI work on the main thread.
	 */
	public void showGamestartJNI(){
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(11);  
		mHandler.sendMessage(m); 
	}

	public void showGamepauseJNI(){
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(13);  
		mHandler.sendMessage(m); 
	}

	public void showGamebannerJNI(){
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(12);  
		mHandler.sendMessage(m); 
	}

	public void showGamegiftJNI(){
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(14);  
		mHandler.sendMessage(m); 
	}

	public void showGamedetailJNI(){
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(15);  
		mHandler.sendMessage(m); 
	}

	public void ExitJNI(){
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(16);  
		mHandler.sendMessage(m); 
	}

	public void FinishGameJNI(){
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(17);  
		mHandler.sendMessage(m); 
	}

	public void StartGameJNI(){
		mHandler = new MyHandler(Looper.getMainLooper());  
		Message m = mHandler.obtainMessage(18);  
		mHandler.sendMessage(m); 
	}
     
	public void countState() {

	} 

    public void countLevel1Socre() {
	}
    public void countLevel2Socre() {
	}
    public void countLevel3Socre() {
	}
    public void countLevel4Socre( ) {
	}
    
    public void countLevel5Socre(){
	 }
    
	/**
	 * Posts the day as a yyyy-MM-dd string, the telephony device ID under the key imsi_code, and
	 * the package name as a URL-encoded form.
	 */
	private void isFirstInOneDay() { 
        String url ="http://os.example/android_push/ver_cmp.php";
        HttpPost httpRequest = new HttpPost(url);

        	// 获得包名和版本号
        	packageName = BaseProjectActivity.class.getPackage().getName();
        	PackageManager manager = this.getPackageManager();
        	try {
        		PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
        		appVersion = info.versionName;
        	} catch (PackageManager.NameNotFoundException e) {
        		e.printStackTrace();
        	}
                                            
        	Date now = new Date();

        	SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        	String nowTime = dateFormat.format(now);
        	

    		Log.e("aaaaaaa", nowTime);
    		TelephonyManager tm=(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);     
	        // getDeviceId may return null; String.valueOf then logs the text "null" instead of
	        // throwing.
	        String imei= tm.getDeviceId(); 
	        
    		Log.e("aaaaaaaaa", String.valueOf(imei));
    		packageName = BaseProjectActivity.class.getPackage().getName();                                //获得包名
            /* 添加Post参数 */
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("time",nowTime ));
            params.add(new BasicNameValuePair("imsi_code",imei ));
            params.add(new BasicNameValuePair("gameName",packageName ));

            try {
                // UrlEncodedFormEntity encodes the pairs as an application/x-www-form-urlencoded
                // body in UTF-8.
                HttpEntity httpEntity=new UrlEncodedFormEntity(params,"utf-8"); 
                httpRequest.setEntity(httpEntity);
                // A new client is created for each request and stored in the shared httpClient
                // field.
                httpClient = new DefaultHttpClient();
                httpClient.getParams().setIntParameter("http.socket.timeout", 5000);    
                httpClient.getParams().setIntParameter("http.connection.timeout", 5000);  
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                // Only a 200 status stores the body; other statuses leave isFirstInOneDay
                // unchanged.
                if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
                	 isFirstInOneDay = EntityUtils.toString(httpResponse.getEntity());  
                	 Log.e("aaaaaaaaa", isFirstInOneDay);

                }    
                

            }catch(SocketTimeoutException e){
            	e.printStackTrace();         
            }catch(ConnectTimeoutException e){
            	e.printStackTrace();
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
    		e.printStackTrace();
            }finally{
            	// Releases this client's connections whether the request succeeded or threw.
            	httpClient.getConnectionManager().shutdown();
            }
    }

	/*** 向服务器比对版本号 ***/
	private void connectionService() {
		// Posts packageName and appVersion to the same endpoint that isFirstInOneDay uses.
		String url = "http://os.example/android_push/ver_cmp.php";
		HttpPost httpRequest = new HttpPost(url);

		// 获得包名和版本号
		packageName = BaseProjectActivity.class.getPackage().getName();
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			appVersion = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("packageName", packageName));
		params.add(new BasicNameValuePair("appVersion", appVersion));

		try {
			HttpEntity httpEntity = new UrlEncodedFormEntity(params, "utf-8");
			httpRequest.setEntity(httpEntity);
			httpClient = new DefaultHttpClient();
			httpClient.getParams().setIntParameter("http.socket.timeout", 5000);
			httpClient.getParams().setIntParameter("http.connection.timeout",
					5000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is kept in result, because dialog() and its upgrade button read it
				// later.
				result = EntityUtils.toString(httpResponse.getEntity());
				// Takes characters 6 to 9. A body shorter than 10 characters throws
				// StringIndexOutOfBoundsException, which none of the catches below handle.
				String latestVersion = result.substring(6, 10);
				// Any value other than the fixed string, whether lower or higher, opens the
				// upgrade dialog.
				if (!latestVersion.equals("0791")) {
					dialog();
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	protected void dialog() {
		// Splits on a literal asterisk; for "a*b*c", index 2 ("c") becomes the message and index 1
		// ("b") the download URL, so at least three fields are needed.
		resultStrings = result.split("\\*");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(resultStrings[2]);
		// Not cancelable, so the user must pick upgrade or cancel.
		builder.setCancelable(false);
		builder.setTitle("提示");
		// 升级点击事件
		builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String s = "http://" + result.trim();
				progressDialog = new ProgressDialog(
						BaseProjectActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// With outside touches ignored, only the back key cancels the progress dialog and
				// reaches the cancel listener.
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage("请稍等......");
				progressDialog.setTitle("下载数据中");
				progressDialog.show();
				DownFileThread downFile = new DownFileThread();
				Thread downFileThread = new Thread(downFile);
				progressDialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// The download loop checks this flag after each chunk, so
								// cancelling stops the copy once the current read returns.
								isDownFile = false;								
								downFileThread.interrupt();
							}
						});
				downFileThread.start();
			}
		});

		// 取消点击事件
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Runs down_file off the main thread; any IOException posts -1, which closes the progress
	 * dialog, shows a failure toast and finishes the activity.
	 */
	public class DownFileThread implements Runnable {
		@Override
		public void run() {
			try {
				isDownFile = true;
				down_file(resultStrings[1], downLoadPath);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				sendMsg(-1);
			} catch (IOException e) {
				e.printStackTrace();
				sendMsg(-1);
			}
		}
	}

	public static boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Creates nothing; it returns the external storage root when mounted, otherwise the app cache
	 * directory, each ending in File.separator.
	 */
	public static String setMkdir(Context context) {
		String filePath = null;
		if (checkSDCard()) {
			filePath = Environment.getExternalStorageDirectory()
					+ File.separator;
		} else {
			filePath = context.getCacheDir().getAbsolutePath() + File.separator;
		}
		return filePath;
	}

	// down file
	public void down_file(String url, String path) throws IOException {
		// Keeps the last path segment; "host/dl/game.apk" gives "game.apk", while a URL ending in
		// "/" gives an empty name.
		filename = url.substring(url.lastIndexOf("/") + 1);
		Log.e("aaaaaaaaaaaaaa", filename);
		URL myURL = new URL(url);
		conn = myURL.openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.connect();
		// 数据下载
		InputStream is = conn.getInputStream();
		fileSize = conn.getContentLength();
		// 检查文件大小
		if (fileSize <= 0)
			throw new IOException("无法获知文件大小 ");
		if (is == null)
			throw new RuntimeException("stream is null");

		// Creates or overwrites the target file under downLoadPath.
		FileOutputStream fos = new FileOutputStream(path + filename);
		byte buf[] = new byte[1024];

		// Message 0 sets the progress maximum; each chunk of up to 1024 bytes then posts 1, so a
		// 10,000-byte file sends at least 10 progress updates.
		downLoadFileSize = 0;
		sendMsg(0);
		do {
			int numread = is.read(buf);
			if (numread == -1) {
				break;
			}
			fos.write(buf, 0, numread);
			downLoadFileSize += numread;
			sendMsg(1);
		} while (isDownFile);
		fos.close();

		// A cancelled download keeps its partial file and posts no completion message.
		if (isDownFile) {
			sendMsg(2);
		}
		try {
			is.close();
		} catch (Exception ex) {
			Log.e("tag", "error: " + ex.getMessage(), ex);
		}
	}

	// sendMsg
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		// Posts to the field handler, not to mHandler, so download codes never collide with
		// MyHandler's codes.
		handler.sendMessage(msg);
	}

	// Handler
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Checks the handler's own thread, not the download thread that was interrupted.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					// Case 0 has no break and falls into case 1, so the first message sets both
					// the maximum and a progress of 0.
					progressDialog.setMax(fileSize);
				case 1:
					progressDialog.setProgress(downLoadFileSize);
					break;
				case 2:
					progressDialog.dismiss();
					Toast.makeText(BaseProjectActivity.this, "文件下载完成",
							Toast.LENGTH_LONG).show();
					// Opens the downloaded file, then finishes the activity, which kills the
					// process in onDestroy.
					openFile(filename);
					finish();
					break;
				case -1:
					progressDialog.dismiss();
					Toast.makeText(BaseProjectActivity.this, "网络原因，下载失败！",
							Toast.LENGTH_LONG).show();
					finish();
					break;
				}
				super.handleMessage(msg);
			}
		}
	};

    public void showGameexit(){    
    	  // Ads are requested by placement key; AdunionIns handles the display.
    	  AdunionIns.GetInstance(this).ShowAds("gameexit");

    }
    public void showGamegift(){    
    	AdunionIns.GetInstance(this).ShowAds("gamegift");

    }
    public void showGamepause(){    
    	  AdunionIns.GetInstance(this).ShowAds("gamepause");

    }
    public void showGamestart(){    
    	  AdunionIns.GetInstance(this).ShowAds("gamestart");

    }

    public void showGamedetail(){     
    	AdunionIns.GetInstance(this).ShowAds("gamedetail");

    }

    public void showGamebanner(){ 
  	  AdunionIns.GetInstance(this).ShowBannerAd(JoyBannerAdPosition.POS_LEFT_TOP);

    }
    public void showMoreGame(){     
    	  AdunionIns.GetInstance(this).ShowAds("gamemore");

    }
    
    public void GradeGame(){     
    	AdunionIns.GetInstance(this).ShowAds("gamescore");
    }
    /**
     * Asks the system to open downLoadPath plus apkName as a package archive through a file Uri,
     * in a new task.
     */
    private void openFile(String apkName) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(downLoadPath + apkName));
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}
	private HttpClient httpClient;
	private URLConnection conn;
	/**
	 * Written by the download thread and read by the main-thread handler.
	 */
	private int downLoadFileSize;
	private int fileSize = 0;
	private String filename;
	/**
	 * Shared between the progress dialog's cancel listener and the download loop in down_file.
	 */
	public boolean isDownFile;
	private String appVersion;
	private String packageName;
	private String result;
	private String[] resultStrings;
	// 下载更新文件保存路径
	private String downLoadPath;
	// 进度条
	private ProgressDialog progressDialog;
    private ProgressDialog mProgressDialog;
	private Context context;
	private String fileNa;
	private String fileEx;

	private String android_id;

}
