/*
 * Shows a pull-to-refresh list of news items for one category id, fetched page by page through
 * ParseUtil. The initial load and a pull-down reload page 1 and replace the list, while pulling up
 * from the end requests the next page and appends it. Each fetch runs in an AsyncTask. Its
 * onPostExecute commits the page number, ends the refresh animation, hides the progress bar and
 * hands the list to the adapter.
 */
package com.android.genibaby.activity.geni;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.genibaby.R;
import com.android.genibaby.adapter.FetalKnowledgeAdapter;
import com.android.genibaby.model.NewsBean;
import com.android.genibaby.model.ParseUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FetalKnowledgeFragment extends Fragment {

	public Handler handler;
	private String id;
	private int pageNo = 1;
	private PullToRefreshListView fetalknowledge_listview;
	private FetalKnowledgeAdapter adapter;
	private ProgressBar progressbar;
	private List<NewsBean> list;

	public static FetalKnowledgeFragment newInstance(String id) {
		FetalKnowledgeFragment fragment = new FetalKnowledgeFragment();
		Bundle bundle = new Bundle();
		// The category id travels in the arguments bundle, which the framework keeps when it
		// recreates the fragment.
		bundle.putString("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the id is empty, so the request URL carries an empty category.
		id = getArguments() != null ? getArguments().getString("id") : "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fetalknowledge_list_layout,
				container, false);
		fetalknowledge_listview = (PullToRefreshListView) rootView
				.findViewById(R.id.fetalknowledge_listview);
		// BOTH enables pulling down from the start and up from the end, and the mode reported to
		// onRefresh picks a reload or the next page.
		fetalknowledge_listview.setMode(PullToRefreshBase.Mode.BOTH);
		fetalknowledge_listview.getRefreshableView().setDividerHeight(0);
		adapter = new FetalKnowledgeAdapter(getActivity());
		fetalknowledge_listview.setAdapter(adapter);
		progressbar = (ProgressBar) rootView.findViewById(R.id.progressbar);
		fetalknowledge_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						refreshData(refreshView.getCurrentMode().toString());
					}
				});
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		progressbar.setVisibility(View.VISIBLE);
		// A null mode never equals PULL_FROM_END, so the first load takes the reload path for page
		// 1.
		refreshData(null);
		return rootView;
	}

	private void refreshData(final String refreshMode) {
		new AsyncTask<String, Integer, String>() {
			List<NewsBean> pageNews;
			// requestPage starts from the pageNo captured when the task is created, and pageNo
			// itself changes only in onPostExecute, for example from 2 to 3 after a pull from the
			// end.
			int requestPage = pageNo;

			@Override
			protected String doInBackground(String... params) {
				// Every request asks for 10 articles, and only the page number differs between the
				// two branches.
				if (PullToRefreshBase.Mode.PULL_FROM_END.toString().equals(refreshMode)) {
					requestPage++;
					pageNews = ParseUtil
							.getInstance()
							.obtainNews(
									"http://www.newsfeed.example/newsapi.php?category="
											+ id
											+ "&article_page_size=10&page="
											+ requestPage);
					if (pageNews != null) {
						if (list == null) {
							list = new ArrayList<NewsBean>();
						} else {
							list = new ArrayList<NewsBean>(list);
						}
						// A next-page load appends to a copy of the shown list, while a reload
						// replaces it; the adapter gets either in onPostExecute.
						list.addAll(pageNews);
					}
				} else {
					requestPage = 1;
					list = ParseUtil
							.getInstance()
							.obtainNews(
									"http://www.newsfeed.example/newsapi.php?category="
											+ id
											+ "&article_page_size=10&page="
											+ requestPage);

				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the main thread, which is why the views and adapter are updated here and
				// not in doInBackground.
				progressbar.setVisibility(View.GONE);
				pageNo = requestPage;
				fetalknowledge_listview.onRefreshComplete();
				adapter.list = list;
				adapter.notifyDataSetChanged();

				super.onPostExecute(result);
			}

		}.execute("");
	}

}
