// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: a support RecyclerView adapter that
// inflates one layout per item, lets the subclass fill it in convert, and calls the item click listener.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
	public interface OnItemClickListener {
		void onItemClick(BaseQuickAdapter adapter, View view, int position);
	}

	protected Context mContext;
	protected int mLayoutResId;
	protected List<T> mData;
	private OnItemClickListener onItemClickListener;

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		mLayoutResId = layoutResId;
		mData = data == null ? new ArrayList<T>() : data;
	}

	protected abstract void convert(K helper, T item);

	public void setNewData(List<T> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public T getItem(int position) {
		return mData.get(position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	@SuppressWarnings("unchecked")
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
		// Clicks throw when no listener is set, unlike the library, which attaches its click
		// handler only when an item click listener exists.
		holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(this, v, holder.getAdapterPosition()));
		return holder;
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		convert(holder, getItem(position));
	}
}
