package com.caltavex.guobao

/**
 * 帖子页与帖子列表的控件id
 */
object ViewIds {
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
    const val scrollView = R.id.scrollView
    const val sendCommentButton = R.id.sendCommentButton
    const val shareButton = R.id.shareButton
    const val titleAuthorAvatar = R.id.titleAuthorAvatar
    const val titleAuthorLayout = R.id.titleAuthorLayout
    const val titleBar = R.id.titleBar
    const val titleFollowButton = R.id.titleFollowButton
    const val videoLayout = R.id.videoLayout
    const val videoThumb = R.id.thumb
    const val videoView = R.id.videoView
    const val wantButton = R.id.wantButton
    const val fans_layout = R.id.fans_layout
    const val more_fans = R.id.more_fans
    const val recycler_view = R.id.recycler_view
}
