/*
 * Shows a paged list of messages loaded from member/getnews.php and opens a detail page when one
 * is tapped. Every load goes through the SinglePresenter with the current page, the "type" extra
 * and the search box text. Results return in fetchedData, which rebuilds the list on page 0 and
 * appends on later pages. Refresh, search and a successful return from the detail screen reset
 * page to 0, load-more advances it, and an empty later page moves it back.
 */
package com.bralenor.epmanager.ui.center;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.contract.SingleContract;
import com.bralenor.epmanager.entities.NewsEntities;
import com.bralenor.epmanager.presenter.SinglePresenter;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.utils.Constant;
import com.bralenor.epmanager.widegt.BadgeView;
import com.bralenor.epmanager.widegt.CustomTextView;
import com.bralenor.matecommon.baseadapter.CommonAdapter;
import com.bralenor.matecommon.baseadapter.ViewHolder;
import com.bralenor.matecommon.xlistview.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:      消息列表，type 为 1 时显示搜索栏
 */
public class NewsListActivity extends BaseActivity implements SingleContract.SingleView<NewsEntities>, XListView.IXListViewListener {


    @Bind(R.id.Title)
    CustomTextView mTitle;
    @Bind(R.id.et_Search)
    EditText mSearch;
    @Bind(R.id.lv_News)
    XListView mNews;

    @Bind(R.id.ll_SearchLayout)
    LinearLayout mSearchLayout;
    @Bind(R.id.division)
    TextView mDivision;
    String url;
    /**
     * Base of the detail URL, used when an item carries no nurl of its own.
     */
    String BaseURL = Constant.Url + "webapp/news.php?";
    List<NewsEntities.NewsBean> list;
    CommonAdapter adapter;
    SinglePresenter<NewsEntities> presenter;
    NewsEntities result;
    String type;
    private BadgeView cartPoint;
    int page;

    @Override
    public int setLayout() {

        return R.layout.aty_newslist;
    }

    @Override
    public void initView() {
        mNews.setXListViewListener(this);
        mNews.setPullLoadEnable(true);

        type = getIntent().getStringExtra("type");
        mTitle.setCenterTv(getIntent().getStringExtra("title"), null);
        list = new ArrayList<>();
        // Only type "1" keeps the search row and its divider visible.
        if (!type.equals("1")) {
            mSearchLayout.setVisibility(View.GONE);
            mDivision.setVisibility(View.GONE);

        }
        mNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //http://www.example.com/news.php?id=公告ID&uid=当前用户ID
                Log.e("mate", position + "");
                // The code reads list.get(position - 1), treating list positions as one ahead of
                // the data, so a tap at position 1 opens list item 0. An empty or null nurl falls
                // back to BaseURL: for nid 42 and user 7 that yields BaseURL + "id=42&uid=7".
                if (list.get(position - 1).getNurl() == null || list.get(position - 1).getNurl().equals("")) {
                    url = BaseURL + "id=" + list.get(position - 1).getNid() + "&uid=" + Constant.userID;
                } else {
                    url = list.get(position - 1).getNurl();
                }

                // Request code 100 is the one onActivityResult checks before reloading the first
                // page.
                startActivityForResult(new Intent(NewsListActivity.this, NewsDetails.class).putExtra("url", url).putExtra("name", list.get(position - 1).getNname()), 100);

            }
        });


        mTitle.setOnTextViewClickListener(new CustomTextView.OnTextViewClickListener() {
            @Override
            public void OnLeftImgClick() {
                super.OnLeftImgClick();
                finish();
            }

        });

    }


    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new SinglePresenter<>(this, this);
        // First load of page 0 with the current, initially empty, search text; only this call and
        // clickSearch pass true as the last argument.
        presenter.fetchNews(Constant.Url + "member/getnews.php", Constant.userID, page + "", type, mSearch.getText().toString(), true);
    }


    @Override
    public void fetchedData(NewsEntities result) {
        this.result = result;
        if (result.getNews() != null && result.getNews().size() > 0) {
            // A fresh adapter is built for page 0, and also for a later page when no adapter
            // exists yet, for instance when page 0 came back empty and a load-more then returned
            // items.
            if (page == 0 || adapter == null) {
                list.clear();
                list.addAll(result.getNews());
                mNews.setRefreshTime(Constant.Data());
                adapter = new CommonAdapter<NewsEntities.NewsBean>(this, list, R.layout.adapter_news_item) {

                    @Override
                    public void convert(ViewHolder holder, NewsEntities.NewsBean newsBean, int position) {
                        holder.setText(R.id.tv_News_Title, newsBean.getNname());
                        // Shows only the text before the first space of the publish time.
                        holder.setText(R.id.tv_News_Time, newsBean.getPubtime().split(" ")[0]);
                        // 每行的角标挂在本行 iv_Right 的 tag 上，只改本行的
                        cartPoint = (BadgeView) holder.getView(R.id.iv_Right).getTag();
                        // A badge of 1 appears only when getUserid() is null and getNeedread() is
                        // "1". Otherwise any badge already on this view is set to 0, so a view
                        // bound earlier to a qualifying item shows none.
                        if (newsBean.getUserid() == null && newsBean.getNeedread().equals("1")) {
                            if (cartPoint == null) {
                                cartPoint = new BadgeView(NewsListActivity.this);
                                cartPoint.setColor();
                                cartPoint.setBadgeMargin(0, 0, 0, 0);
                                cartPoint.setTargetView(holder.getView(R.id.iv_Right));
                                holder.getView(R.id.iv_Right).setTag(cartPoint);
                            }
                            cartPoint.setBadgeCount(1);
                        } else {
                            if (cartPoint != null)
                                cartPoint.setBadgeCount(0);
                        }

                    }


                };
                mNews.setAdapter(adapter);
            } else {
                list.addAll(result.getNews());
                // Later pages are appended to the same list, which is then handed back to the
                // adapter.
                adapter.setNotify(list);
            }
            mNews.stopRefresh();
            mNews.stopLoadMore();
        } else {
            // An empty page 0 clears the shown list. An empty later page undoes the increment from
            // onLoadMore: asking for page 3 and getting nothing sets page back to 2, and the next
            // load-more requests 3 again.
            if (page == 0) {
                mNews.setRefreshTime(Constant.Data());
                list.clear();
                if (adapter != null) {
                    adapter.setNotify(list);
                }
            } else {
                page--;
            }
            mNews.stopRefresh();
            mNews.LoadMoreBottom();  //后台已经没有更多数据了

        }


    }


    @OnClick(R.id.tv_Search)
    public void clickSearch() {
        // Resetting to page 0 makes fetchedData replace the list with the search results instead
        // of appending them.
        page = 0;
        presenter.fetchNews(Constant.Url + "member/getnews.php", Constant.userID, page + "", type, mSearch.getText().toString(), true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            page = 0;
            presenter.fetchNews(Constant.Url + "member/getnews.php", Constant.userID, page + "", type, mSearch.getText().toString(), false);
        }
    }


    @Override
    public void onRefresh() {
        page = 0;
        presenter.fetchNews(Constant.Url + "member/getnews.php", Constant.userID, page + "", type, mSearch.getText().toString(), false);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request, so the server is asked for the next page.
        page++;
        presenter.fetchNews(Constant.Url + "member/getnews.php", Constant.userID, page + "", type, mSearch.getText().toString(), false);
    }
}
