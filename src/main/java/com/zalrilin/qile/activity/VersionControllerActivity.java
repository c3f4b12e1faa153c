/*
 * Drives the resource update that runs before the game. start stores the result callback and
 * launches the activity. onCreate resolves the directories, shows the progress view and calls
 * checkVersion, which reads the built-in and saved versions and fetches the version list on a pool
 * thread. Downloads, unzips and errors report back only through handler messages, so UI work runs
 * on the main thread. State lives in static fields shared with the helper classes. The final
 * message 0 clears the download folder, loads the native library and returns the version to the
 * callback.
 */
package com.zalrilin.qile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalrilin.qile.bean.DeviceBean;
import com.zalrilin.qile.bean.VersionInfo;
import com.zalrilin.qile.bean.VersionItem;
import com.zalrilin.qile.bootstrap.ZipExtractor;
import com.zalrilin.qile.callback.ResultCallback;
import com.zalrilin.qile.dialog.DialogHelper;
import com.zalrilin.qile.network.HttpClient;
import com.zalrilin.qile.network.ServerConfig;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.NetworkUtil;
import com.zalrilin.qile.util.PathUtil;
import com.zalrilin.qile.util.ResourceUtil;
import com.zalrilin.qile.util.StreamUtil;
import com.zalrilin.qile.util.StringUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;
import com.zalrilin.qile.view.UpdateProgressView;

// 更新activity
public class VersionControllerActivity extends Activity{
	/**
	 * Set in onCreate. The helpers use it as the Context for strings, HTTP and extraction, so they
	 * depend on an activity already having been created.
	 */
	public static VersionControllerActivity instance ; // 当前实例
	public static ResultCallback callback ; // 检查更新结果的回调
	
	private static String baseDir ; 
	static String resourceDir ;
    private static String assetsExDir ;
    private static String resourceExDir ;
    private static String libsDir ;
    static String downloadDir ;
    private static String versionFilePath ;
    public UpdateProgressView progressView ;
    
    /**
     * Starts as the built-in version. readLocalVersion raises it to the saved version, and
     * downloadItem advances it before each download. RestartRunnable reports its final value.
     */
    static int localVersionCode ;
	static String appId ;
	static String versionUrl ;
	/**
	 * Created together with the activity on the main thread, so messages sent from worker threads
	 * are handled there.
	 */
	public Handler handler = new VersionHandler(this) ;
	ArrayList<VersionItem> updateList ; // 存放下载文件对象的ArrayList
	/**
	 * Set by any step that fails; DownloadLoopRunnable checks it before each item.
	 */
	boolean hasError ;
	/**
	 * Incremented by UnzipListener; when it reaches updateList.size(), the update ends.
	 */
	int unzippedCount = 0 ; // zip包解压后的数量
	
	/**
	 * 保存更新后的版本号到本地
	 */
	void saveLocalVersion(int version) {
		try {
			JSONArray array = new JSONArray();
			JSONObject json = new JSONObject();
			json.put("versionCode", version);
			array.put(json);
			// Writes a one-element array such as [{"versionCode":12}], which is the same shape
			// readLocalVersion parses. A failed write only skips the log line.
			byte[] versionBytes = array.toString().trim().getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(versionBytes);
			StreamUtil sUtil = new StreamUtil();
			boolean result = sUtil.writeStream(bais, versionFilePath);
			if(result){
				LogUtil.log("VersionControllerActivity", "更新完成,成功保存最新版本号到本地");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在要调用检查版本的地方调用此方法
	 * @param callback 检查更新结果的回调
	 */
	public static void start(Context context, ResultCallback callback) {
		// The callback is static, so it has to be set here before the activity starts; a second
		// call replaces it.
		VersionControllerActivity.callback = callback;
		context.startActivity(new Intent(context, VersionControllerActivity.class));
	}
	
	
	 // 下载单项item
    void downloadItem(final VersionItem item) {
    	int downloadVersionCode = item.getVersionCode();
		String downloadUrl = item.getDownloadURL();
		final String filePath = item.getDownloadFilePath();
		
		// Versions must strictly increase. An item at or below the current version, for example 10
		// when 10 is held, sets hasError and sends message 5.
		if(downloadVersionCode <= localVersionCode){
			hasError = true;
			handler.sendEmptyMessage(5);
			return;
		}
		// Advanced before the download finishes, so UnzipListener saves this item's version and
		// the next item is compared against it.
		localVersionCode = item.getVersionCode();
		
		HttpClient client = new HttpClient(instance);// 发送请求获取下载文件
		client.download(filePath, downloadUrl, new FileDownloadListener(this, item, filePath));
	}
	
	 // 消息传递显示更新进度
    void showProgress(String description, int progress, String detail) {
        Message msg = new Message();
        // Progress is sent as message 4 so worker threads never touch the view; VersionHandler
        // unpacks the three keys.
        msg.what = 4;
        Bundle bundle = new Bundle();
        bundle.putString("tip", description);
        bundle.putInt("percent", progress);
        bundle.putString("detail", detail);
        msg.setData(bundle);
        handler.sendMessage(msg);
	}
	
    // 弹出异常提示dialog
    void showDialog(String title, String message, String button_text){
    	DialogHelper.show(instance, title, message, button_text);
    	// Every error dialog path also calls onError on the start callback.
    	callback.onError();
    }

	
	 // 获取字符串资源
    final String getText(String key) {
        return ResourceUtil.getString(instance, key);
    }
	
	final void unzipFile(String filePath) {
		ZipExtractor extractor = new ZipExtractor();
		// Extracts into baseDir, with UnzipListener handling progress, completion and errors.
		extractor.extract(instance, filePath, baseDir, new UnzipListener(this));
	}
	
	private void initPaths() {
		// The paths are static so the runnables and listeners can reach them; versionFilePath is
		// version.json inside the version directory.
		baseDir = PathUtil.getBaseDir(this);
		resourceDir = PathUtil.getDir(this, "Resource", "");
        assetsExDir = PathUtil.getDir(this, "Assets_Ex", "");
        resourceExDir = PathUtil.getDir(this, "Resource_Ex", "");
        libsDir = PathUtil.getDir(this, "libs", "");
        downloadDir = PathUtil.getDir(this, "download", "");
        versionFilePath = PathUtil.getDir(this, "version", "version.json");
	}

	
    // 读取本地版本
	private void loadLocalVersion() {// 加载本地版本
		VersionInfo version = VersionInfo.getInstance();
		localVersionCode = version.getVersionCode(); // 包完整版本号
		appId = version.getVersionName(); // APP应用ID
		versionUrl = ServerConfig.channelVersionUrl; // 获取版本列表链接
	}
	
	/**
	 * 读取由增量更新的到版本号
	 */
	private void readLocalVersion(){
		try {
			File versionFile = new File(versionFilePath) ;
			// If the file is missing, empty or holds an empty array, localVersionCode stays
			// unchanged.
			if (versionFile.exists() && versionFile.isFile()){
				StreamUtil sUtil = new StreamUtil() ;
				String versionStr = sUtil.readFile(versionFile) ;
				if(versionStr.length() > 0){
					JSONArray array = new JSONArray(versionStr);
					if(array.length()>0){
						JSONObject obj = array.getJSONObject(0) ;
						int versionCode = obj.getInt("versionCode");
						// The saved version is used only when it is at least the built-in one.
						// With built-in 10, a saved 12 gives 12, but a saved 8 keeps 10.
						if(localVersionCode > versionCode){
							
						}else{
							localVersionCode = versionCode ;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求更新列表
	 */
	private void requestVersionList() {
		// The view is updated directly because this runs on the main thread from onCreate; only
		// the network request goes to the pool.
		progressView.updateProgress(ResourceUtil.getString(this, "version_checkserver"), 0, "");
		ThreadPoolUtil.getExecutor().execute(new VersionCheckRunnable(this));
	}
	
	/**
	 * 根据需要更新的列表开始循环下载和解压文件
	 */
	final void startUpdateDownloads() {
		ThreadPoolUtil.getExecutor().execute(new DownloadLoopRunnable(this));
	}
	
	
	// 加载根据cpu类型加载对应的so库
    final void loadNativeLib() {
    	boolean armFlag ;
    	boolean x86Flag ;
    	String soPath = PathUtil.getBaseDir(this) + File.separator + "lib" + File.separator + "libcocos2dcpp.so" ;
		String armsoPath = PathUtil.getBaseDir(this) + File.separator + "ARM" + File.separator + "libcocos2dcpp.so" ;
		String x86soPath = PathUtil.getBaseDir(this) + File.separator + "x86" + File.separator + "libcocos2dcpp.so" ;
		if(new File(armsoPath).exists()){
			armFlag = true ;
		}else{
			armFlag = false ;
		}
		if(new File(x86soPath).exists()){
			x86Flag = true ;
		}else{
			x86Flag = false ;
		}
		// Prefers the library that matches getCpuType, then any ARM or x86 copy under the base
		// directory, and finally the one in lib. For example, an x86 device with only the ARM copy
		// loads the ARM library.
		if(getCpuType().equals("ARM") && armFlag){
			System.load(armsoPath);
			LogUtil.log("VersionControllerActivity", "加载so路径 : " +armsoPath);
		}else if(getCpuType().equals("x86") && x86Flag){
			System.load(x86soPath);
			LogUtil.log("VersionControllerActivity", "加载so路径 : " +x86soPath);
		}else if(armFlag){
			System.load(armsoPath);
			LogUtil.log("VersionControllerActivity", "加载so路径 : " +armsoPath);
		}else if(x86Flag){
			System.load(x86soPath);
			LogUtil.log("VersionControllerActivity", "加载so路径 : " +x86soPath);
		}else{
			System.load(soPath);
			LogUtil.log("VersionControllerActivity", "加载so路径 : " +soPath);
		}
	}
	

    /*
     * 检查更新
     */
    public void checkVersion() {
    	// No network sends 9. Otherwise, needUpdate chooses between requesting the list and
    	// sending message 1, which VersionHandler shows as the init error dialog.
    	if(!NetworkUtil.isNetworkAvailable(this)){
    		handler.sendEmptyMessage(9);
    	}else{
    		if(needUpdate()){
        		requestVersionList();
        	}else{
        		handler.sendEmptyMessage(1); 
        	}	
    	}
	}

	/**
	 * 删除文件夹以及其内部文件
	 */
	public void removePath(String path) {
		PathUtil.deletePath(path);
	}
    
	/**
	 * 判断是否需要更新包
	 * @return boolean
	 */
	public boolean needUpdate() {
		loadLocalVersion() ;
		readLocalVersion() ;
		// Needs a nonzero version, an app id and a URL. loadLocalVersion has to run before
		// readLocalVersion so the saved version can override the built-in one.
		return (localVersionCode != 0 && !StringUtil.isEmpty(appId) && !StringUtil.isEmpty(versionUrl));
	}
	
	/**
	 * 根据手机cpu判断当前游戏所使用的cpu类型
	 * @return String
	 */
	public String getCpuType() {
		// 获取手机cpu型号
		DeviceBean deviceBean = new DeviceBean(this);
		String mPhoneCpu = deviceBean.getCpu().trim().toUpperCase();
		LogUtil.log("VersionControllerActivity","获取手机cpu : "+mPhoneCpu);
		
		String cpuType;
		// An empty CPU string defaults to ARM. Only an X86 match after upper-casing picks x86, so
		// "Intel x86_64" becomes x86.
		if (StringUtil.isEmpty(mPhoneCpu)){
			cpuType = "ARM";
		} else {
			if (mPhoneCpu.contains("X86")) {
				cpuType ="x86";
			} else if (mPhoneCpu.contains("ARM")){
				cpuType = "ARM";
			} else {
				cpuType = "ARM";
			}
		}
		LogUtil.log("VersionControllerActivity","游戏使用cpu : "+mPhoneCpu);
		return cpuType;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the update runs.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = this ;
        initPaths();
        progressView = UpdateProgressView.getInstance(this);
        progressView.show();
        checkVersion();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the update cannot be left partway through; other keys are passed on.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
