package com.pellario.groupchat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter kept in step with the children of a Firebase location: each child becomes a
 * model of modelClass, in the order Firebase gives, and a row of layout filled by populateView.
 */
public abstract class FirebaseListAdapter<T> extends BaseAdapter {

	private Class<T> modelClass;
	private int layout;
	private LayoutInflater inflater;
	private List<T> models = new ArrayList<T>();
	private List<String> keys = new ArrayList<String>();

	public FirebaseListAdapter(Query ref, Class<T> modelClass, int layout, Activity activity) {
		this.modelClass = modelClass;
		this.layout = layout;
		inflater = activity.getLayoutInflater();

		ref.addChildEventListener(new ChildEventListener() {

			@Override
			public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
				insert(dataSnapshot, previousChildName);
				notifyDataSetChanged();
			}

			@Override
			public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
				int index = keys.indexOf(dataSnapshot.getKey());
				if (index != -1) {
					models.set(index, dataSnapshot.getValue(FirebaseListAdapter.this.modelClass));
					notifyDataSetChanged();
				}
			}

			@Override
			public void onChildRemoved(DataSnapshot dataSnapshot) {
				int index = keys.indexOf(dataSnapshot.getKey());
				if (index != -1) {
					keys.remove(index);
					models.remove(index);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
				int index = keys.indexOf(dataSnapshot.getKey());
				if (index != -1) {
					keys.remove(index);
					models.remove(index);
				}
				insert(dataSnapshot, previousChildName);
				notifyDataSetChanged();
			}

			@Override
			public void onCancelled(FirebaseError firebaseError) {
				System.out.println("firebase list cancelled " + firebaseError.getMessage());
			}
		});
	}

	/**
	 * Puts the child right after previousChildName; first when that is null, last when it is
	 * not in the list.
	 */
	private void insert(DataSnapshot dataSnapshot, String previousChildName) {
		T model = dataSnapshot.getValue(modelClass);
		String key = dataSnapshot.getKey();
		int index;
		if (previousChildName == null) {
			index = 0;
		} else {
			int previous = keys.indexOf(previousChildName);
			index = previous == -1 ? keys.size() : previous + 1;
		}
		keys.add(index, key);
		models.add(index, model);
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int i) {
		return models.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(layout, viewGroup, false);
		}
		populateView(view, models.get(i));
		return view;
	}

	/**
	 * Fills a row view with one model.
	 */
	protected abstract void populateView(View v, T model);
}
