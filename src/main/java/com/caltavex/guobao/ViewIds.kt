/*
 * Puts the view ids of several pages in one object. The top-level constants are mostly camelCase,
 * and the nested Id object holds snake_case ones. Each constant holds the int of an R.id field, so
 * ViewIds.recyclerView equals AppResources.ViewIds.recyclerView and ViewIds.scrollView equals
 * ResourceIds.ViewIds.scrollView. This top-level object shares its simple name with the nested
 * ViewIds objects of other id files, so imports must pick the right one.
 */
package com.caltavex.guobao

/**
 * 搜索、优惠榜单、首页、帖子页与帖子列表的控件id
 */
object ViewIds {
    const val backImage = R.id.backImage
    /**
     * headImage1 to headImage3 are separate constants, not an array, so code that fills them by
     * index needs its own list of these three ids in this order.
     */
    const val headImage1 = R.id.headImage1
    const val headImage2 = R.id.headImage2
    const val headImage3 = R.id.headImage3
    const val numText = R.id.numText
    /**
     * Reusing an id name from other layouts is fine, because findViewById searches only the view
     * tree it is called on.
     */
    const val recyclerView = R.id.recyclerView
    const val scrollView = R.id.scrollView
    const val titleBar = R.id.titleBar
    const val titleText = R.id.titleText
    const val categoryIcon = R.id.categoryIcon
    const val magicIndicator = R.id.magicIndicator
    const val messageIcon = R.id.messageIcon
    const val searchLayout = R.id.searchLayout
    const val smartRefresh = R.id.smartRefresh
    const val viewPager = R.id.viewPager
    /**
     * From appBarLayout to wantButton the names run in alphabetical order, which helps catch a
     * duplicate before a new id is added.
     */
    const val appBarLayout = R.id.appBarLayout
    const val authorAvatar = R.id.authorAvatar
    const val authorInfoLayout = R.id.authorInfoLayout
    const val authorLayout = R.id.authorLayout
    const val authorNameText = R.id.authorNameText
    const val backButton = R.id.backButton
    const val bottomBar = R.id.bottomBar
    const val bottomCommentCountText = R.id.bottomCommentCountText
    const val bottomCommentEntryButton = R.id.bottomCommentEntryButton
    const val chatButton = R.id.chatButton
    const val commentBarAvatar = R.id.commentBarAvatar
    const val commentCountText = R.id.commentCountText
    const val commentEditText = R.id.commentEditText
    const val commentEntryButton = R.id.commentEntryButton
    const val commentHeaderLayout = R.id.commentHeaderLayout
    const val commentInputAvatar = R.id.commentInputAvatar
    const val commentInputLayout = R.id.commentInputLayout
    const val commentJumpLayout = R.id.commentJumpLayout
    const val commentRecyclerView = R.id.commentRecyclerView
    const val contentLayout = R.id.contentLayout
    const val dynamicContentText = R.id.dynamicContentText
    const val dynamicTitleText = R.id.dynamicTitleText
    const val emptyCommentText = R.id.emptyCommentText
    const val followButton = R.id.followButton
    const val footerLayout = R.id.footerLayout
    const val likeButton = R.id.likeButton
    const val likeCountText = R.id.likeCountText
    const val productDescText = R.id.productDescText
    const val productImage = R.id.productImage
    const val productLayout = R.id.productLayout
    const val productNameText = R.id.productNameText
    const val productOriginalPriceText = R.id.productOriginalPriceText
    const val productPriceText = R.id.productPriceText
    const val publishTimeText = R.id.publishTimeText
    const val rootLayout = R.id.rootLayout
    const val scrollContentLayout = R.id.scrollContentLayout
    const val sendCommentButton = R.id.sendCommentButton
    const val shareButton = R.id.shareButton
    const val titleAuthorAvatar = R.id.titleAuthorAvatar
    const val titleAuthorLayout = R.id.titleAuthorLayout
    const val titleFollowButton = R.id.titleFollowButton
    const val videoLayout = R.id.videoLayout
    /**
     * This is the only constant in the file whose name differs from its R.id field; in the layouts
     * this view's id is thumb.
     */
    const val videoThumb = R.id.thumb
    const val videoView = R.id.videoView
    const val wantButton = R.id.wantButton
    /**
     * These last three keep snake_case, and recycler_view and recyclerView are two distinct R.id
     * fields with different ints.
     */
    const val fans_layout = R.id.fans_layout
    const val more_fans = R.id.more_fans
    const val recycler_view = R.id.recycler_view

    /**
     * The snake_case ids are reached as ViewIds.Id.search_input and so on. They are alphabetical
     * except for the numbered groups, which run one, two, three.
     */
    object Id {
        const val back = R.id.back
        const val history_tag_layout = R.id.history_tag_layout
        const val history_tag_title = R.id.history_tag_title
        const val hot_tag_layout = R.id.hot_tag_layout
        const val hot_tag_title = R.id.hot_tag_title
        /**
         * Each recommend slot has an item, an image and a name id; slot two, for example, uses the
         * three ids ending in _two.
         */
        const val recommend_image_one = R.id.recommend_image_one
        const val recommend_image_two = R.id.recommend_image_two
        const val recommend_image_three = R.id.recommend_image_three
        const val recommend_item_one = R.id.recommend_item_one
        const val recommend_item_two = R.id.recommend_item_two
        const val recommend_item_three = R.id.recommend_item_three
        const val recommend_name_one = R.id.recommend_name_one
        const val recommend_name_two = R.id.recommend_name_two
        const val recommend_name_three = R.id.recommend_name_three
        const val search_empty_layout = R.id.search_empty_layout
        const val search_input = R.id.search_input
        const val search_recycler = R.id.search_recycler
        const val search_result_layout = R.id.search_result_layout
        const val search_tag_scroll = R.id.search_tag_scroll
        const val sort_arrow_down = R.id.sort_arrow_down
        const val sort_arrow_up = R.id.sort_arrow_up
        const val sort_tab_one = R.id.sort_tab_one
        const val sort_tab_two = R.id.sort_tab_two
        const val sort_tab_three = R.id.sort_tab_three
        const val sort_toggle_layout = R.id.sort_toggle_layout
        const val sort_toggle_text = R.id.sort_toggle_text
    }
}
