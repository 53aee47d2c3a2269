/*
 * Tests cover the square feed: posting a text with pictures chosen from the album screen, opening
 * a post to praise, favourite and comment on it, keeping bracket characters as typed, the face
 * panel's delete key, refusing empty input, the add button's visibility and paging ten posts at a
 * time. setUp registers Gallery under the MediaStore authority, and devicePictures writes image
 * files and inserts them through the content resolver, which is how the album screen finds
 * pictures. The helpers read adapters directly. rows unwraps the list's HeaderViewListAdapter,
 * click uses the on-screen child or builds one from the adapter, and returnFrom delivers a
 * finished screen's result to the screen that started it.
 */
package com.dalletec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalletec.app.activity.AddSquareCommentActivity;
import com.dalletec.app.activity.AddSquareContentActivity;
import com.dalletec.app.activity.ImageDetailsActivity;
import com.dalletec.app.activity.ShowAllPhotoActivity;
import com.dalletec.app.activity.ShowBigPhotoActivity;
import com.dalletec.app.activity.SquareActivity;
import com.dalletec.app.activity.SquareInfoActivity;
import com.dalletec.app.model.SquareModel;
import com.dalletec.app.network.SquareNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.MyAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SquareTest {

	/**
	 * Picture files live in a JUnit temporary folder, which is deleted after each test.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void setUp() {
		Host.serve();
		Host.logout();
		// Each test registers a new Gallery instance, so its path list starts empty, and only this
		// test's pictures appear.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	@Test
	public void aPostWithTwoPicturesComesFirstInTheSquare() throws Exception {
		List<File> pictures = devicePictures(3);
		Host.login("13800000003", "abc123");
		MainActivity main = Host.open(MainActivity.class, new Intent());
		main.findViewById(R.id.tab_wode).performClick();
		// The tab's views are built after the click, so the row is looked up only once it exists.
		Host.until("the 我的 tab", () -> main.findViewById(R.id.ll_mycollect) != null);
		main.findViewById(R.id.ll_mycollect).performClick();
		SquareActivity square = (SquareActivity) Host.next(main);
		// rows gives null until the square has set its list adapter, which happens after its first
		// page arrives.
		Host.until("the square", () -> rows(square) != null);
		View add = square.findViewById(R.id.ib_frame_common_top_rightButton);
		assertEquals(View.VISIBLE, add.getVisibility());

		add.performClick();
		AddSquareContentActivity post = (AddSquareContentActivity) Host.next(square);
		String text = "伦敦的图书馆 " + System.nanoTime();
		((EditText) post.findViewById(R.id.et_plamreading_comment_conent)).setText(text);
		GridView selected = post.findViewById(R.id.mgv_selected_imgList);
		// The selected grid starts with only the "add" slot at position 0. Tapping it raises a
		// MyAlertDialog whose confirm button opens the album.
		click(selected, 0);
		((MyAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_confirm).performClick();
		ShowAllPhotoActivity album = (ShowAllPhotoActivity) Host.next(post);
		GridView photos = album.findViewById(R.id.gv_showall_photo);
		// The album fills its grid from Gallery asynchronously. All three written pictures must
		// show before they are tapped.
		Host.until("the device's pictures", () -> photos.getChildCount() == 3);
		for (int i = 0; i < 3; i++)
			click(photos, i);
		TextView done = album.findViewById(R.id.ib_frame_common_top_rightButton);
		// The done button counts the picked pictures against the limit of nine.
		assertEquals("完成\n(3/9)", done.getText().toString());
		done.performClick();
		returnFrom(album, post);
		// Three pictures plus the trailing "add" slot make four items.
		assertEquals(4, selected.getAdapter().getCount());

		// the third picture is looked at and taken out again
		click(selected, 2);
		ShowBigPhotoActivity big = (ShowBigPhotoActivity) Host.next(post);
		assertTrue(((ImageView) big.findViewById(R.id.iv_showbig_bigImage)).getDrawable() != null);
		big.findViewById(R.id.ib_frame_common_top_rightButton).performClick();
		returnFrom(big, post);
		assertEquals(Arrays.asList(pictures.get(0).getPath(), pictures.get(1).getPath(), "add"), items(selected));

		post.findViewById(R.id.ib_frame_common_top_rightButton).performClick();
		Host.until("the post to be sent", post::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		returnFrom(post, square);
		// A new post comes first in the square, and the content text identifies it.
		Host.until("the square to show the post", () -> rows(square) != null && text.equals(rows(square).get(0).getContent()));
		SquareModel first = rows(square).get(0);
		assertEquals("管家老李", first.getNickname());
		assertEquals(2, first.getGallery().size());
		for (int i = 0; i < 2; i++) {
			// The pictures differ in size (40x30 and 50x40), so matching width and height shows
			// each served original is the picture picked at that place.
			BufferedImage served = ImageIO.read(new ByteArrayInputStream(fetch(first.getGallery().get(i).get("original"))));
			BufferedImage picked = ImageIO.read(pictures.get(i));
			assertEquals(picked.getWidth(), served.getWidth());
			assertEquals(picked.getHeight(), served.getHeight());
		}
	}

	@Test
	public void aPostIsOpenedPraisedFavouritedAndCommented() throws Exception {
		Host.login("13800000003", "abc123");
		String text = "剑桥的秋天 " + System.nanoTime();
		List<String> paths = new ArrayList<>();
		for (File f : devicePictures(2))
			paths.add(f.getPath());
		// The post is uploaded directly through SquareNetwork, which returns "ok" on success, so
		// this test starts from an existing post.
		assertEquals("ok", SquareNetwork.uploadfile(FrameUtilClass.publicMemberInfo.getTokenid(), text, paths));
		SquareActivity square = Host.open(SquareActivity.class, new Intent());
		Host.until("the square", () -> rows(square) != null);
		SquareInfoActivity info = (SquareInfoActivity) open(square, text);
		assertEquals(text, ((TextView) info.findViewById(R.id.tv_square_content)).getText().toString());
		AdapterView<?> list = info.findViewById(R.id.mlv_mylistview1);
		// A brand-new post has no comments. Waiting for an adapter of zero rows makes sure the
		// list has loaded before a comment is added.
		Host.until("the comments", () -> list.getAdapter() != null && list.getAdapter().getCount() == 0);

		GridView pictures = info.findViewById(R.id.mgv_square_image);
		assertEquals(2, pictures.getAdapter().getCount());
		click(pictures, 1);
		ImageDetailsActivity details = (ImageDetailsActivity) Host.next(info);
		// The details title shows the 1-based position out of the total, so tapping index 1 of two
		// pictures gives "2/2".
		assertEquals("2/2", ((TextView) details.findViewById(R.id.tv_frame_common_top_centerText)).getText().toString());

		comment(info, "写得真好");
		TextView comments = info.findViewById(R.id.tv_squareInfo_comment);
		Host.until("the comment in the list", () -> "1".equals(comments.getText().toString()));
		assertEquals("写得真好", text(list, 0, R.id.tv_commit_content));

		ImageView praise = info.findViewById(R.id.iv_plamreading_collection);
		info.findViewById(R.id.rtl_plamreading_collection).performClick();
		// The praise icon's resource id shows the praised state, since the drawable itself cannot
		// be compared.
		Host.until("the praise", () -> shadowOf(praise.getDrawable()).getCreatedFromResId() == R.mipmap.daily_good_c);
		info.findViewById(R.id.ll_squareInfo_praise).performClick();
		// Tapping the praise count switches the same list to praises, where the praising member's
		// nickname is in row 0.
		Host.until("the praise list", () -> "1".equals(((TextView) info.findViewById(R.id.tv_squareInfo_praise)).getText().toString()));
		assertEquals("管家老李", text(list, 0, R.id.tv_praise_nickname));
		info.findViewById(R.id.rtl_plamreading_collection).performClick();
		// A second praise by the same member is refused with the server's message.
		Host.until("a second praise refused", () -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

		ImageView favourite = info.findViewById(R.id.btn_square_collection);
		favourite.performClick();
		Host.until("the favourite", () -> shadowOf(favourite.getDrawable()).getCreatedFromResId() == R.mipmap.save);
		// Reopening with the same intent reloads the post from the server, so a kept favourite
		// shows the server stored it.
		SquareInfoActivity again = Host.open(SquareInfoActivity.class, info.getIntent());
		ImageView kept = again.findViewById(R.id.btn_square_collection);
		Host.until("the favourite kept", () -> kept.getDrawable() != null && shadowOf(kept.getDrawable()).getCreatedFromResId() == R.mipmap.save);
		kept.performClick();
		// Tapping again clears the favourite, and the icon goes back to the unsaved image.
		Host.until("the favourite taken back", () -> shadowOf(kept.getDrawable()).getCreatedFromResId() == R.mipmap.read_save);
	}

	@Test
	public void aPostAndACommentWithUnpairedBracketsShowAsWritten() throws Exception {
		Host.login("13800000003", "abc123");
		String text = "第1]章见[注 " + System.nanoTime();
		assertEquals("ok", SquareNetwork.uploadfile(FrameUtilClass.publicMemberInfo.getTokenid(), text, new ArrayList<>()));
		SquareActivity square = Host.open(SquareActivity.class, new Intent());
		Host.until("the square", () -> rows(square) != null);
		// Position 1 is the first post, because position 0 of the wrapped adapter is the list
		// header.
		assertEquals(text, text(square.findViewById(R.id.xlistview1), 1, R.id.tv_square_content));
		SquareInfoActivity info = (SquareInfoActivity) open(square, text);
		AdapterView<?> list = info.findViewById(R.id.mlv_mylistview1);
		comment(info, "好]再看[图");
		Host.until("the comment in the list", () -> "1".equals(((TextView) info.findViewById(R.id.tv_squareInfo_comment)).getText().toString()));
		assertEquals("好]再看[图", text(list, 0, R.id.tv_commit_content));
	}

	@Test
	public void theFaceDeleteKeyAfterALoneClosingBracketDeletesOneCharacter() {
		AddSquareCommentActivity write = Host.open(AddSquareCommentActivity.class, new Intent().putExtra("id", "1501").putExtra("title", "管家老李"));
		EditText box = write.findViewById(R.id.et_plamreading_comment_conent);
		// The text ends in a lone closing bracket, and the cursor sits after it at index 3.
		box.setText("第1]");
		box.setSelection(3);
		write.findViewById(R.id.iv_face_msg).performClick();
		Host.until("the faces", () -> firstGrid(write.findViewById(R.id.mfv_faceMsg)) != null);
		GridView faces = firstGrid(write.findViewById(R.id.mfv_faceMsg));
		// The cell just past the face entries is the one the test expects to be the delete key.
		click(faces, FrameUtilClass.getFaceMap().size());
		// Only "]" is removed, not a run of characters taken for a face tag, leaving "第1".
		assertEquals("第1", box.getText().toString());
	}

	@Test
	public void anEmptyPostAndAnEmptyCommentAreRefused() {
		Host.login("13800000003", "abc123");
		AddSquareContentActivity post = Host.open(AddSquareContentActivity.class, new Intent());
		post.findViewById(R.id.ib_frame_common_top_rightButton).performClick();
		// The post screen's refusal is awaited rather than read at once.
		Host.until("the refusal", () -> "日志内容和图片不能同时为空！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(post.isFinishing());

		AddSquareCommentActivity write = Host.open(AddSquareCommentActivity.class, new Intent().putExtra("id", "1501").putExtra("title", "管家老李"));
		write.findViewById(R.id.ib_frame_common_top_rightButton).performClick();
		// The comment screen refuses at once, so the toast is read right after the click.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());
	}

	@Test
	public void onlyAMemberOutsideGroupOneMayAddAPost() {
		SquareActivity visitor = Host.open(SquareActivity.class, new Intent());
		// With nobody logged in the add button is INVISIBLE. This seed member sees it hidden too,
		// unlike the member in the first test.
		assertEquals(View.INVISIBLE, visitor.findViewById(R.id.ib_frame_common_top_rightButton).getVisibility());
		Host.login("13800000001", "abc123");
		SquareActivity member = Host.open(SquareActivity.class, new Intent());
		assertEquals(View.INVISIBLE, member.findViewById(R.id.ib_frame_common_top_rightButton).getVisibility());
	}

	@Test
	public void theSquareLoadsTenPostsAPageAndMoreOnRequest() {
		SquareActivity square = Host.open(SquareActivity.class, new Intent());
		Host.until("the first page", () -> rows(square) != null);
		// The first page holds exactly ten posts, and the footer stays visible because more exist.
		assertEquals(10, rows(square).size());
		View more = footer(square);
		assertEquals(View.VISIBLE, more.getVisibility());
		List<SquareModel> first = new ArrayList<>(rows(square));

		more.performClick();
		Host.until("the second page", () -> rows(square).size() > 10);
		Set<String> ids = new HashSet<>();
		for (SquareModel m : rows(square))
			assertTrue(ids.add(m.getId()));
		// Loading more appends rather than replaces: row 9 is still the first page's last post.
		assertEquals(first.get(9).getId(), rows(square).get(9).getId());
		// inputtime strings are compared as text. The first post of page two must be no newer than
		// the last post of page one.
		assertTrue(first.get(9).getInputtime().compareTo(rows(square).get(10).getInputtime()) >= 0);
	}

	// ---- helpers ----

	/** The device's pictures, as MediaStore.Images lists them; here a small provider under its authority. */
	public static class Gallery extends ContentProvider {
		/**
		 * Paths are kept in insertion order. query lists them in that order.
		 */
		private final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the DATA column is returned, whatever projection, selection or order is asked
			// for.
			MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			for (String p : paths)
				c.addRow(new Object[]{p});
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// The returned URI ends in the new row count, so the second insert gives a URI ending
			// in "/2".
			return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Writes n pictures of different sizes and puts them in the device's MediaStore. */
	private List<File> devicePictures(int n) throws Exception {
		List<File> files = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			// Each picture grows by ten pixels per index: 40x30, 50x40, 60x50 for the first three.
			BufferedImage img = new BufferedImage(40 + 10 * i, 30 + 10 * i, BufferedImage.TYPE_INT_RGB);
			// Pixel (0,0) gets 0xff0000, 0x00ff00 or 0x0000ff for i = 0, 1, 2, so the files also
			// differ in content. From i = 3 on, the shift gives 0.
			img.setRGB(0, 0, 0xff0000 >> (8 * i));
			File f = dir.newFile("IMG_" + i + ".png");
			ImageIO.write(img, "png", f);
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DATA, f.getPath());
			// Inserting through the resolver reaches the Gallery registered under
			// MediaStore.AUTHORITY.
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			files.add(f);
		}
		return files;
	}

	/** The posts the square shows, or null before its list has come. */
	@SuppressWarnings("unchecked")
	private static List<SquareModel> rows(SquareActivity square) {
		ListAdapter a = ((AdapterView<ListAdapter>) square.findViewById(R.id.xlistview1)).getAdapter();
		if (a == null)
			return null;
		// The list wraps its rows in a HeaderViewListAdapter. Unwrapping it leaves only the
		// SquareModel rows, without header or footer.
		ListAdapter rows = ((HeaderViewListAdapter) a).getWrappedAdapter();
		List<SquareModel> out = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++)
			out.add((SquareModel) rows.getItem(i));
		return out;
	}

	/** The list's "查看更多" footer. */
	private static View footer(SquareActivity square) {
		AdapterView<?> xlv = square.findViewById(R.id.xlistview1);
		ListAdapter a = (ListAdapter) xlv.getAdapter();
		// The last position of the wrapped adapter is the footer, and its first child is the 查看更多
		// view.
		return ((android.view.ViewGroup) a.getView(a.getCount() - 1, null, xlv)).getChildAt(0);
	}

	/** Taps the square's row that shows the text; returns the screen it opens. */
	private static Activity open(SquareActivity square, String text) {
		AdapterView<?> xlv = square.findViewById(R.id.xlistview1);
		List<SquareModel> rows = rows(square);
		for (int i = 0; i < rows.size(); i++) {
			if (text.equals(rows.get(i).getContent())) {
				// The row index is shifted by one for the list header.
				click(xlv, i + 1);
				return Host.next(square);
			}
		}
		throw new AssertionError("no post " + text);
	}

	/** Writes a comment from the post's screen and hands the result back once it is sent. */
	private static void comment(SquareInfoActivity info, String text) {
		info.findViewById(R.id.rtl_plamreading_comment).performClick();
		AddSquareCommentActivity write = (AddSquareCommentActivity) Host.next(info);
		((EditText) write.findViewById(R.id.et_plamreading_comment_conent)).setText(text);
		write.findViewById(R.id.ib_frame_common_top_rightButton).performClick();
		// The comment screen finishes only once the server accepts the comment.
		Host.until("the comment to be sent", write::isFinishing);
		returnFrom(write, info);
	}

	private static void click(AdapterView<?> view, int position) {
		// A visible position uses its on-screen child. Otherwise a view is built from the adapter,
		// so rows out of view can still be clicked.
		View child = view.getChildAt(position - view.getFirstVisiblePosition());
		if (child == null)
			child = ((ListAdapter) view.getAdapter()).getView(position, null, view);
		view.performItemClick(child, position, view.getAdapter().getItemId(position));
	}

	private static GridView firstGrid(View view) {
		if (view instanceof GridView)
			return (GridView) view;
		// The search is depth-first in child order, so the first grid found is the one nearest the
		// top of the tree.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			GridView found = firstGrid(((android.view.ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	private static String text(AdapterView<?> list, int row, int id) {
		// A fresh row view is built from the adapter, so rows not on screen can be read too.
		return ((TextView) ((ListAdapter) list.getAdapter()).getView(row, null, list).findViewById(id)).getText().toString();
	}

	private static List<String> items(AdapterView<?> view) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			out.add((String) view.getAdapter().getItem(i));
		return out;
	}

	/** Hands what a finished screen set as its result to the screen that started it. */
	private static void returnFrom(Activity done, Activity caller) {
		assertTrue(done.isFinishing());
		// The finished screen's own intent is passed as the request intent, and the caller
		// receives its result code and data.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// A served picture that is missing fails here rather than in ImageIO.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
