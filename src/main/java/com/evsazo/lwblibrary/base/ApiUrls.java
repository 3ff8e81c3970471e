/*
 * Builds every server endpoint address the app calls as a public static string, evaluated once
 * when the class is first loaded. apiBaseUrl is read a single time from the JVM system property
 * shop.apiBaseUrl and falls back to the built-in host when the property is unset. mallUrl,
 * informUrl and usersUrl are formed by appending "mall/", "inform/" and "users/" to it. Each
 * endpoint then appends its own path to one of those three prefixes. Static initializers run in
 * textual order, so every derived field copies the base value at load time; assigning apiBaseUrl
 * later changes none of them. backupApiUrl, shopH5Url and appInnerPagesUrl stand alone and are not
 * derived from apiBaseUrl.
 */
package com.evsazo.lwblibrary.base;

/**
 * 地址链接常量管理
 */
public class ApiUrls {

    /**
     * api官方地址；系统属性 shop.apiBaseUrl 可指向别的服务器（如本机的 stubs/shop-server）
     */
    public static String apiBaseUrl = System.getProperty("shop.apiBaseUrl", "https://api.shop.example/api/");

    /**
     * api备用地址
     */
    public static String backupApiUrl = "https://api.shop-backup.example/api/";

    /**
     * 商品H5地址
     */
    public static String shopH5Url = "https://h5.shop.example/#/pages/";

    /**
     * 具体逻辑页面
     */
    public static String appInnerPagesUrl = "https://web.shop.example/pages/";

    /**
     * 商城api接口地址
     */
    public static String mallUrl = apiBaseUrl + "mall/";

    /**
     * 消息api接口地址
     */
    public static String informUrl = apiBaseUrl + "inform/";

    /**
     * 用户api接口地址
     */
    public static String usersUrl = apiBaseUrl + "users/";

    /**
     * 获取系统当前时间
     */
    public static String systemTimeUrl = mallUrl + "common/getSystemTime";

    /**
     * 广告横幅
     */
    public static String bannersUrl = mallUrl + "common/getBanners";

    /**
     * 热门专题
     */
    public static String topDynamicTopicsUrl = mallUrl + "dynamicTopicController/getTopsDynamicTopics";

    /**
     * 首页热门推荐商品
     */
    public static String zeroEvaluationUrl = mallUrl + "newIndex/zeroEvaluation";

    /**
     * 首页投诉建议
     */
    public static String ideaResponseUrl = mallUrl + "common/ideaResponse";

    /**
     * 获取app版本信息
     */
    public static String versionUrl = mallUrl + "common/getVersion";

    /**
     * 弹窗
     */
    public static String popupUrl = mallUrl + "common/getPopup";

    /**
     * 首页开屏广告
     */
    public static String homeImageUrl = mallUrl + "common/getHomeImage";

    /**
     * 发现状态红点
     */
    public static String dynamicUnreadNumUrl = mallUrl + "dynamic/dynamicUnReadNum";

    /**
     * 快递公司列表
     */
    public static String expressCompanyUrl = mallUrl + "return/goods/getExpressCompany";

    /**
     * 全部搜索
     */
    public static String searchProductUrl = mallUrl + "evaluation/searchProductData";

    /**
     * 热门搜索
     */
    public static String hotSearchUrl = mallUrl + "product/hotSearch";

    /**
     * 销量最高商品
     */
    public static String highestVolumeProductUrl = mallUrl + "product/getHighestVolumeProduct";

    /**
     * 二级专题页
     */
    public static String specialBannerListUrl = mallUrl + "specialBanner/getSpeBannerListBySubjectId";

    /**
     * 收货地址
     */
    public static String androidAddressUrl = mallUrl + "address/getAndroidAddress";

    /**
     * 专题头像及数量
     */
    public static String headImgsAndNumUrl = mallUrl + "subjectsController/getHeadImgsAndNum";

    /**
     * 专题商品列表
     */
    public static String subjectProductsUrl = mallUrl + "subjectsController/getSubjectProducts";

    //常用功能列表
    /**
     * 购物卡
     */
    public static String shoppingCardListUrl = mallUrl + "h5/shoppingcard/queryListByPage";

    /**
     * 会员专卖
     */
    public static String memberSaleListUrl = mallUrl + "h5/membersale/queryListByPage";

    /**
     * 现贝
     */
    public static String cashScoreListUrl = mallUrl + "activity/queryCashScoreListH5";

    /***
     * 活动列表
     */
    public static String h5ActivityListUrl = mallUrl + "h5/activity/queryListByPage";

    //用户
    /**
     * 机器人名字
     */
    public static String fakeUserListUrl = mallUrl + "activity/getFakeUserList";

    /**
     * 机器人用户
     */
    public static String fakeUsersUrl = mallUrl + "common/getFakeUsers";

    /**
     * 商品评论
     */
    public static String productReviewsUrl = mallUrl + "product/getProductReviews";

    //抢单
    /**
     * 淘星购
     */
    public static String taoxingouHomeUrl = mallUrl + "taoxingou/home";

    //用户相关
    /**
     * 授权接口
     */
    public static String wxTokenUrl = usersUrl + "login/getAppWxToken";

    /**
     *微信授权获取用户头像
     */
    public static String wxUserInfoUrl = usersUrl + "login/getAppWxUserinfo";

    /**
     * 登录接口
     */
    public static String loginUrl = usersUrl + "login/login";

    /**
     * 注册接口
     */
    public static String registerUrl = usersUrl + "login/register";

    /**
     * 提现
     */
    public static String withdrawalAddUrl = usersUrl + "withdrawal/add";

    /**
     * 获取验证码
     */
    public static String authCodeUrl = usersUrl + "sms/generateAuthCode";

    /**
     *绑定新手机
     */
    public static String bindNewPhoneUrl = usersUrl + "login/bindNewPhone";

    /**
     *手机号注册
     */
    public static String phoneRegisterUrl = usersUrl + "login/phoneRegister";

    /**
     * token免密登录
     */
    public static String tokenLoginUrl = usersUrl + "login/tokenLogin";

    //用户中心功能菜单
    /**
     * 退出登录
     */
    public static String loginOutUrl = usersUrl +"users/loginOut";

    /**
     * 注销账号
     */
    public static String destroyAccountUrl = usersUrl + "users/destory";

    /**
     * 获取用户信息
     */
    public static String getUsersUrl =usersUrl +  "users/getUsers";

    /**
     * Built from usersUrl, so the path segment appears twice: with base B the result is B +
     * "users/users/showAddress", the same shape as the neighbouring loginOut, getUsers and address
     * entries.
     */
    public static String showAddressUrl =usersUrl +  "users/showAddress";

    /**
     * 查询实名制
     */
    public static String realNameAuthListUrl = mallUrl + "h5/relNameAuth/findList";

    /**
     * 实名制保存
     */
    public static String realNameAuthSaveUrl = mallUrl + "h5/relNameAuth/save";

    /**
     * 实名制查询
     */
    public static String realNameAuthByIdUrl = mallUrl + "h5/relNameAuth/getById";

    /**
     * 实名制删除
     */
    public static String realNameAuthDeleteUrl = mallUrl + "h5/relNameAuth/delete";

    /**
     * 实名制修改
     */
    public static String realNameAuthUpdateUrl = mallUrl + "h5/relNameAuth/update";

    /**
     * 实名制设为默认
     */
    public static String realNameAuthSetDefaultUrl = mallUrl + "h5/relNameAuth/setDefaultSelect";

    /**
     * 编辑收货地址
     */
    public static String editAddressUrl = usersUrl + "users/editAddress";

    /**
     * 修改地址
     */
    public static String modifiedAddressUrl = usersUrl + "users/modifiedAddress";

    /**
     * 设置默认收货地址
     */
    public static String setDefaultAddressUrl = usersUrl + "users/setDefaultAddress";

    /**
     * 修改订单地址
     */
    public static String updateOrderUserInfoUrl = mallUrl + "order/updateOrdersUserInfo";

    /**
     * 删除地址
     */
    public static String deleteAddressUrl = usersUrl + "users/deleteAddress";

    /**
     * 订单
     */
    public static String ordersListUrl = mallUrl + "order/getOrdersList";

    /**
     * 常用功能列表退货退款
     */
    public static String returnGoodsListUrl = mallUrl + "return/goods/lists";

    /**
     * 退款撤销
     */
    public static String returnGoodsRevokeUrl = mallUrl + "return/goods/revoke";

    /**
     * 我的钱包
     */
    public static String walletUrl = usersUrl + "users/wallet";

    /**
     * 我的钱包
     */
    public static String walletInfoUrl = usersUrl + "users/myWalletInfo";

    /**
     * 购物车
     */
    public static String shoppingCartUrl = mallUrl + "cart/getShoppingCart";

    /**
     * 添加购物车
     */
    public static String addShoppingCartUrl = mallUrl + "cart/addShoppingCart";

    /**
     * 删除购物车
     */
    public static String deleteShoppingCartUrl = mallUrl + "cart/delShoppingCart";

    /**
     * 文件上传
     */
    public static String ossUploadUrl = usersUrl + "oss/upload";

    /**
     * 账户信息修改保存
     */
    public static String accountModificationUrl = usersUrl + "users/accountModification";

    /**
     * 发现首页
     */
    public static String evaluationHomeUrl = mallUrl + "evaluation/evaluationHome";

    /**
     * 获取我的偶像数量
     */
    public static String myIdolNumUrl = mallUrl + "evaluation/getMyIdolNum";

    /**
     * 关注
     */
    public static String attentionUrl = usersUrl + "users/attention";

    /**
     * 点赞
     */
    public static String dynamicLikeUrl = mallUrl + "dynamic/like";

    /**
     * 直接点赞
     */
    public static String dynamicClickLikeUrl = mallUrl + "dynamic/clickLike";

    /**
     * 甄选页面接口
     */
    public static String evaluationSelectionUrl = mallUrl + "evaluation/querySelection";

    /**
     * 关注列表
     */
    public static String fansFollowListUrl = mallUrl + "evaluation/getFansFollowList";

    /**
     * 专辑栏目列表
     */
    public static String specialColumnUrl = mallUrl + "evaluation/specialColumn";

    /**
     * 动态类型列表
     */
    public static String dynamicCategoryUrl = mallUrl + "dynamic/getDynamicCategory";

    /**
     * 动态详情
     */
    public static String evaluationDetailsUrl = mallUrl + "evaluation/evaluationDetails";

    /**
     * 评价动态商品
     */
    public static String evaluateStarUrl = mallUrl + "dynamic/evaluateStar";

    /**
     * 发表评论
     */
    public static String addDynamicCommentUrl = mallUrl + "dynamic/addCommentForDynamic";

    /**
     * 评论回复
     */
    public static String addCommentReplyUrl = mallUrl + "dynamic/addCommentReply";

    /**
     * 评论类型
     */
    public static String commentTypeUrl = mallUrl + "dynamic/commentType";

    /**
     * 视频播放获取现贝
     */
    public static String playVideoScoreUrl = mallUrl + "common/doCounponScore?type=PLAY_VIDEO";

    /**
     * 动态评论列表
     */
    public static String dynamicCommentsUrl = mallUrl + "dynamic/getDynamicComments";

    /**
     * 回复评论列表
     */
    public static String dynamicCommentsReplyUrl = mallUrl + "dynamic/getDynamicCommentsReply";

    /**
     * 相关动态推荐
     */
    public static String relatedDynamicUrl = mallUrl + "dynamic/relatedDynamicRecommend";

    //分类页面
    /**
     * 一级类目
     */
    public static String specialListUrl = mallUrl + "special/getSpecialList";

    /**
     * 二级类目
     */
    public static String productListUrl = mallUrl + "product/getProductList";

    //活动页面
    /**
     * 活动页面
     */
    public static String activityListUrl = mallUrl + "activity/getActivityList";

    /**
     * Another mall "h5/…/queryListByPage" paging path, alongside the shopping card, member sale
     * and activity lists near the top; it resolves to apiBaseUrl +
     * "mall/h5/skill/queryListByPage".
     */
    public static String skillListUrl = mallUrl + "h5/skill/queryListByPage";

    //首页
    /**
     * 新版首页
     */
    public static String newIndexListUrl = mallUrl + "newIndex/list";

    /**
     * 专题商品
     */
    public static String homeSubjectProductUrl = mallUrl + "newIndex/getHomeSubjectProduct";

    /**
     * 新的一级列表
     */
    public static String newSpecialListUrl = mallUrl + "special/getNewSpecialList?status=1&pid=";

    /**
     * 新的二级列表
     */
    public static String recommendBySpecialUrl = mallUrl + "product/getRecommendBySpecialId";

    /**
     * 商品详情接口
     */
    public static String productInfoUrl = mallUrl + "product/getProductInfoById";

    /**
     * 首页
     */
    public static String homeIconUrl = mallUrl + "home/page/findIconByType";

    /**
     * Ends at the path with no query string. By contrast, newSpecialListUrl ("…pid=") and
     * returnStatusUrl ("…serviceNo=") end in an open parameter that expects a value appended
     * directly to the string.
     */
    public static String homeBannersUrl = mallUrl + "home/page/findBannersByType";

    /**
     * Concatenates exactly the same two parts as activityListUrl, so both fields hold an equal
     * string and point at one endpoint.
     */
    public static String activityListSecondUrl = mallUrl + "activity/getActivityList";

    /**
     * 手机充值
     */
    public static String phoneChargesListUrl = mallUrl + "common/getPhoneChargesList";

    /**
     * 提交充值订单
     */
    public static String appRechargeUrl = mallUrl + "order/appRecharge";

    /**
     * 我的购物与评价
     */
    public static String myShoppingUrl = mallUrl + "evaluation/myShopping";
    /**
     * Shares the "evaluation/" prefix with myShoppingUrl just above and, like it, resolves under
     * mallUrl.
     */
    public static String myEvaluationUrl = mallUrl + "evaluation/myEvaluation";
    /**
     * The four talent entries all sit under apiBaseUrl + "mall/talent/"; their path segments are
     * sent exactly as written here.
     */
    public static String talentIncomeUrl = mallUrl + "talent/income";
    /**
     * Path segment is used as spelled; the server route must match this text character for
     * character.
     */
    public static String talentRecommendUrl = mallUrl + "talent/recomment";
    /**
     * Resolves to apiBaseUrl + "mall/talent/guidePlaceAnOrder".
     */
    public static String talentGuideOrderUrl = mallUrl + "talent/guidePlaceAnOrder";
    /**
     * Resolves to apiBaseUrl + "mall/talent/getFiveSuperiorDynamic".
     */
    public static String talentSuperiorDynamicUrl = mallUrl + "talent/getFiveSuperiorDynamic";

    /**
     * 猜你喜欢
     */
    public static String guessLikeUrl = mallUrl + "product/guessLike";
    /**
     * Sibling of guessLikeUrl under "mall/product/", with a separate route of its own.
     */
    public static String guessLikeDynamicProductUrl = mallUrl + "product/guessLikeOrDynamicProduct";

    /**
     * 消息
     */
    public static String chatListUrl = informUrl + "userMessage/getChatList";
    /**
     * The chat entries from here down are built on informUrl rather than mallUrl, so they all
     * resolve under apiBaseUrl + "inform/userMessage/".
     */
    public static String chatContentsUrl = informUrl + "userMessage/getChatContents";
    /**
     * Resolves to apiBaseUrl + "inform/userMessage/continueToChat".
     */
    public static String continueChatUrl = informUrl + "userMessage/continueToChat";
    /**
     * Resolves to apiBaseUrl + "inform/userMessage/insertChattingRecords".
     */
    public static String insertChatRecordUrl = informUrl + "userMessage/insertChattingRecords";
    /**
     * Differs from messageUnreadNumUrl below, which is built on mallUrl: the two unread counts
     * come from different prefixes.
     */
    public static String unreadMessageUrl = informUrl + "userMessage/getUnReadMessage";
    /**
     * Resolves to apiBaseUrl + "inform/userMessage/disconnects".
     */
    public static String disconnectsUrl = informUrl + "userMessage/disconnects";
    /**
     * Resolves to apiBaseUrl + "inform/userMessage/setTopSession".
     */
    public static String setTopSessionUrl = informUrl + "userMessage/setTopSession";
    /**
     * Still under informUrl but in the "reports/" segment rather than "userMessage/"; the path
     * text is used exactly as written.
     */
    public static String insertReportUrl = informUrl + "reports/insertReprotMessage";

    /**
     * 获取未读消息条数
     */
    public static String messageUnreadNumUrl = mallUrl + "message/messageNoReadNum";

    /**
     * 获取历史消息列表
     */
    public static String messageHistoryUrl = mallUrl + "message/historyList";


    /**
     * 用于查看”待付款”的订单详情
     */
    public static String orderInfoUrl = mallUrl + "order/getOrderInfoById";

    /**
     * 订单信息
     */
    public static String queryOrderInfoUrl = mallUrl + "order/queryOrderInfoById";

    /**
     * 查询物流
     */
    public static String checkLogisticsUrl = mallUrl + "order/checkLogistics";

    /**
     * 退货信息接口
     */
    public static String returnGoodsProgressUrl = mallUrl + "return/goods/getReturnGoodsProgress";

    /**
     * 再次购买接口
     */
    public static String anewBuyUrl = mallUrl + "order/anewBuy";

    /**
     * 确认收货接口
     */
    public static String receivingGoodsUrl = mallUrl + "order/receivingGoods";

    /**
     * 创建订单接口
     */
    public static String createOrderUrl = mallUrl + "order/createOrder";

    /**
     * 购物车接口
     */
    public static String addShoppingCartV2Url = mallUrl + "cart/addShoppingCartV2";

    /**
     * 删除订单接口
     */
    public static String deleteOrderUrl = mallUrl + "order/deleteOrder";

    /**
     * 取消订单接口
     */
    public static String cancelOrderUrl = mallUrl + "order/cancelOrder";

    /**
     * 售后接口
     */
    public static String returnGoodsCommitUrl = mallUrl + "return/goods/appCommit";

    /**
     * 货到付款
     */
    public static String cashOnDeliveryUrl = mallUrl + "order/cashOnDelivery";

    /**
     * 微信支付接口
     */
    public static String wxUnifiedOrderUrl = mallUrl + "order/wxDoUnifiedOrder";

    /**
     * 支付宝支付接口
     */
    public static String alipayPayOrderUrl = mallUrl + "alipay/appPayOrder";

    /**
     * 售后详情接口
     */
    public static String returnStatusUrl = mallUrl + "return/goods/getReturnStatus?serviceNo=";

    /**
     * 记录物流接口
     */
    public static String addExpressUrl = mallUrl + "return/goods/addExpress";

    /**
     * 快递提交面单接口
     */
    public static String returnGoodsCommitAltUrl = mallUrl + "return/goods/appCommit";

    /**
     * 点击退换货接口
     */
    public static String returnGoodsCreateAppUrl = mallUrl + "return/goods/appCreate";

    /**
     * 放假消息
     */
    public static String holidayMessageUrl = mallUrl + "product/holidayMsgToMall";


    /**
     * 送花的人
     */
    public static String fansBankerUrl = mallUrl + "evaluation/getFansBanker";

    //退货退款申请接口
    public static String returnGoodsCreateUrl = mallUrl + "return/goods/create";


    /**
     * app激活接口
     */
    public static String appActivationUrl = mallUrl + "app/data/activation";

    /**
     * app用户活跃
     */
    public static String userActiveUrl = mallUrl + "app/data/userActive";

    /**
     * app用户数据
     */
    public static String userBehaviorUrl = mallUrl + "app/data/userBehavior";

    /**
     * 推送token
     */
    public static String saveGetuiInfoUrl = mallUrl + "newIndex/saveAppGetuiInfo";
}
