/*
 * Runs a product search screen: before a search it shows tag panels for saved history keywords,
 * server hot words and three recommended products, and after a search it shows a two-column, paged
 * result list. A search can start from the keyboard's search action, a history tag or a hot tag;
 * each path sets keyword and calls searchGoods, which resets paging and fetches page one.
 * onLoadMore then asks for the following pages with the same keyword and appends them to
 * goodsList. The fields keyword, pageNum and goodsList are the shared state tying these requests
 * together. Clearing the input switches back from the result panel to the tag panel.
 */
package com.caltavex.guobao.search

import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evsazo.lwblibrary.base.ApiUrls
import com.evsazo.lwblibrary.base.BaseActivity
import com.evsazo.lwblibrary.network.HttpClient
import com.evsazo.lwblibrary.network.HttpParams
import com.evsazo.lwblibrary.network.ResultCallback
import com.evsazo.lwblibrary.statistical.Analytics
import com.evsazo.lwblibrary.utils.BitmapUtil
import com.evsazo.lwblibrary.utils.BtnClickUtil
import com.evsazo.lwblibrary.utils.LogUtil
import com.evsazo.lwblibrary.utils.ScreenUtil
import com.evsazo.lwblibrary.utils.StatusBarUtils
import com.evsazo.lwblibrary.utils.recycle.GridItemDecoration
import com.evsazo.lwblibrary.utils.system.KeyboardUtil
import com.evsazo.lwblibrary.utils.toast.TCToastUtils
import com.evsazo.lwblibrary.widget.image.CustomRoundImageView
import com.evsazo.lwblibrary.widget.layout.UnevenLayout
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.caltavex.guobao.R
import com.caltavex.guobao.ViewIds
import com.caltavex.guobao.adapter.MallLikeGoodsV2Adapter
import com.caltavex.guobao.bean.CommendGoodsBean
import com.caltavex.guobao.bean.commo.RecommendBean
import com.caltavex.guobao.history.SearchHistory
import com.caltavex.guobao.navigation.Router

class SearchActivity : BaseActivity(),OnLoadMoreListener {

    private var lRecyclerAdapter: LRecyclerViewAdapter?=null
    private var goodsAdapter: MallLikeGoodsV2Adapter?=null
    /**
     * Holds every loaded result for the current keyword. It is null until the first search, gets a
     * new empty list at the start of each searchGoods call, and grows as onLoadMore appends pages.
     */
    private var goodsList: MutableList<CommendGoodsBean>?=null
    private var layoutManager: StaggeredGridLayoutManager?=null
    /**
     * Next page number to request. searchGoods sets it to 1 and each successful response adds one.
     * For example, a search loads page 1 and leaves 2, and the next onLoadMore asks for page 2 and
     * leaves 3.
     */
    private var pageNum=1
    /**
     * The term of the last search. onLoadMore sends it again as "name", so later pages match the
     * first page's query.
     */
    private var keyword: String?=""
    /**
     * Filled once in initData from SearchHistory. Later searches add tags to the layout but do not
     * add to this list.
     */
    private var historyKeywords= arrayListOf<String>()
    /**
     * Backs the three recommend slots by index. It is replaced only when a non-empty response
     * arrives, so an empty or failed response keeps the previous items.
     */
    private var recommendBeans = mutableListOf<RecommendBean>()


    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun onClick(v: View) {
    }
    override fun initListeners() {
        findViewById<AppCompatImageView>(ViewIds.Id.back)?.setOnClickListener {
            finish()
        }
        // Only the keyboard's search action runs this path. It is the only place that saves the
        // keyword to SearchHistory and adds a history tag.
        findViewById<EditText>(ViewIds.Id.search_input)?.setOnEditorActionListener { _, actionId, _ ->run {
            // Other editor actions fall through unchanged. An empty input only shows a toast and
            // leaves both panels as they are.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (findViewById<EditText>(ViewIds.Id.search_input).text.toString().length > 0) {
                    findViewById<ScrollView>(ViewIds.Id.search_tag_scroll)?.visibility=View.GONE
                    findViewById<LinearLayout>(ViewIds.Id.search_result_layout)?.visibility=View.VISIBLE
                    keyword= findViewById<EditText>(ViewIds.Id.search_input).text.toString()
                    searchGoods(keyword!!)
                    // Index 0 puts the newest keyword first among the history tags. Nothing checks
                    // for repeats, so searching the same word twice adds a second tag.
                    addTagView(keyword!!,0)
                    SearchHistory.save(keyword)
                    KeyboardUtil(this@SearchActivity).keyboard()
                } else {
                    TCToastUtils.showToast(this@SearchActivity, "请输入搜索关键字！")
                }
            }
            // Returning false tells the framework the action was not consumed, so its default
            // handling still runs after this code.
            false
        }}

        findViewById<EditText>(ViewIds.Id.search_input)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only an empty input switches the panels. Editing to different non-empty text
                // leaves the result panel showing the old results until a new search runs.
                if (s!!.length == 0) {
                    findViewById<ScrollView>(ViewIds.Id.search_tag_scroll)?.visibility=View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.Id.search_result_layout)?.visibility=View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        // The price-style toggle flips between its two arrows: up becomes down, and down or
        // neither becomes up. Like the three tabs below, it then marks itself selected and bold
        // and clears the other sort controls, so only one sort control is highlighted at a time.
        findViewById<RelativeLayout>(ViewIds.Id.sort_toggle_layout)?.setOnClickListener {
            if (findViewById<AppCompatImageView>(ViewIds.Id.sort_arrow_up).isSelected){
                findViewById<AppCompatImageView>(ViewIds.Id.sort_arrow_up)?.isSelected=false
                findViewById<AppCompatImageView>(ViewIds.Id.sort_arrow_down)?.isSelected=true
            }else{
                findViewById<AppCompatImageView>(ViewIds.Id.sort_arrow_up)?.isSelected=true
                findViewById<AppCompatImageView>(ViewIds.Id.sort_arrow_down)?.isSelected=false
            }
            findViewById<TextView>(ViewIds.Id.sort_toggle_text)?.isSelected=true
            findViewById<TextView>(ViewIds.Id.sort_toggle_text)!!.typeface=Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<TextView>(ViewIds.Id.sort_tab_one)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_tab_one)!!.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(ViewIds.Id.sort_tab_two)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_tab_two)!!.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(ViewIds.Id.sort_tab_three)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_tab_three)!!.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)

        }

        // Selecting this tab clears both arrows and the toggle text, so returning to the toggle
        // later starts again from the up arrow.
        findViewById<TextView>(ViewIds.Id.sort_tab_one)?.setOnClickListener {
            findViewById<TextView>(ViewIds.Id.sort_tab_one)?.isSelected=true
            findViewById<TextView>(ViewIds.Id.sort_tab_one)!!.typeface=Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<AppCompatImageView>(ViewIds.Id.sort_arrow_up)?.isSelected=false
            findViewById<AppCompatImageView>(ViewIds.Id.sort_arrow_down)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_toggle_text)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_toggle_text)!!.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(ViewIds.Id.sort_tab_two)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_tab_two)!!.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(ViewIds.Id.sort_tab_three)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_tab_three)!!.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        findViewById<TextView>(ViewIds.Id.sort_tab_two)?.setOnClickListener {
            findViewById<TextView>(ViewIds.Id.sort_tab_two)?.isSelected=true
            findViewById<TextView>(ViewIds.Id.sort_tab_two)!!.typeface=Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<AppCompatImageView>(ViewIds.Id.sort_arrow_up)?.isSelected=false
            findViewById<AppCompatImageView>(ViewIds.Id.sort_arrow_down)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_toggle_text)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_toggle_text)!!.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(ViewIds.Id.sort_tab_one)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_tab_one)!!.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(ViewIds.Id.sort_tab_three)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_tab_three)!!.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        findViewById<TextView>(ViewIds.Id.sort_tab_three)?.setOnClickListener {
            findViewById<TextView>(ViewIds.Id.sort_tab_three)?.isSelected=true
            findViewById<TextView>(ViewIds.Id.sort_tab_three)!!.typeface=Typeface.defaultFromStyle(Typeface.BOLD)
            findViewById<AppCompatImageView>(ViewIds.Id.sort_arrow_up)?.isSelected=false
            findViewById<AppCompatImageView>(ViewIds.Id.sort_arrow_down)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_toggle_text)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_toggle_text)!!.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(ViewIds.Id.sort_tab_two)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_tab_two)!!.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            findViewById<TextView>(ViewIds.Id.sort_tab_one)?.isSelected=false
            findViewById<TextView>(ViewIds.Id.sort_tab_one)!!.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        // The list calls onLoadMore when the user reaches the end, as long as load-more is
        // enabled. The search responses switch load-more on or off.
        findViewById<LRecyclerView>(ViewIds.Id.search_recycler).setOnLoadMoreListener(this)

        // This needs initLayout to have created lRecyclerAdapter first, or the ?. skips the whole
        // call. The position indexes goodsList, which is the same list handed to the adapter.
        lRecyclerAdapter?.setOnItemClickListener { v, position ->
            var comm=goodsList!![position]
            Router.openGoodsDetail(this@SearchActivity, v, comm.activityType, comm.id.toString(), "")
        }

        findViewById<LinearLayout>(ViewIds.Id.recommend_item_one)?.setOnClickListener {
            // Each recommend slot checks the list size, so taps before the recommended goods come, or when
            // fewer items came back, do nothing.
            if(recommendBeans.size>0){
                Router.openGoodsDetail(this, it, recommendBeans[0].activityType, recommendBeans[0].id.toString(), "")
            }
        }

        findViewById<LinearLayout>(ViewIds.Id.recommend_item_two)?.setOnClickListener {
            if(recommendBeans.size>1){
                Router.openGoodsDetail(this, it, recommendBeans[1].activityType, recommendBeans[1].id.toString(), "")
            }
        }

        findViewById<LinearLayout>(ViewIds.Id.recommend_item_three)?.setOnClickListener {
            if(recommendBeans.size>2){
                Router.openGoodsDetail(this, it, recommendBeans[2].activityType, recommendBeans[2].id.toString(), "")
            }
        }

    }

    override fun initLayout() {
        setSwipeBackEnabled(true)
        // Pull-to-refresh is off, so new data comes only from a new search or from load-more.
        findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.setPullRefreshEnabled(false)
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items to fill gaps
        // between columns while scrolling.
        layoutManager=  StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager?.gapStrategy=StaggeredGridLayoutManager.GAP_HANDLING_NONE
        findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.layoutManager = layoutManager
        val space =  GridItemDecoration(ScreenUtil.dp2px(this, 10f), 3, ScreenUtil.dp2px(this, 8f), ScreenUtil.dp2px(this, 5f))
        goodsAdapter = MallLikeGoodsV2Adapter(this)
        // The library adapter wraps goodsAdapter to add its load-more footer and item click
        // support. Data still goes to goodsAdapter through setDataList.
        lRecyclerAdapter = LRecyclerViewAdapter(goodsAdapter)
        findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.addItemDecoration(space)
        findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.setAdapter(lRecyclerAdapter)
        findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.setFooterViewColor(R.color.black, R.color.black, R.color.color_0000)

        StatusBarUtils.setColor(this,Color.WHITE)
    }


    override fun initData() {
        // Passing -1 to addTagView appends, so history tags show in the order getKeys returns
        // them.
        historyKeywords=SearchHistory.getKeys()

        if(historyKeywords.size>0){
            for (item in historyKeywords){
                addTagView(item,-1)
            }
        }
        loadHotWords()
        loadRecommendGoods()
    }

    /**
     * This repeats the searchGoods request with the stored keyword and the current pageNum. It
     * relies on searchGoods having created goodsList, and it does not change the panel or
     * empty-state visibility.
     */
    override fun onLoadMore() {
        LogUtil.getInstance().d("==onLoadMore")
        var params= HttpParams().apply {
            this.put("name",keyword)
            this.put("pageNum",pageNum)
            this.put("pageSize",20)
        }
        HttpClient.getInstance(this@SearchActivity).getWithParams(ApiUrls.searchProductUrl,params,object : ResultCallback {
            override fun onStart() {
            }

            override fun onFailure(error: String?) {
            }

            override fun onSuccess(json: JSONObject?) {
                val array = json?.getJSONArray("data")
                if (array != null &&array.size>0) {
                    for (i in 0 .. array.size-1) {
                        val item = array.getJSONObject(i)
                        var comm = JSON.toJavaObject(item, CommendGoodsBean::class.java)
                        goodsList!!.add(comm)
                    }
                }

                // A full page of 20 means more may exist, so load-more stays on. For example, a
                // reply with 7 items or no "data" array turns it off. setNoMore(false) clears any
                // earlier end marker before re-enabling.
                if(array==null||array.size<20){
                    findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.setLoadMoreEnabled(false)
                }else{
                    findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.setNoMore(false)
                    findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.setLoadMoreEnabled(true)
                }

                // The whole list is handed over again, not just the new page. pageNum advances
                // only on success, so a failed request retries the same page next time.
                goodsAdapter!!.setDataList(goodsList)
                pageNum++
            }
        })

    }

    /**
     * The page counter and list are reset before the request is sent. A response for an earlier
     * keyword that arrives later would still append to this new list.
     */
    private fun searchGoods(key:String){
        pageNum=1
        goodsList= mutableListOf<CommendGoodsBean>()
        var params=HttpParams().apply {
            this.put("name",key)
            this.put("pageNum",pageNum)
            this.put("pageSize",20)
        }
        HttpClient.getInstance(this@SearchActivity).getWithParams(ApiUrls.searchProductUrl,params,object : ResultCallback {
            override fun onStart() {

            }

            override fun onFailure(error: String?) {
            }

            override fun onSuccess(json: JSONObject?) {
                val array = json?.getJSONArray("data")
                if (array != null &&array.size>0) {
                    for (i in 0 .. array.size-1) {
                        val item = array.getJSONObject(i)
                        var comm = JSON.toJavaObject(item, CommendGoodsBean::class.java)
                        goodsList!!.add(comm)
                    }
                }

                if(array==null||array.size<20){
                    findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.setLoadMoreEnabled(false)
                }else{
                    findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.setNoMore(false)
                    findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.setLoadMoreEnabled(true)
                }

                // The empty layout replaces the list only when this first page brought nothing.
                // Load-more responses never toggle it.
                if(goodsList!!.size>0){
                    findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.visibility=View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.Id.search_empty_layout)?.visibility=View.GONE
                }else{
                    findViewById<LinearLayout>(ViewIds.Id.search_empty_layout)?.visibility=View.VISIBLE
                    findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.visibility=View.GONE
                }

                goodsAdapter!!.setDataList(goodsList)
                pageNum++
            }
        })

        // findFirstVisibleItemPositions returns one position per column, and only the first column
        // is checked. When it shows position 0, the whole adapter is refreshed on each scroll
        // event. The listener is added on every searchGoods call.
        findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(findViewById<LRecyclerView>(ViewIds.Id.search_recycler)!=null) {
                    var  layoutManager = findViewById<LRecyclerView>(ViewIds.Id.search_recycler)?.layoutManager
                    if (layoutManager is StaggeredGridLayoutManager) {
                        var firstPositions = layoutManager.findFirstVisibleItemPositions(null)
                        if (goodsAdapter != null) {
                            if (firstPositions.size > 0) {
                                if (firstPositions[0] == 0) {
                                    goodsAdapter?.notifyDataSetChanged()
                                }
                            }
                        }

                    }
                }
            }
        })
    }

    /**
     * Builds one history tag. An index of -1 appends it and any other value inserts at that index.
     * Tapping a tag refills the input and searches again, without saving to SearchHistory or
     * adding another tag. The tap only acts when BtnClickUtil.isFastClick returns true.
     */
    private	fun addTagView(itemModel: String,index:Int) {
        val view = LayoutInflater.from(this@SearchActivity).inflate(R.layout.item_commond_tag,null)

        view.findViewById<TextView>(R.id.tag).text=itemModel
        view?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this@SearchActivity, view)) {
                findViewById<ScrollView>(ViewIds.Id.search_tag_scroll)?.visibility=View.GONE
                findViewById<LinearLayout>(ViewIds.Id.search_result_layout)?.visibility=View.VISIBLE
                findViewById<EditText>(ViewIds.Id.search_input).setText(itemModel)
                keyword=itemModel
                searchGoods(itemModel)
            }
        }
        if(index!=-1){
            findViewById<UnevenLayout>(ViewIds.Id.history_tag_layout)?.addView(view,index)
        }else{
            findViewById<UnevenLayout>(ViewIds.Id.history_tag_layout)?.addView(view)
        }

        // isShown is false when the layout or any of its ancestors is hidden. In that case the
        // title and layout are both set visible, which reveals the history section when its first
        // tag arrives.
        if (!findViewById<UnevenLayout>(ViewIds.Id.history_tag_layout).isShown) {
            findViewById<TextView>(ViewIds.Id.history_tag_title).visibility=View.VISIBLE
            findViewById<UnevenLayout>(ViewIds.Id.history_tag_layout).visibility=View.VISIBLE
        }
    }



    /**
     * Adds to hot_tag_layout. It always appends, keeping the server's order.
     */
    private	fun addHotTag(itemModel: String) {
        // Same click behaviour as the history tags: it fills the input, sets keyword and runs
        // searchGoods, without writing to SearchHistory.
        var view = LayoutInflater.from(this@SearchActivity).inflate(R.layout.item_commond_tag,null)

        view.findViewById<TextView>(R.id.tag).text=itemModel
        view?.setOnClickListener {
            if (BtnClickUtil.isFastClick(this@SearchActivity, view)) {
                findViewById<ScrollView>(ViewIds.Id.search_tag_scroll)?.visibility=View.GONE
                findViewById<LinearLayout>(ViewIds.Id.search_result_layout)?.visibility=View.VISIBLE
                findViewById<EditText>(ViewIds.Id.search_input).setText(itemModel)
                keyword=itemModel
                searchGoods(itemModel)
            }
        }
        // This runs before adding the tag, so the hot section and its title become visible with
        // the first hot word.
        if (!findViewById<UnevenLayout>(ViewIds.Id.hot_tag_layout).isShown) {
            findViewById<TextView>(ViewIds.Id.hot_tag_title).visibility=View.VISIBLE
            findViewById<UnevenLayout>(ViewIds.Id.hot_tag_layout).visibility=View.VISIBLE
        }
        findViewById<UnevenLayout>(ViewIds.Id.hot_tag_layout)?.addView(view)
    }


    /**
     * Hot words are only added, never cleared, and each entry's "searchWords" string becomes one
     * tag. A response with no "data" array returns without changes, and a failure adds nothing.
     */
    private fun loadHotWords(){
        HttpClient.getInstance(this@SearchActivity).get(ApiUrls.hotSearchUrl,object : ResultCallback {
            override fun onStart() {
            }

            override fun onFailure(error: String?) {
            }

            override fun onSuccess(json: JSONObject?) {
                // The !! means a success callback with a null body throws here, while a missing
                // "data" array only returns early.
                val datas = json!!.getJSONArray("data") ?: return
                for (i in 0  .. datas.size-1){
                val hotWord = datas.getJSONObject(i)
                    val searchWords = hotWord.getString("searchWords")
                    addHotTag(searchWords)
                }
            }
        })

    }

    /**
     * Fills the three fixed recommend slots from the first three entries. Later entries are still
     * stored in recommendBeans but have no view to show them.
     */
    private fun loadRecommendGoods(){
        HttpClient.getInstance(this@SearchActivity).get(ApiUrls.highestVolumeProductUrl,object : ResultCallback {
            override fun onStart() {
            }

            override fun onFailure(error: String?) {
            }

            override fun onSuccess(json: JSONObject?) {
                LogUtil.getInstance().d("==${json!!.toJSONString()}")
                val jsonArray = json.getJSONArray("data")
                if (jsonArray != null &&jsonArray.size>0) {
                    // Clearing only after a non-empty array is confirmed keeps the old items and
                    // views when the new list is empty.
                    recommendBeans.clear()
                    for (i in 0.. jsonArray.size-1) {
                        val item = jsonArray.getJSONObject(i)
                        var recommendBean = JSON.toJavaObject(item, RecommendBean::class.java)
                        recommendBeans.add(recommendBean)
                        // Index i picks the slot, so slots beyond the number of returned items
                        // keep their layout defaults. Their click handlers then skip them through
                        // the size checks.
                        when(i){
                            0->{ //第一个
                                BitmapUtil.displayImage(recommendBean.productImg,findViewById<CustomRoundImageView>(ViewIds.Id.recommend_image_one),this@SearchActivity)
                                findViewById<TextView>(ViewIds.Id.recommend_name_one)?.text=recommendBean.productName
                            }
                            1->{//第二个
                                BitmapUtil.displayImage(recommendBean.productImg,findViewById<CustomRoundImageView>(ViewIds.Id.recommend_image_two),this@SearchActivity)
                                findViewById<TextView>(ViewIds.Id.recommend_name_two)?.text=recommendBean.productName
                            }
                            2->{//第三个
                                BitmapUtil.displayImage(recommendBean.productImg,findViewById<CustomRoundImageView>(ViewIds.Id.recommend_image_three),this@SearchActivity)
                                findViewById<TextView>(ViewIds.Id.recommend_name_three)?.text=recommendBean.productName
                            }
                        }
                    }

                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Sends a page-view event each time the screen resumes, so returning from a product detail
        // page also counts.
        Analytics.trackPage(this@SearchActivity, Analytics.pageName,"排行榜列表页","")
    }
}
