/*
 * Shows a bottom sheet of share targets and page actions, then carries out the one the user picks.
 * In onCreate, the platform keys, icons and labels are read from string-array resources into three
 * parallel lists. These are pruned by filterPlatform, HomBiz.sharePlatform and flag_screen, then
 * split into an upper row (keys below 4) and a lower row, each served by its own
 * SharePlatfromAdapter. A tap returns through sharePlatformSelect, which shares through ShareSDK
 * or opens a poster, shortcut, text-size, copy-link or report action. Share results reach
 * platformActionListener, which forwards them as messages to handler to toast, re-share or notify
 * onShareListener.
 */
package com.android.jsbcmasterapp.view.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.PosterActivity;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.ShortCutUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.GeneralNoticeSingleDialog;
import com.android.jsbcmasterapp.view.ReportDialog;
import com.android.jsbcmasterapp.view.TextSizeSetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ren.solid.skinloader.base.SkinBaseDialog;

public class ShareDialog extends SkinBaseDialog implements android.view.View.OnClickListener, SharePlatformSelectListener{

	/**
	 * Platform names passed to ShareSDK.getPlatform; the share paths then compare the returned
	 * platform's name against each SDK NAME constant.
	 */
	public static final String SHARE_SINA = "SinaWeibo";
	public static final String SHARE_QQ = "QQ";
	public static final String SHARE_WECHATMOMENTS = "WechatMoments";
	public static final String SHARE_WECHAT = "Wechat";

	private Activity activity;
	private Context mContext;

	public ReportDialog reportDialog;

	/**
	 * Keys to hide, read only by initShrePlatform during onCreate, so the array must be assigned
	 * before the dialog is first shown.
	 */
	public int[] filterPlatform;

	SharePlatfromAdapter adapter;
	private RecyclerView sahreplatform_listview;
	SharePlatfromAdapter featureAdapter;
	private RecyclerView featureplatform_listview;


	public String poster;

	public boolean showOtherlayout = true;
	public boolean showOtherlayoutHaibao = false;
	public boolean showOtherCopyLink = false;
	private String screen_id;
	private String screen_photoUrl;
	private boolean flag_video;
	private String screen_title;
	public TextSizeSetDialog.OnTextSizeChangeListener onTextSizeChangeListener;

	public int isFavourite;


	/**
	 * Parallel lists: the entries at one position in iconRes, textRes and indexRes describe the
	 * same item, so every removal must hit all three at that position.
	 */
	private List<String> iconRes = new ArrayList<String>();
	private List<String> textRes = new ArrayList<String>();
	private List<String> indexRes = new ArrayList<String>();


	/**
	 * Upper row (keys below 4) and lower row (every other key), rebuilt by addListData and handed
	 * to the two adapters as these same list objects.
	 */
	private List<String> iconUpRes = new ArrayList<String>();
	private List<String> textUpRes = new ArrayList<String>();
	private List<String> indexUpRes = new ArrayList<String>();
	private List<String> iconDownRes = new ArrayList<String>();
	private List<String> textDownRes = new ArrayList<String>();
	private List<String> indexDownRes = new ArrayList<String>();



	/**
	 * Read in addListData during onCreate; when false, key 4 (the shortcut action) is dropped from
	 * the lists.
	 */
	public boolean flag_screen = false;//是否为全屏后网文内容
	public String shareUrl;//分享地址
	public String webUrl;//网页地址
	public String docFrom;//文档来源
	public String shareImgUrl;
	public String globalId  = "";
	public String topic = "";
	private boolean isOnlyShareImg;
	private boolean isDownloadSharePic;
	private boolean flag_collage;
    /**
     * Copied by value into both adapters in initViews, so it must be set before the dialog is
     * shown; later changes do not reach the adapters.
     */
    public int IsFavourited ;


	/**
	 * Receives 5 when the item with key 6 is chosen.
	 */
	public OnItemSelectListener onItemClickListener;

	public interface OnItemSelectListener{
		void onItemSelect(int type);
	}

	public interface OnShareListener{
		void onShare(int type);
	}

	/**
	 * Receives the handler's message code: -1 failed, 0 completed, 1 cancelled; code 2 is never
	 * passed on.
	 */
	public OnShareListener onShareListener;

	public String title;
	public String content;
	public boolean flag;

	/**
	 * Every constructor applies the bottom dialog style and normalises the share content through
	 * initShareContent; fields a constructor does not take keep their defaults, such as flag_video
	 * staying false here.
	 */
	public ShareDialog(Context context, String title, String content,
			String imageurl, String url, boolean flag, String docFrom) {
		super(context, Res.getStyleID("MyDialogStyleBottom"));
		initShareContent(context, title, content, imageurl, url);
		this.flag = flag;
		this.docFrom = docFrom;
	}

	public ShareDialog(Context context, String title, String content,
			String imageurl, String url, boolean flag, boolean flag_collage, boolean flag_video) {
		super(context, Res.getStyleID("MyDialogStyleBottom"));
		initShareContent(context, title, content, imageurl, url);
		this.flag = flag;
		this.flag_collage = flag_collage;
		this.flag_video = flag_video;
	}
	
	public ShareDialog(Context context, String title, String content,
			String imageurl, String url, String docFrom, String poster, boolean flag_video) {
		super(context, Res.getStyleID("MyDialogStyleBottom"));
		initShareContent(context, title, content, imageurl, url);
		this.docFrom = docFrom;
		this.poster = poster;
		this.flag_video = flag_video;
	}
	
	public ShareDialog(Context context, String title, String content,
			String imageurl, String url, boolean flag, boolean flag_collage, boolean flag_video, String docFrom, String poster) {
		super(context, Res.getStyleID("MyDialogStyleBottom"));
		initShareContent(context, title, content, imageurl, url);
		this.flag = flag;
		this.flag_collage = flag_collage;
		this.flag_video = flag_video;
		this.docFrom = docFrom;
		this.poster = poster;
	}

	/**
	 * With isOnlyShareImg true, every share goes through shareImg, which passes shareImgUrl to the
	 * SDK as an image path.
	 */
	public ShareDialog(Context context, boolean isOnlyShareImg, String title, String content,
					   String imageurl, String url) {
		super(context, Res.getStyleID("MyDialogStyleBottom"));
		initShareContent(context, title, content, imageurl, url);
		this.isOnlyShareImg = isOnlyShareImg;
	}

	/**
	 * Each value falls back when JsonUtils.checkStringIsNull returns false for it: title and
	 * content to the app name, the image and link to the ShareUtils defaults.
	 */
	private void initShareContent(Context context, String title, String content, String imageUrl, String shareUrl) {
		this.mContext = context;
		this.title = !JsonUtils.checkStringIsNull(title) ? context.getString(R.string.app_name)
				: title;
		this.content = !JsonUtils.checkStringIsNull(content) ? context.getString(R.string.app_name)
				: content;
		this.shareImgUrl = !JsonUtils.checkStringIsNull(imageUrl) ? ShareUtils.DEFAULT_SHARE_IMG
				: imageUrl;
		this.shareUrl = !JsonUtils.checkStringIsNull(shareUrl) ? ShareUtils.DEFAULT_SHARE_URL
				: shareUrl;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		setContentView(Res.getLayoutID("share_dialog"));
		// Bottom gravity with full width and wrapped height makes the dialog sit as a sheet along
		// the bottom edge.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		initViews();
		initListener();
	}

	private void initViews() {
		// Order matters: the lists must be loaded before filtering, and all filtering must finish
		// before addListData splits them into rows.
		initShrePlatform();
		// Without key 1 in HomBiz.sharePlatform, both keys 0 and 1 are hidden; these are the two
		// WeChat targets in sharePlatformSelect.
		if (!HomBiz.sharePlatform.contains(1)){
			filterSharePlatform(0);
			filterSharePlatform(1);
		}
		if (!HomBiz.sharePlatform.contains(2)){
			filterSharePlatform(2);
		}
		if (!HomBiz.sharePlatform.contains(3)){
			filterSharePlatform(3);
		}

		addListData();//剔除全屏
		sahreplatform_listview  = (RecyclerView) findViewById(Res.getWidgetID("shareplatform_listview"));
		ViewTool.setListviewStyleHorizontal(mContext,sahreplatform_listview);
		adapter  = new SharePlatfromAdapter(mContext);
		adapter.sharePlatformSelectListener = this;
		adapter.iconRes = iconUpRes;
		adapter.textRes = textUpRes;
		adapter.indexRes = indexUpRes;
		adapter.IsFavourited = IsFavourited;
		sahreplatform_listview.setAdapter(adapter);

		featureplatform_listview  = (RecyclerView) findViewById(Res.getWidgetID("featureplatform_listview"));
		ViewTool.setListviewStyleHorizontal(mContext,featureplatform_listview);
		featureAdapter  = new SharePlatfromAdapter(mContext);
		featureAdapter.sharePlatformSelectListener = this;
		featureAdapter.iconRes = iconDownRes;
		featureAdapter.textRes = textDownRes;
		featureAdapter.indexRes = indexDownRes;
		featureAdapter.IsFavourited = IsFavourited;
		featureplatform_listview.setAdapter(featureAdapter);
	}
	
	private void initShrePlatform(){
		// The three arrays are read separately, so the resources must list keys, icons and labels
		// at matching positions.
		String[] indexAry = Res.getStringArray("share_platform_indexs");
		indexRes.addAll(Arrays.asList(indexAry));
		String[] iconAry = Res.getStringArray("share_platform_icons");
		iconRes.addAll(Arrays.asList(iconAry));
		String[] textAry = Res.getStringArray("share_platform_texts");
		textRes.addAll(Arrays.asList(textAry));
		if(filterPlatform != null && filterPlatform.length > 0){
			for(int index : filterPlatform){
				filterSharePlatform(index);
			}
		}

	}

	/**
	 * Matches the key as a string, so key 2 finds "2"; an absent key leaves the lists untouched,
	 * and only the first match is removed.
	 */
	private void filterSharePlatform(int key){
		int i = indexRes.indexOf(String.valueOf(key));
		if(-1 != i){
			iconRes.remove(i);
			textRes.remove(i);
			indexRes.remove(i);
		}
	}

	/**
	 * Example: keys "0".."5" with flag_screen false lose "4", then "0" to "3" go to the upper row
	 * and "5" to the lower row. Clearing first keeps a repeat call from duplicating entries.
	 */
	private void addListData(){
		int k = indexRes.indexOf(String.valueOf(4));
		if(-1 != k){
			if(!flag_screen){
				iconRes.remove(k);
				textRes.remove(k);
				indexRes.remove(k);
			}
		}

		iconUpRes.clear();
		textUpRes.clear();
		indexUpRes.clear();
		iconDownRes.clear();
		textDownRes.clear();
		indexDownRes.clear();
		for(int i = 0 ; i < iconRes.size(); i++){
			// Every key must parse as an integer, or Integer.valueOf throws NumberFormatException.
			if(Integer.valueOf(indexRes.get(i))<4){
				iconUpRes.add(iconRes.get(i));
				textUpRes.add(textRes.get(i));
				indexUpRes.add(indexRes.get(i));
			}else{
				iconDownRes.add(iconRes.get(i));
				textDownRes.add(textRes.get(i));
				indexDownRes.add(indexRes.get(i));
			}
		}
	}

	/**
	 * Must be called before the shortcut action is chosen; createShortCut refuses to run while
	 * activity is null.
	 */
	public void setScreenParams(Activity activity, String screen_id, String screen_title, String screen_photoUrl){
		this.activity = activity;
		this.screen_id = screen_id;
		this.screen_title = screen_title;
		this.screen_photoUrl = screen_photoUrl;
	}

	/**
	 * Loads the screen image asynchronously and creates the shortcut only once the bitmap arrives;
	 * a failed or cancelled load does nothing, with no message shown.
	 */
	private void createShortCut(){
		if(activity == null){
			ToastUtils.showLong(mContext, "当前页面无法使用此功能！");
			return;
		}
		ImageLoader.getInstance().loadImage(screen_photoUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
				//第一次点击的时候  弹窗提示
				if(Utils.obtainIntData(mContext,"shortCut",0)==0) {
					GeneralNoticeSingleDialog dialog = new GeneralNoticeSingleDialog(mContext, Res.getString("shortCut_warning"));
					dialog.onSureClickListener = new GeneralNoticeSingleDialog.OnSureClickListener() {
						@Override
						public void onSure() {
							// API 26 (O) and above take the addShortCutAboveN path; older versions
							// pass the activity to addShortcut.
							if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
								ShortCutUtils.addShortCutAboveN(mContext, screen_id,screen_title, bitmap);
							}else{
								ShortCutUtils.addShortcut(activity,screen_id, screen_title, bitmap);
							}
							Utils.saveIntData(mContext,"shortCut",1);
						}
					};
					dialog.show();
				}else{
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
						ShortCutUtils.addShortCutAboveN(mContext, screen_id,
								screen_title, bitmap);
					}else{
						ShortCutUtils.addShortcut(activity,screen_id, screen_title, bitmap);
					}
				}
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
	}


	@Override
	public void onClick(View item) {

	}

	/**
	 * Cases follow the item keys used by filterSharePlatform. Keys 0 to 3 share without dismissing
	 * here, because share and shareImg dismiss for themselves, except when a client check fails or
	 * an image download is pending.
	 */
	public void sharePlatformSelect(int position){
		switch (position){
			case 0:
				share(SHARE_WECHATMOMENTS, isOnlyShareImg);
				break;
			case 1:
				share(SHARE_WECHAT, isOnlyShareImg);
				break;
			case 2:
				checkPlatIsValid(ShareDialog.SHARE_QQ);
				break;
			case 3:
				checkPlatIsValid(ShareDialog.SHARE_SINA);
				break;
			case 4:
				createShortCut();
				// The dialog closes at once while the image is still loading; the callback relies
				// only on fields captured earlier, not on the visible dialog.
				ShareDialog.this.dismiss();
				break;
			case 5:
				// The poster title is content instead of title when showOtherlayoutHaibao is set,
				// and the image sent as "poster" is shareImgUrl, not the poster field.
				mContext.startActivity(new Intent(mContext, PosterActivity.class).
						putExtra("title",showOtherlayoutHaibao?content:title)
						.putExtra("shareUrl", shareUrl)
						.putExtra("docFrom", docFrom)
						.putExtra("poster", shareImgUrl));
				Utils.saveData(mContext, "newPoster", "hide");
				ShareDialog.this.dismiss();
				break;
			case 6:
				if(onItemClickListener != null){
					onItemClickListener.onItemSelect(5);
				}
				ShareDialog.this.dismiss();
				break;
			case 7:
				TextSizeSetDialog dialog = new TextSizeSetDialog(mContext);
				dialog.onTextSizeChangeListener = onTextSizeChangeListener;
				dialog.show();
				ShareDialog.this.dismiss();
				break;
			case 8:

				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(shareUrl);
				ToastUtils.showToast(mContext, Res.getString("copy_to_clipboard"));
				ShareDialog.this.dismiss();
				break;
			case 9:
				reportDialog = new ReportDialog(mContext);
				reportDialog.globalId = globalId;
				reportDialog.show();
				ShareDialog.this.dismiss();
				break;
		}
	}

	private void initListener() {
		// Tapping the empty area above the sheet or the cancel icon closes the dialog.
		findViewById(R.id.emptyview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.image_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void checkPlatIsValid(String platName){
		share(platName, isOnlyShareImg);
	}

	/**
	 * Picks image-only sharing or the full share by the given flag; every caller passes the
	 * isOnlyShareImg field.
	 */
	private void share(String platName, boolean isOnlyShareImg) {
		if (isOnlyShareImg){
			shareImg(platName);
		}else {
			share(platName);
		}
	}

	/**
	 * Builds webpage share parameters for one platform and sends them, then logs a behaviour
	 * record with a per-platform source type.
	 */
	private void share(final String platName) {
		Platform plat = ShareSDK.getPlatform(platName);
		if (plat != null) {
			if ((Wechat.NAME.equals(plat.getName())
					|| WechatMoments.NAME.equals(plat.getName()))) {
				// The early returns skip the dismiss at the end, so the dialog stays open after
				// the "client unavailable" toast.
				if (!plat.isClientValid()) {
					ToastUtils.showToast(mContext, Res.getString("wechat_client_inavailable"));
					return;
				}
			}
			if ((QQ.NAME.equals(plat.getName()))) {
				if (!plat.isClientValid()) {
					ToastUtils.showToast(mContext, Res.getString("qq_client_inavailable"));
					return;
				}
			}
			boolean isOnKeyShare = SinaWeibo.NAME.equals(plat.getName());
			// Passes true only for the Sina platform.
			plat.SSOSetting(isOnKeyShare);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			if(SinaWeibo.NAME.equals(plat.getName())){
				if (JsonUtils.checkStringIsNull(shareImgUrl)) {
					// Derives the cached file name from the last path segment, e.g.
					// ".../img/a.png" becomes Const.APP_TEMP + "/a.jpg", matching the name the
					// download callback writes.
					String sharePath = shareImgUrl.substring(shareImgUrl.lastIndexOf("/"));
					sharePath = Const.APP_TEMP + sharePath.replace(".png", ".jpg").replace(".PNG", ".jpg");
					File shareFile = new File(sharePath);
					// With no cached copy, downloads the image, writes it under Const.APP_TEMP,
					// then calls share again so the second pass finds the file and shares it.
					if (shareFile == null || !shareFile.exists()) {
						final ProgressDialog pd = ProgressDialog.show(mContext, null, mContext.getString(Res.getStringID("loading")));
						pd.show();
						ImageLoader.getInstance().loadImage(shareImgUrl, new ImageLoadingListenerAdapter() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									String path = imageUri.substring(imageUri.lastIndexOf("/"));
									Utils.createFile(mContext, loadedImage, Const.APP_TEMP, path.replace(".png", ".jpg").replace(".PNG", ".jpg"));
								}

								if (mContext != null && !((Activity) mContext).isFinishing()) {
									pd.dismiss();
								}

								// Set after a download; only the handler's completion case resets
								// it.
								isDownloadSharePic = true;

								/**
								 * 防止下载分享图片后，还未写入到本地文件中就执行分享动作
								 */
								share(platName);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								if (mContext != null && !((Activity) mContext).isFinishing()) {
									pd.dismiss();
								}
								ToastUtils.showToast(mContext, Res.getString("share_failed"));
								ShareDialog.this.dismiss();
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								if (mContext != null && !((Activity) mContext).isFinishing()) {
									pd.dismiss();
								}
								ToastUtils.showToast(mContext, Res.getString("share_failed"));
								ShareDialog.this.dismiss();
							}
						});
						// Returns without dismissing, so the dialog stays open until the download
						// callback either re-enters share or dismisses on failure.
						return;
					} else {
						sp.setImagePath(shareFile.getPath());
					}
				} else {
					// With no usable image URL, a bundled drawable is written to a fixed temp file
					// and shared instead.
					sp.setImagePath(Utils.createFile(mContext, Res.getDrawableID("newicon"), Const.APP_TEMP, "ourjs_share_pic.jpg"));
				}
				// Uses webUrl when JsonUtils.checkStringIsNull accepts it, otherwise shareUrl.
				String link = JsonUtils.checkStringIsNull(webUrl)?webUrl:shareUrl;
				// When the Sina app is installed, the link is appended to the text; otherwise it
				// travels in its own URL field.
				if (ShareDialog.isInstantSina(mContext)) {
					sp.setText(title + link);
				} else {
					sp.setText(title);
					sp.setUrl(link);
				}
			} else {
				// Non-Sina platforms receive content as text, site and comment, the same link in
				// every URL field, and a remote image URL instead of a local path.
				shareImgUrl = JsonUtils.checkStringIsNull(shareImgUrl)?shareImgUrl:ShareUtils.DEFAULT_SHARE_IMG;
				sp.setSite(content);
				sp.setComment(content);
				sp.setText(content);
				String link = JsonUtils.checkStringIsNull(webUrl)?webUrl:shareUrl;
				sp.setUrl(link);
				sp.setTitleUrl(link);
				sp.setSiteUrl(link);
				sp.setImageUrl(shareImgUrl);
			}
			sp.setTitle(title);
			plat.setPlatformActionListener(platformActionListener);
			plat.share(sp);

			String baseId = "";
			// baseId stays empty unless the context is a BaseCompatActivity.
			if(mContext instanceof BaseCompatActivity){
				baseId = ((BaseCompatActivity)mContext).baseId;
			}
			// Source type: 0 for Wechat, 1 for WechatMoments, 2 for QQ, and 3 for anything else,
			// which here means SinaWeibo.
			int sourceType = 3;
			if(Wechat.NAME.equals(plat.getName())){
				sourceType = 0;
			}else if(WechatMoments.NAME.equals(plat.getName())){
				sourceType = 1;
			}else if(QQ.NAME.equals(plat.getName())){
				sourceType = 2;
			}
			BehaviourUtil.collectBehaviour(mContext, baseId, 0, 0, "", 11, 0, 0, 0, sourceType, shareUrl, title);
		}

		// Also reached when ShareSDK returns no platform, so an unknown name just closes the
		// dialog.
		this.dismiss();
	}


	/**
	 * Shares shareImgUrl as an image path, with text only for Sina; the client checks mirror share
	 * and likewise leave the dialog open on failure.
	 */
	private void shareImg(String platName){
		Platform plat = ShareSDK.getPlatform(platName);
		if(plat != null){
			if ((Wechat.NAME.equals(plat.getName())
					|| WechatMoments.NAME.equals(plat.getName()))) {
				if (!plat.isClientValid()) {
					ToastUtils.showToast(mContext, Res.getString("wechat_client_inavailable"));
					return;
				}
			}
			if ((QQ.NAME.equals(plat.getName()))) {
				if (!plat.isClientValid()) {
					ToastUtils.showToast(mContext, Res.getString("qq_client_inavailable"));
					return;
				}
			}
			Platform.ShareParams sp = new Platform.ShareParams();
			boolean isOnKeyShare = SinaWeibo.NAME.equals(plat.getName());
			plat.SSOSetting(isOnKeyShare);
			// With the Sina app installed, no share type or URL is set, only text and image; every
			// other case is an explicit image share with a default URL.
			if(SinaWeibo.NAME.equals(plat.getName()) && isInstantSina(mContext)){
				sp.setText(title);
				sp.setImagePath(shareImgUrl);
			} else {
				sp.setText(SinaWeibo.NAME.equals(plat.getName())?title:null);
				sp.setShareType(Platform.SHARE_IMAGE);
				sp.setImagePath(shareImgUrl);
				sp.setUrl(ShareUtils.DEFAULT_SHARE_URL);
			}
			plat.setPlatformActionListener(platformActionListener);
			plat.share(sp);
		}
		this.dismiss();
	}

	/**
	 * Turns SDK callbacks into handler messages so the toasts and re-shares run on the handler's
	 * thread.
	 */
	public PlatformActionListener platformActionListener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// Action 8, on error or completion, sends code 2 with the platform name, which makes
			// the handler run the share again for that platform.
			if (8 != action) {
				handler.sendEmptyMessage(-1);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = platform.getName();
				handler.sendMessage(msg);
			}
			t.printStackTrace();
		}

		@Override
		public void onComplete(Platform platform, int action,
							   HashMap<String, Object> res) {
			if (platform != null) {
				if (8 == action) {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = platform.getName();
					handler.sendMessage(msg);
				} else {
					// Action 9 completing on either WeChat target sends no message, so neither a
					// toast nor onShareListener fires.
					if (9 == action
							&& (platform.getName().equals(Wechat.NAME) || platform
							.getName().equals(WechatMoments.NAME))) {
						;
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			}
		}

		@Override
		public void onCancel(Platform platform, int action) {
			// A cancel from QQ sends no message; any other platform reports code 1.
			if(!platform.getName().equals(QQ.NAME)){
				handler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that
	 * constructs the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -1:
					ToastUtils.showToast(mContext, Res.getString("share_failed"));
					break;
				case 0:
					ToastUtils.showToast(mContext, Res.getString("share_completed"));
					isDownloadSharePic = false;// 重置下载图片状态
					break;
				case 1:
					ToastUtils.showToast(mContext, Res.getString("share_canceled"));
					break;
				case 2:
					// Re-shares in the current isOnlyShareImg mode, using the platform name sent
					// by the listener.
					share(msg.obj.toString(), isOnlyShareImg);
					break;
			}

			// Code 2 is an internal re-share request, so only the outcome codes -1, 0 and 1 reach
			// onShareListener.
			if(null != onShareListener && 2 != msg.what){
				onShareListener.onShare(msg.what);
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Returns true when the "com.sina.weibo" package is installed; getPackageInfo throws
	 * NameNotFoundException otherwise, leaving packageInfo null and the result false.
	 */
	public static Boolean isInstantSina(Context context) {
		PackageInfo packageInfo = null;

		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					"com.sina.weibo", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}

	}

}
