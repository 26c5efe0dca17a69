/*
 * Shows and edits the signed-in user's profile: head picture, nick, signature, a QR card, and
 * bindings to QQ, weixin and weibo accounts. User data comes from UserDao at setup and is re-read
 * after some changes. Each successful server call writes the changed column back with
 * UserDao.updateUserField and updates the on-screen text, which keeps the entity, the database and
 * the views in step. A head picture change runs pick or capture, then crop into photoPath, then
 * compress and upload, with each step chained through onActivityResult by request code. The
 * success flag records that a QR image was built and is reset when the nick or picture changes, so
 * the next tap rebuilds it.
 */
package com.taltavex.module.me.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.UserEntity;
import com.taltavex.fresco.FrescoLoader;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.view.MineInfoPopup;
import com.taltavex.module.me.view.PhotoPickPopup;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.qrcode.QrCodeUtils;
import com.taltavex.utils.FileUtils;
import com.taltavex.utils.LGImgCompressor;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ThirdLoginHelper;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.CustomDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Also serves as the click listener passed to PhotoPickPopup; onClick handles the btn_take_photo
 * and btn_pick_photo ids.
 */
public class MineInfoActivity extends BaseActivity implements View.OnClickListener{
	
	@Bind(R.id.mine_info_headimage)//头像
	SimpleDraweeView headImage;
	@Bind(R.id.mine_info_nickname)//昵称
	TextView nickName;
	@Bind(R.id.mine_info_signature)//签名
	TextView signText;
    @Bind(R.id.mine_info_qqlayout)//qq绑定
	RelativeLayout qqLayout;
	@Bind(R.id.tv_third_show_mineinfo)
	View tv_third_show_mineinfo;
    @Bind(R.id.mine_info_weixinlayout)//微信绑定
	RelativeLayout weixinLayout;
    @Bind(R.id.mine_info_weibolayout)//微博绑定
	RelativeLayout weiboLayout;
	@Bind(R.id.mine_info_qqbindText)
	TextView qqbindText;   //qq绑定是否
	@Bind(R.id.mine_info_weixinbindText)
	TextView weixinbindText;
	@Bind(R.id.mine_info_weibobindText)
	TextView weibobindText;

	/**
	 * Request codes for the picture chain. They must differ from each other and from 4 and 5,
	 * because onActivityResult dispatches on all of them in one switch.
	 */
	private final int pickPhotoRequestCode = 100;
	private final int takePhotoRequestCode = 200;
	private final int cropPhotoRequestCode = 300;
	/**
	 * Request codes for the nick and signature editors; onActivityResult matches them by their
	 * literal values 4 and 5.
	 */
	private final static int nickRequestCode = 4;
	private final static int signRequestCode = 5;
	/**
	 * A single file holds both the camera output and the crop output, and the compressor reads
	 * from it, so the chain works on one file at a time.
	 */
	private final static String photoPath = FileUtils.getImageDir().getAbsolutePath()+"/head.jpg";

	private UMShareAPI shareApi;
	private PhotoPickPopup photoPopup;
	private MineInfoPopup qrDialog;
	/**
	 * Set from the result of saving the QR image. When true, qrLayoutClick shows the dialog
	 * without rebuilding it.
	 */
	public Boolean success = false;   //二维码是否生成
	private UserEntity user;
	/**
	 * The picture handed to the QR builder. It stays null when loading fails, and generateQrCode
	 * then falls back to the launcher icon.
	 */
	private Bitmap headBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_info);
	}
	
	@Override
	public void initData() {
		setTitle("个人信息");
		user = UserDao.getCurrentUser(getDBHelper());

		//第三方登录实例化
		shareApi = UMShareAPI.get(this);

		//显示头像，昵称，签名
		if(!TextUtils.isEmpty(user.getUserpic()) && !"null".equals(user.getUserpic())){
			// Stored fields may hold the literal text "null" as well as being empty, so both count
			// as unset. The picture is set only when a real value exists.
			headImage.setImageURI(Uri.parse(user.getUserpic()));
		}
		if(!TextUtils.isEmpty(user.getUsernick()) && !"null".equals(user.getUsernick())){
			nickName.setText(user.getUsernick());
		}else{
			nickName.setText(R.string.nickdefault);
		}
		if(!TextUtils.isEmpty(user.getSignature()) && !"null".equals(user.getSignature())){
			// Signatures over 20 characters are cut: a 25-character text shows its first 20
			// characters plus "...", 23 in all.
			if(user.getSignature().length()>20){
				signText.setText(user.getSignature().substring(0,20)+"...");
			}else{
				signText.setText(user.getSignature());
			}
		}else{
			signText.setText(R.string.signdefault);
		}

		//显示第三方账号绑定状态
		qqbindText.setText(user.getQq()==0? "未绑定" : "已绑定");
		// A binding flag of 0 shows as unbound; any other value shows as bound.
		weibobindText.setText(user.getWeibo()==0? "未绑定" : "已绑定");
		weixinbindText.setText(user.getWeixin()==0? "未绑定" : "已绑定");
	    //修改头像选择弹出框
		photoPopup = new PhotoPickPopup(this,this);
        //二维码弹出框
		qrDialog = new MineInfoPopup(this);
	}


	@Override
	public void initNetData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		//未绑定手机号时隐藏第三方账号绑定项
		if(TextUtils.isEmpty(UserDao.getCurrentUser(getDBHelper()).getUsermobile())){
			// The mobile number is re-read from the database on every resume, so the account rows
			// appear once a number is stored and the user returns here.
			qqLayout.setVisibility(View.GONE);
			weixinLayout.setVisibility(View.GONE);
			weiboLayout.setVisibility(View.GONE);
			tv_third_show_mineinfo.setVisibility(View.GONE);
		}else{
			qqLayout.setVisibility(View.VISIBLE);
			weixinLayout.setVisibility(View.VISIBLE);
			weiboLayout.setVisibility(View.VISIBLE);
			tv_third_show_mineinfo.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.mine_info_headlayout)
	public void headLayoutClick(){
		//修改头像点击事件
		com.tbruyelle.rxpermissions.RxPermissions.getInstance(this)
				.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(MineInfoBooleanAction.create(this));
	}
	
	/**
	 * When permission is granted, the picture-source popup opens anchored to the root view;
	 * otherwise the permission error toast is shown.
	 */
	final void onPhotoPermissionResult(Boolean granted) {
		if (granted) {
			photoPopup.showAt(findViewById(R.id.activity_mine_info));
		} else {
			ToastUtils.showToast(this,getString(R.string.permission_error_sdcard_camera));
		}
	}
	
	
	@OnClick(R.id.mine_info_nicklayout)
	public void nickLayoutClick(){
		// The editor returns with nickRequestCode, and onActivityResult reads the new nick from
		// the "nickname" extra.
		Intent intent = new Intent(this,ChangenickActivity.class);
		startActivityForResult(intent, nickRequestCode);
	}
	@OnClick(R.id.mine_info_signlayout)
	public void signLayoutClick(){
		Intent intent = new Intent(this,ChangeSignActivity.class);
		startActivityForResult(intent, signRequestCode);
	}
	@OnClick(R.id.mine_info_qrlayout)
	public void qrLayoutClick(){
		////点击二维码，若已生成，则直接显示，若未生成，则先生成二维码
		user = UserDao.getCurrentUser(getDBHelper());  //获取最新user
		// When success is true, the dialog already holds a QR image and is shown as it is.
		// Otherwise the header text is set and generation starts after the storage permission
		// request.
		if(success){
			qrDialog.showAt(findViewById(R.id.activity_mine_info));
		}else {
			//显示昵称，未设置则显示默认昵称
			if (!TextUtils.isEmpty(user.getUsernick()) && !"null".equals(user.getUsernick())) {
				qrDialog.setHeadNick(user.getUsernick());
			} else {
				qrDialog.setHeadNick(getResources().getString(R.string.nickdefault));
			}
			//动态显示地址信息
			AMapLocation amapLocation = AppContext.getInstance().getLocation();
			if (amapLocation != null) {
				// If no location is available, the dialog keeps whatever address it already had.
				qrDialog.setHeadAddress(amapLocation.getCity() + amapLocation.getDistrict());
			}

			//生成二维码
			com.tbruyelle.rxpermissions.RxPermissions.getInstance(this)
					.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.subscribe(MineInfoToggleAction.create(this));
		}
	}

	/**
	 * When permission is granted and a picture is set, that picture is loaded at 100 by 100 first.
	 * generateQrCode runs on either load outcome, so a failed load still gives a QR image with the
	 * fallback icon. The dialog is shown right away, and its QR bitmap is filled in later when the
	 * background work finishes.
	 */
	final void onQrPermissionResult(Boolean granted) {
		if (granted) {
			//根据图片地址获取本地图片bitmap
			if(!TextUtils.isEmpty(user.getUserpic())) {
				FrescoLoader.load(user.getUserpic(), this, 100, 100, null, new FrescoLoader.FrescoCallback() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap) {
						headBitmap = bitmap;
						generateQrCode();
					}

					@Override
					public void onLoadFailed() {
						generateQrCode();
					}
				});
			}else{
				generateQrCode();
			}
			//弹出框
			qrDialog.showAt(findViewById(R.id.activity_mine_info));
		} else {
			ToastUtils.showToast(this,getString(R.string.permission_error_sdcard_camera));
		}

	}
	
	@OnClick(R.id.mine_info_addresslayout)
	  public void addressLayoutClick(){
		Intent intent = new Intent(this,AddressActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.mine_info_profilelayout)
	  public void profileLayoutClick(){
		Intent intent = new Intent(this,ProfileActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.mine_info_medallayout)
	  public void medalLayoutClick(){
		Intent intent = new Intent(this,MedalActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Serves all three account rows, with the view id choosing the platform. A flag equal to 1
	 * means bound, so tapping a bound row asks to unbind. Tapping an unbound row starts
	 * third-party login, and a successful login binds the account through loginByOpen.
	 */
	@OnClick({R.id.mine_info_qqlayout,R.id.mine_info_weixinlayout,R.id.mine_info_weibolayout})
	public void qqLayoutClick(View v){
		SHARE_MEDIA plat = null;
		boolean isUnBound = false;
		switch (v.getId()) {
   		case R.id.mine_info_qqlayout://qq授权        并且弹出解绑弹出框
   			plat = SHARE_MEDIA.QQ;
   			isUnBound = user.getQq() == 1;
			break;
   		case R.id.mine_info_weixinlayout://微信授权        并且弹出解绑弹出框
   			plat = SHARE_MEDIA.WEIXIN;
   			isUnBound = user.getWeixin() == 1;
			break;
   		case R.id.mine_info_weibolayout:    //微博授权        并且弹出解绑弹出框
   			plat = SHARE_MEDIA.SINA;
   			isUnBound = user.getWeibo() == 1;
			break;
		default:
			break;
		}
		if(isUnBound){
			confirmUnbind(plat);
		}else{
			ThirdLoginHelper.getInstance(this, shareApi)
					.login(plat, new ThirdLoginHelper.ThirdLoginListener() {
						@Override
						public void thirdLoginError() {
						}

						@Override
						public void thirdLoginSuccess(Map<String, Object> map, SHARE_MEDIA platform) {
							loginByOpen(platform, map);
						}
					});
		}
	}

	/**
	 * 弹出解绑对话框
	 */
	private void confirmUnbind(final SHARE_MEDIA platform){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage3("确认解绑吗？");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Unbinding starts only from the confirm button; cancel just closes the
						// dialog.
						unBoundThirdAccount(platform);
					}
				});
		builder.show2();
	}



	@Override
	public void onClick(View v) {
		// The popup is closed before either button is handled, so it is gone even when no camera
		// or gallery app exists.
		photoPopup.dismiss();
		switch (v.getId()) {
			case R.id.btn_take_photo:
				//调起相机
				takePhoto();
				break;
			case R.id.btn_pick_photo:
				//调起相册
				Intent intentPickPhoto = new Intent(Intent.ACTION_PICK, null);
				intentPickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// If no app can pick images, the tap does nothing.
				try {
					startActivityForResult(intentPickPhoto, pickPhotoRequestCode);
				} catch (ActivityNotFoundException e) {
					//没有可用的相册应用时忽略
				}
				break;
			default:
				break;
		}
	}

	private void takePhoto() {
		Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to photoPath, so onActivityResult crops that file rather than reading
		// the result intent.
		intentCapture.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(photoPath)));
		// resolveActivity checks that a camera app exists first, because starting an intent with
		// no handler throws.
		if (intentCapture.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intentCapture, takePhotoRequestCode);
		} else {
			Toast.makeText(getApplicationContext(), R.string.msg_no_camera,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks the system crop activity for a square 1:1 crop sized to the screen width, for example
	 * 1080 by 1080 on a 1080-pixel-wide screen. The crop is written to photoPath instead of being
	 * returned in the intent, since return-data is false.
	 */
	public void startPhotoZoom(Uri uri) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", width);
		intent.putExtra("return-data", false);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(photoPath)));
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, cropPhotoRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded before the result check so the share SDK receives every result, including its
		// own login results.
		shareApi.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {  
			switch (requestCode) {
			case 4:
				// A new nick invalidates the cached QR card, because the dialog's header nick is
				// set only when the card is rebuilt.
				success = false;
				if (data != null) {   //单独更改nickname的视图
					String nickName = data.getStringExtra("nickname");
					this.nickName.setText(nickName);
					// Marks this activity's result as OK so its caller can see that profile data
					// changed.
					setResult(RESULT_OK);
				}
				break;
			case 5:			
				if(data !=null){  //单独更改signature的视图
					String signText = data.getStringExtra("signtext");
					this.signText.setText(signText);
					setResult(RESULT_OK);
				}
				break;
			case pickPhotoRequestCode:
				// data is null when the picker returns nothing; the NullPointerException is caught
				// and the chain stops there.
				try {
					startPhotoZoom(data.getData());
				} catch (NullPointerException e) {
					 e.printStackTrace();
				}
				break;
			case takePhotoRequestCode:
				// The camera saved its image to photoPath, so that file is what gets cropped.
				startPhotoZoom(Uri.fromFile(new File(photoPath)));
				break;
			case cropPhotoRequestCode:
				// The crop writes to photoPath, so data is only checked for presence. The
				// compressor reads photoPath and hands its output path to uploadHeadPic.
				if (data != null) {
					LGImgCompressor.getInstance(this)
							.withListener(new LGImgCompressor.CompressListener() {

								@Override
								public void onCompressStart() {
								}

								@Override
								public void onCompressEnd(Object result) {
									String path = ((LGImgCompressor.CompressResult) result)
											.getOutPath();
									uploadHeadPic(path);
								}
							})
							.startCompress(Uri.fromFile(new File(photoPath)).toString(),
									720, 1280, 300);
				}
				break;
			default:
				break;
			}
		}

	}


	/**
	 * 生成二维码
	 */

	private void generateQrCode(){
		// The same temp file is overwritten on each build, and accept reads it back after the
		// save.
		final String filePath = FileUtils.getTempDir().getAbsolutePath()+"/tmp.jpg";
		RxUtils.runAsync(new RxUtils.AsyncWork() {
			@Override
			public Object compute() {
				// Falls back to the launcher icon when no head picture was loaded.
				if (headBitmap == null) {
					headBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
				}
				//二维码内容为时间戳加用户id
				String content = "";
				// With no user the content stays empty. Otherwise it is built from the current
				// time and the user id, so each build produces different content.
				if (user != null) {
					content = System.currentTimeMillis()+user.getUserid();
				}
				// Builds a 400 by 400 code with headBitmap and saves it to filePath; the Boolean
				// result becomes success in accept.
				return QrCodeUtils.saveQrCode(MineInfoActivity.this,content, 400, 400, headBitmap, filePath);
			}

			@Override
			public void accept(Object o) throws IOException {
				Boolean result = (Boolean) o;
				success = result;
				// The file is decoded into the dialog only after a successful save. A failure
				// leaves success false, so the next tap retries.
				if (result) {
					qrDialog.setQRImageBitmap(BitmapFactory.decodeFile(filePath));
                    qrDialog.setHeadImageUri(user.getUserpic());

				}
			}
		});

	}

	/**
	 * Uploads the compressed file with an empty parameter map and takes the response's text form
	 * as the new picture address.
	 */
	private void uploadHeadPic(String filePath) {
		ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
			@Override
			public void onSuccess(Object object) {
				// success is reset so the QR card is rebuilt with the new picture, and the user is
				// re-read so later code sees the stored address.
				success = false;
				UserDao.updateUserField(getDBHelper(),user.getUserid(),"userpic",object.toString());
				headImage.setImageURI(Uri.parse(object.toString()));
				user = UserDao.getCurrentUser(getDBHelper());  //获取最新user
				setResult(RESULT_OK);
				ToastUtils.showToast(MineInfoActivity.this,"修改头像成功");
			}
		};
		Map<String, Object> params = new HashMap<>();
		HttpMethods.getInstance().uploadUserHeadPic(subscriber, params, filePath);
	}

	//绑定第三方账号
	public void loginByOpen(final SHARE_MEDIA platform, final Map<String, Object> map) {
		// Sends the platform's login data to the server. The label, entity flag and database
		// column are set to bound only after the call succeeds, so a failed request leaves the row
		// unbound and a later tap retries the login.
		ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
			@Override
			public void onSuccess(Object object) {
				if (platform == SHARE_MEDIA.SINA) {
					weibobindText.setText("已绑定");
					user.setWeibo(1);
					UserDao.updateUserField(getDBHelper(),user.getUserid(),"weibo","1");
				} else if (platform == SHARE_MEDIA.QQ) {
					qqbindText.setText("已绑定");
					user.setQq(1);
					UserDao.updateUserField(getDBHelper(),user.getUserid(),"qq","1");
				} else if (platform == SHARE_MEDIA.WEIXIN) {
					weixinbindText.setText("已绑定");
					user.setWeixin(1);
					UserDao.updateUserField(getDBHelper(),user.getUserid(),"weixin","1");
				}
			}
		};
		addRequest(subscriber);
		HttpMethods.getInstance().boundThirdAccount(subscriber,map);
	}
	
	/**
	 * Works like loginByOpen in reverse: on success the label, entity flag and database column go
	 * back to 0, so the next tap on that row starts login again.
	 */
	public void unBoundThirdAccount(final SHARE_MEDIA platform){
		ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(
				this) {
			@Override
			public void onSuccess(Object object) {
				if (platform == SHARE_MEDIA.SINA) {
					weibobindText.setText("未绑定");
					user.setWeibo(0);
					UserDao.updateUserField(getDBHelper(),user.getUserid(),"weibo","0");
				} else if (platform == SHARE_MEDIA.QQ) {
					qqbindText.setText("未绑定");
					user.setQq(0);
					UserDao.updateUserField(getDBHelper(),user.getUserid(),"qq","0");
				} else if (platform == SHARE_MEDIA.WEIXIN) {
					weixinbindText.setText("未绑定");
					user.setWeixin(0);
					UserDao.updateUserField(getDBHelper(),user.getUserid(),"weixin","0");
				}
			}
		};
		addRequest(subscriber);
		Map<String, Object> params = new HashMap<String, Object>();
        int type = 0;
        
		// The server identifies the platform by a number under the key "integer": weixin is 1, QQ
		// is 2, and anything else, including SINA, is 3.
		if(platform == SHARE_MEDIA.WEIXIN){
			type = 1;
		}else if(platform == SHARE_MEDIA.QQ){
			type = 2;
		}else {
			type = 3;
		}
		params.put("integer", type);
		HttpMethods.getInstance().unBoundThirdAccount(subscriber,params);
	}

}
