/*
 * Shows one user's personal page and lets the page change its own cover picture. onCreate reads
 * the user fields from the launching intent and looks that user up in a stored read-count set. It
 * then starts three background requests (user info, profile, one page of diaries) with the stored
 * token, and builds a four-tab ViewPager whose pages the tab layouts switch between.
 * initActionButton picks the button label and listener from the login flag and the global page
 * flag. In cover mode a long press on the logo opens the cover dialog, and image results go
 * through onActivityResult and startCrop into handleCropResult, which shows, saves and uploads the
 * cropped bitmap.
 */
package com.ixtabex.peinuo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privalio.app.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PersonalInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
    View.OnLongClickListener
{
  /**
   * Static, so every instance shares it and it points at the view found by the most recent
   * initViews call.
   */
  public static ImageView logoImage;
  public String account;
  public String school;
  public String sex;
  public String birthday;
  public String city;
  public String region;
  public String nickname;
  public String signature;
  public String userId;
  public String portraitUrl;
  public String expertise;
  public String title;
  public String description;
  Button actionButton;
  TextView ziliaoLine;
  TextView rizhiLine;
  TextView xiangceLine;
  TextView fangkeLine;
  TextView infoText;
  TextView zhuanchangText;
  private DiaryListTask diaryListTask;
  private UploadImageTask uploadImageTask;
  PersonalInfoHandler personalInfoHandler;
  TextView wentiText;
  TextView huaText;
  TextView rizhiNumText;
  TextView xiangceNumText;
  TextView topText;
  TextView ziliaoText;
  TextView rizhiText;
  TextView xiangceText;
  TextView fangkeText;
  private ImageView backImage;
  private ImageView infoImage;
  ImageView isFlowerImage;
  ImageView noFlowerImage;
  com.ixtabex.image.ImageLoader imageLoader;
  ViewPager viewPager;
  private ArrayList fragments;
  private UserInfoTask userInfoTask;
  PersonalInfoLoader personalInfoLoader;
  int pageIndex;
  private ProfileTask profileTask;
  String content;
  SharedPreferences preferences;
  String tokenId;
  String extra;
  private String myId;
  ImageView newDiaryImage;
  public TextView fangkeNumText;
  LinearLayout ziliaoLayout;
  LinearLayout rizhiLayout;
  LinearLayout xiangceLayout;
  LinearLayout fangkeLayout;
  Context context;
  int selectedTab = 0;
  ArrayList items = new ArrayList<>();
  boolean isLogin = false;
  int page = 1;
  int pageSize = 1;
  /**
   * Stays 0 unless onCreate finds an entry for userId in the stored read-count set.
   */
  Integer readCount = 0;
  // 1 while the cover image is being changed, 0 otherwise
  int coverMode = 0;
  /**
   * Item order gives the index the cover dialog passes to its click listener.
   */
  private String[] coverItems = {"\u9009\u62e9\u672c\u5730\u56fe\u7247", "\u62cd\u7167"};
  /**
   * Computed once when the activity object is created; saveBitmap writes only to this path,
   * overwriting any earlier file there.
   */
  String imagePath = Environment.getExternalStorageDirectory() + "/faceimage.jpg";

  // Handles the cropped image returned by the crop activity
  private void handleCropResult(Intent intent) {
    // The crop was started with return-data set, so the bitmap arrives in the "data" extra; with
    // no extras nothing is shown, saved or uploaded.
    Bundle extras = intent.getExtras();
    if (extras != null) {
      com.ixtabex.bean.UserBean userBean = new com.ixtabex.bean.UserBean();
      Bitmap parcelable = (Bitmap) extras.getParcelable("data");
      BitmapDrawable drawable = new BitmapDrawable(parcelable);
      // Only cover mode (1) puts the bitmap on logoImage and writes it to imagePath; the upload
      // below starts in either mode.
      if (coverMode == 1) {
        logoImage.setImageDrawable(drawable);
        saveBitmap(parcelable, "bgimage");
      }
      uploadImageTask = new UploadImageTask(this);
      uploadImageTask.execute(new com.ixtabex.bean.UserBean[]{userBean});
    }
  }

  /**
   * Compares with "mounted", the value of Environment.MEDIA_MOUNTED, so read-only or removed
   * storage counts as absent.
   */
  public static boolean hasSdCard() {
    return Environment.getExternalStorageState().equals("mounted");
  }

  /**
   * A new dialog is built on every call, with its items taken from coverItems in order.
   */
  private void showCoverDialog() {
    new AlertDialog.Builder(this).setTitle("\u5c01\u9762").setItems(coverItems, new CoverChoiceListener(this))
        .setNegativeButton("\u53d6\u6d88", new CoverCancelListener(this)).show();
  }

  @Override
  public void a(int position) {}

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels) {}

  /**
   * Compresses to JPEG at quality 90 into imagePath; any exception is printed and swallowed, so
   * the on-screen image stays even when the file was not written.
   */
  public void saveBitmap(Bitmap bitmap, String name) {
    try {
      FileOutputStream stream = new FileOutputStream(imagePath);
      if (stream != null) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        stream.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * coverMode picks the crop shape: 0 gives a square 320x320 crop, and 1 gives a 2:1 crop of
   * 500x250. return-data asks for the bitmap inside the result intent, and request code 2 sends
   * the result through onActivityResult to handleCropResult.
   */
  public void startCrop(Uri uri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    if (coverMode == 0) {
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);
      intent.putExtra("outputX", 320);
      intent.putExtra("outputY", 320);
    } else {
      intent.putExtra("aspectX", 2);
      intent.putExtra("aspectY", 1);
      intent.putExtra("outputX", 500);
      intent.putExtra("outputY", 250);
    }
    intent.putExtra("return-data", true);
    startActivityForResult(intent, 2);
  }

  @Override
  public void b(int state) {}

  @Override
  public void handleMessage(Message message) {}

  /**
   * Must run after setContentView because every lookup here reads the activity_personalinfo
   * layout. Tab layouts get indices 0 to 3, matching the order of fragments in initViewPager. The
   * click listener set on actionButton here is replaced once initActionButton runs.
   */
  public void initViews() {
    newDiaryImage = (ImageView) findViewById(com.dalletec.app.R.id.iv_rizhi_new);
    wentiText = (TextView) findViewById(com.dalletec.app.R.id.tv_personinfo_wenti);
    huaText = (TextView) findViewById(com.dalletec.app.R.id.tv_personinfo_hua);
    rizhiNumText = (TextView) findViewById(com.dalletec.app.R.id.tv_personinfo_rizhnum);
    xiangceNumText = (TextView) findViewById(com.dalletec.app.R.id.tv_personinfo_xiangcenum);
    fangkeNumText = (TextView) findViewById(com.dalletec.app.R.id.tv_personinfo_fangkenum);
    topText = (TextView) findViewById(com.dalletec.app.R.id.tv_personinfo_top);
    infoText = (TextView) findViewById(com.dalletec.app.R.id.tv_info);
    infoImage = (ImageView) findViewById(com.dalletec.app.R.id.iv_info);
    isFlowerImage = (ImageView) findViewById(com.dalletec.app.R.id.isflower);
    noFlowerImage = (ImageView) findViewById(com.dalletec.app.R.id.noflower);
    zhuanchangText = (TextView) findViewById(com.dalletec.app.R.id.tv_personinfo_zhuanchang);
    logoImage = (ImageView) findViewById(com.dalletec.app.R.id.iv_personinfo_logo);
    ziliaoText = (TextView) findViewById(com.dalletec.app.R.id.tv_ziliao);
    rizhiText = (TextView) findViewById(com.dalletec.app.R.id.tv_rizhi);
    xiangceText = (TextView) findViewById(com.dalletec.app.R.id.tv_xiangce);
    fangkeText = (TextView) findViewById(com.dalletec.app.R.id.tv_fangke);
    noFlowerImage.setOnClickListener(new NoFlowerClickListener(this));
    isFlowerImage.setOnClickListener(new FlowerClickListener(this));
    backImage = (ImageView) findViewById(com.dalletec.app.R.id.iv_person_back);
    ziliaoLayout = (LinearLayout) findViewById(com.dalletec.app.R.id.lin_personal_ziliao);
    rizhiLayout = (LinearLayout) findViewById(com.dalletec.app.R.id.lin_personal_rizhi);
    xiangceLayout = (LinearLayout) findViewById(com.dalletec.app.R.id.lin_personal_xiangce);
    fangkeLayout = (LinearLayout) findViewById(com.dalletec.app.R.id.lin_personal_fangke);
    actionButton = (Button) findViewById(com.dalletec.app.R.id.btn_person_btn);
    actionButton.setOnClickListener(this);
    ziliaoLayout.setOnClickListener(new TabClickListener(this, 0));
    rizhiLayout.setOnClickListener(new TabClickListener(this, 1));
    xiangceLayout.setOnClickListener(new TabClickListener(this, 2));
    fangkeLayout.setOnClickListener(new TabClickListener(this, 3));
    ziliaoLine = (TextView) findViewById(com.dalletec.app.R.id.tv_ziliao_line);
    rizhiLine = (TextView) findViewById(com.dalletec.app.R.id.tv_rizhi_line);
    xiangceLine = (TextView) findViewById(com.dalletec.app.R.id.tv_xiangce_line);
    fangkeLine = (TextView) findViewById(com.dalletec.app.R.id.tv_fangke_line);
    initViewPager();
  }

  /**
   * Fragment order fixes the page index (0 profile, 1 diary, 2 album, 3 visitor), matching the
   * indices given to TabClickListener in initViews.
   */
  public void initViewPager() {
    viewPager = (ViewPager) findViewById(com.dalletec.app.R.id.vp_personainfo);
    fragments = new ArrayList<>();
    getLayoutInflater().inflate(com.dalletec.app.R.layout.fragment_ziliao, null);
    com.ixtabex.views.ProfileFragment profileFragment = new com.ixtabex.views.ProfileFragment();
    com.ixtabex.views.DiaryFragment diaryFragment = new com.ixtabex.views.DiaryFragment();
    com.ixtabex.views.AlbumFragment albumFragment = new com.ixtabex.views.AlbumFragment();
    com.ixtabex.views.VisitorFragment visitorFragment = new com.ixtabex.views.VisitorFragment();
    fragments.add(profileFragment);
    fragments.add(diaryFragment);
    fragments.add(albumFragment);
    fragments.add(visitorFragment);
    viewPager.setAdapter(new com.ixtabex.adapter.PersonalPagerAdapter(getSupportFragmentManager(), fragments));
    viewPager.setCurrentItem(0);
    viewPager.setOnPageChangeListener(new PersonalPageChangeListener(this));
  }

  /**
   * Reads isLogin from the "peinuo" preferences on each call. When logged out, it uses the
   * personal_xiangtatiwen label with GuestAskListener and leaves editMode untouched. When logged
   * in with pageFlag 17, it sets the personal_xierizhi label, enables the logo long press and sets
   * diary edit mode 1. In any other logged-in case it uses the personal_xiangtatiwen label and
   * sets edit mode 0.
   */
  public void initActionButton() {
    isLogin = getSharedPreferences("peinuo", MODE_PRIVATE).getBoolean("isLogin", false);
    if (!isLogin) {
      actionButton.setText(getResources().getText(com.dalletec.app.R.string.personal_xiangtatiwen));
      actionButton.setOnClickListener(new GuestAskListener(this));
    } else if (com.ixtabex.global.AppState.pageFlag == 17) {
      actionButton.setText(getResources().getText(com.dalletec.app.R.string.personal_xierizhi));
      // The flag is reset to -1 so this branch runs once each time the flag is set to 17; a later
      // call falls through to the last branch.
      com.ixtabex.global.AppState.pageFlag = -1;
      // This is the only branch that registers the long-click handler, so the cover change is
      // offered only here.
      logoImage.setOnLongClickListener(this);
      com.ixtabex.views.DiaryFragment.editMode = 1;
      actionButton.setOnClickListener(new WriteDiaryListener(this));
    } else {
      actionButton.setText(getResources().getText(com.dalletec.app.R.string.personal_xiangtatiwen));
      com.ixtabex.views.DiaryFragment.editMode = 0;
      actionButton.setOnClickListener(new AskQuestionListener(this));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // 0 is Activity.RESULT_CANCELED, so cancelled picks, photos and crops are ignored; super is
    // still called for every result.
    if (resultCode != 0) {
      switch (requestCode) {
        case 0:
          // Request 0 expects the chosen image's URI in intent.getData() and sends it to be
          // cropped.
          startCrop(intent.getData());
          break;
        case 1:
          // Request 1 expects the file faceImage.jpg in external storage; without mounted storage
          // a message is shown and no crop starts.
          if (hasSdCard()) {
            startCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg")));
            break;
          }
          showMessage("\u672a\u627e\u5230\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8\u7167\u7247\uff01");
          break;
        case 2:
          // Request 2 is the crop started by startCrop.
          if (intent != null) {
            handleCropResult(intent);
          }
          break;
        default:
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void onClick(View view) {}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The feature must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(com.dalletec.app.R.layout.activity_personalinfo);
    context = this;
    initViews();
    initViewPager();
    imageLoader = new com.ixtabex.image.ImageLoader(this);
    Intent intent = getIntent();
    // userId is compared against each stored entry below and sent with all three requests.
    userId = intent.getStringExtra("userid");
    nickname = intent.getStringExtra("nickname");
    portraitUrl = intent.getStringExtra("portrait");
    expertise = intent.getStringExtra(expertise);
    title = intent.getStringExtra(title);
    school = intent.getStringExtra(school);
    preferences = getSharedPreferences("peinuo", MODE_PRIVATE);
    // The default is an empty set, so with nothing stored the loop does not run and readCount
    // stays 0.
    HashSet<String> set = new HashSet<>();
    // Entries are stored as "<userid>-<count>"
    Set stringSet = preferences.getStringSet("\u8bfb\u53d6\u4e13\u5bb6\u65e5\u5fd7", set);
    String[] entries = (String[]) stringSet.toArray(new String[stringSet.size()]);
    // Each entry is trimmed and split on '-'. When the id part equals userId, its count becomes
    // readCount, and if several entries match, the last one iterated wins. For example, "42-7"
    // with userId "42" gives readCount 7.
    for (int i = 0; i < entries.length; i++) {
      String entryId = entries[i].trim().split("-")[0];
      String entryCount = entries[i].trim().split("-")[1];
      if (userId.equals(entryId)) {
        readCount = Integer.parseInt(entryCount);
      }
    }
    // A missing token becomes the empty string and is still sent with the requests.
    tokenId = preferences.getString("tokenid", "");
    com.ixtabex.bean.QueryBean infoQuery = new com.ixtabex.bean.QueryBean();
    infoQuery.setUserId(userId);
    infoQuery.setTokenId(tokenId);
    // The three requests are started one after another without waiting, so this code does not fix
    // the order in which they finish.
    userInfoTask = new UserInfoTask(this);
    userInfoTask.execute(new com.ixtabex.bean.QueryBean[]{infoQuery});
    profileTask = new ProfileTask(this);
    com.ixtabex.bean.QueryBean profileQuery = new com.ixtabex.bean.QueryBean();
    profileQuery.setTokenId(tokenId);
    profileQuery.setId(userId);
    profileTask.execute(new com.ixtabex.bean.QueryBean[]{profileQuery});
    diaryListTask = new DiaryListTask(this);
    com.ixtabex.bean.QueryBean diaryQuery = new com.ixtabex.bean.QueryBean();
    diaryQuery.setTokenId(tokenId);
    diaryQuery.setUserId(userId);
    // page and pageSize both default to 1, so this asks for the first page with a page size of 1.
    diaryQuery.setPage(page);
    diaryQuery.setPageSize(pageSize);
    diaryListTask.execute(new com.ixtabex.bean.QueryBean[]{diaryQuery});
    // Runs after initViews so that actionButton and logoImage have already been found.
    initActionButton();
    imageLoader.displayImage(portraitUrl, infoImage, false);
    backImage.setOnClickListener(new BackClickListener(this));
    preferences = getSharedPreferences("peinuo", MODE_PRIVATE);
    // An empty or missing "id" preference leaves myId as "0"; any other value is used as it is.
    String string = preferences.getString("id", "");
    if (!string.equals("")) {
      myId = string;
    } else {
      myId = "0";
    }
  }

  @Override
  public boolean onLongClick(View view) {
    // Cover mode is set before the dialog opens, so the later crop uses the 2:1 shape and
    // handleCropResult updates the logo. Returning false reports the long click as not consumed.
    coverMode = 1;
    showCoverDialog();
    return false;
  }
}
