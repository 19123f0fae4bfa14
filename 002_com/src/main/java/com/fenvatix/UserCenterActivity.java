/*
 * Shows a user-center screen with the current user's name and avatar, plus one row per social
 * platform whose check icon shows whether the share API holds an authorization for that platform.
 * onCreate binds the views, sets each icon from isAuthorize, and wires each row as a toggle. An
 * authorized platform is de-authorized through umdelAuthListener; an unauthorized one is either
 * fetched through addUser or verified through umAuthListener. On completion each path calls
 * updateAuth, which redraws one icon and, for three platforms, drops the stored user and reloads
 * the header through initUser. While the activity lives, a local broadcast re-applies the selected
 * skin color, and the receiver is unregistered in onDestroy.
 */
package com.fenvatix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatix.image.ImageHandler;
import com.fenvatix.skin.Skin;
import com.fenvatix.skin.SkinDataBase;
import com.fenvatix.social.user.User;
import com.fenvatix.social.user.UserType;
import com.fenvatix.statusbar.StatusBarCompat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UserCenterActivity extends Activity {

	private RelativeLayout head;
	/**
	 * Passed to Skin.getSelectedSkin each time initSkin runs, so every skin refresh reads through
	 * this one instance.
	 */
	private SkinDataBase skinData = new SkinDataBase();
	private ImageView back, userLogo;
	private TextView userName;
	private SkinReceiver skinReceiver;
	private IntentFilter filter;

	/**
	 * Clickable rows, one per platform; the weibo row is tied to SHARE_MEDIA.TENCENT, while SINA
	 * belongs to the sina row.
	 */
	private RelativeLayout weixin, qq, weibo, sina, renren, douban;
	/**
	 * Each switch image shows setting_check_selected when its platform is authorized and
	 * setting_check otherwise; onCreate sets the first state and updateAuth keeps it current.
	 */
	private ImageView weixinSwitch, qqSwitch, weiboSwitch, sinaSwitch,
			renrenSwitch, doubanSwitch;
	/**
	 * Assigned in onCreate before any click or result can arrive, and both the click handlers and
	 * onActivityResult depend on it.
	 */
	private UMShareAPI shareAPI;

	@Override
	protected void onDestroy() {
		// Pairs with the registration at the end of onCreate, so no skin broadcast can call
		// initSkin on this activity after it is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				skinReceiver);
		// Releases what the share API holds for this context.
		UMShareAPI.get(this).release();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		this.head = (RelativeLayout) this.findViewById(R.id.head);
		this.userLogo = (ImageView) this.findViewById(R.id.user_logo);
		this.userName = (TextView) this.findViewById(R.id.user_name);
		this.back = (ImageView) this.findViewById(R.id.title_back);
		this.back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		shareAPI = UMShareAPI.get(this);
		weixin = (RelativeLayout) this.findViewById(R.id.weixin);
		weixinSwitch = (ImageView) this.findViewById(R.id.weixin_switch);
		// The initial icon state is read synchronously here; later changes reach the icon only
		// through updateAuth.
		if (shareAPI.isAuthorize(UserCenterActivity.this, SHARE_MEDIA.WEIXIN)) {
			weixinSwitch.setImageResource(R.drawable.setting_check_selected);
		} else {
			weixinSwitch.setImageResource(R.drawable.setting_check);
		}
		weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SHARE_MEDIA plat = SHARE_MEDIA.WEIXIN;
				// If authorized, the OAuth is deleted, and umdelAuthListener then calls
				// updateAuth, which finds WEIXIN unauthorized, unchecks the icon and removes the
				// stored Wechat user. Otherwise addUser fetches the profile and stores it.
				if (shareAPI.isAuthorize(UserCenterActivity.this, plat)) {
					shareAPI.deleteOauth(UserCenterActivity.this, plat,
							umdelAuthListener);
				} else {
					addUser(plat);
				}
			}
		});

		qq = (RelativeLayout) this.findViewById(R.id.qq);
		qqSwitch = (ImageView) this.findViewById(R.id.qq_switch);
		if (shareAPI.isAuthorize(UserCenterActivity.this, SHARE_MEDIA.QQ)) {
			qqSwitch.setImageResource(R.drawable.setting_check_selected);
		} else {
			qqSwitch.setImageResource(R.drawable.setting_check);
		}
		qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SHARE_MEDIA plat = SHARE_MEDIA.QQ;
				if (shareAPI.isAuthorize(UserCenterActivity.this, plat)) {
					shareAPI.deleteOauth(UserCenterActivity.this, plat,
							umdelAuthListener);
				} else {
					addUser(plat);
				}
			}
		});

		weibo = (RelativeLayout) this.findViewById(R.id.weibo);
		weiboSwitch = (ImageView) this.findViewById(R.id.weibo_switch);
		// Keyed to TENCENT; when unauthorized, this row runs doOauthVerify instead of addUser, so
		// no profile is fetched and no User is stored.
		if (shareAPI.isAuthorize(UserCenterActivity.this, SHARE_MEDIA.TENCENT)) {
			weiboSwitch.setImageResource(R.drawable.setting_check_selected);
		} else {
			weiboSwitch.setImageResource(R.drawable.setting_check);
		}
		weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SHARE_MEDIA plat = SHARE_MEDIA.TENCENT;
				if (shareAPI.isAuthorize(UserCenterActivity.this, plat)) {
					shareAPI.deleteOauth(UserCenterActivity.this, plat,
							umdelAuthListener);
				} else {
					// Skips starting an authorization from an activity that is already finishing.
					if (!UserCenterActivity.this.isFinishing()) {
						shareAPI.doOauthVerify(UserCenterActivity.this, plat,
								umAuthListener);
					}
				}
			}
		});

		sina = (RelativeLayout) this.findViewById(R.id.sina);
		sinaSwitch = (ImageView) this.findViewById(R.id.sina_switch);
		if (shareAPI.isAuthorize(UserCenterActivity.this, SHARE_MEDIA.SINA)) {
			sinaSwitch.setImageResource(R.drawable.setting_check_selected);
		} else {
			sinaSwitch.setImageResource(R.drawable.setting_check);
		}
		sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SHARE_MEDIA plat = SHARE_MEDIA.SINA;
				if (shareAPI.isAuthorize(UserCenterActivity.this, plat)) {
					shareAPI.deleteOauth(UserCenterActivity.this, plat,
							umdelAuthListener);
				} else {
					addUser(plat);
				}
			}
		});

		renren = (RelativeLayout) this.findViewById(R.id.renren);
		renrenSwitch = (ImageView) this.findViewById(R.id.renren_switch);
		if (shareAPI.isAuthorize(UserCenterActivity.this, SHARE_MEDIA.RENREN)) {
			renrenSwitch.setImageResource(R.drawable.setting_check_selected);
		} else {
			renrenSwitch.setImageResource(R.drawable.setting_check);
		}
		renren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SHARE_MEDIA plat = SHARE_MEDIA.RENREN;
				// Same toggle as the weibo row, differing only in the platform constant and the
				// icon it drives.
				if (shareAPI.isAuthorize(UserCenterActivity.this, plat)) {
					shareAPI.deleteOauth(UserCenterActivity.this, plat,
							umdelAuthListener);
				} else {
					if (!UserCenterActivity.this.isFinishing()) {
						shareAPI.doOauthVerify(UserCenterActivity.this, plat,
								umAuthListener);
					}
				}
			}
		});

		douban = (RelativeLayout) this.findViewById(R.id.douban);
		doubanSwitch = (ImageView) this.findViewById(R.id.douban_switch);
		if (shareAPI.isAuthorize(UserCenterActivity.this, SHARE_MEDIA.DOUBAN)) {
			doubanSwitch.setImageResource(R.drawable.setting_check_selected);
		} else {
			doubanSwitch.setImageResource(R.drawable.setting_check);
		}
		douban.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SHARE_MEDIA plat = SHARE_MEDIA.DOUBAN;
				if (shareAPI.isAuthorize(UserCenterActivity.this, plat)) {
					shareAPI.deleteOauth(UserCenterActivity.this, plat,
							umdelAuthListener);
				} else {
					if (!UserCenterActivity.this.isFinishing()) {
						shareAPI.doOauthVerify(UserCenterActivity.this, plat,
								umAuthListener);
					}
				}
			}
		});

		// Registered after head is bound, because initSkin, which the receiver calls, sets head's
		// background.
		this.skinReceiver = new SkinReceiver();
		this.filter = new IntentFilter();
		this.filter.addAction("com.fenvatix.skin.action");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				skinReceiver, filter);
		// Both calls need the views bound above, so they must stay after the findViewById calls.
		this.initSkin();
		this.initUser();
	}

	private void initUser() {
		User user = User.getUser();
		// Default avatar chosen by gender; it is shown while loading, for an empty URI, on
		// failure, for a blank logo and after any exception.
		int defImage = user.isMale() ? R.drawable.user_center_male
				: R.drawable.user_center_female;
		this.userName.setText(user.getName());
		try {
			// A null or whitespace-only logo skips the loader; for example, " " trims to length 0
			// and shows defImage directly.
			if (user.getLogo() != null && user.getLogo().trim().length() > 0) {
				// Caches in memory and on disk so reopening the screen need not refetch; RGB_565
				// stores 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(defImage)
						.showImageForEmptyUri(defImage)
						.showImageOnFail(defImage).cacheInMemory(true)
						.cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(user.getLogo().trim(),
						userLogo, options, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String s, View view) {
							}
							@Override
							public void onLoadingFailed(String s, View view,
									FailReason failReason) {
							}
							@Override
							public void onLoadingComplete(String s, View view,
									Bitmap bitmap) {
								// Replaces whatever the loader displayed with a circular copy from
								// ImageHandler.makeCircle; a null bitmap leaves the view as it is.
								if (bitmap != null) {
									userLogo.setImageBitmap(ImageHandler
											.makeCircle(bitmap));
								}
							}
							@Override
							public void onLoadingCancelled(String s, View view) {
							}
						});
			} else {
				this.userLogo.setImageResource(defImage);
			}
		} catch (Exception e) {
			this.userLogo.setImageResource(defImage);
		}
	}

	private void addUser(SHARE_MEDIA plat) {
		// Fetches the platform's profile; on completion the map goes to User.addUser, the header
		// is redrawn from the user now stored, and updateAuth refreshes the icon. On an error or a
		// cancel, nothing changes.
		this.shareAPI.getPlatformInfo(UserCenterActivity.this, plat,
				new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {
					}
					@Override
					public void onComplete(SHARE_MEDIA share_media, int i,
							Map<String, String> map) {
						User.addUser(map, share_media);
						initUser();
						updateAuth(share_media);
					}
					@Override
					public void onError(SHARE_MEDIA share_media, int i,
							Throwable throwable) {
					}
					@Override
					public void onCancel(SHARE_MEDIA share_media, int i) {
					}
				});
	}

	private void removeUser(UserType type) {
		// Keyed by the enum constant's name, so UserType.Wechat passes "Wechat"; initUser then
		// redraws the header from whatever User.getUser returns next.
		User.removeUser(type.name());
		this.initUser();
	}

	/**
	 * Re-queries isAuthorize instead of trusting the callback, so one method serves both adding
	 * and deleting. Only WEIXIN, QQ and SINA remove a stored user when unauthorized; TENCENT,
	 * RENREN and DOUBAN only change their icon, and any other platform does nothing.
	 */
	private void updateAuth(SHARE_MEDIA plat) {
		if (plat == SHARE_MEDIA.WEIXIN) {
			if (shareAPI.isAuthorize(UserCenterActivity.this,
					SHARE_MEDIA.WEIXIN)) {
				weixinSwitch.setImageResource(R.drawable.setting_check_selected);
			} else {
				weixinSwitch.setImageResource(R.drawable.setting_check);
				this.removeUser(UserType.Wechat);
			}
		} else if (plat == SHARE_MEDIA.QQ) {
			if (shareAPI.isAuthorize(UserCenterActivity.this, SHARE_MEDIA.QQ)) {
				qqSwitch.setImageResource(R.drawable.setting_check_selected);
			} else {
				qqSwitch.setImageResource(R.drawable.setting_check);
				this.removeUser(UserType.QQ);
			}
		} else if (plat == SHARE_MEDIA.SINA) {
			if (shareAPI.isAuthorize(UserCenterActivity.this,
					SHARE_MEDIA.SINA)) {
				sinaSwitch.setImageResource(R.drawable.setting_check_selected);
			} else {
				sinaSwitch.setImageResource(R.drawable.setting_check);
				this.removeUser(UserType.Sina);
			}
		} else if (plat == SHARE_MEDIA.TENCENT) {
			if (shareAPI.isAuthorize(UserCenterActivity.this,
					SHARE_MEDIA.TENCENT)) {
				weiboSwitch.setImageResource(R.drawable.setting_check_selected);
			} else {
				weiboSwitch.setImageResource(R.drawable.setting_check);
			}
		} else if (plat == SHARE_MEDIA.RENREN) {
			if (shareAPI.isAuthorize(UserCenterActivity.this,
					SHARE_MEDIA.RENREN)) {
				renrenSwitch.setImageResource(R.drawable.setting_check_selected);
			} else {
				renrenSwitch.setImageResource(R.drawable.setting_check);
			}
		} else if (plat == SHARE_MEDIA.DOUBAN) {
			if (shareAPI.isAuthorize(UserCenterActivity.this,
					SHARE_MEDIA.DOUBAN)) {
				doubanSwitch.setImageResource(R.drawable.setting_check_selected);
			} else {
				doubanSwitch.setImageResource(R.drawable.setting_check);
			}
		}
	}

	/**
	 * Used by doOauthVerify for the TENCENT, RENREN and DOUBAN rows; onComplete refreshes only the
	 * platform named in the callback and ignores a null one.
	 */
	private final UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}
		@Override
		public void onComplete(SHARE_MEDIA share_media, int i,
				Map<String, String> map) {
			if (share_media != null) {
				updateAuth(share_media);
			}
		}
		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
		}
		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
		}
	};

	/**
	 * Used by every deleteOauth call; once the deletion completes, updateAuth sees the platform's
	 * current state and redraws its icon to match.
	 */
	private final UMAuthListener umdelAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}
		@Override
		public void onComplete(SHARE_MEDIA share_media, int i,
				Map<String, String> map) {
			if (share_media != null) {
				updateAuth(share_media);
			}
		}
		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
		}
		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
		}
	};

	/**
	 * Colors the title bar and the status bar with the same background from the selected skin; it
	 * runs at creation and on every matching skin broadcast.
	 */
	public void initSkin() {
		Skin skin = Skin.getSelectedSkin(this.skinData, this);
		this.head.setBackgroundColor(skin.getBg());
		StatusBarCompat.setStatusBarColor(this, skin.getBg());
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// The page name is the class name relative to the package, here "UserCenterActivity";
			// any exception from the analytics calls is swallowed so it cannot interrupt resuming.
			MobclickAgent.onPageStart(this.getLocalClassName());
			MobclickAgent.onResume(this); // 统计时长
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		try {
			// Closes the page span opened in onResume, and does so before super.onPause.
			MobclickAgent.onPageEnd(this.getLocalClassName());
			MobclickAgent.onPause(this);
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on so that authorization flows returning through another activity reach
		// the share API and, from there, the listeners above.
		this.shareAPI.onActivityResult(requestCode, resultCode, data);
	}

	class SkinReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits delivery to this action; the check also guards against a
			// null intent or a null action.
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("com.fenvatix.skin.action")) {
				initSkin();
			}
		}
	}
}
