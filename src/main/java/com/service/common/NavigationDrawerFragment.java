/*
 * Holds the drawer's list view and an adapter of ContactGroup rows, and passes a picked row to the
 * host activity when that activity implements ItemCallback. setItems may run before or after
 * onCreateView: the adapter is kept in a field and attached whenever the list exists. setUp must
 * run before the drawer is opened or closed, because drawerLayout, containerView and drawerToggle
 * are set only there.
 */
package com.service.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.service.secretary.R;

import java.util.List;

import app.db.ContactGroup;
import app.ui.DrawerLongClickListener;
import app.ui.DrawerToggle;
import app.ui.GroupRowAdapter;
import app.ui.ItemCallback;
import app.ui.ItemClickHandler;

/**
 * The navigation drawer: a list of ContactGroup rows whose clicks go to the host's ItemCallback.
 */
public class NavigationDrawerFragment extends Fragment {
	public ItemCallback itemCallback;
	public GroupRowAdapter adapter;
	public ListView listView;
	public DrawerLayout drawerLayout;
	public DrawerToggle drawerToggle;
	public View containerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement ItemCallback leaves itemCallback null, and selectItem
		// then skips the call.
		if (activity instanceof ItemCallback) {
			itemCallback = (ItemCallback) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		listView.setOnItemClickListener(new ItemClickHandler(1, this));
		listView.setOnItemLongClickListener(new DrawerLongClickListener(this));
		// An adapter made by an earlier setItems call is attached here, once the list view exists.
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
		return listView;
	}

	/**
	 * Ties the fragment to the drawer that holds it and shows the toggle in the action bar.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		this.containerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		this.drawerToggle = new DrawerToggle(this, getActivity(), drawerLayout);
		drawerToggle.syncState();
	}

	public void setItems(List items) {
		adapter = new GroupRowAdapter(getActivity(), items);
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	public boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(containerView);
	}

	public void toggleDrawer() {
		// Needs setUp first: with drawerLayout still null, isDrawerOpen answers false and the
		// openDrawer call below runs on null.
		if (isDrawerOpen()) {
			drawerLayout.closeDrawer(containerView);
		} else {
			drawerLayout.openDrawer(containerView);
		}
		drawerToggle.syncState();
	}

	public void selectItem(int position) {
		// The drawer starts closing before the callback runs, so the host acts with the drawer on
		// its way shut.
		if (isDrawerOpen()) {
			toggleDrawer();
		}
		if (itemCallback != null && adapter != null) {
			// position indexes the adapter's item list, and each entry there is cast to
			// ContactGroup.
			itemCallback.onItemAction((ContactGroup) adapter.items.get(position));
		}
	}
}
