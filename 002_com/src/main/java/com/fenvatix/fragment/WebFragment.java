/*
 * Shows a web page in an SDK WebView inside a fragment and gives the host activity navigation
 * calls such as URL, title, back, forward and reload. Page events from the view are passed on to
 * optional clients set with setWebChromeClient and setWebViewClient. File-upload requests from a
 * page open a system content picker, and onActivityResult answers the pending callback. When a
 * page starts a download, a file name is taken from Content-Disposition or from the URL, a dialog
 * lets the user edit the name and directory, and downloadFile queues the request with the system
 * DownloadManager. The url field is shared: setUrl gives the first page, and each download start
 * replaces it with the download URL that downloadFile later requests.
 */
package com.fenvatix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatix.R;
import com.fenvatix.SelectDirectoryActivity;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.file.FileManager;
import com.fenvatix.http.NativeAppHandler;
import com.fenvatix.view.extend.ToastDialog;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.URLDecoder;

/**
 * 包含网页的fragment
 * 
 * @ClassName: WebFragment
 * 
 */
public class WebFragment extends Fragment {
	/**
	 * 选择文件目录requestCode
	 */
	private static final int SELECT_DIRECTORY = 1;
	/**
	 * 上传文件的requestCode
	 */
	private static final int FILECHOOSER_RESULTCODE = 2;
	/**
	 * 网页地址
	 */
	private String url;
	/**
	 * 文件格式
	 */
	private String mimetype;
	/**
	 * 下载文件名
	 */
	private EditText fileName;
	/**
	 * 下载文件目录
	 */
	private TextView directory;
	/**
	 * 下载文件
	 */
	private File file;
	/**
	 * 文件大小
	 */
	private TextView fileSize;
	/**
	 * 下载确认对话框
	 */
	private AlertDialog downloadDialog;
	/**
	 * 取消按钮
	 */
	private Button cancel;
	/**
	 * 下载按钮
	 */
	private Button download;
	/**
	 * 网页
	 */
	private WebView web;
	/**
	 * Optional chrome client that receives forwarded progress and title events; when it is null,
	 * only the base behaviour runs.
	 */
	private WebChromeClient webChromeClient;
	/** 上传文件 */
	private ValueCallback<Uri> uploadFile;
	/** 上传文件 */
	private ValueCallback<Uri[]> uploadFiles;
	/**
	 * Optional view client that receives forwarded page events; when it is null,
	 * shouldOverrideUrlLoading returns false and the WebView loads every link itself.
	 */
	private WebViewClient webViewClient;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setUrl must be called before this point for anything to load. The page goes into the
		// WebView only when NativeAppHandler does not take the URL.
		if (isAdded() && !TextUtils.isEmpty(url)) {
			NativeAppHandler nativeAppHandler = new NativeAppHandler(getActivity());
			if (!nativeAppHandler.openUrl(url, false, 0)) {
				web.loadUrl(url);
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_web, container, false);
		// onCreateView can run again for the same fragment instance, so the WebView from the
		// previous view is destroyed before the field points to the new one.
		if (web != null) {
			web.destroy();
		}
		web = (WebView) view.findViewById(R.id.fragment_web);
		WebSettings setting = web.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		// Pinch zoom stays on while the on-screen zoom buttons are hidden; the wide viewport with
		// overview mode lays pages out at their own width and zooms out to fit.
		setting.setDisplayZoomControls(false);
		setting.setAllowContentAccess(true);
		setting.setDomStorageEnabled(true);
		setting.setAllowFileAccess(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);

		// Each override calls the optional client first and then super, so the default handling
		// still runs.
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (webChromeClient != null) {
					webChromeClient.onProgressChanged(view, newProgress);
				}
				super.onProgressChanged(view, newProgress);
			};

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (webChromeClient != null) {
					webChromeClient.onReceivedTitle(view, title);
				}
				super.onReceivedTitle(view, title);
			};

			// The single-Uri variants store their callback in uploadFile and onShowFileChooser
			// stores the array callback in uploadFiles; all of them open the same picker.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				uploadFile = uploadMsg;
				openFileChooseProcess();

			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				uploadFile = uploadMsg;
				openFileChooseProcess();
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				uploadFile = uploadMsg;
				openFileChooseProcess();
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				uploadFiles = filePathCallback;
				openFileChooseProcess();
				// Returning true means the app takes ownership of filePathCallback, so
				// onActivityResult must call onReceiveValue on it.
				return true;
			}
		});

		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean load = false;
				if (webViewClient != null) {
					load = webViewClient.shouldOverrideUrlLoading(view, url);
				}

				return load;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (webViewClient != null) {
					webViewClient.onPageStarted(view, url, favicon);
				}
				super.onPageStarted(view, url, favicon);
			};

			@Override
			public void onPageFinished(WebView view, String url) {
				if (webViewClient != null) {
					webViewClient.onPageFinished(view, url);
				}
				super.onPageFinished(view, url);
			};

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (webViewClient != null) {
					webViewClient.onReceivedError(view, errorCode, description, failingUrl);
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			};
		});

		web.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				// Replaces the page URL held by the fragment with the download URL, because
				// downloadFile builds its request from url.
				url = downloadUrl;
				WebFragment.this.mimetype = mimetype;
				// The dialog is built first because it assigns fileName and fileSize, which are
				// filled in below; if no dialog can be shown, those fields stay as they were.
				initDownloadDialog();
				String name = "";
				if (!TextUtils.isEmpty(contentDisposition)) {
					// filename= is tried before filename*=; "filename*=" does not contain
					// "filename=", so the extended form is found only when the plain one is
					// absent.
					int index = contentDisposition.toLowerCase().indexOf("filename=");
					if (index < 0) {
						index = contentDisposition.toLowerCase().indexOf("filename*=");
						if (index >= 0) {
							// The offset 10 skips the length of "filename*=".
							name = decodeExtendedName(contentDisposition.substring(index + 10));
						}
					} else {
						name = contentDisposition.substring(index + 9);
						// For a quoted value such as attachment; filename="a b.pdf"; x=1 the text
						// is cut after the closing quote at index 8, giving "a b.pdf" with quotes.
						// Without a closing quote, the whole remainder is kept.
						if (name.startsWith("\"")) {
							if (name.indexOf('"', 1) > 0) {
								name = name.substring(0, name.indexOf('"', 1) + 1);
							}
						} else if (name.indexOf(';') >= 0) {
							// For an unquoted value such as filename=x.zip; x=1 the text is cut at
							// the first ';' and trimmed, giving x.zip.
							name = name.substring(0, name.indexOf(';')).trim();
						}
					}

					if (!TextUtils.isEmpty(name)) {
						if (name.startsWith("\"")) {
							name = name.substring(1);
						}

						if (name.endsWith("\"")) {
							name = name.substring(0, name.length() - 1);
						}
					}
				}

				// Keeps only the last path segment so the file is written directly into the chosen
				// directory; "." or ".." becomes empty, which sends the code to the URL fallback.
				name = getBaseName(name);

				if (TextUtils.isEmpty(name)) {
					if (!TextUtils.isEmpty(downloadUrl)) {
						int start = downloadUrl.lastIndexOf("/") + 1;
						int end = downloadUrl.lastIndexOf("?");
						if (start > 0) {
							try {
								if (end >= start) {
									name = URLDecoder.decode(downloadUrl.substring(start, end));
								} else {
									name = URLDecoder.decode(downloadUrl.substring(start));
								}
							} catch (IllegalArgumentException e) {
								// A malformed percent escape makes decode throw, so the raw,
								// undecoded segment is used instead.
								name = end >= start ? downloadUrl.substring(start, end) : downloadUrl.substring(start);
							}
						}
					}

				}

				// Applied again because decoding can produce separators: a%2Fb.txt decodes to
				// a/b.txt and becomes b.txt.
				name = getBaseName(name);

				if (fileName != null) {
					fileName.setText(name);
				}

				// getString needs an attached context, hence the isAdded check.
				if (isAdded() && fileSize != null) {
					fileSize.setText(getString(R.string.file_size) + FileManager.getSizeString(contentLength));
				}
			}
		});
		return view;
	}

	@SuppressLint("NewApi")
	private void openFileChooseProcess() {
		if (isAdded()) {
			// Offers any openable file of any type, whatever the page asked for; the result comes
			// back under FILECHOOSER_RESULTCODE. When the fragment is not added, no picker opens.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)),
					FILECHOOSER_RESULTCODE);
		}
	}

	/**
	 * 取文件名中最后一级名称
	 */
	private static String getBaseName(String name) {
		// Null becomes an empty string, which callers treat as "no name".
		if (name == null) {
			return "";
		}
		// Cuts at whichever separator comes last, so both C:\tmp\a.txt and /tmp/a.txt give a.txt.
		int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		if (index >= 0) {
			name = name.substring(index + 1);
		}
		if (".".equals(name) || "..".equals(name)) {
			return "";
		}
		return name;
	}

	/**
	 * 解码 filename*= 形式的文件名
	 */
	private static String decodeExtendedName(String value) {
		// The value has the form charset'language'encoded-name and may be followed by other
		// parameters after ';', which are dropped first.
		int end = value.indexOf(';');
		if (end >= 0) {
			value = value.substring(0, end);
		}
		value = value.trim();
		int first = value.indexOf('\'');
		int second = first < 0 ? -1 : value.indexOf('\'', first + 1);
		// Without two single quotes there is no charset prefix, and the trimmed text is returned
		// unchanged.
		if (second < 0) {
			return value;
		}
		try {
			// Example: UTF-8''a%20b.txt decodes a%20b.txt with charset UTF-8 to "a b.txt". '+' is
			// escaped to %2B first so that a literal plus stays a plus instead of becoming a
			// space. An unknown charset or a bad escape returns the undecoded value.
			return URLDecoder.decode(value.substring(second + 1).replace("+", "%2B"), value.substring(0, first));
		} catch (Exception e) {
			return value;
		}
	}

	/**
	 * 初始化下载确认对话框
	 */
	private void initDownloadDialog() {
		if (isAdded() && !getActivity().isFinishing()) {
			// Any dialog still open from an earlier download is closed, so only the newest one is
			// visible and referenced.
			if (downloadDialog != null && downloadDialog.isShowing()) {
				downloadDialog.dismiss();
			}

			LayoutInflater inflater = getActivity().getLayoutInflater();
			View alertLayout = inflater.inflate(R.layout.dialog_download, null);
			downloadDialog = new AlertDialog.Builder(getActivity()).create();
			// The dialog is shown before its window content is replaced with the custom layout.
			downloadDialog.show();
			downloadDialog.setCanceledOnTouchOutside(true);
			Window window = downloadDialog.getWindow();
			window.setContentView(alertLayout);
			// Clearing these flags lets the file name field take focus and raise the soft
			// keyboard, which the next line asks to keep visible.
			window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			fileName = (EditText) window.findViewById(R.id.dialog_download_file);
			directory = (TextView) window.findViewById(R.id.dialog_download_directory);
			directory.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (isAdded()) {
						Intent intent = new Intent(getActivity(), SelectDirectoryActivity.class);
						// Passes the current directory text to the picker; the chosen path comes
						// back in onActivityResult under SELECT_DIRECTORY.
						intent.putExtra("directory", directory.getText());
						startActivityForResult(intent, SELECT_DIRECTORY);
					}
				}
			});
			fileSize = (TextView) window.findViewById(R.id.dialog_download_size);
			directory.setText(ConfigManager.getDownloadDirectory());
			cancel = (Button) window.findViewById(R.id.dialog_download_cancel);
			cancel.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downloadDialog.dismiss();
				}
			});
			download = (Button) window.findViewById(R.id.dialog_download_sure);
			download.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					downloadFile();
				}
			});
		}
	}

	/**
	 * 下载文件
	 */
	private void downloadFile() {
		if (isAdded()) {
			if (!TextUtils.isEmpty(fileName.getText())) {
				// Stored in the field because the overwrite prompt's listener reads it later.
				file = new File(directory.getText().toString(), fileName.getText().toString());
				// An existing regular file needs confirmation first; a missing path or a directory
				// goes straight to the download branch below.
				if (file.exists() && !file.isDirectory()) {
					// 文件已存在
					if (isAdded() && !getActivity().isFinishing()) {
						// 询问是否覆盖
						LayoutInflater inflater = getActivity().getLayoutInflater();
						View alertLayout = inflater.inflate(R.layout.dialog, null);
						final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
						alert.show();
						Window window = alert.getWindow();
						alert.setCanceledOnTouchOutside(true);
						window.setContentView(alertLayout);
						Button sure = (Button) window.findViewById(R.id.sure);
						TextView title = (TextView) window.findViewById(R.id.title);
						title.setText(getString(R.string.file_exist));
						sure.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (isAdded()) {
									if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
										// 创建下载文件目录
										if (!file.getParentFile().exists()) {
											// The result of mkdirs is ignored; the following
											// existence and directory check catches a failure.
											file.getParentFile().mkdirs();
										}

										// 目录可用
										if (file.getParentFile().exists() && file.getParentFile().isDirectory()) {
											// 检测网络状态
											if (ConfigManager.isNetWork()) {
												try {
													// 删除文件
													file.delete();

													// 开始下载
													DownloadManager downloadManager = (DownloadManager) getActivity()
															.getSystemService(Context.DOWNLOAD_SERVICE);
													if (downloadManager != null) {
														// Builds the request from url, which onDownloadStart
														// set; the download is written to the exact file the
														// user confirmed.
														Request request = new Request(Uri.parse(url));
														request.setDestinationUri(Uri.fromFile(file));

														// 设置文件类型
														if (!TextUtils.isEmpty(mimetype)) {
															request.setMimeType(mimetype);
														}

														downloadManager.enqueue(request);
														ToastDialog.show(getActivity(),
																getString(R.string.download_start), Toast.LENGTH_SHORT);
														// The download dialog closes only after a successful
														// enqueue, so after an error it stays open for
														// another try.
														downloadDialog.dismiss();
													}
												} catch (Throwable e) {
													// Any failure while building or queuing the request,
													// such as a URL scheme that DownloadManager rejects,
													// is reported as an invalid URL.
													ToastDialog.show(getActivity(),
															getString(R.string.url_invalid), Toast.LENGTH_SHORT);
												}

											} else {
												ToastDialog.show(getActivity(), getString(R.string.net_failed), Toast.LENGTH_SHORT);
											}
										} else {
											ToastDialog.show(getActivity(),
													getString(R.string.directory_download_empty), Toast.LENGTH_SHORT);
										}
									} else {
										ToastDialog.show(getActivity(), getString(R.string.sd_download_empty), Toast.LENGTH_SHORT);
									}
									// The overwrite prompt closes after every outcome, whether it
									// succeeded or failed.
									alert.dismiss();
								}
							}
						});
						Button cancel = (Button) window.findViewById(R.id.cancel);
						cancel.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alert.dismiss();
							}
						});
					}
				} else {
					// 文件不存在或者文件是目录
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						// 创建下载文件目录
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}

						// 目录可用
						if (file.getParentFile().exists() && file.getParentFile().isDirectory()) {
							// 检测网络状态
							if (ConfigManager.isNetWork()) {
								// Same sequence as the overwrite branch, except that no old file
								// is deleted.
								try {
									// 开始下载
									DownloadManager downloadManager = (DownloadManager) getActivity()
											.getSystemService(Context.DOWNLOAD_SERVICE);
									if (downloadManager != null) {
										Request request = new Request(Uri.parse(url));
										request.setDestinationUri(Uri.fromFile(file));

										// 设置文件类型
										if (!TextUtils.isEmpty(mimetype)) {
											request.setMimeType(mimetype);
										}

										downloadManager.enqueue(request);
										ToastDialog.show(getActivity(), getString(R.string.download_start), Toast.LENGTH_SHORT);
										downloadDialog.dismiss();
									}
								} catch (Throwable e) {
									ToastDialog.show(getActivity(), getString(R.string.url_invalid), Toast.LENGTH_SHORT);
								}

							} else {
								ToastDialog.show(getActivity(), getString(R.string.net_failed), Toast.LENGTH_SHORT);
							}
						} else {
							ToastDialog.show(getActivity(), getString(R.string.directory_download_empty), Toast.LENGTH_SHORT);
						}
					} else {
						ToastDialog.show(getActivity(), getString(R.string.sd_download_empty), Toast.LENGTH_SHORT);
					}
				}
			} else {
				ToastDialog.show(getActivity(), getString(R.string.file_name_empty), Toast.LENGTH_SHORT);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (isAdded()) {
			// A chosen directory is shown in the dialog and saved with ConfigManager, so the next
			// dialog starts there.
			if (requestCode == SELECT_DIRECTORY && resultCode == Activity.RESULT_OK && directory != null
					&& data != null) {
				String path = data.getStringExtra("path");
				if (!TextUtils.isEmpty(path)) {
					directory.setText(path);
					ConfigManager.setDownloadDirectory(directory.getText().toString());
				}
			} else if (requestCode == FILECHOOSER_RESULTCODE) {
				if (resultCode == Activity.RESULT_OK) {
					if (uploadFile != null) {
						Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
						uploadFile.onReceiveValue(result);
						uploadFile = null;
					}

					if (uploadFiles != null) {
						Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
						// The picker returns one Uri, so it is wrapped in a one-element array;
						// each callback is cleared after it is answered so that it is used only
						// once.
						uploadFiles.onReceiveValue(new Uri[] { result });
						uploadFiles = null;
					}
				} else if (resultCode == Activity.RESULT_CANCELED) {
					if (uploadFile != null) {
						uploadFile.onReceiveValue(null);
						uploadFile = null;
					}

					if (uploadFiles != null) {
						uploadFiles.onReceiveValue(null);
						uploadFiles = null;
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void setWebChromeClient(WebChromeClient webChromeClient) {
		this.webChromeClient = webChromeClient;
	}

	public void setWebViewClient(WebViewClient webViewClient) {
		this.webViewClient = webViewClient;
	}

	/**
	 * Prefers the URL the WebView is actually showing; falls back to the field, which holds either
	 * the setUrl value or the last download URL.
	 */
	public String getUrl() {
		String url;
		if (web != null) {
			url = web.getUrl();
			if (TextUtils.isEmpty(url)) {
				url = this.url;
			}
		} else {
			url = this.url;
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return web != null ? web.getTitle() : "";
	}

	public void reload() {
		if (web != null) {
			web.reload();
		}
	}

	public boolean canGoBack() {
		return web != null ? web.canGoBack() : false;
	}

	public void goBack() {
		if (web != null) {
			web.goBack();
		}
	}

	public boolean canGoForward() {
		return web != null ? web.canGoForward() : false;
	}

	public void goForward() {
		if (web != null) {
			web.goForward();
		}
	}

	/**
	 * Returns true only when a history step was taken, so the host should handle back itself only
	 * when this returns false.
	 */
	public boolean onBackPressed() {
		boolean find = false;
		if (isAdded() && web != null) {
			if (web.canGoBack()) {
				web.goBack();
				find = true;
			}
		}

		return find;
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Errors from the WebView's resume are swallowed so that the fragment lifecycle goes
			// on.
			if (Build.VERSION.SDK_INT >= 11) {
				if (web != null) {
					web.onResume();
				}
			}
		} catch (Throwable e) {

		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		// Pauses the WebView before super.onPause, and any error is ignored in the same way.
		try {
			if (Build.VERSION.SDK_INT >= 11) {
				if (web != null) {
					web.onPause();
				}
			}
		} catch (Throwable e) {

		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		try {
			if (web != null) {
				// The WebView is removed from its parent before destroy; super.onDestroy runs even
				// if this cleanup throws.
				ViewGroup viewGroup = (ViewGroup) web.getParent();
				if (viewGroup != null) {
					viewGroup.removeView(web);
				}
				web.destroy();
			}
		} catch (Throwable e) {

		}
		super.onDestroy();
	}
}
