/*
 * Shows a paged list of micro classes, with a slide-in category panel and four sort or price
 * buttons that filter it. After the activity is created, a background thread fetches the
 * categories and the handler built in initHandler binds them, then starts the first list load.
 * Each list load runs on its own thread. It reads the shared fields categoryId, sort, isFree and
 * page to build the request, then reports back through sendMessage, so hand must exist before any
 * load starts. Page 0 replaces listClass; later pages are appended and the adapter is notified.
 */
package com.dalletec.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dalletec.app.activity.CourseDetailActivity;
import com.dalletec.app.activity.SearchMicroClassActivity;
import com.dalletec.app.adapter.ClassTypeAdapter;
import com.dalletec.app.adapter.Fragment2Adapter;
import com.dalletec.app.model.MicroClassListModel;
import com.dalletec.app.model.MicroClassTypeModel;
import com.dalletec.app.network.MicroClassNetwork;
import com.dalletec.app.util.FrameUtilClass;
import com.dalletec.app.widget.XListView;

import java.util.List;

/**
 * <p>
 * 微课界面
 * </p>
 *
 */
public class MicroLessonFragment extends BaseFragment {
	/**
	 * Page size: each request asks for this many items, starting at page times this value.
	 */
	private final int PAGENUM=10;
	private XListView xlv_fragment2_classList;
	private ListView lv_fragment2_typeList;

	private Animation animationIn;
	private Animation animationOut;

	// 分类类型
	private List<MicroClassTypeModel> list;
	private List<MicroClassListModel> listClass;
	private ClassTypeAdapter capter;
	private Fragment2Adapter mtaapter;
	private Button[] sortButtonArr;
	/**
	 * 记录分类
	 */
	private String categoryId = "0";
	/**
	 * 记录当前页
	 */
	private int page = 0;
	/**
	 * Total count from the last list response, compared against items loaded so far; -1 until the
	 * first response arrives.
	 */
	private int pageCount = -1;

	/**
	 * Tracks whether the category panel is shown, so leftClick knows which way to toggle it.
	 */
	private boolean isShowType = false;
	/**
	 * 排序方式
	 */
	private String sort = "";
	/**
	 * 收费方式，-1:全部，1:免费,0收费
	 */
	private int isFree = -1;

	@Override
	protected void rightClick() {
		// Opens the search screen from the title bar's right button.
		MicroLessonFragment.this.getActivity().startActivity(
				new Intent(MicroLessonFragment.this.getActivity(),
						SearchMicroClassActivity.class));
	}

	@Override
	protected void leftClick() {
		if (isShowType) {

			hideLeftView();
		} else {
			showLeftView();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls. On a later call only isRefresh changes, and the
		// listeners, handler and animations from the first call stay in place.
		if (rootView == null) {
			isRefresh = true;
			sortButtonArr = new Button[4];
			rootView = inflater.inflate(R.layout.frame_fragment2, container, false);
			setFragmentTitle("微   课");
			findViewId();
			registerListener();
			initHandler();
			initAnimationRes();

			this.setRightButtonValue(R.mipmap.sousuo);
		} else {
			isRefresh = false;
		}
		// A view can have only one parent, so a reused rootView is detached from its old container
		// before it is returned.
		ViewGroup viewgroup = (ViewGroup) rootView.getParent();
		if (viewgroup != null) {
			viewgroup.removeView(rootView);
		}
		// Any visible panel is hidden again without a visible slide each time the view is handed
		// out.
		if (lv_fragment2_typeList.getVisibility() != View.GONE) {
			initLeftViewLocaltion();
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Categories load first; the list load is started only once they arrive, in the handler.
		loadTypeData();
	}

	/**
	 * 注册资源
	 */
	private void findViewId() {
		xlv_fragment2_classList = (XListView) rootView
				.findViewById(R.id.xlv_fragment2_classList);
		xlv_fragment2_classList.setPullRefreshEnable(true);
		// Load-more stays off until a loaded page shows that more items exist on the server.
		xlv_fragment2_classList.setPullLoadEnable(false);
		lv_fragment2_typeList = (ListView) rootView
				.findViewById(R.id.lv_fragment2_typeList);

		sortButtonArr[0] = (Button) rootView.findViewById(R.id.btn_zuixin);
		sortButtonArr[1] = (Button) rootView.findViewById(R.id.btn_zuire);
		sortButtonArr[2] = (Button) rootView.findViewById(R.id.btn_mianfei);
		sortButtonArr[3] = (Button) rootView.findViewById(R.id.btn_shoufei);

	}

	/**
	 * 注册监听
	 */
	private void registerListener() {
		// 注册监听
		FOnClickListener clickListener = new FOnClickListener();
		lv_fragment2_typeList.setOnItemClickListener(new FOnItemClickListener(
				1));
		xlv_fragment2_classList.setOnItemClickListener(new FOnItemClickListener(2));
		xlv_fragment2_classList.setXListViewListener(new FXListViewLiener());
		xlv_fragment2_classList.setOnScrollListener(new FOnScrollListener());

		for (int i =0;i<sortButtonArr.length;i++) {
			Button btn = sortButtonArr[i];
			btn.setOnClickListener(clickListener);
		}
	}

	/**
	 * 初始化动画资源
	 */
	private void initAnimationRes() {
		animationIn = AnimationUtils.loadAnimation(
				MicroLessonFragment.this.getActivity(), R.anim.slide_left_in);
		animationOut = AnimationUtils.loadAnimation(
				MicroLessonFragment.this.getActivity(), R.anim.slide_left_out);
		// Listener codes: 1 marks the slide-in and 0 the slide-out; FAnimationListener acts on
		// these when an animation ends.
		animationIn.setAnimationListener(new FAnimationListener(1));
		animationOut.setAnimationListener(new FAnimationListener(0));
	}

	/**
	 * 初始化左视图
	 */
	private void initLeftViewLocaltion() {
		// A zero duration hides the panel at once; the out listener sets the duration back to 500
		// when it ends.
		animationOut.setDuration(0);
		hideLeftView();
	}

	private void hideLeftView() {
		isShowType = false;
		lv_fragment2_typeList.startAnimation(animationOut);
	}

	private void showLeftView() {
		isShowType = true;
		lv_fragment2_typeList.startAnimation(animationIn);
	}

	/**
	 * 数据类型
	 */
	private final class MessageType {

		/**
		 * 第一次加载分类数据
		 */
		private final static int FIRST_LOAD_TYPE_DATA = 102;
		/**
		 * 第一次加载列表数据
		 */
		private final static int FIRST_LOAD_LIST_DATA = 103;
		/**
		 * 加载更多列表数据
		 */
		private final static int LOAD_MORE_LIST_DATA = 104;

	}

	/**
	 * 用于加载分类数据
	 */
	private void loadTypeData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringBuffer errStr = new StringBuffer();
				// Runs off the main thread; any error text from the request is written into errStr
				// and passed on with the message.
				list = MicroClassNetwork.getTypeList(errStr);

				// 添加 全部类型
				MicroClassTypeModel type = new MicroClassTypeModel();
				// A synthetic "all" entry with id "0" goes first, so the first category picked in
				// the handler matches the default categoryId.
				type.setId("0");
				type.setName("全部");
				list.add(0, type);
				sendMessage(MessageType.FIRST_LOAD_TYPE_DATA, errStr);
			}
		}).start();
	}

	/**
	 * 加载列表数据
	 */
	private void loadData() {
		loadData(0);
	}

	/**
	 * 加载列表数据，有分页
	 *
	 * @param page 页码
	 */
	private void loadData(final int page) {
		// The field is set before the thread starts, and the request offset is computed from it,
		// e.g. page 2 gives offset 20 with limit 10.
		this.page = page;
		new Thread(new Runnable() {

			@Override
			public void run() {
				StringBuffer errStr = new StringBuffer();
				StringBuffer count = new StringBuffer();
				List<MicroClassListModel> list = MicroClassNetwork.getClassList(
						categoryId, sort,isFree, MicroLessonFragment.this.page * PAGENUM,
						PAGENUM, errStr, count,getSchoolToken());

				pageCount = FrameUtilClass.parseInt(count.toString());
				// Page 0 replaces the whole list, as happens on refresh, on a filter change or on
				// first load.
				if (MicroLessonFragment.this.page == 0) {
					MicroLessonFragment.this.listClass = list;
					sendMessage(MessageType.FIRST_LOAD_LIST_DATA, errStr);
				} else {
					// Appending is posted to hand, so listClass changes on the same thread that
					// the adapter reads it from.
					hand.post(new Runnable() {

						@Override
						public void run() {
							MicroLessonFragment.this.listClass.addAll(list);
							sendMessage(MessageType.LOAD_MORE_LIST_DATA, errStr);
						}
					});
				}

			}
		}).start();
	}

	/**
	 * 初始化hand
	 */
	@Override
	protected void initHandler() {
		hand = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// The success branch of each case runs when FrameUtilClass.isEmptySb returns true
				// for the error buffer; otherwise the buffer text is shown as a toast.
				boolean isError = true;
				switch (msg.what) {
				case MessageType.FIRST_LOAD_TYPE_DATA:// 分类
					isError = FrameUtilClass.isEmptySb(msg.obj);
					if (isError) {
						capter = new ClassTypeAdapter(MicroLessonFragment.this.getActivity(), list);
						lv_fragment2_typeList.setAdapter(capter);
						// 更新第一个分类
						categoryId = list.get(0).getId();
						loadData();

					} else {
						showToast(msg.obj.toString());
					}
					break;
				case MessageType.FIRST_LOAD_LIST_DATA:// 微课列表数据
					isError = FrameUtilClass.isEmptySb(msg.obj);
					if (isError) {
						xlv_fragment2_classList.stopRefresh();
						// Load-more is enabled only while the total exceeds the items loaded so
						// far, e.g. a total of 25 with page 1 gives 25 > 20, so it is enabled; at
						// page 2, 25 > 30 is false.
						xlv_fragment2_classList.setPullLoadEnable(pageCount>(page+1)* PAGENUM);
						// A fresh adapter wraps the new list, since page 0 replaced the listClass
						// reference.
						mtaapter = new Fragment2Adapter(listClass, MicroLessonFragment.this.getActivity());
						xlv_fragment2_classList.setAdapter(mtaapter);

					} else {
						showToast(msg.obj.toString());
					}

					break;
				case MessageType.LOAD_MORE_LIST_DATA:
					// Ends the footer spinner. The adapter already holds listClass, which the
					// posted append has grown.
					xlv_fragment2_classList.stopLoadMore();
					xlv_fragment2_classList.setPullLoadEnable(pageCount>(page+1)*PAGENUM);
					if (mtaapter != null) {
						mtaapter.notifyDataSetChanged();
					}

					break;

				default:
					break;
				}

			}
		};
	}

	class FOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_zuixin:
			case R.id.btn_zuire:
			case R.id.btn_mianfei:
			case R.id.btn_shoufei:
				// Every button is first reset to black on grey, then the tapped one is highlighted
				// blue on white, so only one shows as chosen.
				for (int i =0;i<sortButtonArr.length;i++) {
					Button btn = sortButtonArr[i];
					btn.setTextColor(MicroLessonFragment.this.getResources().getColor(R.color.general_black));
					btn.setBackgroundResource(R.color.general_back_grey);
				}
				Button btn = (Button)v;
				btn.setTextColor(MicroLessonFragment.this.getResources().getColor(R.color.general_back_blue));
				btn.setBackgroundResource(R.color.white);
				switch (v.getId()) {
				case R.id.btn_zuixin:
					// The two sort buttons clear the price filter (-1), and the two price buttons
					// clear the sort, so only one criterion applies at a time.
					sort = "latest";
					isFree = -1;
					break;
				case R.id.btn_zuire:
					sort = "popular";
					isFree = -1;
					break;
				case R.id.btn_mianfei:
					sort = "";
					isFree = 1;
					break;
				case R.id.btn_shoufei:
					sort = "";
					isFree = 0;
					break;
				default:
					break;
				}
				// Any change of criterion restarts from page 0.
				MicroLessonFragment.this.loadData();
				break;
			default:
				break;
			}
		}

	}

	class FOnItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * 1 means the category panel, 2 means the class list; the constructor sets which one this
		 * listener serves.
		 */
		int type = -1;

		FOnItemClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (type) {
			case 1:
				MicroClassTypeModel model = (MicroClassTypeModel) parent
						.getItemAtPosition(position);
				// The chosen category id is used by the reload that follows, and the tapped
				// position is passed to the category adapter.
				categoryId = model.getId();
				loadData();
				capter.notifyDataSetChanged(position);
				hideLeftView();
				break;
			case 2:
				MicroClassListModel item = (MicroClassListModel) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(MicroLessonFragment.this.getActivity(),
						CourseDetailActivity.class);
				// The course detail screen receives the tapped item's id under the key "courseid".
				intent.putExtra("courseid", item.getId());
				MicroLessonFragment.this.getActivity().startActivity(intent);
				break;
			default:
				break;
			}
		}

	}

	class FAnimationListener implements Animation.AnimationListener {

		private int inOrOut = 0;

		public FAnimationListener(int inOrOut) {
			this.inOrOut = inOrOut;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			switch (inOrOut) {
			case 0:
				// The panel's visibility is set only when an animation ends, so it stays in place
				// while sliding.
				lv_fragment2_typeList.setVisibility(View.GONE);
				animationOut.setDuration(500);
				break;
			case 1:
				lv_fragment2_typeList.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

	}

	class FXListViewLiener implements XListView.XListViewListener {

		@Override
		public void onRefresh() {
		    MicroLessonFragment.this.loadData();
		}

		@Override
		public void onLoadMore() {
			// The counter is advanced before the call; loadData then stores the same value and
			// fetches the next offset.
			loadData(++page);
		}

	}

	class FOnScrollListener implements AbsListView.OnScrollListener {

		int start_index;
		int end_index;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			start_index = firstVisibleItem;
			// Holds one past the last visible position, e.g. first 3 with 5 visible gives 3 and 8.
			end_index = firstVisibleItem + visibleItemCount;

		}

	}
}
