/*
 * Browses products as a brand list and a model list read from the local database, with a text
 * search over models. Brand and model rows report taps through clicklisnter: a brand tap loads
 * that brand's models into the model pane, and a model tap moves the model highlight. Typing in
 * the search field swaps the browse panes for a result list built from DBHelper.querymodels, and
 * clearing the field swaps them back. Each of these lists gets an empty bean at position 0 before
 * its adapter is built.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.adapter.BrandAdapter;
import com.renvatia.news.adapter.ModelAdapter;
import com.renvatia.news.adapter.SearchAdapter;
import com.renvatia.news.base.BaseAppCompatActivity;
import com.renvatia.news.bean.BrandBean;
import com.renvatia.news.bean.ProductsBean;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.interfaces.ClickListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ErrorCorrectActivity extends BaseAppCompatActivity implements ClickListener {

    private TextView text_title, text_right;
    private FrameLayout mFramelayout,model_framelayout,list_framelayout;
   private LinearLayout layout_search,layout_listview;
    private EditText mSearchEdt;
    private XRecyclerView mxRecycleview;
    private RecyclerView mBrandrecycleview, modelrecycleview,search_recyclview;
    private ImageView img_del ;
    /**
     * Holds the database brands plus the empty bean inserted at index 0 in initView; clicklisnter
     * indexes it with the adapter position.
     */
    private List<BrandBean> brandBeans = new ArrayList<>();
    private BrandAdapter mBrandAdapter;
    private DBHelper mDbhelper;
    private ModelAdapter modelAdapter;
    /**
     * productsBeans holds the models of the chosen brand and productsBeanList the current search
     * results; both start with an empty bean.
     */
    private List<ProductsBean> productsBeans = new ArrayList<>(),productsBeanList;
    /**
     * Passed to BrandAdapter as its starting position; this field stays -1 while the adapter's own
     * current_position tracks taps.
     */
    public int brandposition = -1;
    /**
     * Stays -1 in this class and is handed to each ModelAdapter created here.
     */
    private int modelposition = -1;
    private SearchAdapter mSearchAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutRes());

        initToolBar(R.drawable.common_whiteback);

        initView(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.correct;
    }

    @Override
    public Activity getActivity() {
        return ErrorCorrectActivity.this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mFramelayout = (FrameLayout) findViewById(R.id.main_framelayout);
        mSearchEdt = (EditText) findViewById(R.id.main_search);
        img_del = (ImageView) findViewById(R.id.main_del);
        img_del.setVisibility(View.GONE);
        text_right = (TextView) findViewById(R.id.base_btnright);
        text_right.setText(getResources().getString(R.string.search));
        text_right.setVisibility(View.VISIBLE);
        text_title = (TextView) findViewById(R.id.main_title);
        text_title.setVisibility(View.GONE);

        mFramelayout.setVisibility(View.VISIBLE);

        mxRecycleview = (XRecyclerView) findViewById(R.id.recyclerview);
        // The XRecyclerView is hidden, and brands show in the plain RecyclerView instead.
        mxRecycleview.setVisibility(View.GONE);
        mBrandrecycleview = (RecyclerView) findViewById(R.id.mydynamic_recyclerview);
        mBrandrecycleview.setVisibility(View.VISIBLE);
        modelrecycleview = (RecyclerView) findViewById(R.id.errorcorrect_recyclerview);
        model_framelayout = (FrameLayout) findViewById(R.id.modelt_framelayout);
        mDbhelper = DBHelper.getinstance(this);
        brandBeans.addAll(mDbhelper.queryBrandlist());
        BrandBean brandBean = new BrandBean();
        // The empty bean shifts the database brands to positions 1 to n; for example, the first
        // stored brand sits at position 1.
        brandBeans.add(0, brandBean);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBrandrecycleview.setLayoutManager(layoutManager);

        LinearLayoutManager modelLayoutManager = new LinearLayoutManager(getActivity());
        modelLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        modelrecycleview.setLayoutManager(modelLayoutManager);

        // This activity is the adapter's ClickListener, so brand taps come back through
        // clicklisnter.
        mBrandAdapter = new BrandAdapter(brandBeans, getActivity(), false, this, brandposition);
        mBrandrecycleview.setAdapter(mBrandAdapter);

        // The watcher uses list_framelayout, layout_search and search_recyclview, which are assigned
        // further down in this method. They must be set before any text change.
        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str_search = s.toString();
                if (str_search != null && str_search.length() > 0) {
                    img_del.setVisibility(View.VISIBLE);
                    // The query runs on every keystroke, and a fresh ModelAdapter replaces the old
                    // one each time.
                    productsBeanList = mDbhelper.querymodels(str_search);
                    // As in the model list, row 0 is the adapter's title row.
                    productsBeanList.add(0, new ProductsBean());
                    // The search adapter reports taps to the same clicklisnter as the browse
                    // lists.
                    search_recyclview.setAdapter(new ModelAdapter(productsBeanList, getActivity(), false, ErrorCorrectActivity.this, modelposition));
                    list_framelayout.setVisibility(View.GONE);
                    layout_search.setVisibility(View.VISIBLE);
                } else {
                    // Empty text, including after the delete icon clears the field, restores the
                    // browse panes and hides the delete icon.
                    list_framelayout.setVisibility(View.VISIBLE);
                    layout_search.setVisibility(View.GONE);
                    img_del.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        layout_search = (LinearLayout) findViewById(R.id.search_layout);
        search_recyclview = (RecyclerView) findViewById(R.id.search_recyclerview);
        list_framelayout = (FrameLayout) findViewById(R.id.list_framelayout);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(getActivity());
        searchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        search_recyclview.setLayoutManager(searchLayoutManager);
        img_del.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_del:
                // setText fires the watcher with empty text, which already restores the panes; the
                // next two lines set the same state directly.
                mSearchEdt.setText("");
                list_framelayout.setVisibility(View.VISIBLE);
                layout_search.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void clicklisnter(int tag, int position) {
        // Tag 0 is handled as a brand tap, and any other tag as a model tap.
        if (tag == 0) {
            if (mBrandAdapter != null) {
                // Setting current_position and refreshing redraws the highlight on the tapped row.
                mBrandAdapter.current_position = position;
                mBrandAdapter.notifyDataSetChanged();
                BrandBean brandBean = brandBeans.get(position);
                // Models are looked up by the id of the brand at that position.
                productsBeans = mDbhelper.querymodel(brandBean.getId());
                // A null or empty result hides the whole model pane rather than showing a list
                // with only the empty bean.
                if (productsBeans != null && productsBeans.size() > 0) {
                    ProductsBean productsBean = new ProductsBean();
                    productsBeans.add(0, productsBean);

                    model_framelayout.setVisibility(View.VISIBLE);
                    modelrecycleview.setVisibility(View.VISIBLE);
                    // A new adapter is built for each brand, so each brand's model list starts
                    // from modelposition, which is -1.
                    modelAdapter = new ModelAdapter(productsBeans, getActivity(), false, ErrorCorrectActivity.this, modelposition);
                    modelrecycleview.setAdapter(modelAdapter);
                } else {
                    model_framelayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (modelAdapter != null) {
                // Only the browse model adapter gets the highlight; the position counts the empty
                // bean, so the first model is position 1.
                modelAdapter.current_position = position;
                modelAdapter.notifyDataSetChanged();

            }

        }
    }
}
