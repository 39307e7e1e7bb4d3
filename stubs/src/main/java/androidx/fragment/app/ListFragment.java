// Stand-in for androidx.fragment.app.ListFragment: a fragment whose view holds a ListView
// (android.R.id.list) and its empty view (android.R.id.empty), with item clicks passed to
// onListItemClick.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The default view holds just the list and an empty text, without the library's progress
 * indicator, setListShown or setEmptyText.
 */
public class ListFragment extends Fragment {
	private ListAdapter mAdapter;
	private ListView mList;

	/**
	 * Default view: the list and, in its place while it is empty, an empty text.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(inflater.getContext());
		ListView list = new ListView(inflater.getContext());
		list.setId(android.R.id.list);
		root.addView(list, new FrameLayout.LayoutParams(-1, -1));
		TextView empty = new TextView(inflater.getContext());
		empty.setId(android.R.id.empty);
		root.addView(empty, new FrameLayout.LayoutParams(-1, -1));
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ensureList();
	}

	@Override
	public void onDestroyView() {
		mList = null;
		super.onDestroyView();
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	public void setListAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		if (mList != null) {
			mList.setAdapter(adapter);
		}
	}

	public ListAdapter getListAdapter() {
		return mAdapter;
	}

	public ListView getListView() {
		ensureList();
		return mList;
	}

	private void ensureList() {
		if (mList != null) {
			return;
		}
		View root = getView();
		if (root == null) {
			throw new IllegalStateException("Content view not yet created");
		}
		if (root instanceof ListView) {
			mList = (ListView) root;
		} else {
			View list = root.findViewById(android.R.id.list);
			if (!(list instanceof ListView)) {
				throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
			}
			mList = (ListView) list;
			View empty = root.findViewById(android.R.id.empty);
			if (empty != null) {
				mList.setEmptyView(empty);
			}
		}
		mList.setOnItemClickListener((parent, v, position, id) -> onListItemClick((ListView) parent, v, position, id));
		if (mAdapter != null) {
			mList.setAdapter(mAdapter);
		}
	}
}
