/*
 * Turns a browser page into the wallet's web view: it adds three plugins, a back-press handler, a
 * file-confirm handler, a user-agent tail and, in debug mode, a proxy client and web-view
 * debugging. On a back press it fires pending pay or confirm callbacks, then finishes the activity
 * for the close and callback back types. When a file is chosen, it resolves the URI to a file path
 * and checks the file's type and size. The file is then rejected, passed on, or compressed on a
 * background thread whose result goes back to the activity on the UI thread.
 */
package com.webank.walletsdk.web;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.webank.mbank.web.BackType;
import com.webank.mbank.web.Browser;
import com.webank.mbank.web.BrowserActivity;
import com.webank.mbank.web.Config;
import com.webank.mbank.web.WeFileChooseListener;
import com.webank.mbank.web.debug.ProxyWebViewClient;
import com.webank.mbank.web.webview.WeBridgeWebView;
import com.webank.mbank.wepower.WeBankLogger;
import com.webank.mbank.wepower.WeBaseSdk;
import com.webank.walletsdk.WeWalletSDK;
import com.webank.walletsdk.plugin.BrowserBgPlugin;
import com.webank.walletsdk.plugin.CommonConfig;
import com.webank.walletsdk.plugin.PopTypePlugin;
import com.webank.walletsdk.plugin.WePayCallbackPlugin;
import com.webank.walletsdk.utils.ImageCompressor;
import com.webank.walletsdk.utils.MediaFile;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance keeps the browser given to config; the back-press and file-confirm handlers read
 * that field, so config must run before either is called.
 */
public class WalletConfig implements Config, BrowserActivity.BackPressListener, WeFileChooseListener.OnConfirmFileListener {
  private static final String TAG = "WalletConfig";

  /**
   * The tail starts after the first 'v', so "v2.4.13" becomes "2.4.13" and the tail is
   * "Webank-wallet/2.4.13".
   */
  private static final String UA_TAIL = "Webank-wallet" + "/" + "v2.4.13".substring("v2.4.13".indexOf('v') + 1);
  private Browser browser;
  /**
   * A single worker thread runs compressions one at a time, in the order they were submitted, off
   * the UI thread.
   */
  private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

  /**
   * Both handlers are registered here, the back-press listener on the browser and the confirm
   * listener on the file-choose listener, so this instance only receives those events after config
   * runs.
   */
  @Override public void config(Browser browser) {
    this.browser = browser;
    WeBridgeWebView webView = browser.getWebView();

    webView.registerPlugin(new PopTypePlugin(browser));

    webView.registerPlugin(new WePayCallbackPlugin(browser));


    webView.registerPlugin(new BrowserBgPlugin(browser));

    browser.setBackPressListener(this);

    webView.disableLongClick();

    // Both debug blocks test the same SDK flag, so the proxy client and web-view debugging are
    // always switched on together.
    if (WeBaseSdk.get().isDebug()) {
      setProxy(webView);
    }

    if (WeBaseSdk.get().isDebug()) {
      WeBankLogger.d(TAG, "open webview debug mode,x5 need open in page");
      webView.openDebug();
    }

    initUserAgent(webView);
    browser.getFileChooseListener().setOnConfirmFileListener(this);
  }

  private void initUserAgent(WeBridgeWebView webView) {
    webView.setUserAgentTail(UA_TAIL);
  }

  private void setProxy(WeBridgeWebView webView) {
    webView.setWeWebViewClient(new ProxyWebViewClient(webView, WeBaseSdk.get().isDebug()));
  }

  /**
   * Takes the "paySubmit_callback_back" path, for example: the confirm callback runs with the
   * SDK's stored confirm flag, then the activity finishes and true is returned.
   */
  @Override public boolean backPressed(BrowserActivity browserActivity, String back_type) {
    boolean isBack = false;
    if ("paySubmit_callback_back".equals(back_type)) {
      WeWalletSDK.getInstance().execConfirmCallBack(WeWalletSDK.getInstance().getConfirmFlag());
    }
    if ("pay_callback_back".equals(back_type)) {
      WeWalletSDK.getInstance().execPayCallBack(WeWalletSDK.getInstance().getPayFlag());
    }

    // For every other back type, a pending pay or confirm is closed with code "3", even when the
    // activity is not finished below.
    if (!"paySubmit_callback_back".equals(back_type) && !"pay_callback_back".equals(back_type)) {
      if (WeWalletSDK.getInstance().isPay()) {
        WeWalletSDK.getInstance().execPayCallBack("3");
      }
      if (WeWalletSDK.getInstance().isConfirm()) {
        WeWalletSDK.getInstance().execConfirmCallBack("3");
      }

    }


    // Matches BackType.CLOSE by name in any case, so "close" also works; any other type returns
    // false and leaves the back press to the caller.
    if (BackType.CLOSE.name().equalsIgnoreCase(back_type) || "paySubmit_callback_back".equals(back_type)
        || "pay_callback_back".equals(back_type)) {
      browserActivity.finish();
      isBack = true;
    }
    return isBack;
  }

  /**
   * Returns 0 when the file is rejected and 2 when it is accepted as is. It returns 1 for a null
   * URI, which is finished at once, and for a started compression, whose result arrives later
   * through postSelectResult.
   */
  @Override public int onConfirmFile(Uri uri) {
    int result = 1;
    if (uri == null) {
      browser.getFileChooseListener().onFileChooseFinish(uri);
    } else {
      String path;
      String scheme = uri.getScheme();
      if (scheme.equals("content")) {
        // content://com.android.providers.downloads.documents/document/2330

        path = getRealPathFromUri(browser.getContext(), uri);

      } else {

        path = uri.getPath();
      }

      Log.d(TAG, "onConfirmFile: path" + path);

      // A path whose media type is unknown is rejected with 0 and no toast.
      MediaFile.MediaFileType mediaFileType = MediaFile.getFileType(path);
      if (mediaFileType == null) {
        result = 0;
      } else {
        // The extension only picks the branch; the decoded MIME type must then start with
        // "image/", so a renamed non-image file is still rejected.
        if (isImage(path)) {
          File inputFile = new File(path);
          String imageType = getImageType(inputFile);
          if (imageType == null || !imageType.startsWith("image/")) {
            Toast.makeText(browser.getContext(), "您只能选择图片或者视频", Toast.LENGTH_SHORT).show();
            result = 0;
          } else if (inputFile.length() > CommonConfig.getMaxFileSize()) {
            Toast.makeText(browser.getContext(), "您选择的图片过大,请选择其他图片", Toast.LENGTH_SHORT).show();
            result = 0;
          } else if (inputFile.length() < CommonConfig.getMinFileSize()) {
            result = 2;
          } else {
            if (CommonConfig.isUseNativeCompress()) {
              compress(path);
            } else {
              result = 2;
            }
          }
        } else {
          // A non-image media file is accepted only if it is a video type; for example, an
          // upper-case ".JPG" path lands here.
          if (MediaFile.isVideoFileType(mediaFileType.fileType)) {
            result = 2;
          } else {
            Toast.makeText(browser.getContext(), "您只能选择图片或者视频", Toast.LENGTH_SHORT).show();
            result = 0;
          }
        }
      }
    }
    return result;
  }

  /**
   * Only the header is decoded because inJustDecodeBounds is set, so no pixels are allocated;
   * outMimeType stays null when the file cannot be decoded.
   */
  private String getImageType(File input) {
    String imageType = null;

    if (input != null && input.exists()) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(input.getAbsolutePath(), options);
      Log.d(TAG, "格式:" + options.outMimeType);

      imageType = options.outMimeType;
    }
    return imageType;
  }

  /**
   * The suffix test is case-sensitive and covers only png, jpg and jpeg.
   */
  private boolean isImage(String path) {
    return (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg"));
  }

  /**
   * The format is chosen on the calling thread, and the compression and file write run on the
   * executor.
   */
  private void compress(final String path) {
    Log.d(TAG, "compress: " + path);
    final Bitmap.CompressFormat format = getFormat(path);

    mExecutorService.submit(new Runnable() {
      @Override public void run() {
        String compressFilePath = ImageCompressor.compress(browser.getContext(), path, format, CommonConfig.getMaxCompressSize());

        // On success the compressed file goes back as a file URI; on failure a toast is shown on
        // the UI thread and a null URI is posted.
        if (compressFilePath != null) {
          File file = new File(compressFilePath);
          Uri uri = Uri.fromFile(file);
          postSelectResult(uri);
        } else {
          // Toasts must be shown from the UI thread
          ((BrowserActivity) browser).runOnUiThread(new Runnable() {
            @Override public void run() {
              Toast.makeText(browser.getContext(), "压缩失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
          });
          postSelectResult(null);
        }
      }
    });
  }

  private File getCompressedFile() {
    return null;
  }

  /**
   * Requires the browser to be a BrowserActivity; onFileChooseFinish is always called on the UI
   * thread, whichever thread calls this.
   */
  private void postSelectResult(final Uri uri) {
    final BrowserActivity activity = (BrowserActivity) browser;
    activity.runOnUiThread(new Runnable() {
      @Override public void run() {
        activity.onFileChooseFinish(uri);
      }
    });
  }

  /**
   * Only ".png" keeps PNG; every other path, such as ".jpeg", compresses as JPEG.
   */
  private Bitmap.CompressFormat getFormat(String path) {
    if (path.endsWith(".png")) {
      return Bitmap.CompressFormat.PNG;
    } else {
      return Bitmap.CompressFormat.JPEG;
    }
  }

  /**
   * 获取文件的真是路径.
   */
  public String getRealPathFromURI(Context context, Uri contentUri) {
    // When the query gives no cursor at all, the URI's own path is returned.
    String result;
    Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
    if (cursor == null) {
      result = contentUri.getPath();
    } else {
      // An empty cursor gives a null path.
      int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
      result = cursor.moveToFirst() ? cursor.getString(idx) : null;
      cursor.close();
    }
    return result;
  }

  /**
   * 根据uri获取文件的绝对路径,按系统版本选择实现.
   */
  public static String getRealPathFromUri(Context context, Uri uri) {
    // On SDK 16, for example, the first test fails and the second passes, so the 11–18 lookup is
    // used.
    int sdkVersion = Build.VERSION.SDK_INT;
    if (sdkVersion < 11) { // SDK < Api11
      return getRealPathFromUri_BelowApi11(context, uri);
    } else if (sdkVersion < 19) { // SDK >= 11 && SDK < 19
      return getRealPathFromUri_Api11To18(context, uri);
    } else {
      return getRealPathFromUri_AboveApi19(context, uri);
    }
  }

  /**
   * 适配api19及以上,根据uri获取图片的绝对路径
   */
  private static String getRealPathFromUri_AboveApi19(Context context, Uri uri) {
    String filePath = null;
    String wholeID = null;
    // Non-document URIs, such as plain media-store ones, use the generic lookup.
    if (DocumentsContract.isDocumentUri(context, uri)) {
      wholeID = DocumentsContract.getDocumentId(uri);
    } else {
      return getRealPathFromUri_Api11To18(context, uri);
    }
    // Document ids are expected as "type:id", for example "image:2330" gives "2330". An id without
    // ':' is resolved through the 11–18 lookup instead.
    String[] split = wholeID.split(":");
    if (split.length < 2) {
      return getRealPathFromUri_Api11To18(context, uri);
    }
    String id = split[1];
    String[] projection = { MediaStore.Images.Media.DATA };
    String selection = MediaStore.Images.Media._ID + "=?";
    String[] selectionArgs = { id };
    // The lookup goes to the external video table for "video" ids and to the external images
    // table otherwise. If no row matches, the result is null.
    Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    // The id is bound as a selection argument instead of being joined into the query text.
    Cursor cursor = context.getContentResolver()
        .query(contentUri, projection, selection, selectionArgs, null);
    int columnIndex = cursor.getColumnIndex(projection[0]);
    if (cursor.moveToFirst()) {
      filePath = cursor.getString(columnIndex);
    }
    cursor.close();
    return filePath;
  }

  /**
   * 适配api11-api18,根据uri获取图片的绝对路径
   */
  private static String getRealPathFromUri_Api11To18(Context context, Uri uri) {
    String filePath = null;
    String[] projection = { MediaStore.Images.Media.DATA };
    // loadInBackground runs the query right away on the calling thread.
    CursorLoader loader = new CursorLoader(context, uri, projection, null, null, null);
    Cursor cursor = loader.loadInBackground();
    if (cursor != null) {
      int columnIndex = cursor.getColumnIndex(projection[0]);
      // A negative index means the provider has no DATA column, and the path stays null.
      if (columnIndex >= 0 && cursor.moveToFirst()) {
        filePath = cursor.getString(columnIndex);
      }
      cursor.close();
    }
    return filePath;
  }

  /**
   * 适配api11以下(不包括api11),根据uri获取图片的绝对路径
   */
  private static String getRealPathFromUri_BelowApi11(Context context, Uri uri) {
    String filePath = null;
    String[] projection = { MediaStore.Images.Media.DATA };
    // A null cursor leaves the path null; otherwise the first row's DATA column is read.
    Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
    if (cursor != null) {
      cursor.moveToFirst();
      filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
      cursor.close();
    }
    return filePath;
  }
}
